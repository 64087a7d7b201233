package com.prisario.videoeditor.entity

import com.prisario.videoeditor.draft.DraftRepository

/**
 * Uploads the open draft's video track (clip paths, render order, clip filters) to the native
 * session. Called from the draft's native dispatcher ([DraftDataRepository.onDraftNative]).
 */
internal object VideoTrackManager {

    /** Re-sends the media path of clip [index] when it differs from what native holds. */
    fun uploadClipMediaPath(index: Int) {
        val clips = DraftRepository.getClips()
        if (index !in clips.indices) return
        val expectedPath = DraftDataRepository.resolvePreloadPath(clips[index]) ?: return
        val currentPath = synchronized(DraftDataRepository) {
            DraftDataRepository.entries.getOrNull(index)?.first
        }
        if (currentPath != expectedPath) {
            DraftDataRepository.mirrorClipPath(index)
        }
    }

    /** Re-orders the native clips to the draft's clip order. */
    fun updateRenderOrder(): Boolean = DraftDataRepository.updateRenderOrderFromDataOperate()

    /** Sends every clip's look and adjust filters. */
    fun uploadAllClipsFilters() {
        DraftDataRepository.applyClipFiltersToNative(DraftRepository.getClips())
    }
}
