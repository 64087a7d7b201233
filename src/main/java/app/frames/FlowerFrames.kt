/*
 * Supplies a five-frame sequence with fixed per-frame timings, three decoded overlay bitmaps, and
 * a way to turn one media item into a padded bitmap. loadBitmap draws the item's frame, centres it
 * on a larger canvas with a 15-pixel margin on every side, fills the background, and recycles the
 * source bitmap.
 */
package app.frames

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.imagecache.AppConfig
import app.music.BaseFrameSource
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.MediaItem

class FlowerFrames : BaseFrameSource() {

    override val count: Int
        get() = 5

    override fun durationAt(index: Int): Long {
        // The index wraps at count, so index 9 maps to 4 and gets 2400 ms. A negative index gives
        // a negative remainder and falls to the 1200 ms branch.
        return when (index % count) {
            0 -> 600L
            1 -> 480L
            2 -> 480L
            3 -> 480L
            4 -> 2400L
            else -> 1200L
        }
    }

    override fun loadBitmap(info: MediaItem?): Bitmap? {
        // A null item throws here; a skipped item yields no bitmap.
        if (info!!.isSkipped()) return null
        info.setMode(1)
        val bitmap = drawFrame(info)!!
        val scaleRatio = 30
        // With a margin of 30, a 100x200 frame becomes 130x230, and the frame is drawn at (15,
        // 15).
        val scaleW = bitmap.width + scaleRatio
        val scaleH = bitmap.height + scaleRatio
        val outBitmap = Bitmap.createBitmap(scaleW, scaleH, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(outBitmap)
        val paint = Paint()

        paint.isAntiAlias = true
        canvas.drawARGB(0xff, 0xec, 0xfa, 0xc0)
        paint.color = Color.WHITE
        canvas.drawBitmap(bitmap, scaleRatio.toFloat() / 2, scaleRatio.toFloat() / 2, paint)
        // Under DST_ATOP, pixels already on the canvas are kept, and the white rectangle shows
        // only where the canvas is still transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        canvas.drawRect(0f, 0f, scaleW.toFloat(), scaleH.toFloat(), paint)
        // The source bitmap from drawFrame is recycled here, so only the returned copy can be used
        // afterwards.
        bitmap.recycle()

        return outBitmap
    }

    override fun createItems(): List<Bitmap?>? {
        val path = AppConfig.assetDir
        return listOf(
            BitmapLoader.decodeFile(path + "/flower"),
            BitmapLoader.decodeFile(path + "/star"),
            BitmapLoader.decodeFile(path + "/text")
        )
    }

}
