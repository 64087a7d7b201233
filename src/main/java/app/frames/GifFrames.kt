/*
 * Builds a list of sixteen decoded frame images plus a border image that matches the current
 * aspect ratio, all with a fixed 2400 ms duration. The choice of GIF path and border is made from
 * AppConfig.ratioType, not from the ratio argument. validateList swaps the last list entry for the
 * border of the current ratio, so the border must stay in the last position.
 */
package app.frames

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.music.BaseFrameSource
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import java.util.ArrayList

class GifFrames : BaseFrameSource() {

    override fun durationAt(index: Int): Long {
        return 2400L
    }

    override fun pathsFor(ratio: RatioType?): Array<Array<String>> {
        // 9:16 and 3:4 share the portrait GIF; every other ratio gets the landscape one.
        if (AppConfig.ratioType === RatioType._9_16 || AppConfig.ratioType === RatioType._3_4) {
            return arrayOf(arrayOf("/gif916"))
        }
        return arrayOf(arrayOf("/gif169"))
    }

    override fun validateList(list: MutableList<Bitmap?>) {
        // An empty list makes this index -1 and throws. The old last bitmap is recycled before it
        // is replaced.
        list[list.size - 1]?.recycle()
        val bitmap: Bitmap? = if (AppConfig.ratioType === RatioType._9_16 || AppConfig.ratioType === RatioType._3_4) {
            BitmapLoader.decodeFile(AppConfig.assetDir + "/border916")
        } else {
            if (AppConfig.ratioType === RatioType._1_1) {
                BitmapLoader.decodeFile(AppConfig.assetDir + "/border11")
            } else {
                // 16:9, 4:3 and any other ratio all use the 16:9 border.
                BitmapLoader.decodeFile(AppConfig.assetDir + "/border169")
            }
        }
        list[list.size - 1] = bitmap
    }

    override fun createItems(): List<Bitmap?> {
        val list = ArrayList<Bitmap?>()
        val names = listOf(
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "text1", "text2", "text3", "text4", "text5"
        )
        for (name in names) {
            list.add(BitmapLoader.decodeFile(AppConfig.assetDir + "/" + name))
        }
        // A border is added only for the five listed ratios, giving 17 items; for any other ratio
        // the list ends with "text5" after 16 items.
        when (AppConfig.ratioType) {
            RatioType._9_16, RatioType._3_4 -> {
                list.add(BitmapLoader.decodeFile(AppConfig.assetDir + "/border916"))
            }
            RatioType._1_1 -> {
                list.add(BitmapLoader.decodeFile(AppConfig.assetDir + "/border11"))
            }
            RatioType._4_3, RatioType._16_9 -> {
                list.add(BitmapLoader.decodeFile(AppConfig.assetDir + "/border169"))
            }
            else -> {}
        }
        return list
    }

}
