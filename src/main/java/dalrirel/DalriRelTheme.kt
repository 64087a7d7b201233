/*
 * Draws a base filter, then four overlay filters fed with frame lists, then the theme's targets,
 * over a 1000-long timeline. buildActions gives each target a fade-in, a hold and a fade-out that
 * together fill 1000, plus a plain tail for any time beyond that. Overlays appear only after
 * initFilters fills globalizedDalriRelFilters. applyActionTarget places each target according to
 * its image aspect.
 */
package dalrirel

import app.theme.render.BaseTheme
import app.util2.StringUtils
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

/**
 * 在基础滤镜之上叠加四个 GIF 滤镜的主题，每个滤镜按各自方位贴靠。
 */
open class DalriRelTheme : BaseTheme() {

    override fun totalDuration() = 1000

    override fun layerCount() = 1

    override fun buildActions(
        targetIndex: Int, absoluteTimeUs: Long
    ): ArrayList<Action> {
        // The three segments last 134, 733 and 133, which sum to 1000, the value of totalDuration.
        val actions = ArrayList<Action>()
        actions.add(
            MoveActionBuilder(
                0x86, width, height, true
            ).fade(0.0f, 1.0f)
                .build()
        )
        actions.add(
            MoveActionBuilder(
                0x2dd, width, height, true
            ).build()
        )
        actions.add(
            MoveActionBuilder(
                0x85, width, height, true
            ).fade(1.0f, 0.0f)
                .build()
        )
        // 超过 1000 的部分作为额外的一段动作
        if (absoluteTimeUs > 1000) {
            // For absoluteTimeUs 1500, this adds a 500 segment after the fade-out. At 1000 or
            // below, only the three segments are returned.
            actions.add(
                MoveActionBuilder(
                    (absoluteTimeUs - 1000).toInt(), width, height, true
                ).build()
            )
        }
        return actions
    }

    /**
     * Every index gets a new entity built from the same arguments.
     */
    override fun createEntity(index: Int): BitmapEntity? {
        return BitmapEntity(0, 1000, 0, 0L, 1000L)
    }

    /**
     * bitmaps must be non-null with at least four entries, each a List, or the indexing and cast
     * throw. Entry i becomes the frames of filter i, in the order left-top, left-bottom,
     * right-top, right-bottom.
     */
    override fun initFilters(bitmaps: List<*>?, index: Int) {
        val leftTopFilter = GlFilter()
        val leftBottomFilter = GlFilter()
        val rightTopFilter = GlFilter()
        val rightBottomFilter = GlFilter()
        globalizedDalriRelFilters = listOf(leftTopFilter, leftBottomFilter, rightTopFilter, rightBottomFilter)


        val orientations = listOf(
            ORIENTATION.LEFT_TOP,  ORIENTATION.LEFT_BOTTOM,
            ORIENTATION.RIGHT_TOP, ORIENTATION.RIGHT_BOTTOM
        )
        globalizedDalriRelFilters.forEachIndexed { i, filter ->
            filter.setFrames(bitmaps!![i] as List<*>)
            // For 720x1280, the right-top filter lays out at TOP. For 1280x720 or a square
            // 1080x1080, it stays at RIGHT_TOP.
            if (i == 2) {
                // 第三个滤镜随宽高比切换贴靠方位
                filter.setOnSizeChangedListener { w, h ->
                    if (w < h) {
                        filter.layout(w, h, ORIENTATION.TOP, 0f, 1f)
                    } else {
                        filter.layout(w, h, ORIENTATION.RIGHT_TOP, 0f, 1f)
                    }
                }
            } else {
                filter.setOnSizeChangedListener { w, h ->
                    filter.layout(w, h, orientations[i], 0f, 1f)
                }
            }
            // The listener is attached before onCreate and before the first onSizeChanged with the
            // current size.
            filter.onCreate()
            filter.onSizeChanged(width, height)
        }
    }

    override fun applyActionTarget(
        index: Int, target: ActionTarget2?
    ) {
        when {
            target == null -> return
            // A 1080x1920 image is scaled, a 1920x1080 image aligns to BOTTOM with 3f, and a
            // square one aligns to BOTTOM with 2f.
            target.imageWidth() <  target.imageHeight() -> target.adjustScaling(0f, 0.6f, 2f)
            target.imageWidth() >  target.imageHeight() -> target.alignTo(ORIENTATION.BOTTOM, 0f, 3f)
            else                      -> target.alignTo(ORIENTATION.BOTTOM, 0f, 2f)
        }
    }

    override fun drawFrame(tex: Int) {
        // Draw order is the base filter, then the four overlays, then each target at tex wrapped
        // into cycleLength.
        baseFilter.draw()
        if (!StringUtils.isEmpty(globalizedDalriRelFilters)) {
            for (f in globalizedDalriRelFilters) {
                f.draw()
            }
        }
        for (t in targets) {
            t.frame.drawFrame(tex % cycleLength)
        }
    }
}
