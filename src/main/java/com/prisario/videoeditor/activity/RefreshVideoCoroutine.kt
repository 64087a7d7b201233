/*
 * Rebinds every adapter item, then restarts the current video holder's player once the view runs
 * the posted task, without PlayVideoRunnable's layout retry.
 */
package com.prisario.videoeditor.activity

import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding

internal suspend fun refreshVideoCoroutine(activity: PreviewPhotoActivity) {
    activity.adapter.notifyDataSetChanged()
    (activity.binding as ActivityPreviewPhotoBinding).imageToPreview.post {
        refreshCurrentVideoHolder(activity)
    }
}

private fun refreshCurrentVideoHolder(activity: PreviewPhotoActivity) {
    val v = (activity.binding as ActivityPreviewPhotoBinding).imageToPreview.getChildAt(0) as RecyclerView
    val holder = v.findViewHolderForAdapterPosition(activity.index)
    // A missing or non-video holder is ignored.
    if (holder != null && holder is PreviewPhotoActivity.MediaViewHolder.VideoHolder) {
        holder.player?.let {
            it.stop()
            it.start()
        }
    }
}
