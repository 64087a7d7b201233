package app.theme2

import app.imagecache.AppConfig
import app.theme.render.ThemeRendererBase
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.filter.GlEffect
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.entity.MediaItem

/**
 * Background texture and the third layer's placement both depend on the aspect ratio read from
 * AppConfig.ratioType.
 */
class RatioFilterTheme : ThemeRendererBase() {

    private val triples: Array<Triple<*, *, *>> = arrayOf(Triple(generateSeed(), generateDuration(), generateCount()),
            Triple(generateSeed(), generateDuration(), generateCount()),
            Triple(generateSeed(), generateDuration(), generateCount()))

    init {
        setBackgroundFilter(BackgroundFilter());
    }


    override fun V(): List<FilterItem> {

        return emptyList();
    }

    override fun Z(): List<FilterItem> {
        return overlayFilters;
    }

    private val tailFilters: List<FilterItem> = emptyList();


    override fun themeLayerCount(): Int {
        return 3
    }

    override fun layerTimeTriples(): Array<Triple<*, *, *>>? {
        return triples
    }

    override fun widgetTimeGrid(): Array<Array<Triple<*, *, *>>>? {
        return emptyArray();
    }

    /**
     * Z() returns this field, which is set only when the class body initialisers run, after the
     * base constructor.
     */
    private val overlayFilters = emptyList<FilterItem>();

    override fun showsWidgets(): Boolean {
        return true
    }


    override fun onWidgetBuilt(
        totalFrame: Int,
        currentFrame: Int,
        widget: ActionFrame,
        subIndex: Int,
        index: Int
    ) {

    }

    override fun layoutOverlays(index: Int, width: Int, height: Int) {
        super.layoutOverlays(index, width, height)
        // The lambda's index shadows the parameter: placement follows each filter's position in
        // layerFilters, and positions past 3 get none.
        layerFilters?.forEachIndexed { index, item ->
            val glFilter = item as GlFilter;
            when (index) {
                0 -> {
                    glFilter.setParams(width, height, 0.0f, 0.8f, selectByRatio(2f, 2.5f, 2f))
                }
                1 -> {

                    glFilter.setParams(width, height, selectByRatio(0.1f, 0.5f, 0.1f), -0.7f, selectByRatio(2f, 1.5f, 2f))
                }
                2 -> {

                    // 16:9 and 4:3 use a fixed placement; every other ratio, portrait and 1:1
                    // included, is filled to the bottom edge and moved down.
                    val ratioType = AppConfig.ratioType
                    when (ratioType) {
                        RatioType._16_9,
                        RatioType._4_3,
                        -> {
                            glFilter.setParams(width, height, 0f, 0.8f, 1.8f)
                        }

                        else -> {
                            //填满屏幕,底部
                            val vertices = glFilter.computePosition(width, height, ORIENTATION.BOTTOM, 0f, 1f)
                            //向下平移0.1
                            GlEffect.vertextMove(vertices, 0.1f, ORIENTATION.BOTTOM)
                            glFilter.setVertex(vertices)
                        }
                    }


                }
                3 -> {
                    glFilter.layout(width, height, ORIENTATION.TOP, selectByRatio(0.1f, 0.5f, 0.1f), selectByRatio(2f, 1.5f, 2f))
                }
            }

        }
    }

    override fun drawFilterLayers() {
        if (layerFilters.size > 2) {
            // themeLayerCount() is 3 here, so the phase cycles 0, 1, 2; for example clipIndex = 5
            // gives 2, drawing layerFilters[2] then layerFilters[3].
            var currIndex = clipIndex % themeLayerCount();
            when (currIndex) {
                0 -> {
                    // layerFilters[3] is drawn after the base layer, in phases 0 and 2 only.
                    layerFilters?.get(0)?.draw()
                    layerFilters?.getOrNull(3)?.draw()
                }
                1 -> {
                    layerFilters[1]?.draw();
                }
                2 -> {
                    layerFilters?.get(2)?.draw()
                    layerFilters?.getOrNull(3)?.draw()
                }
            }
        }
    }

    override fun onVideoLayoutChanged(
        totalFrame: Int,
        currentFrame: Int,
        width: Int,
        height: Int,
        targetWidth: Int,
        targetHeight: Int
    ) {
        super.onVideoLayoutChanged(totalFrame, currentFrame, width, height, targetWidth, targetHeight)
        // Landscape ratios load "/169", portrait ones "/916", and 1:1 or any other ratio "/11",
        // all under AppConfig.resourceDir.
        val ratioType = AppConfig.ratioType
        when (ratioType) {
            RatioType._16_9,
            RatioType._4_3,
            -> {
                getBackgroundFilter()?.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/169"))

            }
            RatioType._9_16,
            RatioType._3_4,
            -> {
                getBackgroundFilter()?.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/916"))
            }
            RatioType._1_1 -> {
                getBackgroundFilter()?.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11"))
            }
            else -> {
                getBackgroundFilter()?.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11"))
            }
        }



    }

    override fun animates(): Boolean {
        return true
    }

    override fun loadWidgetMaps(mimaps: MutableList<Mitmap>) {
    }


    override fun loadClip(item: MediaItem?, textureIndex: Int) {
        // layerFilters is built only once, so later calls with another item keep the first filters.
        // A null item or dynamicMitmaps leaves layerFilters empty rather than null.
        if (layerFilters == null) {
            layerFilters = ArrayList();
            item?.dynamicMitmaps?.run {
                // One GlFilter per entry, in list order; that order is the position layoutOverlays()
                // and drawFilterLayers() act on.
                forEach { frames ->
                    layerFilters?.add(GlFilter()?.apply {
                        //第一层
                        setMipmaps(frames);
                    })

                }
            }

        }

    }
}
