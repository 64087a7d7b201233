package com.prisario.mediasdk.module.playControl

import e5.MitmapFrame

/** The decoded frames of an animated picture, in order, and its size. */
class GifFrameSet(val frames: List<MitmapFrame>, val width: Int, val height: Int) {
    /** Sum of the frame delays (ms). */
    val duration: Int
        get() = frames.sumOf { it.delay }
}
