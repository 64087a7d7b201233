/*
 * Waits until the job completes, whether normally or by cancellation, then finishes the editor.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.Job

internal class EditorActivityFinishAfterJob(private val job: Job, private val activity: EditorActivity) {
    suspend operator fun invoke() {
        job.join()
        activity.finishEditor()
    }
}
