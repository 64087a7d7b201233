/*
 * Collects the sticker data flow for one adapter position and hands each emitted value to the
 * local holder's localStickerCopy.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.collectLatest

/**
 * 本地贴纸加载流：收集贴纸数据流，每个元素交由 [LocalStickerCopyCoroutine] 处理。
 *
 * 嵌套关系（外→内）：LocalStickerLoadCoroutine { LocalStickerCopyCoroutine { ... } }
 */
internal class LocalStickerLoadCoroutine(
    private val fragment: MyStickerDialogFragment,
    private val position: Int,
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.LocalStickerHolder,
) {
    suspend operator fun invoke() {
        // collectLatest cancels a still-running localStickerCopy when a newer value arrives.
        fragment.viewModel.getStickerDataFlow(position).collectLatest { holder.localStickerCopy(it) }
    }
}
