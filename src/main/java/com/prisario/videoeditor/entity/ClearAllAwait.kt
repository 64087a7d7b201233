package com.prisario.videoeditor.entity

/** 等价于 DraftDataRepository.clearAllOnNative */
internal suspend fun clearAllAwait(): Unit =
    DraftDataRepository.clearAllOnNative()
