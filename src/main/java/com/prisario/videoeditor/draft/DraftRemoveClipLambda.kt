/*
 * Appends a clip to the draft, moves it to a slot counted back from the end when the index is
 * nonzero, and reports its final position.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

internal class DraftRemoveClipLambda(
    private val item: MediaItem,
    private val index: Int,
) {
    suspend fun EditableDraft.invokeOnScope() {
        addMediaItem(item, stickerItems.size)
        val lastIndex = if (index != 0) {
            // move the appended clip to the position counted back from the end
            val target = (stickerItems.size - index - 1).coerceAtLeast(0)
            moveItem(stickerItems.lastIndex, target)
            DraftRepository.syncTimeline(this)
            target
        } else {
            // Index 0 leaves the clip last and skips the timeline sync.
            stickerItems.lastIndex
        }
        DraftRepository.notifyClipUpdated(this, lastIndex)
    }
}
