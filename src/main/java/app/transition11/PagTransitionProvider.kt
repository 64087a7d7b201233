/*
 * Supplies the PAG animation and the transition filters for a template. getPagFiles loads one file
 * chosen by the global ratio in AppConfig, and createTransitionFilter cycles through the types of
 * TransitionGroup.all.
 */
package app.transition11

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import org.libpag.PAGFile

class PagTransitionProvider: PagTemplate() {

    override fun getPagFiles(): List<PAGFile> {
        val pags: MutableList<PAGFile> = ArrayList()
        // Ratios other than the five listed return an empty list.
        when (AppConfig.ratioType) {
            RatioType._16_9 -> pags.add(PAGFile.Load("${AppConfig.resourceDir}/169.pag"))
            RatioType._9_16 -> pags.add(PAGFile.Load("${AppConfig.resourceDir}/916.pag"))
            RatioType._1_1 -> pags.add(PAGFile.Load("${AppConfig.resourceDir}/11.pag"))
            RatioType._3_4 -> pags.add(PAGFile.Load("${AppConfig.resourceDir}/34.pag"))
            RatioType._4_3 -> pags.add(PAGFile.Load("${AppConfig.resourceDir}/43.pag"))
            else -> {}
        }
        return pags
    }

    override fun createTransitionFilter(index: Int): TransitionFilter {
        val group = TransitionGroup.all
        val types = group.types
        // The index wraps by the type count: with 5 types, index 7 selects types[2].
        val filter = TransitionFilterFactory.create(types[index % types.size])
        return filter
    }
}
