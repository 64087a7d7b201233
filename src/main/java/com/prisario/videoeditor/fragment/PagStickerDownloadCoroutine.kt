/*
 * Runs the caching step for one URL, then the display step on the main thread. The caching step
 * runs under NonCancellable, so cancelling the caller does not interrupt holder.cacheGif midway.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * PAG 贴纸缓存阶段协程：
 * 串联 [PagStickerProgressCoroutine]（不可取消）和 [PagStickerShowCoroutine]（Main）。
 *
 * 嵌套关系（外→内）：PagStickerDownloadCoroutine { PagStickerProgressCoroutine, 切 Main { PagStickerShowCoroutine } }
 */
internal class PagStickerDownloadCoroutine(
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
    private val url: String,
    private val fragment: MyStickerDialogFragment,
    private val position: Int,
) {
    suspend operator fun invoke() {
        withContext(NonCancellable) {
            // 缓存到本地，不受取消影响
            PagStickerProgressCoroutine(holder, url).invoke()
        }

        // Main.immediate skips a dispatch when already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            // Main：校验 URL + Lifecycle 后展示
            PagStickerShowCoroutine(url, holder, fragment, position).invoke()
        }
    }
}
