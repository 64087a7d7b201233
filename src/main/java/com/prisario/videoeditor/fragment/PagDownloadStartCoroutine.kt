/*
 * Checks the cached PAG file on IO, then shows the download dialog and starts DownloadManager with
 * a PagDownloadListener. fileExists is true when the cached file is unavailable or not a ZIP, and
 * is passed through as startDownload's third argument.
 */
package com.prisario.videoeditor.fragment

import download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PAG 下载前置协程，串联 [PagFileExistsCheck] 后展示下载弹窗并启动下载。
 *
 * 嵌套关系（外→内）：PagDownloadStartCoroutine { PagFileExistsCheck }
 */
internal class PagDownloadStartCoroutine(
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
    private val url: String,
    private val fragment: MyStickerDialogFragment,
) {
    suspend operator fun invoke() {
        // IO：PagFileExistsCheck 判断本地缓存是否可用
        val fileExists = withContext(Dispatchers.IO) {
            PagFileExistsCheck(url).invoke()
        }
        // holder 已切换到其他 URL 则放弃
        if (url != holder.currentUrl) return

        // 展示下载弹窗 + 启动 DownloadManager
        fragment.adDialog.downloadUrl = url
        fragment.adDialog.show()
        // A new listener is created for each start.
        DownloadManager.startDownload(url, PagDownloadListener(holder, fragment), fileExists)
    }
}
