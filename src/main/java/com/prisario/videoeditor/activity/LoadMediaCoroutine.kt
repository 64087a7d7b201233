/*
 * Waits for a loading job, then builds the preview adapter from the view model's media list for
 * the current type. It either closes the activity when nothing loaded or continues setup.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Job

internal suspend fun loadMediaCoroutine(job: Job, activity: PreviewPhotoActivity) {
    // The view model must finish loading before its lists are read.
    job.join()
    val vm = activity.viewModel as LoadMediaViewModel
    // Type 0 and any type other than 1 also broadcast a pause command to other music players; type
    // 1 does not.
    val rows = when (vm.getCurrentType()) {
        0 -> {
            val list = ArrayList(vm.getMediaList(0))
            // 通知其他音乐播放器暂停
            val intent = Intent("com.android.music.musicservicecommand")
            intent.putExtra("command", "pause")
            activity.sendBroadcast(intent)
            list
        }
        1 -> ArrayList(vm.getMediaList(1))
        else -> {
            val list = ArrayList(vm.getMediaList(2))
            // 通知其他音乐播放器暂停
            val intent = Intent("com.android.music.musicservicecommand")
            intent.putExtra("command", "pause")
            activity.sendBroadcast(intent)
            list
        }
    }
    activity.adapter = activity.MediaViewHolder(rows as List<Any>)
    // An empty list finishes the activity; otherwise initSynchronized runs.
    if (activity.adapter.items.isEmpty()) {
        activity.finish()
    } else {
        activity.initSynchronized()
    }
}
