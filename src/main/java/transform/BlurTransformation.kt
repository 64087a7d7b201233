/*
 * Scales the source down by integer division with sampling, blurs the small copy through
 * BitmapLoader.blur and returns that result; outWidth and outHeight are not used. The cache key,
 * equals and hashCode all depend only on the id, radius and sampling, so two instances with the
 * same pair share Glide cache entries.
 */
package transform

import android.graphics.Bitmap
import app.util2.BitmapLoader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that blurs a picture: it is first shrunk by [sampling] and then blurred
 * with [radius] (in pixels of the shrunk picture), for blurred album backgrounds.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Example: a 1000×600 picture with sampling 4 becomes 250×150; maxOf keeps each side at
        // least 1 pixel.
        val w = maxOf(1, toTransform.width / sampling)
        val h = maxOf(1, toTransform.height / sampling)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
        val blurred = BitmapLoader.blur(null, radius, small)
        // createScaledBitmap may return the source itself when the size is unchanged (e.g.
        // sampling 1), and the source must not be recycled here.
        if (small !== toTransform) small.recycle()
        return blurred
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Eight bytes hold the two 4-byte ints, radius first.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array())
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = (ID.hashCode() * 31 + radius) * 31 + sampling

    private companion object {
        const val ID = "transform.BlurTransformation"
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
