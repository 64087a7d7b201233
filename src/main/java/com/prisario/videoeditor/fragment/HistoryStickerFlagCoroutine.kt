/*
 * Fetches the history sticker list with getStickerGalleries(false), the counterpart of
 * galleryStickerPermission.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository

fun historyStickerFlag(): MutableList<StickerGalleryData> =
    ProjectRepository.getStickerGalleries(false)
