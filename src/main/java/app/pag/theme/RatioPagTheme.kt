/*
 * A PAG template that loads a single PAG file chosen by the current aspect ratio. Frame durations
 * follow a 17-step cycle, and transitions come from the CHRISTMAS_16 set.
 */
package app.pag.theme

import app.util.ListUtils
import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import org.libpag.PAGFile

class RatioPagTheme : PagTemplate() {

    override fun getFrameDuration(time: Int): Long {
        // For example, index 33 gives 33 % 17 = 16 and so 2700 ms, and index 34 gives 0 and so
        // 2000 ms.
        return when (time % 17) {
            0 -> 2000L
            16 -> 2700L
            else -> 1800L
        }
    }

    override fun loadPags(): MutableList<PAGFile> {
        // one template file per aspect ratio, square as fallback
        val path = when (AppConfig.ratioType) {
            RatioType._16_9 -> "/169.pag"
            RatioType._4_3 -> "/43.pag"
            RatioType._3_4 -> "/34.pag"
            RatioType._9_16 -> "/916.pag"
            else -> "/11.pag"
        }
        return ListUtils.singletonList(PAGFile.Load(AppConfig.pagDir + path))
    }

    override fun fillPags(inPags: MutableList<PAGFile>?) {
        // Replaces the contents of the given list. A null list does nothing, and loadPags is not
        // called in that case.
        inPags?.clear()
        inPags?.addAll(loadPags())
    }

    override fun createFilter(index: Int): TransitionFilter {
        // The index cycles through the first four transition types of that theme.
        val transitionFilter: TransitionFilter = TransitionFactory.initFilters(
            ThemeEnum.CHRISTMAS_16.transitionTypes[index % 4]
        )
        return transitionFilter
    }

}
