package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItem

/** 按 MediaItem 异步提交 */
internal suspend fun addClipAsyncByItem(
    item: MediaItem,
) = DraftDataRepository.addClipAsyncOnNative(item)
