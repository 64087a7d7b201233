/*
 * A frame source with one PAG file, 1.pag, and a fixed 1200 ms for every index. createItems
 * supplies no list.
 */
package app.pag.theme

import app.imagecache.AppConfig
import app.music.BaseFrameSource
import org.libpag.PAGFile
import java.util.Arrays

class SinglePagTheme : BaseFrameSource() {


    override fun loadItems(): MutableList<PAGFile> {
        return Arrays.asList(
            PAGFile.Load(AppConfig.pagDir + "/1.pag"),
        )
    }

    override fun createItems(): MutableList<PAGFile>? {
        return null
    }

    override fun durationAt(index: Int): Long = 1200L


}
