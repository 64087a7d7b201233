/*
 * Inserts an optional clip into the draft, then resets the draft and refreshes the total time and
 * the preview. A null entity skips only the insert, so the refresh still runs.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.entity.MediaEntity

internal suspend fun EditPhotoFragment.addEntityAndRefreshTimeline(mediaEntity: MediaEntity?) {
    mediaEntity?.let {
        val adapter = this.adapter
        // The value from getLayoutResId is used as the insert index for the new clip.
        val selectedPosition = adapter.getLayoutResId()
        draftViewModel.insertClipAt(it, selectedPosition)
    }
    draftViewModel.resetDraft()
    editorActivity.refreshDraftWithTotalTime()
    refreshPreviewState()
}
