/*
 * Checks whether the sticker's stored file path still exists; galleryStickerSelect calls it on IO.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.FileUtil

fun MyStickerDialogFragment.galleryStickerPathCheck(sticker: StickerGalleryData): Boolean =
    FileUtil.isFileExists(sticker.path)
