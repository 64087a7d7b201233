package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaClipper

/**
 * Reports a multi-clip trim (the clips' cuts joined by a [MediaClipper]) to the screen's listener:
 * progress, the joined file ready, or the error when the join fails or has nothing to join.
 */
open class TrimClipListener(private val listener: SingleCmdListener?) : MediaClipper.ProgressCallback {
    override fun progress(progress: Int) {
        listener?.onProgress(progress)
    }

    override fun onFinish() {
        listener?.onNext()
        listener?.onStop(0)
    }

    override fun onCancel() {
        listener?.error("clip failed")
    }

    override fun onEmpty() {
        listener?.error("no clip to join")
    }
}
