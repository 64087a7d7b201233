/*
 * Runs the activity's processClips on the IO dispatcher, suspending the caller until it finishes.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoTrimActivity.ProcessClipsOnIo(entities: List<MediaEntity?>) {
    withContext(Dispatchers.IO) { processClips(entities) }
}
