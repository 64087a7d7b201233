/*
 * Stores a selected sticker in the repository; galleryStickerSelect launches this on the IO
 * dispatcher.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository

fun MyStickerDialogFragment.galleryStickerRecord(sticker: StickerGalleryData) {
    ProjectRepository.insertStickerGallery(sticker)
}
