/*
 * Rebuilds native clip state from the JVM clip list.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem

/**
 * 把 JVM 草稿片段列表镜像到 native：先退出 editor，再清空 native 片段并逐个添加。
 */
internal suspend fun mirrorJvmDraftState(clips: List<MediaItem>) {
    val editorPtr = GlSessionRegistry.peekEditorNative()
    if (editorPtr != 0L) {
        GlSessionRegistry.handoffEditorToSelectClip(editorPtr)
    }
    // Clearing before adding makes native order follow list order; an empty list leaves native
    // with no clips.
    DraftDataRepository.clearAllOnNative()
    clips.forEach { DraftDataRepository.addClipOnNative(it) }
}
