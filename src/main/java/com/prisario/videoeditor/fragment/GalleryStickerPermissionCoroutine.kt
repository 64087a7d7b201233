/*
 * Fetches stickers with getStickerGalleries(true); the history list passes false to the same call.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository

fun galleryStickerPermission(): MutableList<StickerGalleryData> =
    ProjectRepository.getStickerGalleries(true)
