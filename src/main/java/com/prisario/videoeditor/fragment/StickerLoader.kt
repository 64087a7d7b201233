/*
 * Builds drawables for picture and PAG stickers off the main thread, collects item and sticker
 * pairs in input order, then passes the whole list to applyStickers in one call; other watermark
 * types are skipped.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.videoeditor.view.sticker.DrawableSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 异步加载图片/PAG 贴纸对应的 [DrawableSticker]（在 Default 调度器执行），
 * 全部加载完成后一次性应用到预览。
 */
internal suspend fun CoroutineScope.StickerLoader(
    items: List<DoodleItem>,
    self: EditStickerFragment,
    context: Context,
    viewWidth: Int,
    viewHeight: Int,
) {
    val all = java.util.ArrayList<Pair<DoodleItem, DrawableSticker?>>(items.size)
    for (item in items) {
        // A null binding here returns at once, dropping every sticker loaded so far.
        if (item.waterMarkType == WaterMarkType.PICTURE || item.waterMarkType == WaterMarkType.PAG) {
            // 起始时间超出视频总时长的贴纸不加载
            if (item.durationInterval.startDuration >= (self.binding ?: return).stickerMediaPreview.totalTime) continue
            // Each load is awaited before the next, so items load one by one; a null result is
            // still kept.
            val sticker = withContext(Dispatchers.Default) { StickerDrawableLoader(context, item, viewWidth, viewHeight) }
            all.add(item to sticker)
        }
    }
    // If the scope was cancelled, none of the results are applied.
    if (!isActive) return
    // The view may be gone after loading, leaving no preview to update.
    if (self.binding == null) return
    applyStickers(self, all)
}
