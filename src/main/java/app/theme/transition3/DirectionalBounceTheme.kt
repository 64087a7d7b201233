/*
 * Sets up three animated widgets: the first is positioned against the top edge, and the other two
 * are scaled at mirrored horizontal offsets. Each widget has one triple, one grid row and one
 * action. The arrays are built once, when the object is constructed, and the getters return them
 * unchanged. applyAction places a widget by its index, using both the inherited view size and the
 * size passed in.
 */
package app.theme.transition3

import app.theme.render.ThemeRendererBase
import app.theme.render.select
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.util.ListUtils

class DirectionalBounceTheme : ThemeRendererBase() {
    /**
     * Each Triple is filled from the inherited generate helpers when the instance is built; the
     * three entries match getTripleCount.
     */
    private val triples: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount())
    )

    /**
     * Three rows with one triple each, parallel to the three entries in actions.
     */
    private val triplesGrid: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount())
        ),
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount())
        ),
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount())
        )
    )

    private val emptyMimaps: List<Mimap> = ListUtils.emptyList()

    /**
     * Each entry holds one row of three slots, and only the first slot holds an action. Index 0
     * uses an oriented move with ORIENTATION.TOP, and indexes 1 and 2 use edge moves with
     * ORIENTATION.BOTTOM.
     */
    private val actions: List<Array<Array<Action?>>> = ListUtils.asList(
        arrayOf(
            arrayOf(
                ActionFactory.createOrientedMove(generateSeed(), ORIENTATION.TOP),
                null,
                null
            )
        ),
        arrayOf(
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.BOTTOM),
                null,
                null
            )
        ),
        arrayOf(
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.BOTTOM),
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
        // Returns a call to ListUtils.emptyList() directly rather than the emptyMimaps field.
        return ListUtils.emptyList()
    }

    /**
     * 载入mimap
     * @param mimaps List<Mimap>
     */
    override fun loadMimaps(mimaps: List<Mimap>) {

    }

    override fun getTripleCount(): Int {
        // Kept equal to the size of triples and to the number of rows in triplesGrid and entries
        // in actions.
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
     * @param viewWidth1
     * @param viewHeight1
     */
    override fun applyAction(
        index: Int,
        step: Int,
        widget: ActionFrame, viewWidth1: Int,
        viewHeight1: Int
    ) {
        // Only indexes 0 to 2 are handled, and step is not read. viewWidth and viewHeight are the
        // inherited fields, while viewWidth1 and viewHeight1 are the passed size. select is given
        // whether the inherited view is taller than wide, with the values 2 or 3 for indexes 0 and
        // 1, and 4 or 4.5 for index 2.
        when (index) {
            0 -> {
                widget.adjustPosition(
                    viewWidth,
                    viewHeight,
                    viewWidth1,
                    viewHeight1,
                    ORIENTATION.TOP,
                    0.0f,
                    select(viewWidth < viewHeight, 2f, 3f)
                )
            }
            1 -> {
                widget.adjustScaling(
                    viewWidth,
                    viewHeight,
                    viewWidth1,
                    viewHeight1,
                    -0.4f,
                    0.7f,
                    select(viewWidth < viewHeight, 2f, 3f),
                    select(viewWidth < viewHeight, 2f, 3f)
                )
            }
            // Mirrors index 1, with a first offset of 0.4 instead of -0.4 and the same 0.7 second
            // offset, but with larger scale values.
            2 -> {
                widget.adjustScaling(
                    viewWidth,
                    viewHeight,
                    viewWidth1,
                    viewHeight1,
                    0.4f,
                    0.7f,
                    select(viewWidth < viewHeight, 4f, 4.5f),
                    select(viewWidth < viewHeight, 4f, 4.5f)
                )

            }
        }
    }

    /**
     * 动画
     * @return Boolean
     */
    override fun isAnimated(): Boolean {
        return true
    }
}
