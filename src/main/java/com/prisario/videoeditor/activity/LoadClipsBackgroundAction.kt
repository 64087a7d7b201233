/*
 * Resolves the draft's clips off the main thread, passing only MediaEntity elements; nulls and
 * other types are dropped.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadClipsBackgroundAction(activity: SelectClipActivity, draftClips: List<*>) {
    withContext(Dispatchers.IO) {
        SelectClipActivity.resolveClips(activity, draftClips.filterIsInstance<MediaEntity>())
    }
}
