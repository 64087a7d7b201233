/*
 * Shrinks pictures during a Glide load so that the shorter side matches the target side. The
 * target side also goes into the disk cache key, equals and hashCode, so Glide stores results made
 * for different sizes apart and reuses results made for the same size.
 */
package com.prisario.videoeditor.utils.bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that scales a picture down so its shorter side is [shortestSide] pixels,
 * keeping the aspect ratio; pictures already that small are left as they are.
 */
class ScaleShortestSideTransformation(private val shortestSide: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Ignores outWidth and outHeight, so the result depends only on the picture and
        // shortestSide. For example, 2000x1000 with a side of 500 gives a scale of 0.5 and a
        // 1000x500 result.
        val shorter = minOf(toTransform.width, toTransform.height)
        if (shorter <= shortestSide) return toTransform
        val scale = shortestSide.toFloat() / shorter
        // The floor of 1 stops a very thin side from rounding to 0, which createScaledBitmap
        // rejects.
        val w = maxOf(1, Math.round(toTransform.width * scale))
        val h = maxOf(1, Math.round(toTransform.height * scale))
        return Bitmap.createScaledBitmap(toTransform, w, h, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Adds the side as 4 big-endian bytes after the ID bytes, so the keys for 300 and 500
        // differ.
        messageDigest.update(ByteBuffer.allocate(4).putInt(shortestSide).array())
    }

    override fun equals(other: Any?): Boolean =
        other is ScaleShortestSideTransformation && other.shortestSide == shortestSide

    /**
     * Matches equals: equal instances share the same side and so the same hash.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 + shortestSide

    private companion object {
        const val ID = "com.prisario.videoeditor.utils.bitmap.ScaleShortestSideTransformation"
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
