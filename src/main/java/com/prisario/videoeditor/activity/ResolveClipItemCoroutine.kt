/*
 * Resolves one clip-data item, chosen by index, into a media entry, running synchronously on the
 * caller's thread.
 */
package com.prisario.videoeditor.activity

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaFileUtils
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal class ResolveClipItemCoroutine(
    private val activity: SelectClipActivity,
    private val clipData: ClipData,
    private val index: Int
) {
    fun run(): MediaEntity? {
        var mediaEntity: MediaEntity? =
            MediaFileUtils.loadImageEntity(activity, clipData.getItemAt(index).uri)
        // an entry without size or id is treated as a missing file
        if (mediaEntity != null && ("0" == mediaEntity.size || mediaEntity.id == 0)) {
            // Items that load as null are returned as null without a toast; only entries with size
            // "0" or id 0 show one.
            ToastUtils.show(activity, R.string.file_not_exist)
            mediaEntity = null
        }
        return mediaEntity
    }
}
