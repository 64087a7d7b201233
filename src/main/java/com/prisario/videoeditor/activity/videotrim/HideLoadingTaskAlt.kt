/*
 * Dismisses the activity's loading indicator, the same as the other hide task.
 */
package com.prisario.videoeditor.activity.videotrim

private class HideLoadingTaskAlt(private val activity: VideoTrimActivity) {
    suspend fun run() {
        activity.dismissLoading()
    }
}
