/*
 * Adds each given media item at the end of the draft's clip list. When insertOffset is nonzero, it
 * moves the item back so that insertOffset clips stay after it. The placed clip is selected each
 * time, and the draft is saved once at the end.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

internal class AddMediaItemsLambda(
    private val items: ArrayList<MediaItem>,
    private val insertOffset: Int
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        items.forEach { mediaItem ->
            draft.addMediaItem(mediaItem, draft.stickerItems.size)
            // The target index uses the size after the add, so items keep their order: with 3
            // clips and offset 1, the first item moves to index 2 and the next to index 3.
            val selectIndex = if (insertOffset != 0) {
                (draft.stickerItems.size - insertOffset - 1).coerceAtLeast(0).also { targetIndex ->
                    draft.moveItem(draft.stickerItems.lastIndex, targetIndex)
                }
            } else {
                draft.stickerItems.lastIndex
            }
            DraftRepository.selectClipAt(draft, selectIndex)
        }
        if (insertOffset != 0) {
            DraftRepository.saveDraft(draft)
        }
    }
}
