/*
 * Handles one flow value by recording its URL and entity on the holder, then starting
 * loadGifFrames.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.StickerGifEntity

/**
 * PAG 贴纸数据流的处理函数：收到 StickerGifEntity 后设置当前 URL，调用 holder.loadGifFrames 进入缓存检测 + 下载流程。
 */
internal class PagStickerGifLoader(
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        val entity = value as StickerGifEntity
        val url = entity.url
        // Set before loading so the URL checks downstream match this sticker.
        holder.currentUrl = url
        holder.stickerEntity = entity
        holder.loadGifFrames(url!!)
    }
}
