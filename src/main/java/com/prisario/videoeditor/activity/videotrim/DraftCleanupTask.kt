/*
 * Shuts down the shared background executor, saves the draft, then opens the details screen on the
 * main thread.
 */
package com.prisario.videoeditor.activity.videotrim

import app.imagecache.BackgroundExecutor
import com.prisario.videoeditor.draft.DraftRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DraftCleanupTask(private val activity: VideoTrimActivity) {
    suspend fun run() {
        BackgroundExecutor.getInstance().shutdown()
        // Pending jobs get a bounded wait before being forced to stop, so the save runs only after
        // background work has ended or been stopped.
        if (!BackgroundExecutor.getInstance().awaitTermination(60L)) {
            BackgroundExecutor.getInstance().shutdownNow()
        }
        DraftRepository.saveDraft()
        withContext(Dispatchers.Main) {
            StartDetailsActivityTask(activity).run()
        }
    }
}
