/*
 * Relays download callbacks to the fragment's adDialog and to the PAG holder's listener. Progress
 * and completion are dropped unless the URL still equals holder.currentUrl, so a recycled holder
 * ignores an older download, while errors are forwarded for any URL.
 */
package com.prisario.videoeditor.fragment

import listener.DownloadListener

/**
 * 单张 PAG 贴纸下载监听，仅响应当前 holder 的 URL：
 * - onProgress：更新弹窗进度并转发给 holder 的 listener。
 * - onCompleted：通知弹窗完成并转发给 holder 的 listener。
 * - onError：直接转发（不做 URL 过滤）。
 */
internal class PagDownloadListener(
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
    private val fragment: MyStickerDialogFragment,
) : DownloadListener {
    override fun onProgress(url: String, currentLength: Long, totalLength: Long) {
        if (url != holder.currentUrl) return
        fragment.adDialog.onDownloadProgress(url, currentLength, totalLength)
        holder.listener.onDownloadProgress(url, currentLength, totalLength)
    }

    override fun onComplete(url: String) {
        if (url != holder.currentUrl) return
        // Completion passes 0 in the slot where onError passes its id.
        fragment.adDialog.onDownloadFinished(url, 0)
        holder.listener.onDownloadEnd(url, 0)
    }

    override fun onError(url: String, id: Int) {
        holder.listener.onDownloadEnd(url, id)
    }
}
