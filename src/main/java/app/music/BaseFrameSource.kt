/*
 * Builds single still frames for a PAG-based template. drawFrame sizes an ARGB canvas from the
 * item's ratio type, paints one of several backgrounds, then centers the item's photo on top. The
 * template hooks return fixed answers for a one-item source with no transitions, filters or path
 * tables, where each item lasts 1200. loadBitmap chooses between the shared default picture and
 * decodeFrame. fillItems passes the player's list to validateList, which does nothing here, so a
 * subclass decides whether to rebuild it.
 */
package app.music

import android.graphics.Bitmap
import android.graphics.Canvas
import app.imagecache.AppConfig
import app.imagecache.ImageLoader
import app.util2.AdLogger
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.FrameItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import org.libpag.PAGFile

abstract class BaseFrameSource : PagTemplate(), TransitionSource {

    override fun loadItems(): List<PAGFile> {
        return ArrayList()
    }

    override fun count(): Int {
        return 1
    }

    override fun transitionAt(index: Int): TransitionFilter? {
        return null
    }

    override fun startIndex(): Int {
        return 0
    }

    override fun durationAt(index: Int): Long {
        return 1200
    }

    /**
     * Returns null only when the photo for a blurred background cannot be loaded. Background types
     * outside 0 to 3 paint nothing, so the fresh bitmap stays transparent behind the photo.
     */
    open fun drawFrame(item: FrameItem?): Bitmap? {
        val rotation = item!!.getRotation()
        // Ratio types without their own size, null included, fall back to DEFAULT_SIZE. In every
        // case size[0] is the canvas width and size[1] its height.
        val size = when (item.getRatioType()) {
            RatioType._3_4 -> AppConfig.SIZE_3_4
            RatioType._4_3 -> AppConfig.SIZE_4_3
            RatioType._16_9 -> AppConfig.SIZE_16_9
            RatioType._1_1 -> AppConfig.SIZE_1_1
            else -> AppConfig.DEFAULT_SIZE
        }
        val bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        // 0 and 2: plain color, 1: blurred copy of the photo, 3: background picture
        when (item.getBackgroundType()) {
            0 -> canvas.drawColor(item.getBackgroundColor())
            1 -> {
                val blurSource = if (item.getBackgroundType() == 1) {
                    BitmapLoader.loadScaled(item.getPath(), rotation, size[0], size[1], true)
                } else {
                    BitmapLoader.loadScaled(item.getPath(), rotation, size[0], size[1], true)
                } ?: return null
                val blurred = BitmapLoader.blur(ImageLoader.getInstance().context, item.getBlurLevel() / 4, blurSource)
                // Centering offsets are half the spare space. A 1080-wide canvas and a 720-wide
                // bitmap give left = 180. A larger bitmap gives a negative offset and is cropped
                // evenly.
                val left = (size[0] - blurSource.width) / 2
                val top = (size[1] - blurSource.height) / 2

                AdLogger.logFrameDrawn()
                canvas.drawBitmap(blurred, left.toFloat(), top.toFloat(), null)
                // Both intermediate bitmaps are recycled only after drawBitmap has painted them
                // onto the canvas, since drawing a recycled bitmap throws.
                blurSource.recycle()
                blurred.recycle()
            }
            2 -> canvas.drawColor(item.getBackgroundColor())
            // The background picture is loaded without rotation and pinned to the top-left corner
            // instead of being centered.
            3 -> canvas.drawBitmap(BitmapLoader.loadScaled(item.getBackgroundPath(), 0, size[0], size[1], true), 0f, 0f, null)
        }
        // The photo is drawn after the background so it sits on top, centered by the same
        // half-of-spare-space rule as the blurred copy.
        var photo = BitmapLoader.loadScaled(item.getPath(), rotation, size[0], size[1], false)
        val left = (size[0] - photo.width) / 2
        val top = (size[1] - photo.height) / 2

        AdLogger.logFrameDrawn()
        canvas.drawBitmap(photo, left.toFloat(), top.toFloat(), null)
        // Only the canvas bitmap survives the call, and the caller receives it.
        photo.recycle()
        return bitmap
    }

    override fun applyFilter(bitmap: Bitmap?, index: Int): Bitmap? {
        return null
    }

    abstract fun createItems(): List<*>?

    override fun pathsFor(type: RatioType?): Array<Array<String>>? {
        return null
    }

    override fun itemsFor(type: RatioType?, index: Int): List<String>? {
        return null
    }

    override fun loadBitmap(item: MediaItem?): Bitmap? {
        // Items flagged to use the default share one default picture. All others are decoded at
        // their own width and height through decodeFrame, which subclasses may override.
        return if (item!!.isUseDefault()) PhotoMediaItem.getDefaultBitmap() else decodeFrame(item)
    }

    open fun decodeFrame(item: FrameItem?): Bitmap {
        return BitmapLoader.decodeFixed(item!!.getPath(), AppConfig.dimension(item.getWidth()), AppConfig.dimension(item.getHeight()))
    }

    // The player's item list is handed to validateList, where a picture source rebuilds it.
    override fun fillItems(list: MutableList<PAGFile>?) {
        if (list != null) validateList(list as MutableList<*> as MutableList<Bitmap?>)
    }

    open fun validateList(list: MutableList<Bitmap?>) {
    }

    companion object

}
