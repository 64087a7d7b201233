/*
 * Supplies the page count, per-index frame durations, a transition filter and per-aspect asset
 * lists for the wedding template. Each asset method maps an index onto one of PAGE_COUNT files by
 * remainder. It loads that file through BitmapLoader on every call. frameDuration cycles over ten
 * durations, independently of the page count.
 */
package wedding

import app.imagecache.AppConfig
import app.music.PagTemplate
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionType

/**
 * Wedding 主题的 PAG 转场。
 *
 * Asset 文件命名（后缀为 fileSuffix）：
 *   wed_six_theme11_1 ~ wed_six_theme11_4  (1:1)
 *   wed_six_theme169_1 ~ wed_six_theme169_4 (16:9)
 *   wed_six_theme916_1 ~ wed_six_theme916_4 (9:16)
 */
class WeddingSixThemes : PagTemplate() {

    override fun pageCount() = PAGE_COUNT

    /**
     * Index 13 gives 13 % 10 = 3 and returns 2110. Indices ending in 9, and negative indices,
     * which leave a negative remainder, fall through to 4927.
     */
    override fun frameDuration(index: Int) = when (index % 10) {
        0 -> 1110L
        1 -> 2120L
        2 -> 2800L
        3 -> 2110L
        4 -> 2110L
        5 -> 2820L
        6 -> 2100L
        7 -> 2840L
        8 -> 2140L
        else -> 4927L
    }

    override fun transitionFilter(index: Int): TransitionFilter {
        // Every index asks the factory for the same PAG_HALO6 transition.
        return TransitionFilterFactory.create(TransitionType.PAG_HALO6)
    }

    /**
     * Index 6 selects 6 % 4 = 2, the third asset. A negative index leaves a negative remainder
     * that matches no branch, so an empty list is returned. The 169 and 916 variants use the same
     * mapping.
     */
    override fun pagPathsTheme11(index: Int): MutableList<Any> {
        val list = mutableListOf<Any>()
        when (index % PAGE_COUNT) {
            0 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme11_1" + fileSuffix))
            1 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme11_2" + fileSuffix))
            2 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme11_3" + fileSuffix))
            3 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme11_4" + fileSuffix))
        }
        return list
    }

    override fun pagPathsTheme169(index: Int): MutableList<Any> {
        val list = mutableListOf<Any>()
        when (index % PAGE_COUNT) {
            0 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme169_1" + fileSuffix))
            1 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme169_2" + fileSuffix))
            2 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme169_3" + fileSuffix))
            3 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme169_4" + fileSuffix))
        }
        return list
    }

    override fun pagPathsTheme916(index: Int): MutableList<Any> {
        val list = mutableListOf<Any>()
        when (index % PAGE_COUNT) {
            0 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme916_1" + fileSuffix))
            1 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme916_2" + fileSuffix))
            2 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme916_3" + fileSuffix))
            3 -> list.add(BitmapLoader.load(AppConfig.assetDir + "/wed_six_theme916_4" + fileSuffix))
        }
        return list
    }

    companion object {
        /**
         * Used by pageCount and by the remainders in all three asset methods. Raising it without
         * adding branches makes the new remainders return empty lists.
         */
        private const val PAGE_COUNT = 4
    }
}
