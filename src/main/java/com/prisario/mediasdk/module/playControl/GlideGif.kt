/*
 * Wraps a list of frames with a width and height; frameImages maps every frame to its possibly
 * null bitmap anew on each read.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import gif.MitmapFrame

data class GlideGif(
    val frames: List<MitmapFrame>,
    private val width: Int,
    private val height: Int
) {
    val frameImages: List<Bitmap?>
        get() {
            return frames.map { it.bitmap }
        }
}
