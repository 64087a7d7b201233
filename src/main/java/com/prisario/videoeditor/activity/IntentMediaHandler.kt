/*
 * Turns media passed in an intent into a MediaEntity, resolved on IO, and hands it to the activity
 * by mode.
 */
package com.prisario.videoeditor.activity

import android.content.ClipData
import android.content.Intent
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

/**
 * 处理通过 Intent ClipData 传入的媒体（先走快速路径，超时后显示加载）。
 */
suspend fun CoroutineScope.handleIntentMedia(
    intent: Intent?,
    activity: SelectSingleItemActivity
) {
    if (intent == null) return
    // With no ClipData, the data URI is wrapped as a one-item ClipData; with neither, the function
    // returns.
    val clipData = intent.clipData ?: intent.data?.let { ClipData.newRawUri(null, it) } ?: return
    val deferred: Deferred<MediaEntity> = async(Dispatchers.IO) {
        resolveClipMedia(activity, clipData)
    }
    // Waits silently up to 1000 ms; after that the loading view shows while the wait goes on.
    var entity = withTimeoutOrNull(1000L) {
        deferred.await()
    }
    if (entity == null) {
        activity.showLoading("")
        entity = deferred.await()
    }
    activity.dismissLoading()
    // Size "0" or id 0 is treated as a missing file: a toast replaces dispatch.
    if (entity.size == "0" || entity.id == 0) {
        ToastUtils.show(activity, R.string.file_not_exist)
        return
    }
    when (activity.mode) {
        2 -> activity.prepareEntity(entity)
        3, 4 -> activity.returnMediaEntity(
            entity
        )

        else -> activity.handleSelectedPath(entity.path)
    }
}

private fun resolveClipMedia(
    activity: SelectSingleItemActivity,
    clipData: ClipData?
): MediaEntity {
    val uri = clipData!!.getItemAt(0).uri
    // Modes 0, 1 and 3 load an image; any other mode loads a video.
    return if (activity.mode == 0 || activity.mode == 1 || activity.mode == 3) {
        MediaFileUtils.loadImageEntity(activity, uri)
    } else {
        MediaFileUtils.loadVideoEntity(activity, uri)
    }
}
