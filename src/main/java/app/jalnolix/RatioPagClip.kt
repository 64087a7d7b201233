/*
 * Template that loads one PAG file picked by the configured aspect ratio, reading AppConfig on
 * each call, and gives the item at position 6 a longer duration.
 */
package app.jalnolix

import app.imagecache.AppConfig
import app.music.PagTemplate as ClipSource
import com.prisario.mediasdk.module.entity.RatioType
import org.libpag.PAGFile
import java.util.Arrays

class RatioPagClip : ClipSource() {
    override fun durationAt(index: Int): Long {
        // With count() returning 7, index 13 gives remainder 6 and lasts 1800; other indices last
        // 1000.
        if (index % count() == 6) {
            return 1800L
        }
        return 1000L
    }

    override fun loadItems(): MutableList<PAGFile> {
        return Arrays.asList(loadRatioPag())
    }

    override fun fillItems(target: MutableList<PAGFile>?) {
        target?.clear()
        // Clears the caller's list first, so that list must be mutable; the freshly loaded file
        // becomes its only item.
        target?.add(loadRatioPag())
    }

    fun loadRatioPag(): PAGFile {
        val dir = AppConfig.resourceDir
        val type = AppConfig.ratioType
        val postfix = when (type) {
            RatioType._16_9 -> {
                "/169.pag"
            }
            RatioType._4_3 -> {
                "/43.pag"
            }
            RatioType._9_16 -> {
                "/916.pag"
            }
            RatioType._1_1 -> {
                "/11.pag"
            }
            RatioType._3_4 -> {
                "/34.pag"
            }
            else -> {
                "/11.pag"
            }
        }
        return PAGFile.Load(dir + postfix)
    }
}
