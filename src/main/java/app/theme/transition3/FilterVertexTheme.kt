/*
 * Draws a media item's two dynamic mipmaps through two GlFilters. The first filter is drawn twice
 * per frame using two precomputed vertex sets, and the second is drawn once at a fixed scaled
 * placement. loadMedia must run before onSurfaceChanged, because the vertex arrays and the scaling
 * are computed from the filters it creates. drawFrame then switches the first filter's vertices
 * between draws. The class also exposes one fixed action and one grid row, and applyAction puts
 * every widget at the top edge.
 */
package app.theme.transition3

import app.util2.StringUtils
import app.theme.render.ThemeRendererBase
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.util.ListUtils

/**
 * 顶点坐标
 */
class FilterVertexTheme : ThemeRendererBase() {
    //顶点坐标
    private var firstVertex: FloatArray? = null
    /**
     * Computed in onSurfaceChanged; it stays null until then, or when filters is null at that
     * point.
     */
    private var secondVertex: FloatArray? = null

    private val triples: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount())
    )

    /**
     * A single row whose triple has 0 for its second and third values instead of generated ones.
     */
    private val triplesGrid: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
        arrayOf(
            Triple(generateSeed(), 0, 0)
        )
    )

    private val emptyMimaps: List<Mimap> = ListUtils.emptyList()

    private val actions: List<Array<Array<Action?>>> = ListUtils.singletonList(
        arrayOf(
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.TOP),
                null,
                null
            )
        )
    )

    /** 是否是运动的 */
    override fun isDynamic(): Boolean {
        return true
    }

    /**
     * 加载media
     * @param mediaItem
     * @param index
     */
    override fun loadMedia(mediaItem: MediaItem?, index: Int) {
        // A null item leaves any existing filters in place. Otherwise filters is replaced with two
        // new ones, so dynamicMitmaps must have at least two entries.
        if (mediaItem != null) {
            filters = ArrayList()
            filters.add(GlFilter().apply {
                setMipmaps(mediaItem.dynamicMitmaps[0])
            })
            filters.add(GlFilter().apply {
                setMipmaps(mediaItem.dynamicMitmaps[1])
            })
        }
    }

    /** 宽高变换 */
    override fun onSurfaceChanged(orientation: Int, width: Int, height: Int) {
        super.onSurfaceChanged(orientation, width, height)

        // Both vertex arrays come from filter 0 with the same 2.5 value, at offsets (-0.4, 0.5)
        // and (0.4, -0.2). Filter 1 is scaled in place instead of getting its own arrays.
        firstVertex = filters?.get(0)?.let { filter ->
            filter.computeVertex(width, height, -0.4f, 0.5f, 2.5f)
        }
        secondVertex = filters?.get(0)?.computeVertex(width, height, 0.4f,  -0.2f, 2.5f)
        filters?.get(1)?.adjustScaling(width, height, 0.4f,  0.6f, 2.0f, 2.0f)
    }

    override fun drawFrame() {

        if (!StringUtils.isEmpty(filters)) {
            val size: Int = filters.size
            for (i in 0 until size) {
                // Filter 0 is drawn twice: first with whatever vertices it holds, then with
                // firstVertex. secondVertex is set after the last draw, so from the second frame
                // on, the first draw uses secondVertex; on the very first frame it uses the
                // filter's starting vertices.
                if (i == 0) {
                    filters[i].draw()
                    filters[i].setVertex(firstVertex)
                    filters[i].draw()
                    filters[i].setVertex(secondVertex)
                } else {
                    // Every other filter is drawn once with its own vertices.
                    filters[i].draw()
                }
            }
        }
    }

    /**
     * 获取三元组
     * @return Array<Triple<Int, Int, Int>>?
     */
    override fun getTriples(): Array<Triple<Int, Int, Int>>? {
        return triples
    }

    /**
     * 获取空的mmap
     * @return List<Mimap>?
     */
    override fun getEmptyMimaps(): List<Mimap>? {
        return ListUtils.emptyList()
    }

    /**
     * 载入mimap
     * @param mimaps List<Mimap>
     */
    override fun loadMimaps(mimaps: List<Mimap>) {

    }

    override fun getTripleCount(): Int {
        return 3
    }

    override fun getTriplesGrid(): Array<Array<Triple<Int, Int, Int>>>? {
        return triplesGrid
    }

    override fun getActions(): List<Array<Array<Action?>>>? {
        return actions
    }

    /**
     * 应用动画
     * @param index
     * @param step
     * @param widget
     * @param viewWidth
     * @param viewHeight
     */
    override fun applyAction(
        index: Int,
        step: Int,
        widget: ActionFrame, viewWidth: Int,
        viewHeight: Int
    ) {
        // The parameters shadow the inherited viewWidth and viewHeight, so the
        // this@FilterVertexTheme qualifier is needed to pass the view's own size first. index and
        // step are ignored, so every widget gets the same top placement.
        widget.adjustPosition(
            this@FilterVertexTheme.viewWidth,
            this@FilterVertexTheme.viewHeight,
            viewWidth,
            viewHeight,
            ORIENTATION.TOP,
            0.0f,
            2f
        )
    }

    /**
     * 动画
     * @return Boolean
     */
    override fun isAnimated(): Boolean {
        return true
    }
}
