/*
 * Runs the draft view model's refreshDraft as a suspending step.
 */
package com.prisario.videoeditor.activity

internal class EditorActivityRefreshDraft(private val activity: EditorActivity) {
    suspend operator fun invoke() {
        activity.draftViewModel.refreshDraft()
    }
}
