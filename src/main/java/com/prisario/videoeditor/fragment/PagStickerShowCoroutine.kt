package com.prisario.videoeditor.fragment

/**
 * PAG 贴纸缓存完成后展示协程：
 * 校验 URL/Lifecycle 一致性后再调用 holder.loadGifFrames 加载本地缓存。
 */
internal class PagStickerShowCoroutine(
    private val url: String,
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
    private val fragment: MyStickerDialogFragment,
    private val position: Int,
) {
    /**
     * Caching ignored cancellation, so these checks are the only guard against a rebound holder or
     * a destroyed view.
     */
    suspend operator fun invoke() {
        // holder 已切到新 URL（adapter 复用）—— 放弃当前结果，避免覆盖新展示
        if (url != holder.currentUrl) return
        // 页面视图已销毁 → 不再操作 UI
        if (fragment.viewLifecycleOwnerLiveData.value == null) return

        // 通知弹窗 + 设置状态 + 重新加载本地缓存
        fragment.adDialog.onDownloadFinished(url, 0)
        holder.binding.bpDownload.setState(3)
        holder.loadGifFrames(url)
    }
}
