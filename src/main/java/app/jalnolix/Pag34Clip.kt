/*
 * Supplies ten clips backed by a single 34.pag file, which is loaded again from the resource
 * directory on every load or fill call.
 */
package app.jalnolix

import app.imagecache.AppConfig
import app.music.BaseFrameSource
import org.libpag.PAGFile
import app.util.ListUtils

class Pag34Clip : BaseFrameSource() {
    override fun count(): Int {
        return 10
    }

    override fun durationAt(index: Int): Long {
        // Indices are reduced mod 32, so index 0 gets 1600, index 31 gets 1750 and every index
        // from 1 to 30 gets 1380.
        return when (index % 32) {
            0 -> {
                1600L
            }
            31 -> {
                1750L
            }
            else -> {
                1380L
            }
        }
    }

    override fun loadItems(): MutableList<PAGFile> {
        return ListUtils.of(loadPag34())
    }

    override fun fillItems(target: MutableList<PAGFile>?) {
        target?.clear()
        target?.add(loadPag34())
    }

    override fun createItems(): MutableList<PAGFile>? {
        return null
    }

    fun loadPag34(): PAGFile {
        return PAGFile.Load(AppConfig.resourceDir + "/34.pag")
    }
}
