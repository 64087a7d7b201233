/*
 * Reads the gallery sticker list on the IO dispatcher, then returns to the caller's context to
 * initialize the logger and fill the adapter.
 */
package com.prisario.videoeditor.fragment

import app.util2.AdLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder.galleryStickerLoad() {
    val stickerList = withContext(Dispatchers.IO) {
        galleryStickerPermission()
    }
    AdLogger.Instance.init()
    adapter.setItems(stickerList)
}
