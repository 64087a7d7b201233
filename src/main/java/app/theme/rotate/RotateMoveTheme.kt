/*
 * Drives a BaseTheme through timed move animations built around segments of 2240. For each action
 * index, createActions builds an enter move, an optional idle pause and an exit move. timeRange
 * maps indexes onto fixed windows that end at totalDuration. layoutTimeWidget places a time widget
 * for each index, choosing values by the view's aspect ratio. createActions writes segmentDuration
 * before reading it, so the pause and exit lengths use 2240 whatever earlier state held.
 */
package app.theme.rotate

import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FadeMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ZoomMoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION
import app.theme.render.BaseTheme

/**
 * Declared open, so subclasses can override any of the tables below.
 */
open class RotateMoveTheme : BaseTheme() {

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * The superclass teardown runs first, then the renderer is destroyed if there is one. A null
     * renderer is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        renderer?.onDestroy()
    }

    override fun hasTimeWidget(): Boolean {
        return true
    }

    /**
     * Five action indexes: 0 through 3 each have their own branch in createActions, and index 4
     * falls into its else branch.
     */
    override fun actionCount(): Int {
        return 5
    }

    /**
     * Each branch returns, in play order, an enter move, an idle move only when beginTime exceeds
     * segmentDuration, and an exit move. The list therefore holds two or three actions. Indexes 0
     * and 1 mirror each other's angles and offsets, as do 2 and 3. Every index above 3 uses the
     * else branch, which does not rotate.
     */
    override fun createActions(index: Int, beginTime: Long): ArrayList<Action>? {
        val array = ArrayList<Action>()
        // Reset on every call, so the pause and exit computations below always use 2240, whatever
        // a previous call left in the field.
        segmentDuration = 2240
        when (index) {
            0 -> {
                // Enter move: a blur move about the Z axis with the angle going from -10 to 0 and
                // the offset from 0.5 to -0.3, at scale 0.9. The enter share of 37 over 56 and the
                // exit share of 19 over 56 add up to 56.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(2240, 37, 56), this.viewWidth, this.viewHeight, true)
                    .withMove(
                        BlurMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(-10f)
                    .toAngle(0f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(0.5f)
                    .toOffset(-0.3f)
                    .build())
                // Pause that fills the time beyond one segment. For beginTime 3000 the idle move
                // lasts 3000 - 2240 = 760. A beginTime of 2240 or less adds no pause. No move is
                // attached to this builder.
                if (beginTime > segmentDuration) {
                    array.add(
                        MoveActionBuilder(
                            (beginTime - segmentDuration).toInt(),
                            this.viewWidth,
                            this.viewHeight,
                            true
                        ).build()
                    )
                }
                // The exit move reverses the enter path: a zoom move with the angle going from 0
                // to 10 and the offset from -0.3 back to 0.5.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(segmentDuration, 19, 56), viewWidth, viewHeight, true)
                    .withMove(
                        ZoomMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(0f)
                    .scale(0.9f, 0.9f)
                    .toAngle(10f)
                    .fromOffset(-0.3f)
                    .toOffset(0.5f)
                    .build())
            }
            // Mirror of index 0: the enter goes from angle 10 to 0 with offset -0.5 to 0.3, and
            // the exit goes from angle 0 to -10 with offset 0.3 to -0.5.
            1 -> {
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(2240, 37, 56), this.viewWidth, this.viewHeight, true)
                    .withMove(
                        BlurMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(10f)
                    .toAngle(0f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(-0.5f)
                    .toOffset(0.3f)
                    .build())
                if (beginTime > segmentDuration) {
                    array.add(
                        MoveActionBuilder(
                            (beginTime - segmentDuration).toInt(),
                            this.viewWidth,
                            this.viewHeight,
                            true
                        ).build()
                    )
                }
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(segmentDuration, 19, 56), viewWidth, viewHeight, true)
                    .withMove(
                        ZoomMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(0f)
                    .scale(0.9f, 0.9f)
                    .toAngle(-10f)
                    .fromOffset(0.3f)
                    .toOffset(-0.5f)
                    .build())
            }
            2 -> {
                // Uses the combined rotate call with -5f and 0f, where indexes 0 and 1 set the
                // axis and angles through separate calls.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(2240, 37, 56), this.viewWidth, this.viewHeight, true)
                    .withMove(
                        BlurMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotate(ROTATION.Z_ANXIS, -5f, 0f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(0.5f)
                    .toOffset(-0.3f)
                    .build())
                if (beginTime > segmentDuration) {
                    array.add(
                        MoveActionBuilder(
                            (beginTime - segmentDuration).toInt(),
                            this.viewWidth,
                            this.viewHeight,
                            true
                        ).build()
                    )
                }
                // The exit adds a SlideMoveAction as an extra move, flagged next = true, alongside
                // the zoom. It turns from 0 to 10 with the offset going from -0.3 to 0.5.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(segmentDuration, 19, 56), viewWidth, viewHeight, true)
                    .withMove(
                        ZoomMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .withExtraMove(
                        SlideMoveAction(
                            false,
                            isZoomIn = false,
                            isRotate = false,
                            next = true
                        )
                    )
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(0f).toAngle(10f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(-0.3f)
                    .toOffset(0.5f)
                    .build())
            }
            3 -> {
                // The enter carries an extra FadeMoveAction, flagged next = true, on top of the
                // blur, turning from 10 to 0 with the offset going from -0.5 to 0.3. The exit
                // below uses rotate with 0f and -5f.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(2240, 37, 56), this.viewWidth, this.viewHeight, true)
                    .withMove(
                        BlurMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .withExtraMove(
                        FadeMoveAction(
                            false,
                            isZoomIn = false,
                            isRotate = false,
                            next = true
                        ))
                    .rotation(ROTATION.Z_ANXIS)
                    .fromAngle(10f).toAngle(0f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(-0.5f)
                    .toOffset(0.3f)
                    .build())
                if (beginTime > segmentDuration) {
                    array.add(
                        MoveActionBuilder(
                            (beginTime - segmentDuration).toInt(),
                            this.viewWidth,
                            this.viewHeight,
                            true
                        ).build()
                    )
                }
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(segmentDuration, 19, 56), viewWidth, viewHeight, true)
                    .withMove(
                        ZoomMoveAction(
                            true,
                            isZoomIn = false,
                            isRotate = false,
                            next = false
                        )
                    )
                    .rotate(ROTATION.Z_ANXIS, 0f, -5f)
                    .scale(0.9f, 0.9f)
                    .fromOffset(0.3f)
                    .toOffset(-0.5f)
                    .build())
            }
            else -> {
                // Else branch, for index 4 and every higher index, with no rotation. The enter is
                // a zoom-in fade with scale(1.2f, 0.9f) starting from offset 1. The exit is a
                // zoom-in slide with the scale pair swapped, ending at offset -1.
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(2240, 37, 56), this.viewWidth, this.viewHeight, true)
                    .withMove(
                        FadeMoveAction(
                            true,
                            isZoomIn = true,
                            isRotate = false,
                            next = false
                        )
                    )
                    .scale(1.2f, 0.9f)
                    .fromOffset(1f)
                    .build())
                if (beginTime > segmentDuration) {
                    array.add(
                        MoveActionBuilder(
                            (beginTime - segmentDuration).toInt(),
                            this.viewWidth,
                            this.viewHeight,
                            true
                        ).build()
                    )
                }
                array.add(MoveActionBuilder(BaseTheme.scaledDuration(segmentDuration, 19, 56), viewWidth, viewHeight, true)
                    .withMove(
                        SlideMoveAction(
                            true,
                            isZoomIn = true,
                            isRotate = false,
                            next = false
                        )
                    )
                    .scale(0.9f, 1.2f)
                    .toOffset( -1f)
                    .build())
            }
        }
        // The list is created fresh on each call and is never null, even though the declared
        // return type allows null.
        return array
    }

    /**
     * Aligns the time widget for each index. The last alignTo argument depends on the view's
     * shape: portrait (width below height), landscape or square. Indexes 0 through 7 have
     * branches, and any other index leaves the widget as it is.
     */
    override fun layoutTimeWidget(index: Int, widgetTimeExample: ActionTarget2) {
        when (index) {
            // Bottom alignment with a first offset of 0: portrait 1.4, landscape 2, square 1.8.
            // Index 4 uses the same values, while indexes 2 and 6 use 1.5 for a square view.
            0 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.4f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        2f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.8f
                    )
                }
            }
            // Right-top alignment: 1.5 in both portrait and landscape, and 2 only for a square
            // view.
            1 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        1.5f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        1.5f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        2f
                    )
                }
            }
            2 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.4f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        2f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.5f
                    )
                }
            }
            // Right-top alignment with 1.8 for portrait and square views and 1.5 for landscape.
            3 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        1.8f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        1.5f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.RIGHT_TOP,
                        0.0f,
                        1.8f
                    )
                }
            }
            4 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.4f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        2f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.8f
                    )
                }
            }
            // Fixed right-top alignment at 1.5, whatever the aspect ratio.
            5 -> {
                widgetTimeExample.alignTo(
                    ORIENTATION.RIGHT_TOP,
                    0.0f,
                    1.5f
                )
            }
            6 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.4f
                    )
                } else if (viewWidth > viewHeight) {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        2f
                    )
                } else {
                    widgetTimeExample.alignTo(
                        ORIENTATION.BOTTOM,
                        0.0f,
                        1.5f
                    )
                }
            }
            // Only two cases here: portrait gets 1.0 at the top, while square and landscape views
            // both get 1.5.
            7 -> {
                if (viewWidth < viewHeight) {
                    widgetTimeExample.alignTo(ORIENTATION.TOP, 0.0f, 1.0f)
                } else {
                    widgetTimeExample.alignTo(ORIENTATION.TOP, 0.0f, 1.5f)
                }
            }
        }
    }

    /**
     * Five segments of 2240: 5 × 2240 = 11200, which is where the last window in timeRange ends.
     */
    override fun totalDuration(): Int {
        return 11200
    }

    /**
     * Maps indexes in pairs onto consecutive windows of 2240: 0 and 1 to 0–2240, 2 and 3 to
     * 2240–4480, and 4 and 5 to 4480–6720. Every other index, including negative ones, gets
     * 6720–11200, a window twice as long that closes at totalDuration.
     */
    override fun timeRange(index: Int): BitmapEntity {
        when (index) {
            0,1 -> {
                return BitmapEntity(0L, 2240L)
            }
            2,3 -> {
                return BitmapEntity(2240L, 4480L)
            }
            4,5 -> {
                return BitmapEntity(4480L, 6720L)
            }
            else -> {
                return BitmapEntity(6720L, 11200L)
            }
        }
    }
}
