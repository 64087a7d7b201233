/*
 * Shows the user's finished project videos in a vertical list, with an empty-state panel and
 * per-item actions to play, share, delete and rename. The list is read from ProjectRepository in
 * loadData and is handed to the adapter that initRecyclerView builds at the end of onViewReady.
 * onDataLoaded and setUserVisibleHint push it into the adapter again through onPageHidden. Play
 * and long-press are posted on AppBus rather than handled here. Delete and rename change the file
 * on disk, the media store and the adapter. A rename also keeps the MediaScannerConnection it
 * opens in the scanner field, so onDestroy can disconnect it.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PlayEvent;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.WorkActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding;
import com.prisario.videoeditor.draft.DraftSessionManager;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.DialogFactory;
import com.prisario.videoeditor.utils.DimenUtil;
import com.prisario.videoeditor.utils.FileUtil;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration;

import app.util2.FileUtils;
import app.util2.StringUtils;

import app.dimen.VideoThemeConfig;

import app.permission2.StoragePermissionRequester;

import popup.LocatePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import kotlin.Unit;

import toast.ToastUtils;

public class WorkFragment extends ViewBindingFragment<FragmentDraftOrWorkBinding> {

    /**
     * Raw list of ProjectVideo items, cast at each use; replaced on every loadVideos call and
     * never null afterwards.
     */
    private List videos;
    private MyWorkAdapter adapter;
    /**
     * Set true in onResume and cleared only in onDetach, not in onPause, so once it is set
     * setUserVisibleHint keeps refreshing until the fragment detaches.
     */
    private boolean resumed;
    /**
     * Holds only the most recent rename's scanner connection; an earlier one is no longer
     * reachable from here when a second rename runs.
     */
    MediaScannerConnection scanner;

    /**
     * Read from the "param1" argument; when non-zero under a MainActivity host it is passed as the
     * first argument of an EndItemDecoration.
     */
    private int sourceType = 0;
    /**
     * Created at field initialisation with this fragment, before any lifecycle callback runs.
     */
    final StoragePermissionRequester lifecycleHelper = (StoragePermissionRequester.Companion).create(this);


    /**
     * Nothing happens when the file is already gone; the result of delete is ignored, so the media
     * store is told of the removal even if deletion fails.
     */
    private void deleteFile(String path, int position) {
        Logger.logDebug("path....", "path===" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            FileUtil.notifyMediaRemoved(getActivity().getApplicationContext(), path);
        }

    }

    /**
     * Must run after the binding exists and after videos is loaded, since the adapter is built
     * around the current list.
     */
    private void initRecyclerView() {
        adapter = new MyWorkAdapter(getContext(), videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        binding.recycler.setLayoutManager(layoutManager);
        // Skipped when a start/end decoration is already present, so repeated setup does not
        // stack margins.
        if (!hasStartEndDecoration()) {
            int width = (int) getResources().getDimension(R.dimen.dp_8);
            binding.recycler.addItemDecoration(new StartEndItemDecoration(width, false, binding.recycler.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL));
        }

        adapter.setListener(new MyWorkAdapter.WorkActionListener() {
            @Override
            public void onMoreClick(int position, int[] xy) {
                showMoreMenu(position, xy);
            }

            @Override
            public void onLongPress(int position) {
                AppBus.getInstance().post("work_select_mode");
            }

            @Override
            public void onShareClick(String path) {
                shareVideo(path);
            }

            // A missing file is dropped from the adapter instead of played, so a video deleted
            // outside the app disappears on its first tap.
            @Override
            public void onItemClick(int position) {
                if (FileUtils.exists(((ProjectVideo) adapter.getVideos().get(position)).getPath())) {
                    AppBus.getInstance().post(new PlayEvent((ProjectVideo) adapter.getVideos().get(position)));
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.file_not_exist));
                    adapter.removeItem(position);
                }
            }
        });
        binding.recycler.setAdapter(adapter);
        // The click runs onAddClick, but both known hosts hide rlCreateNow in onViewReady, so it
        // is only reachable under other hosts.
        binding.rlCreateNow.setOnClickListener(this::onAddClick);

    }

    /**
     * Linear scan of the recycler's decorations; returns false when there are none.
     */
    private boolean hasStartEndDecoration() {
        for (int i = 0; i < binding.recycler.getItemDecorationCount(); i++) {
            if (binding.recycler.getItemDecorationAt(i) instanceof StartEndItemDecoration) return true;
        }
        return false;
    }

    /**
     * Marks a release as begun on DraftSessionManager, then passes two callbacks to the permission
     * requester under the fragment's coroutine scope: onDeleteConfirmed clears the releasing state
     * and onDeleteCancelled starts a draft load on the host activity.
     */
    private void onAddClick(View view) {
        DraftSessionManager.INSTANCE.beginRelease();
        lifecycleHelper.checkPermissionOrDo(
                CoroutineUtils.instance.getFragmentScope(this),
                () -> onDeleteConfirmed(),
                () -> onDeleteCancelled());
    }

    /**
     * Static because it touches only the DraftSessionManager singleton; returns Unit so it can
     * serve as a Kotlin function value.
     */
    private static Unit onDeleteConfirmed() {

        DraftSessionManager.INSTANCE.clearReleasing();
        return Unit.INSTANCE;
    }

    /**
     * Uses baseActivity, so it needs the fragment to still be attached when the callback fires.
     */
    private Unit onDeleteCancelled() {

        VideoThemeConfig.INSTANCE.launchDraftLoad(baseActivity);
        return Unit.INSTANCE;
    }

    @Override
    public FragmentDraftOrWorkBinding createBinding(LayoutInflater layoutInflater) {
        return FragmentDraftOrWorkBinding.inflate(layoutInflater, null, false);
    }

    /**
     * A null bundle leaves sourceType at 0, which skips the EndItemDecoration.
     */
    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        if (bundle != null) {
            sourceType = bundle.getInt("param1");
        }
    }

    /**
     * The video list is filled before the base class result is returned, so onDataLoaded can rely
     * on it.
     */
    @Override
    protected Object loadData() {
        loadVideos();
        return super.loadData();
    }

    /**
     * A null result from the repository becomes an empty list, so later code can call size and
     * isEmpty without null checks.
     */
    private void loadVideos() {
        videos = ProjectRepository.getProjectVideos();
        if (videos == null) {
            videos = new ArrayList();
        }
    }

    /**
     * Mirrors the configured layout direction onto the root view, picks the empty or list state,
     * then applies host-specific styling. Under MainActivity the empty panel is pinned to the top
     * with a dp_20 margin and a dp_80 image height. Under WorkActivity it is centred. Both hosts
     * hide the create button.
     */
    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        if (view != null) {
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        runWhenReady();
        // A null or empty list shows the no-data panel; otherwise the panel becomes INVISIBLE,
        // keeping its space, rather than GONE.
        if (videos == null || videos.isEmpty()) {
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.rlNoData.setVisibility(View.INVISIBLE);
            binding.recycler.setVisibility(View.VISIBLE);
        }

        if (baseActivity instanceof MainActivity) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rlNoData.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            binding.rlNoData.setLayoutParams(layoutParams);
            binding.rlCreateNow.setVisibility(View.GONE);
            binding.txtNoData.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.imgNoData.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_color_alpha50)));
            binding.imgNoData.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));

            // This decoration is added on every onViewReady call, unlike the start/end decoration,
            // which initRecyclerView guards against duplicates.
            if (sourceType != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(sourceType, false, false));
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) binding.imgNoData.getLayoutParams();
            layoutParams1.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.imgNoData.setLayoutParams(layoutParams1);
        } else if (baseActivity instanceof WorkActivity) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rlNoData.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            binding.rlNoData.setLayoutParams(layoutParams);
            binding.rlCreateNow.setVisibility(View.GONE);
        }

        initRecyclerView();
    }

    /**
     * Refreshes the adapter from the freshly loaded list once the base class has handled the
     * result.
     */
    @Override
    protected void onDataLoaded(Object object) {
        super.onDataLoaded(object);

        onPageHidden();
    }

    public List getVideos() {
        return videos;
    }

    /**
     * Returns 0 before initRecyclerView has created the adapter.
     */
    public int getVideoCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    /**
     * Needs a non-null adapter. It only switches to the empty state, resetting selection when no
     * items remain; it never switches back to the list.
     */
    public void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            adapter.clearSelection(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the adapter's selectAll.
     */
    public void clearSelection() {
        adapter.selectAll();
    }

    /**
     * Disconnects only the last stored scanner; a null field means no rename happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaScannerConnection mediaScannerConnection = this.scanner;
        if (mediaScannerConnection != null) {
            mediaScannerConnection.disconnect();
        }
    }

    /**
     * Despite its name this refreshes the list: it copies videos into the adapter and shows the
     * recycler. It does nothing when the list is empty or the adapter is missing, and it never
     * switches to the empty state.
     */
    @Override
    public void onPageHidden() {
        if (!StringUtils.isListEmpty(videos)) {
            if (adapter != null) {
                adapter.setVideos(videos);
                if (videos.size() > 0) {
                    binding.rlNoData.setVisibility(View.INVISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Refreshes only when the page becomes visible after a resume and the empty panel view exists;
     * becoming hidden does nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!resumed) {
                return;
            }
            if (binding.rlNoData == null) {
                return;
            }
            onPageHidden();
        }
    }

    /**
     * Renames on disk first and returns false on failure, leaving the adapter untouched. On
     * success it reports the old path as removed, scans the new path into the media store and
     * updates the adapter row at once without waiting for the scan.
     */
    private boolean renameVideo(String oldPath, String newName, int position) {
        File file = new File(oldPath);
        // Swaps the file name inside the full path and forces a ".mp4" extension, e.g.
        // "/movies/clip.mov" with newName "trip" gives "/movies/trip.mp4".
        String newPath = oldPath.replace(file.getName(), newName + ".mp4");
        Logger.logDebug("getName", "getName====" + file.getName() + "newPath===" + newPath + ", oldPath==" + oldPath);
        if (!file.renameTo(new File(newPath))) {
            return false;
        }
        FileUtil.notifyMediaRemoved(getActivity().getApplicationContext(), oldPath);
        // register the renamed file with the media store
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        // The one-element array lets the client callbacks reach the connection they are being
        // passed to; the scan of newPath starts on connect and the connection is dropped once the
        // scan completes.
        connection[0] = new MediaScannerConnection(getActivity().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                try {
                    connection[0].scanFile(newPath, "video/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.logDebug("onScanCompleted", "path==" + path);
                connection[0].disconnect();
            }
        });
        // Stored so onDestroy can disconnect a scan that has not yet completed.
        scanner = connection[0];
        scanner.connect();
        adapter.renameVideo(position, newName, newPath);
        return true;
    }

    /**
     * Does nothing before the adapter exists; otherwise forwards the flag to the adapter's
     * clearSelection.
     */
    public void setEditMode(boolean hide) {
        if (adapter != null) {
            adapter.clearSelection(hide);

        }
    }

    private void shareVideo(String path) {
        Intent intent = new Intent("android.intent.action.SEND");
        File file = new File(path);
        intent.putExtra("android.intent.extra.STREAM", FileUtil.getShareUri(getContext(), "video/*", file));
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.share));
        intent.putExtra("android.intent.extra.TITLE", getResources().getString(R.string.share));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, intent.getStringExtra("android.intent.extra.TITLE")));
    }

    /**
     * The dialog is shown before its buttons are wired; "no" only dismisses it.
     */
    private void showDeleteDialog(String path, int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), view);
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the fragment's list before removeItem shifts positions, so
                // its id and path stay fixed for the deletion work.
                ProjectVideo video = (ProjectVideo) videos.get(position);
                // File deletion, repository removal and the second delete of the same path run
                // inside a lifecycle-bound coroutine on the main-immediate dispatcher.
                CoroutineUtils.instance.launchRunnableInLifecycle(WorkFragment.this, CoroutineUtils.DispatcherHolder.instance.getMainImmediateDispatcher(), () -> {
                    deleteFile(path, position);
                    ProjectRepository.deleteProjectVideoById(video.getId());
                    FileUtil.delete(new File(video.getPath()));
                });
                // The list and the empty state are updated in the click handler itself, not after
                // the launched deletion work.
                adapter.removeItem(position);
                if (adapter.getItemCount() == 0) {
                    binding.rlNoData.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.rlNoData.setVisibility(View.INVISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Places the popup near the tapped row by subtracting the status bar height from the touch y
     * and adding dp_36, which getDimension returns in pixels; e.g. y 500, status bar 60 and margin
     * 90 give 530.
     */
    private void showMoreMenu(int position, int[] xy) {
        int x = xy[0];
        int y = xy[1];
        int statusBarHeightDp = DimenUtil.getStatusBarHeight(this.requireContext());
        int marginDp = (int) getResources().getDimension(R.dimen.dp_36);
        int yPos = y - statusBarHeightDp + marginDp;

        LocatePopup dialog = new LocatePopup(getContext(), R.style.locate_dialog_style);
        dialog.showAt(R.layout.show_more_dialog, x, yPos);
        dialog.setOnItemClickListener(new LocatePopup.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The video is looked up when a menu item is tapped, from the adapter's current
                // list, using the position captured when the menu opened.
                ProjectVideo video = (ProjectVideo) adapter.getVideos().get(position);
                String path = video.getPath();
                int id = view.getId();
                if (id == R.id.txt_delete) {
                    showDeleteDialog(path, position);
                } else if (id == R.id.txt_rename) {
                    showRenameDialog(video, position);
                }
            }
        });

    }

    /**
     * Pre-fills the field, opens the keyboard and validates on OK. Typing only warns about illegal
     * characters; OK blocks blank, duplicate and illegal names and leaves the dialog open for
     * correction.
     */
    private void showRenameDialog(ProjectVideo video, int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText editText = view.findViewById(R.id.edit_name);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), view);
        // Falls back to the file name without extension when no name is stored, e.g.
        // "/movies/clip.mp4" gives "clip".
        String videoName = !StringUtils.isTextEmpty(video.getName()) ? video.getName() : video.getPath().substring(video.getPath().lastIndexOf("/") + 1, video.getPath().lastIndexOf("."));
        editText.setText(videoName);
        editText.requestFocus();
        editText.setSelection(videoName.length());
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard toggle runs 500 ms later instead of immediately after requestFocus.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInput(0, 2);
            }
        }, 500);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Warns on the first illegal character found but leaves the text unchanged; the OK
            // handler repeats the check.
            @Override
            public void afterTextChanged(Editable s) {
                for (String illegal : com.prisario.videoeditor.utils.StringUtils.illegalFileChars) {
                    if (s.toString().contains(illegal)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
                        return;
                    }
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = editText.getText().toString();
                // Only spaces are removed before the emptiness test, so an input of just spaces is
                // rejected.
                if (input == null || "".equals(input.replaceAll(" ", ""))) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.title_rename));
                    return;
                }

                // Matching is exact and case-sensitive against the stored names of every other
                // listed video.
                for (ProjectVideo existingVideo : (List<ProjectVideo>) adapter.getVideos()) {
                    // The edited video is skipped by reference, so keeping its own name does not
                    // count as a duplicate.
                    if (existingVideo != video && input.equals(existingVideo.getName())) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }

                for (String illegal : com.prisario.videoeditor.utils.StringUtils.illegalFileChars) {
                    if (input.contains(illegal)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
                        return;
                    }
                }

                // An unchanged name skips the disk rename and just closes the dialog.
                if (!TextUtils.equals(input, video.getName())) {
                    if (!renameVideo(video.getPath(), input, position)) {
                        // A failed rename reuses the special-characters message with an empty
                        // argument and keeps the dialog open.
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, ""));
                        return;
                    }
                }

                // The keyboard is hidden before dismissing so it does not outlive the dialog; the
                // full refresh redraws the renamed row.
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

    }


}
