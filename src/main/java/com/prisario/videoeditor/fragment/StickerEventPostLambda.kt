/*
 * Sends a sticker-selected event on the app bus, built from the given path and the gallery
 * record's gif, resource id and gallery flags.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData

class StickerEventPostLambda(
    private val path: String,
    private val galleryData: StickerGalleryData
) {
    suspend operator fun invoke() {
        AppBus.getInstance().handler(
            StickerSelectedEvent(
                path, galleryData.isGif, galleryData.resourceId, galleryData.isGallery
            )
        )
    }
}
