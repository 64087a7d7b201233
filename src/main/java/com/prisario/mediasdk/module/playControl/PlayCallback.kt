package com.prisario.mediasdk.module.playControl

/** What a clip player tells the preview: draw again, and how far playback is (ms). */
interface PlayCallback {
    fun refresh()

    fun onProgress(position: Long)

    /** Playback stopped by itself partway (the one-time auto-pause). */
    fun onPause() {}

    /** Playback reached the end of the current item. */
    fun onFinish() {}
}
