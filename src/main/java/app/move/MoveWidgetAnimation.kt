/*
 * Builds per-widget move animations and two GL filters for a theme whose animation choice repeats
 * every 20 widget indexes. buildAnimations picks a branch from widgetIndex modulo cycleLength().
 * Even indexes 0 to 6 get a left-anchored enter and exit pair, odd indexes 1 to 5 get a
 * right-anchored pair with blur, and the rest get a single scale step that mirrors or flips.
 * setupFilters builds both filters from the first two bitmap lists and stores them in
 * widgetFilters. Segment durations come from startTime, while totalDuration, isRepeatable and
 * cycleLength report fixed values.
 */
package app.move

import app.theme.render.BaseTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SteadyEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseInEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.RotateOutEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseOutEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.RotateInEffect
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

open class MoveWidgetAnimation: BaseTheme() {
    /**
     * Returns the actions in playback order and writes the inherited actionDuration field, so that
     * field holds the last startTime passed in. For example, startTime 3000 gives two 1500
     * segments in the first two branches.
     */
    override fun buildAnimations(widgetIndex: Int, startTime: Long): java.util.ArrayList<Any> {
        val animationList = java.util.ArrayList<Any>()
        actionDuration = startTime.toInt()
        // widgetIndex 26 gives 6 and the left branch, while 27 gives 7 and the else branch. A
        // negative widgetIndex yields a negative remainder and also falls to else.
        when(widgetIndex % cycleLength()){
            0,2,4,6 ->{
                // The enter half is anchored at (-1, 0) and scaled with arguments 1.5. It uses the
                // flip move effect, and RotateInEffect on Z_ANXIS_RE with arguments -4 and 4.
                animationList.add(
                    MoveActionBuilder(
                        actionDuration / 2, viewWidth, viewHeight, true
                    ).scale(1.5f,1.5f).anchor(-1f,0f)
                        .moveEffect(FlipAction(true,false,true))
                        .rotateEffect(RotateInEffect())
                        .rotate(ROTATION.Z_ANXIS_RE,-4f,4f)
                        .translate(-0.2f,0f,0.2f,0f)
                        .build()
                )
                // This optional hold segment has no effects and is sized to the amount by which
                // startTime exceeds actionDuration. It is added between the two halves, so the
                // list order stays enter, hold, exit.
                if(startTime> actionDuration) animationList.add(MoveActionBuilder(
                    (startTime- actionDuration).toInt(), viewWidth, viewHeight, true
                ).build() )

                // The exit half keeps the enter half's (-1, 0) anchor and starts its x translation
                // at 0.2, the value the enter half ends on.
                animationList.add(
                    MoveActionBuilder(
                        actionDuration / 2, viewWidth, viewHeight, true
                    ).moveEffect(EaseInEffect(5, true, false, false))
                        .translate(0.2f,0f,-1.5f,0f)
                        .rotate(ROTATION.Z_ANXIS,4f,-8f)
                        .rotateEffect(RotateOutEffect())
                        .anchor(-1f,0f)
                        .build()
                )
            }

            // This is the right-side counterpart, with anchor (1, 0) and opposite translation
            // signs. On the enter half, blur(10f, 1f) takes the place of rotateEffect.
            1,3,5 ->{
                animationList.add(
                    MoveActionBuilder(
                        actionDuration / 2, viewWidth, viewHeight, true
                    ).scale(1.5f,1.5f).anchor(1f,0f)
                        .moveEffect(FlipAction(true,false,true))
                        .blur(10f,1f)
                        .rotate(ROTATION.Z_ANXIS,-4f,4f)
                        .translate(0.2f,0f,-0.2f,0f)
                        .build()
                )
                if(startTime> actionDuration) animationList.add(MoveActionBuilder(
                    (startTime- actionDuration).toInt(), viewWidth, viewHeight, true
                ).build() )

                // The exit half starts its x translation at -0.2, where the enter half ends, and
                // its blur arguments are both 0.
                animationList.add(
                    MoveActionBuilder(
                        actionDuration / 2, viewWidth, viewHeight, true
                    ).moveEffect(EaseInEffect(5, true, false, false))
                        .translate(-0.2f,0f,2f,0f)
                        .rotate(ROTATION.Z_ANXIS_RE,4f,-4f)
                        .blur(0f, 0f)
                        .rotateEffect(RotateOutEffect())
                        .anchor(1f,0f)
                        .build()
                )
            }

            else ->{
                // Infix calls bind tighter than ==, so this is an odd test: index 7 mirrors and
                // index 8 flips. Either step spans the whole startTime.
                if(widgetIndex and 1 ==1){
                    animationList.add(
                        MoveActionBuilder(
                            startTime.toInt(),
                            viewWidth,
                            viewHeight,
                            true
                        ).scale(1.2f, 1f)
                            .scaleEffect(EaseOutEffect(5,false, true,false))
                            .moveEffect(SteadyEffect())
                            .mirror(true)
                            .build()
                    )
                }else{
                    animationList.add(
                        MoveActionBuilder(
                            startTime.toInt(),
                            viewWidth,
                            viewHeight,
                            true
                        ).scale(1.2f, 1f)
                            .scaleEffect(EaseOutEffect(5,false, true,false))
                            .moveEffect(SteadyEffect())
                            .flip(true)
                            .build()
                    )
                }

            }
        }
        return animationList
    }
    /**
     * The total is a fixed 12000, whatever the widget count.
     */
    override fun totalDuration(): Int {
        return 1000 * 12
    }
    /**
     * No index gets its own entity config.
     */
    override fun createWidgetConfig(widgetIndex: Int): BitmapEntity? = null
    override fun isRepeatable(): Boolean {
        return true
    }

    /**
     * This is called from the first filter's size listener with the new width and height.
     */
    private fun applyLeftTop(filter: GlFilter, width: Int, height: Int) {
        filter.adjustOrientation(width, height, ORIENTATION.LEFT_TOP, 0f, 2f)
    }

    /**
     * This is the divisor for the branch choice in buildAnimations. Changing it shifts which
     * indexes reach the else branch.
     */
    override fun cycleLength(): Int {
        return 20
    }

    private fun applyScaleUp(filter: GlFilter, width: Int, height: Int) {
        filter.adjustScaling(width, height, 0f, 0.5f, 1.5f, 1.5f)
    }

    /**
     * showBitmaps must be non-null and hold at least two elements, each a List, or the !! or the
     * casts throw. Each filter gets its frame bitmaps and size listener before onCreate and before
     * the first onSizeChanged call with the current view size.
     */
    override fun setupFilters(showBitmaps: List<*>?, widgetIndex: Int) {
        val circleEdgesFilter = GlFilter()
        circleEdgesFilter.setFrameBitmaps(showBitmaps!![0] as List<*>)
        circleEdgesFilter.setOnSizeChangedListener { width, height ->
            applyLeftTop(circleEdgesFilter, width, height)
        }
        circleEdgesFilter.onCreate()
        circleEdgesFilter.onSizeChanged(viewWidth, viewHeight)
        val filter2 = GlFilter()
        filter2.setFrameBitmaps(showBitmaps[1] as List<*>)
        filter2.setOnSizeChangedListener { width, height ->
            applyScaleUp(filter2, width, height)
        }
        filter2.onCreate()
        filter2.onSizeChanged(viewWidth, viewHeight)
        // This replaces widgetFilters, keeping the same order as showBitmaps.
        widgetFilters = listOf(circleEdgesFilter, filter2)
    }

    /**
     * Every target is left unchanged.
     */
    override fun setWidgetTimeExample(widgetIndex: Int, widgetTimeExample: ActionTarget2) {

    }
}
