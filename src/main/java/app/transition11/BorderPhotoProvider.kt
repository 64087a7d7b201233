/*
 * Produces framed photos and frame bitmap sets for a template with three pages. decorateBitmap
 * loads the photo, picks a frame and a shape mask by ratio, and composites them onto a larger
 * transparent bitmap. loadBorderBitmaps returns three frame bitmaps in an order set by the group.
 */
package app.transition11

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.imagecache.AppConfig
import app.music.PagTemplate
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.ImageItem
import com.prisario.mediasdk.module.entity.RatioType

class BorderPhotoProvider: PagTemplate() {

    override fun getPageCount(): Int {
        return 3
    }

    override fun getStartIndex(): Int {
        return 0
    }

    /**
     * A null item throws, and an empty one yields null. The photo is drawn inset by half the
     * margin on each side. The ratio's mask, stretched to the photo's size, is then drawn in
     * DST_ATOP mode, so inside the photo's rectangle the photo is kept only where the mask has
     * coverage. Last, the frame is scaled to the whole bitmap and drawn on top. Every temporary
     * bitmap is recycled, and the caller receives maskBitmap.
     */
    override fun decorateBitmap(item: ImageItem?): Bitmap? {
        if (item!!.isEmpty) {
            return null
        }
        val crop = loadSource(item)!!
        val cropWidth = crop.width
        val cropHeight = crop.height

        val filePath = when (item.ratioType) {
            RatioType._16_9, RatioType._4_3 -> "/border169"
            RatioType._3_4, RatioType._9_16 -> "/border916"
            else -> "/border11"
        }
        val orgBitmap = BitmapLoader.decryptBitmap("${AppConfig.resourceDir}$filePath")

        // The ratio is truncated before the multiply. A 1080-wide photo with a 500-wide frame
        // gives 2 × 8 = 16, so the margin is 224 px, 112 per side. A photo narrower than the frame
        // gives 0 and no margin.
        val scale = (cropWidth.toFloat() / orgBitmap.width).toInt() * 8
        val borderWidth = scale * 14
        val borderHeight = scale * 14
        val width = cropWidth + borderWidth
        val height = cropHeight + borderHeight
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(maskBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawBitmap(crop, borderWidth / 2f, borderHeight / 2f, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        val fileDir = when (item.ratioType) {
            RatioType._16_9, RatioType._4_3 -> "/169"
            RatioType._3_4, RatioType._9_16 -> "/916"
            else -> "/11"
        }
        val border = BitmapLoader.decryptBitmap("${AppConfig.resourceDir}$fileDir")
        // 拉伸铺满
        val resizeBorder = Bitmap.createScaledBitmap(border, cropWidth, cropHeight, true)
        canvas.drawBitmap(resizeBorder, borderWidth / 2f, borderHeight / 2f, paint)
        resizeBorder.recycle()

        val scaleBorder = Bitmap.createScaledBitmap(orgBitmap, width, height, true)
        orgBitmap.recycle()
        canvas.drawBitmap(scaleBorder, 0f, 0f, null)
        scaleBorder.recycle()
        crop.recycle()

        return maskBitmap
    }

    override fun loadBorderBitmaps(type: RatioType?, group: Int): List<Bitmap> {
        val borders: MutableList<Bitmap> = ArrayList()

        // A negative group leaves a negative remainder that matches no branch, so the returned
        // list is empty.
        when (group % getPageCount()) {
            0 -> run {
                val args = listOf("1", "2", "3")
                for (name in args) {
                    borders.add(BitmapLoader.decryptBitmap("${AppConfig.resourceDir}/$name"))
                }
            }
            1 -> run {
                val args = listOf("4", "3", "2")
                for (name in args) {
                    borders.add(BitmapLoader.decryptBitmap("${AppConfig.resourceDir}/$name"))
                }
            }
            2 -> run {
                val args = listOf("2", "3", "4")
                for (name in args) {
                    borders.add(BitmapLoader.decryptBitmap("${AppConfig.resourceDir}/$name"))
                }
            }
        }

        return borders
    }
}
