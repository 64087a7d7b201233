/*
 * Confirms a draft copy: shows loading, starts ProjectCopier tied to the fragment's lifecycle, and
 * once the new project arrives puts it first in the fragment's drafts, refreshes the adapter, then
 * closes the dialog and the loading indicator.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.ProjectCopier;

import kotlin.Unit;

class DraftCopyListener implements View.OnClickListener {
    final DraftFragment fragment;
    final Project project;
    final AlertDialog dialog;

    DraftCopyListener(DraftFragment fragment, Project project, AlertDialog dialog) {
        this.fragment = fragment;
        this.project = project;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.baseActivity.showLoading("");
        ProjectCopier.INSTANCE.launchCopy(project, fragment.getLifecycle(),
                newProject -> addCopiedProject(dialog, newProject));
    }

    /**
     * Returns Unit.INSTANCE because it serves as the body of a Kotlin function-typed callback
     * passed from Java.
     */
    private Unit addCopiedProject(AlertDialog dialog, Project newProject) {
        this.fragment.getDrafts().add(0, newProject);
        this.fragment.adapter.notifyDataSetChanged();
        dialog.dismiss();
        this.fragment.baseActivity.dismissLoading();
        return Unit.INSTANCE;
    }
}
