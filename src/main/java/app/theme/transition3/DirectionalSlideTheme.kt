/*
 * Lays out three animated slots, the third of which holds two widgets that use edge moves with
 * LEFT and RIGHT. triples, triplesGrid and actions are built once, at construction, from the
 * inherited generate helpers. The third grid row and the third actions entry each have two
 * members, in the same order as step 0 and step 1 in applyAction. applyAction places a widget by
 * index, and for index 2 also by step, using the inherited view size together with the passed one.
 */
package app.theme.transition3

import app.theme.render.ThemeRendererBase
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.render.select
import app.util.ListUtils

class DirectionalSlideTheme : ThemeRendererBase() {
    private val triples: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount()),
        Triple(generateSeed(), generateDuration(), generateCount())
    )

    /**
     * The third row has two triples, one for each step handled under index 2 in applyAction.
     */
    private val triplesGrid: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount())
        ),
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount())
        ),
        arrayOf(
            Triple(generateSeed(), generateDuration(), generateCount()),
            Triple(generateSeed(), generateDuration(), generateCount())
        )
    )

    private val emptyMimaps: List<Mimap> = ListUtils.emptyList()

    /**
     * Only the first of each row's three slots is set. The third entry has two rows, LEFT then
     * RIGHT.
     */
    private val actions: List<Array<Array<Action?>>> = ListUtils.asList(
        arrayOf(
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.TOP),
                null,
                null
            )
        ),
        arrayOf(
            arrayOf(
                ActionFactory.createOrientedMove(generateSeed(),ORIENTATION.BOTTOM),
                null,
                null
            )
        ),
        arrayOf(
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.LEFT),
                null,
                null
            ),
            arrayOf(
                ActionFactory.createEdgeMove(generateSeed(), ORIENTATION.RIGHT),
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
        // Builds the result with a new ListUtils.emptyList() call on each request instead of
        // returning emptyMimaps.
        return ListUtils.emptyList()
    }

    /**
     * 载入mimap
     * @param mimaps List<Mimap>
     */
    override fun loadMimaps(mimaps: List<Mimap>) {

    }

    override fun getTripleCount(): Int {
        // Equals the size of triples, not the four triples spread over triplesGrid's rows.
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
        // Indexes 0 and 1 use fixed sizes whatever the orientation. Only index 2 varies through
        // select, which is given whether the inherited view is taller than wide. Any other index
        // leaves the widget untouched.
        when (index) {
            0 -> {
                widget.adjustPosition(
                    viewWidth,
                    viewHeight,
                    viewWidth1,
                    viewHeight1,
                    ORIENTATION.TOP,
                    0.0f,
                    2f
                )
            }
            1 -> {
                widget.adjustScaling(
                    viewWidth,
                    viewHeight,
                    viewWidth1,
                    viewHeight1,
                    0.0f,
                    0.75f,
                    2f,
                    2f
                )
            }
            2 -> {
                // step picks the side: step 0 is placed at first offset -0.4 and step 1 at 0.4,
                // both at a second offset of 0.8. Any other step leaves the widget as it is.
                when (step) {
                    0 -> {
                        widget.adjustScaling(
                            this@DirectionalSlideTheme.viewWidth,
                            this@DirectionalSlideTheme.viewHeight,
                            viewWidth1,
                            viewHeight1,
                            -0.4f,
                            0.8f,
                            select(viewWidth < viewHeight, 4f, 4.5f),
                            select(viewWidth < viewHeight, 4f, 4.5f)
                        )
                    }
                    1 -> {
                        widget.adjustScaling(
                            this@DirectionalSlideTheme.viewWidth,
                            this@DirectionalSlideTheme.viewHeight,
                            viewWidth1,
                            viewHeight1,
                            0.4f,
                            0.8f,
                            select(viewWidth < viewHeight, 4f, 4.5f),
                            select(viewWidth < viewHeight, 4f, 4.5f)
                        )
                    }
                    else -> {

                    }

                }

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
