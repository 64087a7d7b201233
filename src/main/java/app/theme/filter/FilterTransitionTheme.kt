/*
 * Supplies a ThemeRendererBase with one full-screen GlFilter, plus the timing and animation tables
 * for a grid of widgets split into three groups. The grid tables line up by index.
 * gridTimeTriples, gridActions and layoutWidget all treat group 0 as three widgets and groups 1
 * and 2 as one widget each, so adding an entry to one table needs matching entries in the others.
 * The resize step only lays out a filter that is already in filters, so initFilters must run
 * before onSizeChanged for that layout to happen.
 */
package app.theme.filter

import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.render.ThemeRendererBase
import app.theme.render.ValueSelector
import app.util.ListUtils

/**
 * Filter转场
 */
class FilterTransitionTheme : ThemeRendererBase() {
    /**
     * Three identical enter, hold and exit durations taken from the base class, one per head
     * segment. headTimeTriples hands them out as they are.
     */
    private val triples =
        arrayOf(
            Triple(enterDuration(), holdDuration(), exitDuration()),
            Triple(enterDuration(), holdDuration(), exitDuration()),
            Triple(enterDuration(), holdDuration(), exitDuration())
        )

    /**
     * Grid timings grouped by video index: group 0 holds three widget timings and groups 1 and 2
     * hold one each. Every hold is 0, so each widget goes straight from entering to exiting. The
     * nesting must match frameActions and the gridIndex branches in layoutWidget.
     */
    private val gridTriples = arrayOf<Array<Triple<Int, Int, Int>?>>(
        arrayOf(
            Triple(enterDuration(), 0, exitDuration()),
            Triple(enterDuration(), 0, exitDuration()),
            Triple(enterDuration(), 0, exitDuration())
        ),
        arrayOf(Triple(enterDuration(), 0, exitDuration())),
        arrayOf(Triple(enterDuration(), 0, exitDuration()))
    )

    private val headActions = ListUtils.of(
        null,
        null,
        ActionFactory.createFade(true, enterDuration())
    )

    /**
     * For each group and widget, an action array in enter, hold, exit order. The hold slot is
     * null, matching the zero hold in gridTriples. Group 0 widgets fade in and fade out, while the
     * single widget of groups 1 and 2 moves in from the top edge and fades out.
     */
    private val frameActions = ListUtils.mutableOf(
        arrayOf<Array<Action?>>(
            arrayOf(
                ActionFactory.createFade(true, enterDuration()),
                null,
                ActionFactory.createFade(false, exitDuration())
            ),
            arrayOf(
                ActionFactory.createFade(true, enterDuration()),
                null,
                ActionFactory.createFade(false, exitDuration())
            ),
            arrayOf(
                ActionFactory.createFade(true, enterDuration()),
                null,
                ActionFactory.createFade(false, exitDuration())
            )
        ),
        arrayOf<Array<Action?>>(
            arrayOf(
                ActionFactory.createEdgeMove(
                    enterDuration(),
                    ORIENTATION.TOP
                ), null, ActionFactory.createFade(false, exitDuration())
            )
        ),
        arrayOf<Array<Action?>>(
            arrayOf(
                ActionFactory.createEdgeMove(enterDuration(), ORIENTATION.TOP),
                null,
                ActionFactory.createFade(false, exitDuration())
            )
        )
    )

    /**
     * A single range from Long.MIN_VALUE to Long.MAX_VALUE, so every timestamp falls inside it.
     */
    override fun createTimeRanges(): MutableList<BitmapEntity> {
        return ListUtils.of(BitmapEntity(Long.MIN_VALUE, Long.MAX_VALUE));
    }


    override fun initFilters(mediaItem: MediaItem?, index: Int) {
        // A null item leaves the current filters untouched. Otherwise the list is replaced by one
        // filter built from the first dynamic bitmap entry, so the item needs at least one entry
        // there.
        mediaItem?.let { itemData ->
            filters = mutableListOf<GlFilter?>().apply {
                add(GlFilter().apply {
                    setBitmaps(itemData.getDynamicMitmaps()[0])
                })
            }
        }
    }

