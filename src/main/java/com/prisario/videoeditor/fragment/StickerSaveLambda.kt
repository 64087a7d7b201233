/*
 * Resolves a usable file path for a sticker, saves a fresh gallery record stamped with the current
 * time, and then announces the selection on the main thread.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository
import app.export.audio.PasteStickerMaterializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class StickerSaveLambda(
    private val galleryData: StickerGalleryData
) {
    suspend operator fun invoke() {
        // Fallback order is the materialized path, then the record's own path, then an empty
        // string.
        val path = PasteStickerMaterializer.resolveStickerPath(
            galleryData.path, galleryData.resourceId, galleryData.isGif,
        ) ?: galleryData.path ?: ""
        // Resource ids 0 and -1 both count as having no bundled resource, so only those records
        // keep their file path.
        val data: StickerGalleryData = if (
            galleryData.resourceId != 0 && galleryData.resourceId != -1
        ) {
            // A resource sticker is stored with an empty path, so the resource id alone identifies
            // it.
            StickerGalleryData(
                "",
                galleryData.isGif,
                galleryData.resourceId,
                galleryData.isGallery,
                Date(),
            )
        } else {
            StickerGalleryData(
                galleryData.path,
                galleryData.isGif,
                galleryData.resourceId,
                galleryData.isGallery,
                Date(),
            )
        }
        ProjectRepository.insertStickerGallery(data)
        // The insert finishes before the event is posted, and posting switches to the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            StickerEventPostLambda(path, galleryData).invoke()
        }
    }
}
