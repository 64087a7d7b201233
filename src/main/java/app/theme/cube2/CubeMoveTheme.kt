/*
 * Builds a single-segment cube theme. `createActions` lays out a fixed one-second move sequence
 * and pads it to the requested length. `setupFilters` prepares one filter from the first bitmap
 * group and stores it as the theme's only filter.
 */
package app.theme.cube2

import app.theme.render.BaseTheme
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder

open class CubeMoveTheme : BaseTheme() {

    override fun getSegmentCount() = 1

    /**
     * The three fixed steps take 134 + 733 + 133 = 1000, which matches `getDuration`.
     */
    override fun createActions(distance: Int, duration: Long): ArrayList<Action> {

        val result = arrayListOf<Action>()
        // The first step runs its range from 0 to 1, and the third step runs it back from 1 to 0.
        result.add(
            MoveActionBuilder(134, width, height, true).setRange(0f, 1f).build()
        )
        result.add(
            MoveActionBuilder(733, width, height, true).build()
        )
        result.add(
            MoveActionBuilder(133, width, height, true).setRange(1f, 0f).build()
        )
        // For example, a duration of 1500 appends a fourth step of 500. Durations of 1000 or less
        // add nothing.
        if (duration > 1000) {
            result.add(
                MoveActionBuilder((duration - 1000).toInt(), width, height, true).build()
            )
        }
        return result
    }

    /**
     * `groups` must be non-null and hold a list at index 0. Otherwise the cast or the `!!` throws
     * before any filter is stored.
     */
    override fun setupFilters(groups: List<*>?, duration: Int) {

        val filter = GlFilter().also {
            it.setBitmaps(groups!![0] as List<*>)
            it.setOnSizeChangedListener { _, _ ->
                // Fixed cube corners, independent of the new size
                it.adjustScalingByCube(
                    floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
                )
            }
            // Creation and the first size change happen before the filter is published to
            // `filters`.
            it.onCreate()
            it.onSizeChanged(width, height)
        }
        filters = listOf(filter)
    }

    override fun getDuration() = 1000

    override fun bindTarget(index: Int, target: ActionTarget2?) {}

    override fun createLayerData(index: Int) = null
}
