/*
 * Template source backed by 916.pag, which it loads again for every load or fill call.
 */
package app.jalnolix

import app.imagecache.AppConfig
import app.music.PagTemplate as ClipSource
import org.libpag.PAGFile
import app.util.ListUtils

class Pag916Overlay : ClipSource() {
    override fun durationAt(index: Int): Long {
        // Durations repeat every 13 indices: 0 gets 2000, 12 gets 3073 and 1 through 11 get 1840,
        // so index 25 gets 3073.
        return when (index % 13) {
            0 -> {
                2000L
            }
            12 -> {
                3073L
            }
            else -> {
                1840L
            }
        }
    }

    override fun loadItems(): MutableList<PAGFile> {
        return ListUtils.of(loadPag916())
    }

    override fun fillItems(target: MutableList<PAGFile>?) {
        target?.clear()
        target?.add(loadPag916())
    }

    fun loadPag916(): PAGFile {
        return PAGFile.Load(AppConfig.resourceDir + "/916.pag")
    }
}
