package com.prisario.videoeditor.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadClipsBackgroundAction(activity: SelectClipActivity, draftClips: List<*>) {
    // The caller suspends until resolveClips finishes on the IO dispatcher.
    withContext(Dispatchers.IO) {
        activity.resolveClips(draftClips)
    }
}
