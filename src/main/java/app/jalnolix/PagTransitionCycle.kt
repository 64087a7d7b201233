/*
 * Template that loads the PAG file matching the configured aspect ratio and rotates through four
 * PAG transitions by index. fillItems reuses loadItems, so both read AppConfig.ratioType at call
 * time and pick up a changed ratio.
 */
package app.jalnolix

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.FilterHelper
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import org.libpag.PAGFile
import app.util.ListUtils

class PagTransitionCycle : PagTemplate() {
    companion object {
        private val transitionTypes = ListUtils.ofAll(
            TransitionType.PAG_CARTON11,
            TransitionType.PAG_FLOW1,
            TransitionType.PAG_FLOW2,
            TransitionType.PAG_MG1
        )
    }

    override fun durationAt(index: Int): Long {
        // Durations repeat every 22 indices: 0 gets 1600, 21 gets 2050 and all others 2000.
        return when (index % 22) {
            0 -> {
                1600L
            }
            21 -> {
                2050L
            }
            else -> {
                2000L
            }
        }
    }

    override fun loadItems(): MutableList<PAGFile> {
        val dir = AppConfig.resourceDir
        val type = AppConfig.ratioType
        // Any ratio outside the four listed, including 1:1, falls back to 11.pag.
        val postfix = when (type) {
            RatioType._16_9 -> {
                "/169.pag"
            }
            RatioType._4_3 -> {
                "/43.pag"
            }
            RatioType._3_4 -> {
                "/34.pag"
            }
            RatioType._9_16 -> {
                "/916.pag"
            }
            else -> {
                "/11.pag"
            }
        }

        val file = PAGFile.Load(dir + postfix)
        return ListUtils.of(file)
    }

    override fun fillItems(target: MutableList<PAGFile>?) {
        target?.clear()
        target?.addAll(loadItems())
    }

    override fun transitionAt(index: Int): TransitionFilter? {
        // Cycles through the list by index mod 4, so index 5 maps to PAG_FLOW1 and index 8 back to
        // PAG_CARTON11; a filter is requested from FilterHelper on each call.
        return FilterHelper.initFilters(transitionTypes[index % transitionTypes.size])
    }
}
