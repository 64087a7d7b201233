package com.prisario.mediasdk.module.playControl

/** What a clip player tells the preview: draw again, and how far playback is (ms). */
interface PlayCallback {
    fun refresh()

    fun onProgress(position: Long)
}
