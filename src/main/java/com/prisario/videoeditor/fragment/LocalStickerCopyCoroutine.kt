/*
 * Gives a local sticker holder's adapter a list of new StickerGalleryData objects copied field by
 * field, so the adapter receives none of the passed instances.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import java.util.ArrayList

@Suppress("UNCHECKED_CAST")
fun MyStickerDialogFragment.StickerTypeAdapter.LocalStickerHolder.localStickerCopy(stickers: Any?) {
    // A null argument fails this cast, a non-list throws ClassCastException, and element types are
    // checked only as each item is read.
    val stickerList = stickers as List<StickerGalleryData>
    val copy =
        ArrayList<StickerGalleryData>(stickerList.size).apply {
            stickerList.forEach { sticker ->
                add(
                    StickerGalleryData(
                        sticker.id,
                        sticker.path,
                        sticker.isGif,
                        sticker.resourceId,
                        sticker.isGallery,
                        sticker.updateTime
                    )
                )
            }
        }
    adapter.setStickers(copy)
}
