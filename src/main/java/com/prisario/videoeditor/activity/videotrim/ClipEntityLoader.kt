/*
 * Loads one ClipData item's media entity by index, accepting it only when its size and id are
 * nonzero.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaFileUtils
import app.util2.AdLogger
import toast.ToastUtils

import photo.music.video.maker.slideshow.R

suspend fun VideoTrimActivity.ClipEntityLoader(data: ClipData, index: Int): MediaEntity? {
    return MediaFileUtils.loadVideoEntity(this@ClipEntityLoader, data.getItemAt(index).uri)?.let {
        // Size is a string, so zero is checked as "0"; a null load skips this block, returning
        // null with no toast.
        if (it.size != "0" && it.id != 0) {
            AdLogger.Instance.log()
            it
        } else {
            ToastUtils.show(this@ClipEntityLoader, R.string.file_not_exist)
            null
        }
    }
}
