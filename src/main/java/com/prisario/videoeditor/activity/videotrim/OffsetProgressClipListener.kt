package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/**
 * The second part of a two-part job (the right side of a split): its progress 0..100 is reported
 * as [offset] + progress × [weight], so the screen's bar goes on from where the first part ended.
 * The end and errors are reported as [TrimClipListener] does.
 */
class OffsetProgressClipListener(
    private val listener: SingleCmdListener?,
    private val offset: Int,
    private val weight: Float,
) : TrimClipListener(listener) {
    override fun progress(progress: Int) {
        listener?.onProgress(offset + (progress * weight).toInt())
    }
}
