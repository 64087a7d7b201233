/*
 * Runs one suspending insert of a sticker gallery record into the project repository.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository

class StickerDataSaveLambda(
    private val galleryData: StickerGalleryData
) {
    suspend operator fun invoke() {
        ProjectRepository.insertStickerGallery(galleryData)
    }
}
