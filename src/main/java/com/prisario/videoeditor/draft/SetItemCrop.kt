/*
 * Sets a sticker item's crop path; the crop rect is stored only when the item is a PhotoMediaItem.
 */
package com.prisario.videoeditor.draft

import android.graphics.Rect
import com.prisario.mediasdk.module.entity.PhotoMediaItem

internal suspend fun EditableDraft.setItemCrop(index: Int, imagePath: String, rect: Rect) {
    val item = stickerItems.getOrNull(index) ?: return
    item.cropPath = imagePath
    (item as? PhotoMediaItem)?.cropRect = rect
}
