/*
 * Lays out a 22300 ms theme made of eleven timed slots, and picks each image's animation from a
 * table keyed by index modulo 30. createTimeRange gives each slot its window, and buildActions
 * returns the enter, hold and exit actions for an image. setupWidget places and animates the
 * widget for slots 0 to 10. setupFilters installs a single frame-sequence GlFilter, whose vertices
 * updateVertices recomputes from the widget size. buildActions overwrites the inherited duration
 * field on every call.
 */
package app.theme.transition3

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlEffect
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory2
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DialogFactory
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EasingAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction
import app.theme.render.BaseTheme
import app.theme.render.ValueSelector

class MoveActionTheme : BaseTheme() {

    val cycleCount: Int = 30

    override fun getFrameCount(): Int = cycleCount

    override fun supportsBlend(): Boolean = true

    override fun buildActions(resourcesIndex: Int, showDuration: Long): ArrayList<Action> {
        val actions = ArrayList<Action>()
        val total = showDuration
        duration = 600
        // Indices wrap every 30, so image 31 takes branch 1, and every remainder from 0 to 29 has
        // a branch. A negative index gives a negative remainder, matches no branch and returns an
        // empty list. Branches that never reset duration (5, 6 and 21 to 29) keep the 600 ms set
        // above.
        when (resourcesIndex % cycleCount) {
            0 -> {
                duration = 600
                actions.addAll(ActionFactory2.slideX(duration, total, width, height))
            }
            1 -> {
                duration = 400
                actions += ActionFactory2.slideY(duration, total, width, height)
            }
            2 -> {
                duration = 1200
                actions += ActionFactory2.shockWave(duration, total, width, height)
            }
            3 -> {
                duration = 1200
                // Enter, hold and exit split the display time. With total 2000 and duration 1200,
                // enter and exit take 600 ms each and the hold takes 800 ms, which sums to 2000.
                // When total is 1200 or less, the hold is skipped and the two halves alone still
                // run 1200 ms, longer than total.
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .setBlur(ActionBlurType.MOVE_BLUR, 3f, 0f)
                        .addEffect(ShakeAction(5, false, true, false))
                        .scale(1.7f, 1f)
                        .build()
                // hold the image between the enter and exit animations
                if (total > duration) {
                    actions += MoveActionBuilder((total - duration).toInt(), width, height, true)
                            .build()
                }
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .addEffect(SpinAction(true, false, false))
                        .translate(0f, 0f, -2f, 0f)
                        .build()
            }
            4 -> {
                duration = 1200
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .addEffect(FlipAction(true, false, false))
                        .translate(2f, 0f, 0f, 0f)
                        .scale(1.4f, 1.4f)
                        .build()
                if (total > duration) {
                    actions += MoveActionBuilder((total - duration).toInt(), width, height, true)
                            .build()
                }
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .slide(0f, 1f, true)
                        .scale(1.4f, 0.8f)
                        .build()
            }
            5 -> {
                // This branch keeps the default 600 ms, so enter and exit take 300 ms each and the
                // hold gets total - 600.
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .setEffect(FlipAction())
                        .slide(1f, 0f, true)
                        .scale(1.7f, 1f)
                        .build()
                if (total > duration) {
                    actions += MoveActionBuilder((total - duration).toInt(), width, height, true)
                            .build()
                }
                actions += MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .rotate(ROTATION.Z_ANXIS, 0f, 90f)
                        .build()
            }
            6 -> {
                actions.add(MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 90f, 0f)
                        .build())
                if(total > duration){
                    actions.add(MoveActionBuilder((total - duration).toInt(), width, height, true).build())
                }
                actions.add(MoveActionBuilder((duration * 0.5).toInt(), width, height, true)
                        .setEffect(SpinAction())
                        .setBlur(ActionBlurType.RATIO_BLUR, 0f, 1f)
                        .scale(1f, 1.7f)
                        .build())

            }
            13, 26 -> {
                duration = 800
                actions += ActionFactory2.shockWave(duration, total, width, height)
            }
			// shutter receives only the display time and the size, so the 400 written to duration
			// is not passed to this call.
			7,8,9,10,11,12,18,19,20 -> {
				 duration = 400
				 actions.addAll(ActionFactory2.shutter(total,width,height))
			}
            17 -> {
                duration = 800
                // With duration 800 each half lasts 400 ms. The enter eases out and the exit eases
                // in, and both rotate about the reversed Z axis from the same offset of 0.3 and
                // -0.7.
                actions += MoveActionBuilder((duration * 0.5f).toInt(), width, height, true)
                        .setBlur(ActionBlurType.MOVE_BLUR, 5f, 0f)
                        .addEffect(FlipAction(true,false,true))
                        .offset(0.3f, -0.7f)
                        .rotate(ROTATION.Z_ANXIS_RE, 2f, 1f)
                        .setEasing(EasingAction { easeOutCurve(it) })
                        .translate(0.6f, 0f, 0f, 0f)
                        .build()
                // The hold is added only when the remainder is positive, the same rule as the
                // total > duration checks in the other branches.
                val time = total - duration;
                if (time > 0) {
                    actions.add(MoveActionBuilder(time.toInt(), width, height, true).build())
                }
                val action = MoveActionBuilder((duration * 0.5f).toInt(), width, height, true)
                        .offset(0.3f, -0.7f)
                        .rotate(ROTATION.Z_ANXIS_RE, 1f, -2f)
                        .setEasing(EasingAction { easeInCurve(it) })
                        .addEffect(SpinAction(true, false, false))
                        .translate(0f, 0f, 2f, 0f)

                actions.add(action.build())
            }
            16, 14 -> {
                duration=1200
				actions +=ActionFactory2.slideX(duration,total,width,height)
            }
            15 -> {
                duration=1200
				actions += ActionFactory2.slideY(duration ,total,width,height)
            }
            21 -> {
                actions.addAll(ActionFactory2.createShowActions(total,width,height))
            }
             22,23,24,25 ->{
                // One action spans the whole display time with scale arguments 0.8 and 1, and
                // there is no separate enter or exit.
                actions += MoveActionBuilder(total.toInt(), width, height, true)
                        .scale(0.8f, 1f)
                        .build()
            }
			27,28,29 -> {
				// These give the same show actions as branch 21.
				actions.addAll(ActionFactory2.createShowActions(total,width,height))
			}
        }
        return actions
    }

    /**
     * These wrap the dialog easing functions so that branch 17 can hand them to EasingAction as
     * lambdas.
     */
    private fun easeInCurve(input: Float) = DialogFactory.easeIn(input)

    private fun easeOutCurve(input: Float) = DialogFactory.easeOut(input)

    override fun setupFilters(item: MediaItem?, reSourceIndex: Int) {
        // A null item leaves the current filters as they are. Otherwise the list is replaced by a
        // new one holding a single GlFilter, fed with the first entry of dynamicMitmaps cast to a
        // bitmap list.
        if (item != null) {
            val effects = ArrayList<GlFilter>()
            filters = effects

            val glFilter = GlFilter()
            glFilter.setFrames(item.dynamicMitmaps[0] as List<Bitmap>)
            effects.add(glFilter)
        }
    }

    override fun createTimeRange(reSourceIndex: Int): BitmapEntity? {

        // Index k from 0 to 9 gets a 2000 ms entry whose last two arguments run from 2000·k to
        // 2000·(k+1), so index 3 gives 6000 to 8000. Index 10 stretches to 2300 ms and ends at
        // 22300, which equals getTotalDuration. Any other index returns null.
        return when (reSourceIndex) {
            0 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 0, 2000)
            1 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 2000, 4000)
            2 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 4000, 6000)
            3 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 6000, 8000)
            4 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 8000, 10000)
            5 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 10000, 12000)
            6 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 12000, 14000)
            7 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 14000, 16000)
            8 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 16000, 18000)
            9 ->
                BitmapEntity(
                        0,
                        2000,
                        0, 18000, 20000)
            10 ->
                BitmapEntity(
                        0,
                        2000 + 300,
                        0, 20000, 22300)
            else -> null
        }
    }

    override fun setupWidget(resourcesIndex: Int, widgetTimeExample: ActionTarget2) {
        // Slots 0 to 10 cycle through three placements by index modulo 3. Groups 0, 3, 6, 9 and 2,
        // 5, 8 get a bottom-oriented move over the widget's whole time, while 1, 4, 7, 10 fade.
        // The third position value is chosen between 2 and 2.5 by whether width < height. Other
        // indices leave the widget as the caller set it.
        when (resourcesIndex) {
            0, 3, 6, 9 -> {
                widgetTimeExample.setPosition(0.7f, 0.8f, 3f)
                widgetTimeExample.stayAction = ActionFactory.createOrientedMove(widgetTimeExample.getTotalTime(), AnimateInfo.ORIENTATION.BOTTOM)
            }
            1, 4, 7, 10 -> {
                widgetTimeExample.setPosition(0.4f, -0.7f, ValueSelector.select(width < height, 2f, 2.5f))
                widgetTimeExample.stayAction = ActionFactory.createFade(true, widgetTimeExample.getTotalTime())
            }
            2, 5, 8 -> {
                widgetTimeExample.setPosition(-0.4f, 0.7f, ValueSelector.select(width < height, 2f, 2.5f))
                widgetTimeExample.stayAction = ActionFactory.createOrientedMove(widgetTimeExample.getTotalTime(), AnimateInfo.ORIENTATION.BOTTOM)
            }
        }
    }

    override fun updateVertices(resourcesIndex: Int, widgetWidth: Int, widgetHeight: Int) {
        super.updateVertices(resourcesIndex, widgetWidth, widgetHeight)
        // Only the first filter, the one setupFilters installs, is reshaped, and a null filters
        // list leaves vertices null. The fourth argument is chosen between -0.6 and -0.7 by width
        // < widgetHeight. The fifth picks 2.8 for that case, and otherwise picks between 3 and 2.2
        // by whether the sides are equal. The result then goes through GlEffect.vertextMove with
        // 0.1 and TOP before it is stored as the filter's vertex.
        val glFilter = filters?.get(0) as GlFilter?
        val vertices = glFilter?.computeVertices(widgetWidth, widgetHeight, ORIENTATION.TOP, ValueSelector.select(widgetWidth < widgetHeight, -0.6f, -0.7f), ValueSelector.select(widgetWidth < widgetHeight, 2.8f, ValueSelector.select(widgetWidth == widgetHeight, 3f, 2.2f)))
        GlEffect.vertextMove(vertices, 0.1f, ORIENTATION.TOP)
        filters?.get(0)?.vertex = vertices
    }

    val isMirrored: Boolean = true

    override fun getFirstStageTime(): Int = 6000

    /**
     * This equals the end of slot 10 in createTimeRange.
     */
    override fun getTotalDuration(): Int = 22300
}
