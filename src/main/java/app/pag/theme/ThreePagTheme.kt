/*
 * Loads 1.pag, 2.pag and 3.pag in that order. Durations repeat every 17 indices: 2000 ms at step
 * 0, 2700 ms at step 16, and 1800 ms at every other step. For example, index 16 gives 2700.
 */
package app.pag.theme

import app.imagecache.AppConfig
import app.music.PagTemplate
import org.libpag.PAGFile
import java.util.Arrays

class ThreePagTheme : PagTemplate() {

    override fun getFrameDuration(time: Int): Long {

        when (time % 17) {
            0 -> {
                return 2000
            }

            16 -> {
                return 2700
            }

            else -> {
                return 1800
            }
        }

    }

    override fun loadPags(): MutableList<PAGFile> {
        return Arrays.asList(
            PAGFile.Load(AppConfig.pagDir + "/1.pag"),
            PAGFile.Load(AppConfig.pagDir + "/2.pag"),
            PAGFile.Load(AppConfig.pagDir + "/3.pag")
        )
    }


}
