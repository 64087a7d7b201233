package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.draft.DraftRepository

/**
 * Collects the draft clips and pushes them to the media list, skipping updates
 * while the adapter is missing or busy.
 */
internal suspend fun VideoTrimActivity.collectMedia() {
    DraftRepository.clipsFlow.collect { clips ->
        val cur = adapter ?: return@collect
        // Lists emitted while busy are dropped, not queued; only a later emission updates the
        // list.
        if (cur.isBusy) {
            return@collect
        }
        updateMediaList(clips)
    }
}
