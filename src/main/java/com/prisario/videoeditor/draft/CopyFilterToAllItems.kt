/*
 * Copies the adjust filters of the sticker item at index onto every other sticker item; an invalid
 * index does nothing.
 */
package com.prisario.videoeditor.draft

internal suspend fun EditableDraft.copyFilterToAllItems(index: Int) {
    val item = stickerItems.getOrNull(index) ?: return
    val filters = FilterSnapshotMapper.rebuildFilters(item.adjustFilters)
    stickerItems.forEachIndexed { i, mediaItem ->
        if (i != index) {
            mediaItem.adjustFilters = FilterSnapshotMapper.rebuildFilters(filters)
        }
    }
}
