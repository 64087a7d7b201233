/*
 * Loads a video entity from the URI of the clip's first item; any further items are ignored.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import com.prisario.videoeditor.utils.MediaFileUtils

private class ClipItemUriLoader(
    private val activity: VideoTrimActivity,
    private val clip: ClipData
) {
    suspend fun run(): Any? {
        return MediaFileUtils.loadVideoEntity(activity, clip.getItemAt(0).uri)
    }
}
