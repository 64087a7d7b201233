package com.prisario.mediasdk.module.playControl

import android.content.Context

/** Decodes animated pictures (GIF) for the clips and stickers; failures are [GifLoadException]s. */
object GifDecoder {

    /** An animated picture could not be read or decoded. */
    class GifLoadException(val path: String?, cause: Throwable?) :
        RuntimeException("cannot load gif: $path", cause)

    /** The frames of the GIF at [path]; an unreadable file throws [GifLoadException]. */
    @JvmStatic
    fun load(context: Context, path: String): GifFrameSet {
        try {
            return FrameDecoder.decodeFile(context, path)
        } catch (e: Exception) {
            throw GifLoadException(path, e)
        }
    }
}
