/*
 * Aligns the repository's entries with the native session for the current draft clips. It returns
 * false without aligning when the session id is 0, and otherwise returns the alignment result.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.prisario.videoeditor.draft.DraftRepository

internal suspend fun ensureEntriesForEditorSession(): Boolean {
    val clips = DraftRepository.getClips()
    val out =
        DraftDataRepository.run {
            val sessionId = ensureActiveForDataOp()
            if (sessionId == 0L) {
                AdLogger.isEnabled()
                return false
            }
            ensureEntriesAlignedWithNative(sessionId, clips)
        }
    synchronized(DraftDataRepository) {
        DraftDataRepository.entries.size
    }
    AdLogger.isEnabled()
    return out
}
