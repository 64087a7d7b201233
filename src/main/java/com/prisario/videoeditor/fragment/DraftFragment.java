/*
 * Shows the saved drafts as a vertical list, newest first, and handles each row action. loadData
 * replaces drafts from ProjectRepository. onViewReady sets the empty-state views and host-specific
 * layout, then calls setupList, which sorts the list, builds the adapter and wires its callbacks.
 * onDataLoaded hands the list to that adapter. Opening and sharing a draft go through
 * LifecycleChecks.launchDraftTimeout behind a loading indicator. The more-menu popup leads to
 * delete, rename and copy dialogs (copy via DraftCopyListener), which change drafts and the
 * adapter in place.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dimen.AdInterstitialHelper;
import app.dimen.VideoThemeConfig;
import app.permission2.StoragePermissionRequester;
import app.util2.StringUtils;
import popup.LocatePopup;
import kotlinx.coroutines.Job;
import kotlin.Unit;
import toast.ToastUtils;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DurationEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.draft.DraftSessionManager;
import com.prisario.videoeditor.draft.DraftSessionViewModel;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.AndroidUtil2;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.DialogFactory;
import com.prisario.videoeditor.utils.DimenUtil;
import com.prisario.videoeditor.utils.LifecycleChecks;
import com.prisario.videoeditor.utils.ProjectCleaner;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StoragePaths;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class DraftFragment extends ViewBindingFragment<FragmentDraftOrWorkBinding> {

    /**
     * Created anew on every setupList call; package-private because DraftCopyListener calls
     * notifyDataSetChanged on it after inserting into drafts.
     */
    MyDraftsAdapter adapter;
    /**
     * Raw list of Project; replaced wholesale by loadData and sorted in place by setupList, and
     * positions from the adapter index straight into it.
     */
    List drafts = new ArrayList();
    /**
     * Position of the last row tapped to open; stays -1 until a row is tapped.
     */
    private int clickedPosition = -1;
    /**
     * Taken from the adapter in onStop and applied to the next adapter setupList builds, so select
     * mode carries over a rebuild.
     */
    private boolean selectMode = false;
    /**
     * Read from the "param1" argument; a non-zero value adds an EndItemDecoration when the host is
     * not DraftAndWorkActivity.
     */
    private int endSpacing = 0;
    private DraftSessionViewModel sessionViewModel;
    final StoragePermissionRequester actionHelper = StoragePermissionRequester.Companion.create(this);

    /**
     * Lazily fetched with requireActivity(), so the view model is scoped to the host activity and
     * this must only run while attached.
     */
    private DraftSessionViewModel getSessionViewModel() {
        if (sessionViewModel == null) {
            sessionViewModel = new ViewModelProvider(requireActivity()).get(DraftSessionViewModel.class);
        }
        return sessionViewModel;
    }

    /**
     * Returns MainActivity's draft-record Job, or null under any other host; the value is passed
     * straight to launchDraftTimeout.
     */
    private Job getMainController() {
        if (baseActivity instanceof MainActivity) return ((MainActivity) baseActivity).getDraftRecord();
        return null;
    }

    private void setupList() {
        // Orders by updateTime descending: if A was updated after B, compare returns -1 and A
        // comes first; equal times return 0, and Collections.sort is stable so such drafts keep
        // their loaded order.
        Collections.sort(drafts, new Comparator() {
            public int compare(Project a, Project b) {
                if (a.getUpdateTime().after(b.getUpdateTime())) return -1;
                if (a.getUpdateTime().before(b.getUpdateTime())) return 1;
                return 0;
            }

            // Raw Comparator entry point; casts and forwards to the typed overload above.
            @Override
            public int compare(Object a, Object b) {
                return compare((Project) a, (Project) b);
            }
        });

        // The saved selectMode is applied right after construction so a rebuilt list keeps the
        // mode it had at onStop.
        adapter = new MyDraftsAdapter(getContext(), drafts);
        adapter.setSelectMode(selectMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);

        // Skipped when a start/end decoration is already present, so repeated setup does not
        // stack margins.
        if (!hasStartEndDecoration()) {
            // dp_8 converted to pixels; the decoration is told the current RTL state so the
            // start/end margins land on the correct sides.
            int margin = (int) getResources().getDimension(R.dimen.dp_8);
            binding.recycler.addItemDecoration(new StartEndItemDecoration(margin, false, binding.recycler.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL));
        }
        adapter.setListener(new MyDraftsAdapter.OnDraftActionListener() {
            @Override
            public void onMoreClick(int position, int[] point) {
                showMoreMenu(position, point);
            }

            @Override
            public void onLongPress(int position) {
                // Long press does not change the adapter directly; it only posts
                // "draft_select_mode" on AppBus for a subscriber to act on.
                AppBus.getInstance().post("draft_select_mode");
            }

            @Override
            public void onShareClick(Project project, int position) {
                // Returns before showing loading when isLongFastClick reports true, so no timeout
                // job starts.
                if (AndroidUtil2.isLongFastClick()) return;
                baseActivity.showLoadingWithProject(true, "");
                String projectId = ((Project) drafts.get(position)).getProjectId();
                // Share mode passes false where opening passes true; both use a timeout value of
                // 60000 and an error callback that dismisses loading and shows app_error.
                LifecycleChecks.INSTANCE.launchDraftTimeout(
                        CoroutineUtils.instance.getFragmentScope(DraftFragment.this),
                        getMainController(), getSessionViewModel(), projectId, false,
                        60000,
                        this::onShareError,
                        saved -> onShareResult(project, saved));
            }

            private void onShareError() {
                baseActivity.dismissLoading();
                ToastUtils.show(baseActivity, baseActivity.getString(R.string.app_error));
            }

            private void onShareResult(Project project, boolean saved) {
                baseActivity.dismissLoading();
                // A saved result posts a DurationEvent carrying the project's duration; otherwise
                // the draft_damage toast is shown instead.
                if (Boolean.TRUE.equals(saved)) {
                    AppBus.getInstance().post(new DurationEvent(project.getDuration()));
                } else {
                    ToastUtils.show(getContext(), getString(R.string.draft_damage));
                }
            }

            @Override
            public void onItemClick(int position) {
                // Loading is shown before the interstitial, and openForEdit only runs from the
                // interstitial's completion callback.
                baseActivity.showLoading("");
                clickedPosition = position;
                AdInterstitialHelper.INSTANCE.showInterstitial(getActivity(), () -> openForEdit(position));
            }

            private void openForEdit(int position) {
                String projectId = ((Project) drafts.get(position)).getProjectId();
                LifecycleChecks.INSTANCE.launchDraftTimeout(
                        CoroutineUtils.instance.getFragmentScope(DraftFragment.this),
                        getMainController(), getSessionViewModel(), projectId, true,
                        60000,
                        this::onEditError,
                        this::onEditResult);
            }

            private void onEditError() {
                baseActivity.dismissLoading();
                ToastUtils.show(baseActivity, baseActivity.getString(R.string.app_error));
            }

            // On success sets audio muted and edit locked in DraftRepository, but opens the editor
            // only if the fragment is at least RESUMED; a result arriving while paused just
            // dismisses loading. Every branch dismisses loading.
            private void onEditResult(boolean saved) {
                if (Boolean.TRUE.equals(saved)) {
                    DraftRepository.INSTANCE.setAudioMuted(true);
                    DraftRepository.INSTANCE.setEditLocked(true);
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        baseActivity.dismissLoading();
                        VideoThemeConfig.INSTANCE.openEditor(baseActivity);
                    } else {
                        baseActivity.dismissLoading();
                    }
                } else {
                    ToastUtils.show(getContext(), getString(R.string.draft_damage));
                    baseActivity.dismissLoading();
                }
            }
        });
        binding.recycler.setAdapter(adapter);
        binding.rlCreateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // beginRelease runs before the permission check; checkPermissionOrDo gets
                // clearReleasing as its first callback and launchDraftLoad as its second.
                DraftSessionManager.INSTANCE.beginRelease();
                actionHelper.checkPermissionOrDo(CoroutineUtils.instance.getFragmentScope(DraftFragment.this),
                        () -> releaseSession(), this::launchLoad);
            }

            private static Unit releaseSession() {
                DraftSessionManager.INSTANCE.clearReleasing();
                return Unit.INSTANCE;
            }

            private Unit launchLoad() {
                VideoThemeConfig.INSTANCE.launchDraftLoad(baseActivity);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Scans all installed decorations; true as soon as any is a StartEndItemDecoration.
     */
    private boolean hasStartEndDecoration() {
        for (int i = 0; i < binding.recycler.getItemDecorationCount(); i++) {
            if (binding.recycler.getItemDecorationAt(i) instanceof StartEndItemDecoration) return true;
        }
        return false;
    }

    /**
     * Target for the copy dialog's cancel button; the view argument is not read.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog is shown explicitly after DialogFactory builds it; the confirm button's
     * DraftCopyListener does the copy and dismisses it when the copy completes.
     */
    private void showCopyDialog(Project project, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_common_layout, null);
        AlertDialog alertDialog = DialogFactory.showViewDialog(getContext(), dialogView);
        alertDialog.show();
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        title.setText(R.string.editor_copy);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        tv_message.setText(R.string.copy_confirm);
        TextView yesView = (TextView) dialogView.findViewById(R.id.yes);
        View noView = (TextView) dialogView.findViewById(R.id.no);
        yesView.setOnClickListener(new DraftCopyListener(this, project, alertDialog));
        noView.setOnClickListener(v -> dismissDialog(alertDialog, v));
    }

    private void showDeleteDialog(Project project, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog alertDialog = DialogFactory.showViewDialog(getContext(), dialogView);
        View yesView = (TextView) dialogView.findViewById(R.id.yes);
        View noView = (TextView) dialogView.findViewById(R.id.no);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup is launched in the activity's coroutine scope, while the row is removed
                // from the adapter immediately, before that job finishes.
                ProjectCleaner.cleanProject(CoroutineUtils.instance.getActivityScope(baseActivity), project);
                adapter.removeItem(position);
                // Toggles between the empty-state view and the list according to what remains
                // after removal.
                if (adapter.getItemCount() == 0) {
                    binding.rlNoData.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.rlNoData.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                alertDialog.dismiss();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Anchors the popup at the touch point, shifted down. Example: y=600, status bar 60px and
     * dp_36=108px gives a popup y of 648.
     */
    private void showMoreMenu(int position, int[] point) {
        int x = point[0];
        int y = point[1];
        int statusBarHeight = DimenUtil.getStatusBarHeight(requireContext());
        int px = (int) getResources().getDimension(R.dimen.dp_36);
        LocatePopup popupWnd = new LocatePopup(getContext(), R.style.locate_dialog_style);
        popupWnd.showAt(R.layout.show_draft_more_dialog, x, y - statusBarHeight + px);
        popupWnd.setItemClickListener(new LocatePopup.PopupItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Ignores the tap if the list has shrunk since the popup opened, so get(position)
                // cannot go out of range.
                if (position >= adapter.getProjects().size()) {
                    return;
                }

                Project p = (Project) adapter.getProjects().get(position);
                int id = v.getId();
                if (id == R.id.txt_delete) {
                    showDeleteDialog(p, position);
                } else if (id == R.id.txt_rename) {
                    showRenameDialog(p);
                } else if (id == R.id.txt_copy) {
                    showCopyDialog(p, position);
                }
            }
        });
    }

    private void showRenameDialog(Project p) {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        final EditText editTextName = (EditText) rootView.findViewById(R.id.edit_name);
        TextView ok = (TextView) rootView.findViewById(R.id.ok);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        final AlertDialog alertDialog = DialogFactory.showViewDialog(getContext(), rootView);
        // A blank stored name falls back to StoragePaths.defaultName(); projectName keeps that
        // initial text for the change check on OK.
        String name = StringUtils.isBlank(p.getProjectName()) ? StoragePaths.defaultName() : p.getProjectName();
        final String projectName = name;
        editTextName.setText(name);
        editTextName.requestFocus();
        // Puts the cursor after the last character of the prefilled name.
        editTextName.setSelection(projectName.length());
        final InputMethodManager imm = (InputMethodManager) editTextName.getContext().getSystemService("input_method");
        // Toggles the soft keyboard 500 ms later, after the dialog has had time to show and the
        // field has taken focus.
        editTextName.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editValue = editTextName.getText().toString();
                // Only spaces are stripped before the emptiness check, so "   " is rejected with
                // the title_rename toast while a name made only of tabs passes.
                if ("".equals(editValue.replaceAll(" ", ""))) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.title_rename));
                    return;
                }
                // Exact, case-sensitive match against every other draft.
                for (Project project : (List<Project>) adapter.getProjects()) {
                    // Identity comparison skips the draft being renamed, so keeping its own name
                    // is not reported as a duplicate.
                    if (project != p && editValue.equals(project.getProjectName())) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }
                // Only a changed name is saved; an unchanged one still closes the dialog below
                // without touching the database.
                if (!TextUtils.equals(editValue, projectName)) {
                    runDelayed(() -> renameProject(p, editValue));
                }
                // The keyboard is hidden before dismissal, using the field's window token while it
                // is still attached.
                imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                alertDialog.dismiss();
            }

            private void notifyListChanged() {
                adapter.notifyDataSetChanged();
            }

            // Sets the name, writes the Project through the DAO, sets a SharedPreferences flag
            // keyed by project id, then posts the adapter refresh to the RecyclerView's queue.
            private Unit renameProject(Project p, String editValue) {
                p.setProjectName(editValue);
                MyApplication.getInstance().getDaoSession().getProjectDao().update(p);
                SharedPreferencesUtil.putBoolean(p.getProjectId(), true);
                binding.recycler.post(this::notifyListChanged);
                return Unit.INSTANCE;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Passes the flag to adapter.clearSelection only; the selectMode field is left as is and is
     * refreshed from the adapter in onStop.
     */
    public void setSelectMode(boolean selectMode) {
        if (adapter != null) {
            adapter.clearSelection(selectMode);
        }
    }

    @Override
    public FragmentDraftOrWorkBinding createBinding(LayoutInflater inflater) {
        // Inflated without a parent.
        return FragmentDraftOrWorkBinding.inflate(inflater, null, false);
    }

    public List getDrafts() {
        return drafts;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);

        if (bundle != null) {
            // A missing "param1" key reads as 0, which leaves the end decoration off.
            endSpacing = bundle.getInt("param1");
        }

    }

    /**
     * Requires setupList to have built the adapter.
     */
    public int getDraftCount() {
        return adapter.getItemCount();
    }

    /**
     * When empty, switches to the empty state and calls clearSelection(true); a non-empty list
     * only gets notifyDataSetChanged, so visibility is not switched back here.
     */
    public void refreshList() {
        if (adapter.getItemCount() == 0) {
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            adapter.clearSelection(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void resetSelection() {
        adapter.selectAll();
    }

    @Override
    protected Object loadData() {
        // Replaces drafts with the repository's list; setupList later re-sorts it by update time.
        drafts = ProjectRepository.getSortedProjects();
        return super.loadData();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        if (view != null) {
            // Copies the configuration's layout direction onto the root view so its children lay
            // out RTL or LTR to match.
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        if (drafts.isEmpty()) {
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.rlNoData.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
        }

        // Outside DraftAndWorkActivity the empty state is compacted: top-aligned with a dp_20
        // margin, create button hidden, dimmer text and icon, dp_80 image, plus the optional end
        // spacing.
        if (!(baseActivity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams noDataParams = (FrameLayout.LayoutParams) binding.rlNoData.getLayoutParams();
            noDataParams.gravity = Gravity.TOP;
            noDataParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            binding.rlNoData.setLayoutParams(noDataParams);
            binding.rlCreateNow.setVisibility(View.GONE);
            binding.txtNoData.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.imgNoData.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            if (endSpacing != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(endSpacing, false, false));
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.imgNoData.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.imgNoData.setLayoutParams(params);
        }
        // Runs after the visibility and layout changes above, so the adapter is built on the
        // adjusted view.
        setupList();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Does nothing until setupList has made the adapter; a non-empty list is pushed to the
        // adapter and shown.
        if (adapter != null && drafts != null && !drafts.isEmpty()) {
            adapter.setProjects(drafts);
            binding.rlNoData.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
        } else if (adapter != null) {
            // A null list becomes an empty one, so getDrafts callers and later adds get a usable
            // list.
            if (drafts == null) {
                drafts = new ArrayList<>();
            }
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        runWhenReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reads the adapter's mode so setupList can restore it; depends on the adapter having been
        // built.
        selectMode = adapter.isSelectMode();
    }
}
