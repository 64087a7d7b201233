package com.prisario.videoeditor.entity

/** 等价于 DraftDataRepository.copyClip */
internal suspend fun copyClipAwait(
    srcPositionBeforeCopy: Int,
    insertPosition: Int,
): Int = DraftDataRepository.copyClip(srcPositionBeforeCopy, insertPosition)
