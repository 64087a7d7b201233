/*
 * Loads 1.pag and 2.pag. Durations repeat every 16 indices: 2300 ms at step 0, 4216 ms at step 15,
 * and 3000 ms otherwise. For example, index 31 gives 31 % 16 = 15 and so 4216.
 */
package app.pag.theme

import app.imagecache.AppConfig
import app.music.PagTemplate
import org.libpag.PAGFile
import java.util.Arrays

class TwoPagTheme : PagTemplate() {

    override fun getFrameDuration(time: Int): Long {

        when (time % 16) {
            0 -> {
                return 2300
            }
            15 -> {
                return 4216
            }
            else -> {
                return 3000
            }
        }

    }

    override fun loadPags(): MutableList<PAGFile> {
        return Arrays.asList(
            PAGFile.Load(AppConfig.pagDir + "/1.pag"),
            PAGFile.Load(AppConfig.pagDir + "/2.pag")
        )
    }


}
