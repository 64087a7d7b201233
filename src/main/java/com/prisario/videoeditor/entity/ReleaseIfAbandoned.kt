/*
 * Releases the repository's preload native state unless it was handed to the editor. Under the
 * repository lock it either forgets a handed-off pointer or cancels the waiting deferreds and
 * detaches the pointer. The native release runs after the lock is left. It returns true only in
 * the handed-off case.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry

/** 仅取消 Preload 的 deferred；不在此阻塞等待 native decode 完成。 */
suspend fun DraftDataRepository.releaseIfAbandoned(): Boolean = onDraftNative {
    val releaseEditorNative: Long
    var orphanHandedOver = false
    synchronized(this) {
        // The editor now owns the pointer, so it is only zeroed here, never released.
        if (handedOffToEditor) {
            synchronized(preloadDecodeSlotLock) { preloadDecodeSlots.clear() }
            preloadPtr = 0
            handedOffToEditor = false
            orphanHandedOver = true
            releaseEditorNative = 0L
            return@synchronized
        }
        drainWaitingPreloadDeferreds().forEach { it.cancel() }
        val ptr = preloadPtr
        preloadPtr = 0
        // Entries and nextNativeIndex are reset only when a preload pointer existed.
        if (ptr != 0L) {
            entries.clear()
            nextNativeIndex = 0
        }
        releaseEditorNative = ptr
    }
    if (orphanHandedOver) {
        AdLogger.log()
        return@onDraftNative true
    }
    if (releaseEditorNative != 0L) {
        GlSessionRegistry.releasePreloadNative(releaseEditorNative)
    }
    releaseOrphanPreloadIfNoEditorOnNative()
    false
}
