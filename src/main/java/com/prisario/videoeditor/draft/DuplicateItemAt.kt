/*
 * Clones the sticker item at originalIndex and applies the current theme and transitions to the
 * clone. It then inserts the clone and tells the repository the items changed.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

internal suspend fun EditableDraft.duplicateItemAt(originalIndex: Int, targetIndex: Int) {
    if (originalIndex < 0 || originalIndex >= stickerItems.size) return
    val copy = stickerItems[originalIndex].clone() as MediaItem
    DraftRepository.applyThemeToItem(
        copy,
        targetIndex,
        pageMode.theme,
        pageMode.transitionSeries,
        project.themeZipPath,
    )
    // Clamping makes a target past the end append the clone.
    addMediaItem(copy, targetIndex.coerceIn(0, stickerItems.size))
    DraftRepository.onItemsChanged(this)
}
