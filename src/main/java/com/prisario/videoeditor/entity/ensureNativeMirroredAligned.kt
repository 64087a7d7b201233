/*
 * Checks whether native state and the JVM entry list match the given clips, returning true after
 * pending preloads finish, false when native is busy, and null otherwise.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem

/**
 * 预加载后确认 JVM [entries] 与 native 一致；一致时 await [DraftDataRepository.awaitPendingPreloads] 后返回 true，
 * native 忙时返回 false，其余情况返回 null。
 */
internal suspend fun ensureNativeMirroredAligned(clips: List<MediaItem>): Boolean? {
    val nativePtr = GlSessionRegistry.peekActiveNative()
    // Empty clips count as UPDATED without calling native; a zero native pointer gives EMPTY,
    // which ends in null.
    var result =
        if (clips.isEmpty()) {
            DraftDataRepository.NativeSnapshotResult.UPDATED
        } else if (nativePtr == 0L) {
            DraftDataRepository.NativeSnapshotResult.EMPTY
        } else {
            DraftDataRepository.rebuildEntriesFromNativeWithRetry(nativePtr)
        }
    // Only sizes are compared, and the entry count is read under the repository lock.
    val entriesAligned =
        synchronized(DraftDataRepository) { DraftDataRepository.entries.size } == clips.size
    if (result == DraftDataRepository.NativeSnapshotResult.UPDATED && entriesAligned) {
        DraftDataRepository.awaitPendingPreloads()
    } else {
        return if (result == DraftDataRepository.NativeSnapshotResult.BUSY) {
            AdLogger.Instance.log()
            false
        } else {
            null
        }
    }
    AdLogger.Instance.log()
    return true
}
