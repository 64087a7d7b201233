/*
 * Defines a looping theme with duration 240 * 30 = 7200, ten layers and no placeholders. Three
 * framed GlFilters each apply their own blur settings on every size change. Each layer's item gets
 * a move animation: layers 0, 1, 8 and 9 blur in and out while their ratio moves between 1.3 and
 * 1, and the other layers scale in from half size and back.
 */
package app.theme.blur

import app.theme.render.BaseTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurBackward
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurForward
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder

open class BlurWidgetTheme : BaseTheme() {
    override fun getDuration(): Int {
        return 240 * 30
    }

    override fun isLooping(): Boolean {
        return true
    }

    override fun getPlaceholder(index: Int): BitmapEntity? {
        return null
    }

    override fun getLayerCount(): Int {
        return 10
    }

    override fun initFilters(filters: List<Any?>, filterIndex: Int) {
        // Frames are read from indices 0 to 2, so at least three entries are needed. Each listener
        // is set before onSizeChanged so the first size already applies its blur.
        val glfilter = GlFilter().apply {
            setFrames(filters[0] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyLightBlur(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
        }
        val glfilter2 = GlFilter().apply {
            setFrames(filters[1] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyMediumBlur(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
        }
        val glfilter3 = GlFilter().apply {
            setFrames(filters[2] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyStrongBlur(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
        }
        // The whole list is replaced, keeping the same order as the passed frames.
        this.filters = listOf(glfilter, glfilter2, glfilter3)
    }

    /**
     * The three profiles differ only in the last three arguments; the strong one uses a negative
     * first offset.
     */
    private fun applyLightBlur(filter: GlFilter, width: Int, height: Int) {
        filter.adjustBlur(width, height, 0f, 0f, 1f)
    }

    private fun applyMediumBlur(filter: GlFilter, width: Int, height: Int) {
        filter.adjustBlur(width, height, 0.5f, 0.75f, 3f)
    }

    private fun applyStrongBlur(filter: GlFilter, width: Int, height: Int) {
        filter.adjustBlur(width, height, -0.5f, 0.6f, 2.5f)
    }

    override fun applyWidgetTime(
        filterIndex: Int,
        widgetTimeExample: ActionTarget2
    ) {
    }

    override fun buildAnimations(index: Int, durationVal: Long): ArrayList<Action> {
        val actions = ArrayList<Action>()
        // With ten layers, item 12 uses layer 2 and item 18 uses layer 8.
        val layerIndex = index % layerCount
        // These four layers get the blur animation and return early; all other layers fall through
        // to the scale animation.
        if (layerIndex == 0 || layerIndex == 1 || layerIndex == 8 || layerIndex == 9) {
            actions.add(
                MoveActionBuilder(300, width, height, true)
                    .setBlur(ActionBlurType.RATIO_BLUR, 3f, 0f)
                    .setAction(ActionBlurForward(5, clip = false, warp = true, fastEnd = false))
                    .setRatio(1.3f, 1f)
                    .build()
            )
            // The middle hold fills whatever the two 300 steps leave: with durationVal 1000 it
            // lasts 400. At 600 or less it is left out, and the two blur steps alone run 600.
            if (durationVal > 300 * 2) {
                actions.add(MoveActionBuilder((durationVal - 300 * 2).toInt(), width, height, true).build())
            }
            actions.add(
                MoveActionBuilder(300, width, height, true)
                    .setBlur(ActionBlurType.RATIO_BLUR, 0f, 3f)
                    .setAction(ActionBlurBackward(5, clip = false, warp = true, fastEnd = false))
                    .setRatio(1f, 1.3f)
                    .build()
            )
            return actions
        }
        // The entry step scales from 0.5 to 1, mirrored by 1 to 0.5 on exit.
        actions.add(
            MoveActionBuilder(60, width, height, true)
                .setScale(0.5f, 1f)
                .build()
        )
        // Same pattern with 60-unit steps: durationVal 500 gives a 380 hold, and 120 or less gives
        // none.
        if (durationVal > 120) {
            actions.add(MoveActionBuilder((durationVal - 120).toInt(), width, height, true).build())
        }
        actions.add(
            MoveActionBuilder(60, width, height, true)
                .setScale(1f, 0.5f)
                .build()
        )
        return actions
    }


    override fun onFrame(index: Int) {
        super.onFrame(index)
    }
}
