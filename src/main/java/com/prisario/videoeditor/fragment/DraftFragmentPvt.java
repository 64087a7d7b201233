/*
 * Lists saved draft projects vertically, newest update first, and swaps in an empty placeholder
 * when there are none. The projects list, adapter and selectedPosition are package-visible so
 * DraftListener and CopyClickListener can read and change them. Row taps reach DraftListener, and
 * the "more" button opens a popup that leads to delete, rename or copy dialogs. When hosted
 * outside DraftAndWorkActivity, the layout switches to an embedded style: placeholder at the top,
 * create button hidden, dimmer colours, optional end spacing.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dimen.VideoThemeConfig;
import app.imagecache.MediaPathHelper;
import app.util2.StringUtils;

import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkPvtBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.DialogFactory;
import com.prisario.videoeditor.utils.DimenUtil;
import com.prisario.videoeditor.utils.FileUtil;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StoragePaths;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;

import popup.LocatePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import kotlin.Unit;

import toast.ToastUtils;

public class DraftFragmentPvt extends ViewBindingFragment<FragmentDraftOrWorkPvtBinding> {
    /**
     * Bundle key holding the end spacing read in readArguments.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Built in initRecyclerView. onDataLoaded does nothing while it is still null.
     */
    MyDraftsAdapter adapter;
    /**
     * Row last opened through DraftListener.onItemClick. -1 means none. onResume refreshes that
     * row with the "image" payload.
     */
    int selectedPosition = -1;
    /**
     * The same list object is handed to the adapter in initRecyclerView. CopyClickListener inserts
     * into it directly, and DraftListener indexes it when opening a draft.
     */
    List<Project> projects;
    /**
     * Zero, the default when no bundle is given, means no EndItemDecoration is added.
     */
    private int endSpacing;
    /**
     * Copied from the adapter in onStop and reapplied to each new adapter, so select mode survives
     * the view being rebuilt.
     */
    private boolean selectMode;

    @Override
    public FragmentDraftOrWorkPvtBinding createBinding(LayoutInflater inflater) {
        return FragmentDraftOrWorkPvtBinding.inflate(inflater, null, false);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // With a null bundle, endSpacing stays 0.
        if (bundle != null) {
            endSpacing = bundle.getInt(ARG_PARAM1);
        }
    }

    @Override
    protected Object loadData() {
        // Fills the field that onDataLoaded reads. The return value is only what the base class
        // gives.
        projects = ProjectRepository.getSortedProjects();
        return super.loadData();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Fetched again here so the list exists before initRecyclerView sorts it. A null result
        // becomes an empty list, so sorting and the adapter never get null.
        projects = ProjectRepository.getSortedProjects();
        if (projects == null || projects.isEmpty()) {
            if (projects == null)
                projects = new ArrayList<>();
            binding.rlNoData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);

        } else {
            binding.rlNoData.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
        // Only outside DraftAndWorkActivity: the placeholder is pinned to the top with a 20dp
        // margin, and its icon is shrunk to 80dp high.
        if (!(baseActivity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rlNoData.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin= (int) getResources().getDimension(R.dimen.dp_20);
            binding.rlNoData.setLayoutParams(layoutParams);


            binding.rlCreateNow.setVisibility(View.GONE);
            binding.txtNoData.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.imgNoData.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            if (endSpacing != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(endSpacing, false, false));
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) binding.imgNoData.getLayoutParams();
            layoutParams1.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.imgNoData.setLayoutParams(layoutParams1);
        }
        // initRecyclerView must run before runWhenReady so the adapter exists by the time
        // onDataLoaded checks for it.
        initRecyclerView();
        runWhenReady();
    }

    /**
     * Sorts the shared list in place, builds a fresh adapter over it, carries over selectMode and
     * wires the row and create-now listeners.
     */
    private void initRecyclerView() {
        // newest update first
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project arg0, Project arg1) {
                // A later update time sorts first: if A was updated after B, compare returns -1
                // and A comes before B. Equal times return 0.
                return arg0.getUpdateTime().after(arg1.getUpdateTime()) ? -1 : (arg0.getUpdateTime().before(arg1.getUpdateTime())) ? 1 : 0;
            }
        });
        adapter = new MyDraftsAdapter(getContext(), projects);
        adapter.setSelectMode(selectMode);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        // Only adds the divider when the list has none yet, so running init again does not stack
        // dividers.
        if (!hasDivider()) {
            binding.recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        }
        adapter.setListener(new DraftListener(DraftFragmentPvt.this));
        binding.recycler.setAdapter(adapter);
        // The create-now button starts a new draft through VideoThemeConfig.
        binding.rlCreateNow.setOnClickListener(v -> VideoThemeConfig.INSTANCE.launchDraftLoad(baseActivity));
    }

    /**
     * Walks every decoration on the list and returns true at the first DividerItemDecoration.
     */
    private boolean hasDivider() {
        for (int i = 0; i < binding.recycler.getItemDecorationCount(); i++) {
            if (binding.recycler.getItemDecorationAt(i) instanceof DividerItemDecoration) return true;
        }
        return false;
    }


    /**
     * Used by the copy dialog's "no" button. The view argument is not read.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Shows a title and message confirmation. The "yes" button hands the copy to
     * CopyClickListener, which also dismisses this dialog when done.
     */
    private void showCopyDialog(final Project project, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_common_layout, null);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), dialogView);
        dialog.show();
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(R.string.editor_copy);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setText(R.string.copy_confirm);
        TextView yesView = dialogView.findViewById(R.id.yes);
        TextView noView = dialogView.findViewById(R.id.no);

        yesView.setOnClickListener(new CopyClickListener(this, project, dialog));

        noView.setOnClickListener(v -> dismissDialog(dialog, v));
    }


    /**
     * On "yes", removes the project record, its project directory and its adapter row, then
     * switches between list and placeholder by the remaining count.
     */
    private void showDeleteDialog(Project project, int position) {
        View dialogView = getLayoutInflater().inflate(
                R.layout.dialog_work_delete_layout, null);
        final AlertDialog dialog = DialogFactory.showViewDialog(getContext(),
                dialogView);
        TextView yesView = (TextView) dialogView.findViewById(R.id.yes);
        TextView noView = (TextView) dialogView.findViewById(R.id.no);
        yesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The record deletion is launched first, then the directory for this project id is
                // deleted from disk.
                MediaDataRepository.getInstance().launchDeleteProject(project);
                FileUtil.deleteFile(new File(MediaPathHelper.getProjectDir(project.getProjectId())));
                // The row index is the one captured when the popup was opened.
                adapter.removeItem(position);
                if (adapter.getItemCount() == 0) {
                    binding.rlNoData.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.rlNoData.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Acts only once the adapter exists. With an empty result it shows the placeholder without
        // passing the empty list to the adapter.
        if (adapter != null) {
            if (projects == null || projects.isEmpty()) {
                if (projects == null)
                    projects = new ArrayList<>();
                binding.rlNoData.setVisibility(View.VISIBLE);
                binding.recycler.setVisibility(View.GONE);

            } else {
                adapter.setProjects(projects);
                binding.rlNoData.setVisibility(View.GONE);
                binding.recycler.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * loc holds the tapped item's screen x and y. The popup's content gets the full screen width
     * and y minus the navigation bar height plus 36dp. For example, y 900, bar 100 and 36dp at
     * 108px give 908.
     */
    final void showMoreDialog(final int position, final int[] loc) {
        int x = loc[0];
        int y = loc[1];
        int screenWidth = ScreenUtils.getScreenWidth(requireContext());
        int screenHeight = ScreenUtils.getScreenHeight(requireContext());
        int bottomNavigationBarHeight = DimenUtil.getNavigationBarHeight(requireContext());
        int dimension = (int) getResources().getDimension(R.dimen.dp_36);
        LocatePopup popupDialog = new LocatePopup(getContext(), R.style.locate_dialog_style);
        popupDialog.setContentView(R.layout.show_draft_more_dialog, screenWidth, y - bottomNavigationBarHeight + dimension);
        popupDialog.setOnItemClickListener(new LocatePopup.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The index can point past the end after rows were removed, so the click is then
                // ignored.
                if (position >= adapter.getProjects().size()) {
                    return;
                }
                Project project = adapter.getProjects().get(position);
                int id = view.getId();
                // Chooses delete, rename or copy from the clicked item's view id. Any other id
                // does nothing.
                if (id == R.id.txt_delete) {
                    showDeleteDialog(project, position);
                } else if (id == R.id.txt_rename) {
                    showRenameDialog(project);
                } else if (id == R.id.txt_copy) {
                    showCopyDialog(project, position);
                }

            }
        });
    }


    /**
     * Prefills the editor with the current name, or the default name when it is empty. OK rejects
     * blank names and names already used by another listed project, and writes only a changed
     * name.
     */
    private void showRenameDialog(final Project project) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText editText = dialogView.findViewById(R.id.edit_name);
        TextView okView = dialogView.findViewById(R.id.ok);
        TextView cancelView = dialogView.findViewById(R.id.cancel);
        AlertDialog dialog = DialogFactory.showViewDialog(getContext(), dialogView);

        String projectName = StringUtils.isEmpty(project.getProjectName()) ? StoragePaths.defaultName() : project.getProjectName();
        editText.setText(projectName);
        editText.requestFocus();
        // Places the cursor after the last character.
        editText.setSelection(projectName.length());
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // toggleSoftInput flips the keyboard state, so this shows the keyboard only if it
                // is hidden at that moment.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = editText.getText().toString();
                // 为空
                if ("".equals(newName.replaceAll(" ", ""))) {
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.title_rename));
                    return;
                    // 名字重复
                } else {
                    // The duplicate check is an exact, case-sensitive match against every other
                    // listed project name.
                    for (Project projectT : adapter.getProjects()) {
                        // Comparison is by reference, so the project being renamed never clashes
                        // with its own name.
                        if (projectT != project && newName.equals(projectT.getProjectName())) {
                            ToastUtils.showToast(getContext(), getResources().getString(R.string.name_has_existed));
                            return;
                        }
                    }
                    // 名字进行了修改
                    if (!TextUtils.equals(newName, projectName)) {
                        runDelayed(() -> renameProject(project, newName));
                    }
                }
                // Reached on every path that does not return early, so rejected names leave the
                // dialog and keyboard open.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }

            // Saves the name on the entity and through the project DAO, then sets a boolean
            // preference keyed by the project id. The adapter refresh is posted to the list's
            // queue. Unit is returned for the Kotlin function type taken by runDelayed.
            private Unit renameProject(Project project, String newName) {
                project.setProjectName(newName);
                MyApplication.getInstance().getDaoSession().getProjectDao().update(project);
                SharedPreferencesUtil.putBoolean(project.getProjectId(), true);
                binding.recycler.post(() -> adapter.notifyDataSetChanged());
                return Unit.INSTANCE;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only in DraftAndWorkActivity: calls the base run(), then refreshes the row that was last
        // opened, if any.
        if (baseActivity instanceof DraftAndWorkActivity) {
            run();
            if (selectedPosition != -1 && adapter != null) {
                adapter.notifyItemChanged(selectedPosition, "image");
            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves the adapter's select mode so initRecyclerView can restore it.
        selectMode = adapter.isSelectMode();
    }
}
