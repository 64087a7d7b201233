/*
 * Decodes a sticker's preview icon to a local path and, when that path fails hasMinSize with 2048,
 * caches the preview icon URL instead.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.StickerGifEntity
import download.DraftEditorState
import download.StickerDecoder
import app.util2.FileUtils

class PreviewIconDownloadCoroutine(
    private val entity: StickerGifEntity
) {

    suspend fun download() {
        val localPath = StickerDecoder().decode(entity.previewIcon)
        if (!FileUtils.hasMinSize(localPath, 2048)) {
            DraftEditorState.cacheFile(entity.previewIcon)
        }
    }
}
