/*
 * Reads the draft clips before the rebuild, then needs an active cache id, so the clip count it
 * compares against comes from before the rebuild.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.draft.DraftRepository
import app.util2.AdLogger

/**
 * 从原生层重建条目，并以条目数是否与草稿片段数一致来判断同步是否成功。
 */
suspend fun syncEntriesAfterDraftHandoff(): Boolean {
    val draftClips = DraftRepository.getClips()
    val cacheId = DraftDataRepository.ensureActiveForDataOp()
    // Zero means no active cache, so nothing is rebuilt and the sync reports failure.
    if (cacheId == 0L) {
        AdLogger.logAdTime()
        return false
    }
    val result = DraftDataRepository.rebuildEntriesFromNative(cacheId)
    val entryCount = synchronized(DraftDataRepository) {
        DraftDataRepository.entries.size
    }
    // 重建成功且片段数一致即认为可用。
    val ok = result == DraftDataRepository.NativeSnapshotResult.UPDATED &&
        entryCount == draftClips.size
    AdLogger.logAdTime()
    return ok
}
