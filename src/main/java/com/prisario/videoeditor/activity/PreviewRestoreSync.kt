/*
 * Runs a fixed sequence of DraftDataRepository and inner-border updates, passing each step name to
 * step before its call. Waiting on awaitQueueIdle first makes the later writes land after queued
 * preview work.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.AppearanceSelectionUiState
import com.prisario.videoeditor.entity.DraftDataRepository

/** Restores theme, transitions, inner border and clip filters once the preview queue is idle. */
internal class PreviewRestoreSync(
    private val step: (String) -> Unit,
    private val activity: EditorActivity,
    private val preselected: Boolean,
    private val appearance: AppearanceSelectionUiState,
) {
    suspend fun run(): Boolean {
        step("awaitPreviewNativeQueueIdle")
        activity.binding.mediaPreview.awaitQueueIdle()
        var reapplied = false
        if (preselected) {
            step("reapplyPreselectedTheme")
            reapplied = DraftDataRepository.reapplyCurrentThemeToActive()
        }
        step("mirrorImageTransformToActive")
        DraftDataRepository.mirrorImageTransformToActive()
        // A successful theme reapply takes the place of the transition sync. Transitions are
        // pulled from the draft only when nothing was reapplied, and the method returns that
        // reapply result.
        if (!reapplied) {
            step("syncTransitionSeriesFromDraft")
            DraftDataRepository.syncTransitionSeriesFromDraft()
        }
        step("syncInnerBorderToNative")
        EditorActivity.saveInnerBorderFor(
            activity, appearance.innerBorder, activity.resolveRatioType()
        )
        step("mirrorAllClipFilters")
        DraftDataRepository.mirrorAllClipFilters()
        return reapplied
    }
}
