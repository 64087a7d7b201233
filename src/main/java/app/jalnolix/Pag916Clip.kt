/*
 * Supplies a single 916.pag file from the resource directory, with every index lasting 1000.
 */
package app.jalnolix

import app.imagecache.AppConfig
import app.music.BaseFrameSource
import org.libpag.PAGFile
import java.util.Arrays

class Pag916Clip : BaseFrameSource() {
    override fun durationAt(index: Int): Long {
        return 1000L
    }

    override fun loadItems(): MutableList<PAGFile> {
        // Arrays.asList returns a fixed-size list, so items cannot be added to or removed from it.
        return Arrays.asList(loadPag916())
    }

    override fun createItems(): MutableList<PAGFile>? {
        return null
    }

    fun loadPag916(): PAGFile {
        return PAGFile.Load(AppConfig.resourceDir + "/916.pag")
    }
}
