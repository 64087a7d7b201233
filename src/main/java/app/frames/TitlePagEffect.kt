/*
 * A PAG template that loads a title PAG file followed by one frame PAG file for the current ratio.
 * Durations follow a 58-step cycle with longer first and last steps, and each transition is the
 * same halo type.
 */
package app.frames

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import org.libpag.PAGFile

class TitlePagEffect : PagTemplate() {

    override fun durationAt(index: Int): Long {
        // Index 0 gets 2130 ms, index 57 gets 3003 ms, and the cycle starts again, so index 58
        // gets 2130 ms; all other indexes get 1800 ms.
        return when (index % 58) {
            0 -> 2130L
            57 -> 3003L
            else -> 1800L
        }
    }

    override fun loadItems(): List<PAGFile> {
        // The title file is always first and the ratio-specific file second; 1:1 and any unlisted
        // ratio use "/11.pag".
        return listOf(AppConfig.assetDir + "/title.pag", AppConfig.assetDir + when {
            AppConfig.ratioType === RatioType._16_9 -> "/169.pag"
            AppConfig.ratioType === RatioType._4_3 -> "/43.pag"
            AppConfig.ratioType === RatioType._3_4 -> "/34.pag"
            AppConfig.ratioType === RatioType._9_16 -> "/916.pag"
            else -> "/11.pag"
        }).map { PAGFile.Load(it) }
    }

    override fun fillItems(out: MutableList<PAGFile>?) {
        // When out is null, nothing happens; otherwise its contents are replaced by files loaded
        // again from disk through loadItems.
        out?.clear()
        out?.addAll(loadItems())
    }

    override fun getTransitionAt(index: Int): TransitionFilter? {
        return TransitionFactory.createFilter(TransitionType.PAG_HALO7)
    }

}
