/*
 * Caches the animated preview at one URL for a PAG sticker holder, as a suspending call.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.fragment.MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder

class PagStickerLoadCoroutine(
    private val holder: PagStickerHolder,
    private val url: String
) {

    suspend fun load() {
        holder.cacheGif(url)
    }
}
