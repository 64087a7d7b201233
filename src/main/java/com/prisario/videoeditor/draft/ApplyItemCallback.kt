/*
 * Runs the callback on the sticker item at index; an index out of range does nothing.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

internal suspend fun EditableDraft.applyItemCallback(index: Int, callback: (MediaItem) -> Unit) {
    val item = stickerItems.getOrNull(index) ?: return
    callback(item)
}
