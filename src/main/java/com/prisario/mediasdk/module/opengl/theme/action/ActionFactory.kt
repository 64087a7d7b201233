/*
 * Builds reusable Action instances for common clip motions, mostly by configuring a
 * MoveActionBuilder and calling build. All builder-based actions set fill-after, so their end
 * state is kept once they finish. createOrientedMove wraps the builder in an EnterMoveAction
 * instead of building it, and createVertexAction returns a VertexShaker directly.
 */
package com.prisario.mediasdk.module.opengl.theme.action

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import app.ixtefen.VertexShaker

abstract class ActionFactory {
    companion object {
        /**
         * Both branches pin zView to 0; only the direction of the alpha ramp differs.
         */
        fun createFade(fadeIn: Boolean, duration: Int): Action = if (fadeIn) {
            MoveActionBuilder(duration).zView(0f).setFillAfter(true).alpha(0f, 1f).build()
        } else {
            MoveActionBuilder(duration).zView(0f).setFillAfter(true).alpha(1f, 0f).build()
        }

        fun createOrientedMove(duration: Int, orient: AnimateInfo.ORIENTATION): Action {
            val builder = MoveActionBuilder(duration).orientation(orient).setFillAfter(true)
            when (orient) {
                // translate takes the start pair first, as createMoveBetween shows, so BOTTOM
                // moves from y = 1 to 0 and TOP from y = -1 to 0. Other orientations get no
                // translation and rely on the orientation passed to EnterMoveAction.
                AnimateInfo.ORIENTATION.BOTTOM -> builder.translate(0f, 1f, 0f, 0f)
                AnimateInfo.ORIENTATION.TOP -> builder.translate(0f, -1f, 0f, 0f)
                else -> {}
            }
            return EnterMoveAction(builder)
        }

        fun createEdgeMove(duration: Int, orient: AnimateInfo.ORIENTATION): Action {
            val endX = when (orient) {
                AnimateInfo.ORIENTATION.LEFT -> -1f
                AnimateInfo.ORIENTATION.RIGHT -> 1f
                else -> 0f
            }
            val endY = when (orient) {
                AnimateInfo.ORIENTATION.TOP -> -1f
                AnimateInfo.ORIENTATION.BOTTOM -> 1f
                else -> 0f
            }
            // The edge offset goes into the first coordinate pair of translate, the slot
            // createMoveBetween fills with the start point. LEFT therefore runs from (-1, 0) to
            // (0, 0), and a non-edge orientation gives (0, 0) to (0, 0).
            return MoveActionBuilder(duration).translate(endX, endY, 0f, 0f).setFillAfter(true).build()
        }

        fun createMoveBetween(startX: Float, startY: Float, endX: Float, endY: Float, duration: Int): Action {
            return MoveActionBuilder(duration).zView(0f).setFillAfter(true).translate(startX, startY, endX, endY).build()
        }

        /**
         * Unlike the other factories, this one takes its duration as a Long.
         */
        fun createVertexAction(duration: Long, vertex: FloatArray): Action = VertexShaker(duration, vertex)

        /**
         * A clip of [duration] ms that slides in from [offset] (GL x units) over [moveDuration] ms,
         * rests, and slides out to -[offset], motion-blurred while it moves.
         */
        @JvmStatic
        fun createSlideActions(offset: Float, moveDuration: Int, duration: Long, viewWidth: Int, viewHeight: Int): List<Action> {
            // Whatever remains after the two slides becomes the rest time. For example, duration
            // 3000 with moveDuration 500 gives 2000. Duration 800 with moveDuration 500 gives
            // -200, which is clamped to 0, so the three actions then run 1000 ms in total.
            val stay = (duration - 2 * moveDuration).toInt().coerceAtLeast(0)
            return listOf(
                MoveActionBuilder(moveDuration).translate(offset, 0f, 0f, 0f).blur(10f, 0f)
                    .setSize(viewWidth, viewHeight).setFillAfter(true).build(),
                MoveActionBuilder(stay).setSize(viewWidth, viewHeight).setFillAfter(true).build(),
                MoveActionBuilder(moveDuration).translate(0f, 0f, -offset, 0f).blur(0f, 10f)
                    .setSize(viewWidth, viewHeight).setFillAfter(true).build(),
            )
        }
    }
}
