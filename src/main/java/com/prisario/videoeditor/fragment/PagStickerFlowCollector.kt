/*
 * Feeds each value of the sticker data flow for one position to a PagStickerGifLoader for the
 * holder.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.collectLatest

/**
 * PAG 贴纸加载流：收集贴纸数据流，每个元素委托到 PagStickerGifLoader 处理。
 *
 * 嵌套关系（外→内）：PagStickerFlowCollector { PagStickerGifLoader { ... } }
 */
internal class PagStickerFlowCollector(
    private val fragment: MyStickerDialogFragment,
    private val position: Int,
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder,
) {
    // 收集 sticker 详情信息
    suspend operator fun invoke() {
        // One loader serves all values, and each new emission cancels the previous call.
        fragment.viewModel.getStickerDataFlow(position).collectLatest(PagStickerGifLoader(holder))
    }
}
