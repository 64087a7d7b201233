/*
 * Returns the preload session pointer, reusing a stored one or creating a new one after moving any
 * editor session back to the select-clip domain.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry

/**
 * 若已有预加载 session，原样返回。
 *
 * 否则若 editor native 存在，先退出 editor 并回到 select-clip 域，再创建新预加载；
 * 新预加载创建成功且 entries 为空时，从数据重建。
 */
internal suspend fun ensureSession(oneImageTimeMs: Long, transitionTimeMs: Long): Long {
    val existing = synchronized(DraftDataRepository) { DraftDataRepository.preloadPtr }
    if (existing != 0L) return existing

    val editorPtr = GlSessionRegistry.peekEditorNative()
    if (editorPtr != 0L) {
        GlSessionRegistry.handoffEditorToSelectClip(editorPtr)
    }
    val ptr = GlSessionRegistry.ensurePreloadNative(oneImageTimeMs, transitionTimeMs)
    // Storing the pointer and clearing handedOffToEditor share one lock; a zero pointer is still
    // stored and returned, and it skips the rebuild.
    val needRebuild =
        synchronized(DraftDataRepository) {
            DraftDataRepository.preloadPtr = ptr
            DraftDataRepository.handedOffToEditor = false
            ptr != 0L && DraftDataRepository.entries.isEmpty()
        }
    if (needRebuild) DraftDataRepository.rebuildFromDataOperate()
    return ptr
}
