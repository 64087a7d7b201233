/*
 * Template with four items that pairs each index with one of four PAG transitions and one bitmap
 * for the active aspect ratio. Transitions and bitmaps repeat every 4 indices, while durations
 * repeat every 13, so the two cycles drift against each other. Each framesFor method builds its
 * path from AppConfig.resourceDir, a ratio prefix and a suffix from 1 to 4, and calls BitmapLoader
 * on every call.
 */
package app.jalnolix

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.opengl.transition.FilterHelper
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import app.util2.BitmapLoader
import app.util.ListUtils

class PagTransitionPack : PagTemplate() {
    override fun count(): Int {
        return 4
    }

    override fun durationAt(index: Int): Long {
        // Index 0 gets 2000, index 12 gets 3073 and the rest 1840; indices 12, 25, 38 and so on
        // get 3073.
        return when (index % 13) {
            0 -> {
                2000L
            }
            12 -> {
                3073L
            }
            else -> {
                1840L
            }
        }
    }

    override fun transitionAt(index: Int): TransitionFilter? {
        // Index mod 4 selects PAG_MG9, PAG_MG12, PAG_MG13 or PAG_MG14 in that order, so index 6
        // yields PAG_MG13.
        return when (index % 4) {
            0 -> {
                FilterHelper.initFilters(TransitionType.PAG_MG9)
            }
            1 -> {
                FilterHelper.initFilters(TransitionType.PAG_MG12)
            }
            2 -> {
                FilterHelper.initFilters(TransitionType.PAG_MG13)
            }
            else -> {
                FilterHelper.initFilters(TransitionType.PAG_MG14)
            }
        }
    }

    override fun framesFor11(index: Int): MutableList<Bitmap>? {
        // For the 1:1 ratio, index mod 4 plus one picks the file suffix: index 6 gives remainder 2
        // and loads 11-3.
        return when (index % 4) {
            0 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/11-1"))
            }
            1 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/11-2"))
            }
            2 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/11-3"))
            }
            else -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/11-4"))
            }
        }
    }

    override fun framesFor169(index: Int): MutableList<Bitmap>? {
        // Same mapping with the 169 prefix; indices 3 and 7 both load 169-4 through the else
        // branch.
        return when (index % 4) {
            0 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/169-1"))
            }
            1 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/169-2"))
            }
            2 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/169-3"))
            }
            else -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/169-4"))
            }
        }
    }

    override fun framesFor34(index: Int): MutableList<Bitmap>? {
        // Uses the 34 prefix; the returned list holds the single bitmap from BitmapLoader.
        return when (index % 4) {
            0 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/34-1"))
            }
            1 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/34-2"))
            }
            2 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/34-3"))
            }
            else -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/34-4"))
            }
        }
    }

    override fun framesFor43(index: Int): MutableList<Bitmap>? {
        // Uses the 43 prefix with the same suffix rule, so index 0 loads 43-1 and index 4 loads it
        // again.
        return when (index % 4) {
            0 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/43-1"))
            }
            1 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/43-2"))
            }
            2 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/43-3"))
            }
            else -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/43-4"))
            }
        }
    }

    override fun framesFor916(index: Int): MutableList<Bitmap>? {
        // Uses the 916 prefix, following the same pattern as the other four framesFor methods.
        return when (index % 4) {
            0 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/916-1"))
            }
            1 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/916-2"))
            }
            2 -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/916-3"))
            }
            else -> {
                ListUtils.of(BitmapLoader.load(AppConfig.resourceDir + "/916-4"))
            }
        }
    }
}
