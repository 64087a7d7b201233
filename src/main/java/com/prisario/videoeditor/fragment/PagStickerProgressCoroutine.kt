/*
 * Delegates caching to holder.cacheGif with the URL fixed at construction, not holder.currentUrl.
 */
package com.prisario.videoeditor.fragment

/**
 * PAG 贴纸缓存协程：调用 holder.cacheGifFile 缓存当前 URL 对应的文件。
 */
internal class PagStickerProgressCoroutine(
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
    private val url: String,
) {
    suspend operator fun invoke() {
        holder.cacheGif(url)
    }
}
