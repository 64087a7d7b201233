package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports a one-clip trim (one accurate cut run as a background task) to the screen's listener: progress, the output ready, the time taken, or the error. */
open class TrimTaskListener(private val listener: SingleCmdListener?) : SingleCmdListener {
    override fun onStart() {
        listener?.onStart()
    }

    override fun onProgress(progress: Int) {
        listener?.onProgress(progress)
    }

    override fun next() {
        listener?.next()
    }

    override fun onStop(time: Int) {
        listener?.onStop(time)
    }

    override fun onInnerFinish() {
        listener?.onInnerFinish()
    }

    override fun error(message: String) {
        listener?.error(message)
    }
}
