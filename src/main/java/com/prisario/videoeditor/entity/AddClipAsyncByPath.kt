package com.prisario.videoeditor.entity

/** 按路径异步提交 */
internal suspend fun addClipAsyncByPath(
    path: String,
    isVideo: Boolean,
    videoDurationMs: Long,
) = DraftDataRepository.addClipAsyncOnNative(path, isVideo, videoDurationMs)