    override fun onSizeChanged(videoIndex: Int, screenWidth: Int, screenHeight: Int) {
        // The base size handling runs first. Then the first filter, if it is a GlFilter, is laid
        // out against the new screen size, aligned to the bottom with the arguments 0f and 2f. A
        // null list, or an entry at index 0 that is not a GlFilter, skips the layout.
        super.onSizeChanged(videoIndex, screenWidth, screenHeight)
        (filters?.get(0) as? GlFilter)?.layout(
            screenWidth,
            screenHeight,
            ORIENTATION.BOTTOM,
            0f,
            2f,
        )
    }

    override fun supportsGrid(): Boolean {
        return true
    }


    override fun headTimeTriples(): Array<Triple<Int, Int, Int>> {
        return triples
    }

    /**
     * Returns an empty list, so this theme gives callers no per-image triples.
     */
    override fun imageTriples(): MutableList<Array<Triple<Long, out Any?, Int>?>> {
        return ListUtils.empty();
    }

    override fun setImageMaps(mimaps: MutableList<Pair<Long, Long>?>) {
        TODO("Not yet implemented")
    }

    /**
     * Matches the three groups in gridTriples and frameActions.
     */
    override fun gridCount(): Int {
        return 3;
    }

    override fun gridTimeTriples(): Array<Array<Triple<Int, Int, Int>?>> {
        return gridTriples;
    }

    /**
     * Returns the same mutable list on every call, so changes a caller makes to it stay in this
     * theme.
     */
    override fun gridActions(): MutableList<Array<Array<Action?>>> {
        return frameActions;
    }

    /**
     * Positions each grid widget by its group (videoIndex) and its slot within that group
     * (gridIndex). Any pair not handled below leaves the widget where it is.
     */
    override fun layoutWidget(
        videoIndex: Int,
        gridIndex: Int,
        widget: ActionFrame,
        screenWidth: Int,
        screenHeight: Int
    ) {
        when (videoIndex) {
            0 -> {
                // Group 0 splits the screen: slot 0 is anchored at the left top, slot 1 at the
                // right top and slot 2 at the bottom.
                if (gridIndex == 0) {
                    widget.adjustPosition(
                        viewWidth,
                        viewHeight,
                        screenWidth,
                        screenHeight,
                        ORIENTATION.LEFT_TOP,
                        0f, ValueSelector.select(
                            viewWidth < viewHeight, 1f, 1f
                        )
                    )
                } else if (gridIndex == 1) {
                    widget.adjustPosition(
                        viewWidth,
                        viewHeight,
                        screenWidth,
                        screenHeight,
                        ORIENTATION.RIGHT_TOP,
                        0f, ValueSelector.select(
                            viewWidth < viewHeight, 1f, 1f
                        )
                    )
                } else if (gridIndex == 2) {
                    widget.adjustPosition(
                        viewWidth,
                        viewHeight,
                        screenWidth,
                        screenHeight,
                        ORIENTATION.BOTTOM
                    )
                }
            }

            1 -> {
                if (gridIndex == 0) {
                    // Portrait views (width less than height) use the default top placement.
                    // Square and landscape views also pass 0f and 2f.
                    if (viewWidth < viewHeight) {
                        widget.adjustPosition(
                            viewWidth,
                            viewHeight,
                            screenWidth,
                            screenHeight,
                            ORIENTATION.TOP
                        )
                    } else {
                        widget.adjustPosition(
                            viewWidth,
                            viewHeight,
                            screenWidth,
                            screenHeight,
                            ORIENTATION.TOP, 0f, 2f
                        )
                    }
                }
            }

            2 -> {
                if (gridIndex == 0) {
                    // Same rule as group 1: default top placement in portrait, with 0f and 2f
                    // added otherwise.
                    if (viewWidth < viewHeight) {
                        widget.adjustPosition(
                            viewWidth,
                            viewHeight,
                            screenWidth,
                            screenHeight,
                            ORIENTATION.TOP
                        )
                    } else {
                        widget.adjustPosition(
                            viewWidth,
                            viewHeight,
                            screenWidth,
                            screenHeight,
                            ORIENTATION.TOP, 0f, 2f
                        )
                    }
                }
            }
        }
    }

    override fun isActive(videoIndex: Int): Boolean {
        // Ignores videoIndex: every video counts as active whenever state is nonzero.
        return state != 0
    }
}
