/*
 * Passes a resolved media list to the activity's resolveClips, suspending on the caller's context.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity

internal class ProcessClipListCoroutine(
    private val activity: SelectClipActivity,
    private val list: List<MediaEntity>
) {
    suspend fun run() {
        SelectClipActivity.resolveClips(activity, list)
    }
}
