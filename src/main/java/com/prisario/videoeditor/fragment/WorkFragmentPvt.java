/*
 * Lists the user's finished project videos from ProjectRepository in a RecyclerView, with an
 * empty-state panel, and offers play, share, delete and rename for each row. loadData fills works,
 * onViewReady builds the adapter from it and sets the visibility, and onDataLoaded and
 * setUserVisibleHint refresh the rows through onPageHidden. Row taps post a PlayEvent or a
 * "work_select_mode" string on AppBus. A popup leads to the delete and rename dialogs, which
 * update files, the repository and the adapter together. mediaScanner is shared between
 * renameWork, which replaces it, and onDestroy, which disconnects it.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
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
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkPvtBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.DialogFactory;
import com.prisario.videoeditor.utils.DimenUtil;
import com.prisario.videoeditor.utils.FileUtil;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.ScreenUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;

import app.util2.FileUtils;
import app.util2.StringUtils;

import popup.LocatePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import kotlin.Unit;

import app.dimen.VideoThemeConfig;

import toast.ToastUtils;

public class WorkFragmentPvt extends ViewBindingFragment<FragmentDraftOrWorkPvtBinding> {

    /**
     * Read from the "param1" argument and used only to add an EndItemDecoration when nonzero. The
     * listener methods below take their own position parameters, which shadow this field.
     */
    private int position = 0;

    /**
     * Rebuilt on every initRecyclerView call and holds the list the row actions index into.
     */
    private MyWorkAdapter adapter;
    /**
     * Replaced with an empty list by loadWorks when the repository returns null. The adapter is
     * built from it, and the delete dialog reads the doomed item from it.
     */
    private List<ProjectVideo> works;
    /**
     * A field so onDestroy can disconnect it. Each successful rename disconnects the previous
     * connection before replacing it.
     */
    MediaScannerConnection mediaScanner;
    /**
     * True from onResume until onDetach, so setUserVisibleHint refreshes only a fragment that has
     * reached onResume.
     */
    private boolean resumed;

    @Override
    public FragmentDraftOrWorkPvtBinding createBinding(LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the base class decides where the root
        // view goes.
        return FragmentDraftOrWorkPvtBinding.inflate(inflater, null, false);
    }

    /**
     * Despite the name, this refreshes the adapter from works and shows the list. It does nothing
     * when works is empty or the adapter is not yet built, so the empty state set in onViewReady
     * stays.
     */
    @Override
    public void onPageHidden() {
        if (!StringUtils.isEmptyList(works) && adapter != null) {
            adapter.setVideos(works);
            if (works.size() > 0) {
                binding.rlNoData.setVisibility(View.INVISIBLE);
                binding.recycler.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Without a bundle position stays 0, and Bundle.getInt also yields 0 when the key is
        // absent, so no end decoration is added in either case.
        if (bundle != null) {
            this.position = bundle.getInt("param1");
        }
    }

    @Override
    protected Object loadData() {
        loadWorks();
        return super.loadData();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        runWhenReady();
        // Works may still be null here, so both null and empty show the no-data panel.
        if (works == null || works.isEmpty()) {
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.rlNoData.setVisibility(View.INVISIBLE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
        // Outside DraftAndWorkActivity, the empty panel moves to the top with a 20dp margin, loses
        // its create button, and is drawn in dimmed colors with an 80dp image.
        if (!(baseActivity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rlNoData.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            binding.rlNoData.setLayoutParams(layoutParams);
            binding.rlCreateNow.setVisibility(View.GONE);
            binding.txtNoData.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.imgNoData.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_color_alpha50)));
            binding.imgNoData.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));

            if (position != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(position, false, false));
            }
            LinearLayout.LayoutParams imgNoDataLayoutParams = (LinearLayout.LayoutParams) binding.imgNoData.getLayoutParams();
            imgNoDataLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.imgNoData.setLayoutParams(imgNoDataLayoutParams);
        }
        // Runs after the visibility setup and replaces any earlier adapter with one built from the
        // current works.
        initRecyclerView();
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        // Pushes the freshly loaded works into the adapter once the base class delivers the load
        // result.
        onPageHidden();
    }

    /**
     * Bound to the create-now button. It shows a loading indicator until the repository callback
     * below dismisses it.
     */
    private void onClearClick(View view) {
        baseActivity.showLoading("");
        MediaDataRepository.getInstance().onDestory(this::onRepositoryDestroyed);
    }

    private Unit onRepositoryDestroyed() {
        baseActivity.dismissLoading();
        // The context is cast to BaseActivity, so the host activity must be one.
        VideoThemeConfig.INSTANCE.launchDraftLoad((BaseActivity) getContext());
        // Returned because the repository callback is a Kotlin function type that expects Unit.
        return Unit.INSTANCE;
    }

    private void initRecyclerView() {
        adapter = new MyWorkAdapter(getContext(), works);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        // Keeps repeated setup from stacking dividers.
        if (!hasDivider()) {
            binding.recycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }

        adapter.setListener(new MyWorkAdapter.WorkActionListener() {
            @Override
            public void onMoreClick(int position, int[] position2) {
                showMoreDialog(position, position2);
            }

            @Override
            public void onLongPress(int position) {
                AppBus.getDefault().post("work_select_mode");
            }

            @Override
            public void onShareClick(String path) {
                shareWork(path);
            }

            @Override
            public void onItemClick(int position) {
                // The file is checked at tap time. A missing file drops only the adapter row and
                // leaves the repository record untouched.
                String path = (adapter.getVideos().get(position).getPath());
                if (!FileUtils.exists(path)) {
                    ToastUtils.show(getActivity(), getString(R.string.file_not_exist));
                    adapter.removeItem(position);
                } else {
                    AppBus.getDefault().post(new PlayEvent(adapter.getVideos().get(position)));
                }
            }
        });

        binding.recycler.setAdapter(adapter);
        binding.rlCreateNow.setOnClickListener(WorkFragmentPvt.this::onClearClick);
    }

    /**
     * Matches any DividerItemDecoration, whatever its orientation, and returns false when the
     * recycler has no decorations.
     */
    private boolean hasDivider() {
        for (int i = 0; i < binding.recycler.getItemDecorationCount(); i++) {
            if (binding.recycler.getItemDecorationAt(i) instanceof DividerItemDecoration) return true;
        }
        return false;
    }

    /**
     * Guaranteeing a non-null list lets later callers use size and get without null checks.
     */
    private void loadWorks() {
        works = ProjectRepository.getProjectVideos();
        if (works == null) {
            works = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only the connection left by the most recent rename, and only if a rename
        // ever succeeded.
        if (mediaScanner != null) {
            mediaScanner.disconnect();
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh runs only when the page becomes visible after onResume and the bound no-data
        // view exists.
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
     * Returns true only when File.renameTo succeeds, and only then are media notifications and
     * adapter changes made. On failure nothing changes.
     */
    private boolean renameWork(String oldPath, String newName, int position) {
        File oldFile = new File(oldPath);
        String oldName = oldFile.getName();
        // The new name always gets ".mp4", whatever the old extension. For example,
        // "/sdcard/out/clip.mp4" renamed to "trip" becomes "/sdcard/out/trip.mp4".
        String newPath = oldPath.replace(oldName, newName + ".mp4");
        Logger.logDebug("getName", "getName====" + oldFile.getName() + "newPath===" + newPath + ", oldPath==" + oldPath);
        File newFile = new File(newPath);
        boolean databaseUpdate;
        if (oldFile.renameTo(newFile)) {
            // Tells the media store that the old path is gone before the new one is scanned.
            FileUtil.notifyMediaRemoved(getActivity().getApplicationContext(), oldPath);
            if (mediaScanner != null) {
                mediaScanner.disconnect();
            }
            // The scan starts from onMediaScannerConnected because scanFile needs an established
            // connection, and connect only begins that asynchronously.
            mediaScanner = new MediaScannerConnection(getActivity().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    try {
                        mediaScanner.scanFile(newPath, "video/*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Logger.logDebug("onScanCompleted", "path==" + path);
                }
            });
            mediaScanner.connect();
            // The row is updated right away, without waiting for the scan to complete.
            adapter.renameVideo(position, newName, newPath);
            databaseUpdate = true;
        } else {
            databaseUpdate = false;
        }
        return databaseUpdate;
    }

    /**
     * The chooser title is the same share string, read back from EXTRA_TITLE.
     * FLAG_ACTIVITY_NEW_TASK is set on the inner intent.
     */
    private void shareWork(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileUtil.getShareUri(getContext(), "video/*", new File(path));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.share));
        share.putExtra(Intent.EXTRA_TITLE, this.getResources().getString(R.string.share));
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, share.getStringExtra(Intent.EXTRA_TITLE)));
    }

    /**
     * Confirmation removes the row at once and hands the file and record deletion to a coroutine
     * on the main immediate dispatcher, launched against this fragment's lifecycle.
     */
    private void showDeleteDialog(String path, int position) {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), view);
        TextView sure = view.findViewById(R.id.yes);
        TextView cancel = view.findViewById(R.id.no);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is captured from works before the adapter removes the row, so its id
                // and path stay available to the coroutine.
                ProjectVideo video = works.get(position);
                CoroutineUtils.INSTANCE.launchRunnableInLifecycle(WorkFragmentPvt.this, CoroutineUtils.DispatcherHolder.INSTANCE.getMainImmediateDispatcher(), () -> deleteVideo(path, position, video));
                adapter.removeItem(position);
                // The empty-state toggle mirrors onViewReady but is based on the adapter's
                // remaining item count.
                if (adapter.getItemCount() == 0) {
                    binding.rlNoData.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.rlNoData.setVisibility(View.INVISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }

            // Deletes the given path, then the repository record by id, then the record's own path
            // quietly. That last path normally equals the first, so it is already gone.
            private void deleteVideo(String path, int position, ProjectVideo video) {
                deleteFile(path, position);
                ProjectRepository.deleteProjectVideoById(video.getId());
                FileUtil.deleteQuietly(new File(video.getPath()));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void deleteFile(String path, int position) {
        Logger.logDebug("path....", "path===" + path);
        File file = new File(path);
        // A missing file is skipped silently. The delete result is not checked before the media
        // removal notice is sent.
        if (file.exists()) {
            file.delete();
            FileUtil.notifyMediaRemoved(getActivity().getApplicationContext(), path);
        }
    }

    private void showRenameDialog(ProjectVideo video, int position) {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText editName = view.findViewById(R.id.edit_name);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), view);
        // Prefills the stored name or, if that is empty, the file name between the last "/" and
        // the last ".". For example, "/sdcard/out/clip.mp4" gives "clip".
        String name = !StringUtils.isEmpty(video.getName()) ? video.getName() :
                video.getPath().substring(video.getPath().lastIndexOf("/") + 1,
                        video.getPath().lastIndexOf("."));
        editName.setText(name);
        editName.requestFocus();
        editName.setSelection(name.length());
        final InputMethodManager imm = (InputMethodManager) editName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled after 500 ms, which gives the dialog time to show with the field
        // focused.
        editName.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns while typing. The OK handler repeats this check and actually blocks
                // illegal names.
                for (String item : com.prisario.videoeditor.utils.StringUtils.illegalFileChars) {
                    if (s.toString().contains(item)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
                        return;
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editName.getText().toString();
                // Removing spaces before comparing means a name made only of spaces counts as
                // empty.
                if (content == null || "".equals(content.replaceAll(" ", ""))) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.title_rename));
                    return;
                }
                // An exact, case-sensitive match against any other listed name is rejected.
                for (ProjectVideo p : adapter.getVideos()) {
                    // The reference check skips the item being renamed, so keeping its current
                    // name is allowed here.
                    if (p != video && content.equals(p.getName())) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }
                for (String item : com.prisario.videoeditor.utils.StringUtils.illegalFileChars) {
                    if (content.contains(item)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
                        return;
                    }
                }
                boolean flag = true;
                // An unchanged name skips renameWork and counts as success, so the dialog simply
                // closes.
                if (!TextUtils.equals(content, video.getName()))
                    flag = renameWork(video.getPath(), content, position);
                if (flag) {
                    imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed File.renameTo reaches here and shows the special-characters message
                    // with an empty character list.
                    ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, ""));
                    return;
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the y coordinate is used. The popup spans the full screen width at y minus the bottom
     * bar height plus dp_36. For example, with y 1200, a 120 px bar and dp_36 at 108 px, y becomes
     * 1188.
     */
    private void showMoreDialog(int position, int[] position2) {
        int mX = position2[0];
        int mY = position2[1];
        int screeWith = ScreenUtils.getScreenWidth(requireContext());
        int screeHight = ScreenUtils.getScreenHeight(requireContext());
        int bottomBarHeight = DimenUtil.getBottomHeight(requireContext());
        int dialogHei = (int) getResources().getDimension(R.dimen.dp_36);
        LocatePopup mRenameDialog = new LocatePopup(getContext(), R.style.locate_dialog_style);
        // Place the popup just below the tapped item, corrected by the bottom bar height
        mRenameDialog.setContentLayout(R.layout.show_more_dialog, screeWith,
                (mY - bottomBarHeight + dialogHei));
        mRenameDialog.setOnItemClickListener(new LocatePopup.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {

                // The item is read from the adapter when a popup entry is clicked, using the
                // position captured when the popup opened.
                ProjectVideo video = adapter.getVideos().get(position);
                String path = video.getPath();

                switch (view.getId()) {
                    case R.id.txt_delete:
                        showDeleteDialog(path, position);
                        break;

                    case R.id.txt_rename:
                        showRenameDialog(video, position);
                        break;

                    default:
                        break;
                }
            }
        });

    }
}
