package com.prisario.videoeditor.activity.videotrim

import android.app.Activity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig

/**
 * The left side of a multi-clip split: its progress is scaled by [leftRatio]; when it is joined,
 * the right side's clips ([rightItems], whose pieces the left side's commands already cut) are
 * joined into [rightPath], reporting through [rightListener]. Errors go to [listener].
 */
class MultiTrimClipListener(
    private val rightItems: List<MediaItem>,
    private val activity: Activity,
    private val rightListener: MediaClipper.ProgressCallback,
    private val rightPath: String?,
    private val listener: SingleCmdListener?,
    private val leftRatio: Float,
) : MediaClipper.ProgressCallback {

    override fun progress(progress: Int) {
        listener?.onProgress((progress * leftRatio).toInt())
    }

    override fun onFinish() {
        var duration = 0L
        for (item in rightItems) duration += item.duration
        val clipper = MediaClipper(MediaConfig.Builder().setDuration(duration.toInt()).build())
        clipper.setListener(rightListener)
        clipper.startClipping(activity, ArrayList(), rightItems, rightPath)
    }

    override fun onCancel() {
        listener?.error("clip failed")
    }

    override fun onEmpty() {
        listener?.error("no clip to join")
    }
}
