package com.prisario.mediasdk.module.ffmpeg

/** Control of the ffmpeg job running on [CommonTaskHandle]. */
object FFmpegMediaTool {

    /** Stops the running ffmpeg job (its poller and the native export). */
    fun cancelTask() {
        CommonTaskHandle.get().shutDownNow()
    }
}
