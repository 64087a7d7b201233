/*
 * Handles the "yes" button of the copy confirmation dialog. It shows loading and starts
 * ProjectCopier with the fragment's lifecycle. When the copier hands back the new project, that
 * project goes to the top of the fragment's shared list, and the dialog and loading indicator
 * close.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.ProjectCopier;

import kotlin.Unit;

class CopyClickListener implements View.OnClickListener {
    private final DraftFragmentPvt fragment;
    private final Project project;
    private final AlertDialog dialog;

    public CopyClickListener(DraftFragmentPvt draftFragmentPvt, Project project, AlertDialog dialog) {
        this.fragment = draftFragmentPvt;
        this.project = project;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The loading indicator opened here is closed only in insertDraftTop, once the copy
        // callback fires.
        fragment.baseActivity.showLoading("");
        ProjectCopier.INSTANCE.launchCopy(project, fragment.getLifecycle(), (newProject) -> insertDraftTop(dialog, newProject));
    }

    /**
     * Index 0 puts the copy first, matching the newest-first order. notifyDataSetChanged is needed
     * because the list is changed directly rather than through the adapter. Unit is returned
     * because the callback is a Kotlin function type.
     */
    private Unit insertDraftTop(AlertDialog dialog, Project project) {
        fragment.projects.add(0, project);
        fragment.adapter.notifyDataSetChanged();
        dialog.dismiss();
        fragment.baseActivity.dismissLoading();
        return Unit.INSTANCE;
    }
}
