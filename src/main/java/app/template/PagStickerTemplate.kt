/*
 * Describes a sticker-style PagTemplate whose resources, durations and transitions cycle by item
 * index, independent of aspect ratio. Durations repeat every 7 items and transitions every 5, so
 * the pairing of the two repeats only every 35 items. Every fifth item also gets one extra bitmap.
 */
package app.template

import app.imagecache.AppConfig
import app.music.PagTemplate
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory

class PagStickerTemplate : PagTemplate() {


    companion object {
        private val transitionTypes = arrayOf(
            TransitionType.PAG_CARTON11,
            TransitionType.PAG_MG11,
            TransitionType.PAG_MG1,
            TransitionType.PAG_FLOW1,
            TransitionType.PAG_FLOW2
        )

        /**
         * There are five directory groups, one per transition slot, and the first group is
         * deliberately empty.
         */
        private val resourcePaths = arrayOf(
            arrayOf<String>(),
            arrayOf("/flag1_dynamic"),
            arrayOf("/balloon_dynamic"),
            arrayOf("/flag2_dynamic"),
            arrayOf("/gift_dynamic")
        )

    }

    override fun getRatioDirs(type: RatioType): Array<Array<String>> {
        // The ratio is ignored, so every RatioType gets the same five groups.
        return resourcePaths
    }


    override fun getDuration(index: Int): Long {
        return when (index % 7) {
            0 -> 2170L
            1 -> 4990L
            2 -> 2990L
            3 -> 2220L
            4 -> 5920L
            5 -> 2980L
            else -> 3897L
        }
    }


    override fun getTransition(index: Int): TransitionFilter? {
        // Index 9 maps to 9 % 5 = 4, which is PAG_FLOW2. The same index takes 2990 ms from
        // getDuration (9 % 7 = 2).
        return TransitionFactory.createTransition(transitionTypes[index % 5])
    }

    /**
     * Always returns a list, never null. It holds one loaded bitmap for indices 0, 5, 10 and so
     * on, and is empty for every other index.
     */
    override fun getExtraFiles(index: Int): List<Any>? {
        val list: MutableList<Any> = ArrayList()
        if (index % 5 == 0) {
            list.add(
                BitmapLoader.load(
                    AppConfig.resourceDir + "/bd_twelve_theme1_1" + fileSuffix
                )
            )
        }
        return list
    }
}
