/*
 * Frame source for six frames whose only asset is a single PAG file. loadBitmap pads each drawn
 * frame by 15 pixels per side on a transparent canvas and then fills the still-transparent areas
 * with white.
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
import com.prisario.mediasdk.module.entity.MediaItem
import org.libpag.PAGFile
import java.util.Arrays

class PagFrames : BaseFrameSource() {

    override val count: Int
        get() = 6

    override fun loadItems(): List<PAGFile> {
        // Loads the 9:16 PAG file whatever the current ratio.
        return Arrays.asList(PAGFile.Load("${AppConfig.assetDir}/916.pag"))
    }

    override fun loadBitmap(info: MediaItem?): Bitmap? {
        if (info!!.isSkipped()) return null
        val bitmap = drawFrame(info)!!
        val paddingOffset = 30
        val scaleW = bitmap.width + paddingOffset
        val scaleH = bitmap.height + paddingOffset
        val outBitmap = Bitmap.createBitmap(scaleW, scaleH, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(outBitmap)
        val paint = Paint()

        paint.isAntiAlias = true
        // Clearing to fully transparent means the DST_ATOP white fill below covers the 15-pixel
        // margin and any transparent pixels of the frame.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.WHITE
        canvas.drawBitmap(bitmap, paddingOffset.toFloat() / 2, paddingOffset.toFloat() / 2, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        canvas.drawRect(0f, 0f, scaleW.toFloat(), scaleH.toFloat(), paint)
        // The frame from drawFrame is recycled; only the padded copy lives on.
        bitmap.recycle()

        return outBitmap
    }

    /**
     * Provides no bitmap items.
     */
    override fun createItems(): List<*>? {
        return null
    }

}
