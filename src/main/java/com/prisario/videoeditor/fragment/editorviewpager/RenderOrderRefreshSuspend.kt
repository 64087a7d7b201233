/*
 * Reacts to a render-order change. When change is true it awaits the repository reorder and resets
 * the draft, then either keeps playback by updating its position or moves selection to the first
 * item and reinitialises the preview.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.entity.DraftDataRepository

internal suspend fun EditPhotoFragment.onRenderOrderChanged(isKeep: Boolean, change: Boolean) {
    // With change false the function does nothing.
    if (change) {
        DraftDataRepository.updateRenderOrderFromDataOperateAwait()
        draftViewModel.resetDraft()
        if (isKeep) {
            editorActivity.updatePlaybackPosition()
        } else {
            val adapter = this.adapter
            adapter.setSelectedPosition(0)
            adapter.refreshCheckState()
            editorActivity.initPreviewAsync()
        }
    }
}
