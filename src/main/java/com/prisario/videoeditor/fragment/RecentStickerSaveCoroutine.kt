/*
 * Inserts a sticker gallery record for the given name into the project repository, stamped with
 * the time of the call.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository
import java.util.Date

class RecentStickerSaveCoroutine(
    private val name: String
) {

    suspend fun save() {
        // Only the name and the timestamp change from call to call, and the other arguments are
        // fixed.
        val galleryData = StickerGalleryData(
            name,
            true,
            0,
            false,
            Date()
        )
        ProjectRepository.insertStickerGallery(galleryData)
    }
}
