/*
 * Runs the draft-directory deletion on the default dispatcher rather than the caller's.
 */
package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DraftFileCleanupTask {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            DeleteDraftFileTask().run()
        }
    }
}
