/*
 * Mirrors a draft clip's path into the cached entry at the same index, only when the two paths
 * differ.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.draft.DraftRepository
import app.util2.AdLogger

suspend fun syncClipMediaPathFromDraft(index: Int) {
    val clips = DraftRepository.getClips()
    if (index !in 0 until clips.size) return
    val item = clips[index]
    val expectedPath = DraftDataRepository.resolvePreloadPath(item) ?: return
    // A missing entry gives null, which never equals the non-null expected path, so mirroring
    // still runs.
    val currentPath = synchronized(DraftDataRepository) {
        DraftDataRepository.entries.getOrNull(index)?.first
    }
    if (currentPath == expectedPath) return
    AdLogger.logAdTime()
    DraftDataRepository.mirrorClipPath(index)
}
