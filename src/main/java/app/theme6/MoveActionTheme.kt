/*
 * Builds the motion plan for a theme that cycles through 30 motion patterns, sets the time window
 * of eleven slots and places an overlay widget for each slot. buildActions picks a pattern by
 * group number and returns the actions in play order, most often an entry lasting half of
 * stageTime, an optional hold, then an exit lasting the other half. Each branch writes stageTime,
 * a field kept on the instance, so after a call it holds the value from the last group built.
 * setupFilters must run before updateFilterVertex, which reads the mask filter stored at index 0.
 */
package app.theme6

import app.theme.render.BaseTheme
import app.theme.render.ValueSelector
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlEffect
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory2
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.Easing
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SpinAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

open class MoveActionTheme: BaseTheme() {

    /**
     * The branches of buildActions cover remainders 0 to 29, so a count of 30 makes each of them
     * reachable.
     */
    override fun getActionCount(): Int {
        return 30
    }

    /**
     * Returns the actions for one slot in build order. The hand-built branches follow enter, hold,
     * exit: with stageTime 1200 and spanTime 2000, branch 3 gives 600, 800 and 600 ms, which sum
     * to spanTime. When spanTime is at most stageTime the hold is skipped, so the parts sum to
     * stageTime instead. A negative group leaves a negative remainder that matches no branch, so
     * the list is empty.
     */
    override fun buildActions(group: Int, spanTime: Long): ArrayList<Any> {
        val actions: ArrayList<Any> = ArrayList()
        // 默认第一个阶段的时间
        stageTime = 600
        when (group%actionCount) {
            0 -> {
                // 推移
                stageTime = 600
                actions.addAll(ActionFactory2.createPushActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            1 -> {
                // 滑动
                stageTime = 400
                actions.addAll(ActionFactory2.createSlideActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            2 -> {
                // 缩放
                stageTime = 1200
                actions.addAll(ActionFactory2.createScaleActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            3 -> {
                // 抖动
                stageTime = 1200
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .blur(ActionBlurType.MOVE_BLUR, 3f, 0f)
                        .transform(ShakeAction(5, false, true, false))
                        .scale(1.7f, 1.0f)
                        .build()
                )
                // The hold fills whatever time the two halves leave unused. Its Long difference is
                // narrowed to Int.
                if (spanTime > stageTime) {
                    actions.add(
                        MoveActionBuilder((spanTime - stageTime).toInt(), viewWidth, viewHeight, true)
                            .build()
                    )
                }
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .transform(SpinAction(true, false, false))
                        .offset(0f, 0f, -2f, 0f)
                        .build()
                )
            }
            4 -> {
                // 翻转1
                stageTime = 1200
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .transform(FlipAction(true, false,false))
                        .offset(2.0f, 0f, 0f, 0f)
                        .scale(1.4f, 1.4f)
                        .build()
                )
                if (spanTime > stageTime) {
                    actions.add(
                        MoveActionBuilder((spanTime - stageTime).toInt(), viewWidth, viewHeight, true)
                            .build()
                    )
                }
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .alpha(0f, 1f, true)
                        .scale(1.4f, 0.8f)
                        .build()
                )
            }
            5 -> {
                // 翻转2
                // 出现
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .interpolator(FlipAction())
                        .alpha(1f, 0f, true)
                        .scale(1.7f, 1.0f)
                        .build()
                )
                if (spanTime > stageTime) {
                    actions.add(
                        MoveActionBuilder((spanTime - stageTime).toInt(), viewWidth, viewHeight, true)
                            .build()
                    )
                }
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .rotateAxis(ROTATION.Z_ANXIS, 0f, 90f)
                        .build()
                )
            }
            6 -> {
                // 旋转出现
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .rotateAxis(ROTATION.Z_ANXIS_RE, 90f, 0f)
                        .build()
                )
                if (spanTime > stageTime) {
                    actions.add(
                        MoveActionBuilder((spanTime - stageTime).toInt(), viewWidth, viewHeight, true)
                            .build()
                    )
                }
                actions.add(
                    MoveActionBuilder((stageTime * 0.5).toInt(), viewWidth, viewHeight, true)
                        .interpolator(SpinAction())
                        .blur(ActionBlurType.RATIO_BLUR, 0f, 1f)
                        .scale(1f, 1.7f)
                        .build()
                )
            }
            // stageTime is set to 400 here but is not passed to createSpinActions, so only code
            // that later reads the field sees this value.
            7, 8, 9, 10, 11, 12, 18, 19, 20-> {
                // 旋转类型
                stageTime = 400
                actions.addAll(ActionFactory2.createSpinActions(spanTime, viewWidth, viewHeight))
            }
            13, 26 -> {
                // 缩放2
                stageTime = 800
                actions.addAll(ActionFactory2.createScaleActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            14 -> {
                // 推移
                stageTime = 1200
                actions.addAll(ActionFactory2.createPushActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            15 -> {
                // 滑动
                stageTime = 1200
                actions.addAll(ActionFactory2.createSlideActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            16 -> {
                // 推移
                stageTime = 1200
                actions.addAll(ActionFactory2.createPushActions(stageTime, spanTime, viewWidth, viewHeight))
            }
            17 -> {
                // 翻转
                // 出现
                stageTime = 800
                // Halves with a Float (0.5f) where the other branches use a Double; with stageTime
                // 800 both give 400.
                actions.add(
                    MoveActionBuilder((stageTime * 0.5f).toInt(), viewWidth, viewHeight, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5f, 0f)
                        .transform(FlipAction(true, false, true))
                        .position(0.3f, (-0.7f))
                        .rotateAxis(ROTATION.Z_ANXIS_RE, 2f, 1f)
                        .rotateInterpolator(EaseAction { e -> Easing.easeIn(e) })
                        .offset(0.6f, 0f, 0f, 0f)
                        .build()
                )
                if (spanTime > stageTime) {
                    actions.add(
                        MoveActionBuilder((spanTime - stageTime).toInt(), viewWidth, viewHeight, true)
                            .build()
                    )
                }
                // The exit keeps the entry's position and continues the Z rotation from 1, where
                // the entry stopped, on to -2, easing out where the entry eased in.
                actions.add(
                    MoveActionBuilder((stageTime * 0.5f).toInt(), viewWidth, viewHeight, true)
                        .position(0.3f, (-0.7f))
                        .rotateAxis(ROTATION.Z_ANXIS_RE, 1f, -2f)
                        .rotateInterpolator(EaseAction { e -> Easing.easeOut(e) })
                        .transform(SpinAction(true, false, false))
                        .offset(0f, 0f, 2f, 0f)
                        .build()
                )
            }
            // createFlashActions receives no stageTime, so the default 600 stays on the field;
            // branches 27 to 29 behave the same way.
            21 -> {
                // 闪动
                actions.addAll(ActionFactory2.createFlashActions(spanTime, viewWidth, viewHeight))
            }
            // Builds a single action that spans the whole spanTime with scale arguments 0.8 and 1.
            // There is no hold or exit, and stageTime stays 600.
            22,23,24,25 -> {
                // 缩放
                actions.add(
                    MoveActionBuilder(spanTime.toInt(), viewWidth, viewHeight, true)
                        .scale(0.8f, 1f)
                        .build()
                )
            }
            27, 28, 29 -> {
                // 闪动
                actions.addAll(ActionFactory2.createFlashActions(spanTime, viewWidth, viewHeight))
            }
        }
        return actions
    }

    /**
     * In every entry the second argument equals the last minus the fourth. Slots 0 to 9 each take
     * 2000 ms back to back, starting at index × 2000. Slot 10 takes 2300 ms, from 20000 to 22300,
     * which is the value getTotalTime returns. Any other index yields null.
     */
    override fun getTimeSpan(index: Int): BitmapEntity? {
        return when (index) {
            0 -> BitmapEntity(0, 2000, 0, 0, 2000)
            1 -> BitmapEntity(0, 2000, 0, 2000, 4000)
            2 -> BitmapEntity(0, 2000, 0, 4000, 6000)
            3 -> BitmapEntity(0, 2000, 0, 6000, 8000)
            4 -> BitmapEntity(0, 2000, 0, 8000, 10000)
            5 -> BitmapEntity(0, 2000, 0, 10000, 12000)
            6 -> BitmapEntity(0, 2000, 0, 12000, 14000)
            7 -> BitmapEntity(0, 2000, 0, 14000, 16000)
            8 -> BitmapEntity(0, 2000, 0, 16000, 18000)
            9 -> BitmapEntity(0, 2000, 0, 18000, 20000)
            10 -> BitmapEntity(0, 2300, 0, 20000, 22300)
            else -> null
        }
    }

    /**
     * Sets up the widget for slot index in a pattern that repeats every three. Indices 0, 3, 6, 9
     * and 2, 5, 8 get a transform chosen by whether width is at least height, plus a move oriented
     * to BOTTOM over the widget's totalTime. Indices 1, 4, 7, 10 get a fade over totalTime, with
     * the third transform value picked by ValueSelector from whether the view is taller than wide.
     * Any other index leaves the widget as it was.
     */
    override fun setupWidget(index: Int, widgetTimeExample: ActionTarget2) {
        when(index) {
            0, 3, 6, 9 -> {
                if (viewWidth >= viewHeight) {
                    widgetTimeExample.setTransform(0.7f, 0.6f, 2.0f)
                } else {
                    widgetTimeExample.setTransform(0.7f, 0.8f, 3f)
                }
                widgetTimeExample.setStayAction(ActionFactory.createOrientedMove(widgetTimeExample.totalTime, ORIENTATION.BOTTOM))
            }
            1,4,7,10 -> {
                widgetTimeExample.setTransform(0.4f, -0.7f, ValueSelector.select(viewWidth<viewHeight, 2.0f, 2.5f))
                widgetTimeExample.setStayAction(ActionFactory.createFade(true, widgetTimeExample.totalTime))
            }
            2, 5, 8 -> {
                if (viewWidth >= viewHeight) {
                    widgetTimeExample.setTransform(-0.4f, 0.5f, 2.0f)
                } else {
                    widgetTimeExample.setTransform(-0.4f, 0.7f, 2.5f)
                }
                widgetTimeExample.setStayAction(ActionFactory.createOrientedMove(widgetTimeExample.totalTime, ORIENTATION.BOTTOM))
            }
        }
    }

    /** 是否全屏展示*/
    override fun isFullScreen(): Boolean {
        return true
    }

    /** 第一个阶段的时长*/
    override fun getFirstStageTime(): Int {
        return 6000
    }

    override fun getTotalTime(): Int {
        return 22300
    }

    override fun isDynamicMaterial(): Boolean {
        return true
    }

    /**
     * Replaces filters with a new list holding one GlFilter that carries the first entry of info's
     * dynamicMitmaps, so that entry must exist. A null info leaves any earlier filters in place.
     */
    override fun setupFilters(info: MediaItem?, group: Int) {
        if (info != null) {
            filters = ArrayList<GlFilter?>()
            val bitmapList = info.dynamicMitmaps[0]
            val mask = GlFilter()
            mask.setBitmaps(bitmapList)
            filters!!.add(mask)
        }
    }

    /**
     * Relies on setupFilters having stored the mask at index 0; if filters is null, mask is null
     * and nothing is updated. The last two values passed to computeVertices are chosen by
     * ValueSelector across three cases: taller than wide, square and wider than tall. vertextMove
     * then adjusts the array by 0.1 with ORIENTATION.TOP before it is written back to the same
     * filter.
     */
    override fun updateFilterVertex(index: Int, width: Int, height: Int) {
        super.updateFilterVertex(index, width, height)
        val mask: GlFilter? = filters?.get(0) as GlFilter?
        val vertex: FloatArray? = mask?.computeVertices(width, height,
            ORIENTATION.TOP,
            ValueSelector.select(width < height, -0.6f, -0.7f),
            ValueSelector.select(width < height, 2.8f, ValueSelector.select(width == height, 3.0f, 2.2f))
        )
        if (vertex != null) {
            GlEffect.vertextMove(vertex, 0.1f, ORIENTATION.TOP)
            if (filters != null) {
                (filters!![0] as GlFilter?)?.setVertex(vertex)
            }
        }
    }
}
