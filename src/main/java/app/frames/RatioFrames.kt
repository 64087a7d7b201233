/*
 * Holds a single frame bitmap chosen by the current aspect ratio. validateList rebuilds the list
 * from scratch so that it matches AppConfig.ratioType when it is called.
 */
package app.frames

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.music.BaseFrameSource
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType

class RatioFrames : BaseFrameSource() {

    override fun validateList(list: MutableList<Bitmap?>) {
        // All existing entries are removed and replaced with one newly decoded bitmap.
        list.clear()
        list.addAll(createItems())
    }

    override fun createItems(): List<Bitmap?> {
        // 1:1 and any ratio not listed fall through to the "/11" asset.
        val bitmap: Bitmap? = when {
            AppConfig.ratioType === RatioType._16_9 -> BitmapLoader.decodeFile(AppConfig.assetDir + "/169")
            AppConfig.ratioType === RatioType._9_16 -> BitmapLoader.decodeFile(AppConfig.assetDir + "/916")
            AppConfig.ratioType === RatioType._4_3 -> BitmapLoader.decodeFile(AppConfig.assetDir + "/43")
            AppConfig.ratioType === RatioType._3_4 -> BitmapLoader.decodeFile(AppConfig.assetDir + "/34")
            else -> BitmapLoader.decodeFile(AppConfig.assetDir + "/11")
        }
        return listOf(bitmap)
    }

}
