/*
 * Loads media through the activity's view model in its current sort type; fails unless a sort type
 * is set.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

private class LoadSortedMediaTask(private val activity: VideoTrimActivity) {
    suspend fun run() {
        (activity.viewModel as LoadMediaViewModel)
            .loadMedia(activity.sortType!!)
    }
}
