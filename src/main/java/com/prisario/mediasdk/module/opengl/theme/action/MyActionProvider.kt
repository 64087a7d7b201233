package com.prisario.mediasdk.module.opengl.theme.action

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

/** Enter and out moves for action targets. */
class MyActionProvider {
    companion object {
        /** Comes in from the side orientation names, easing in and out. */
        fun createEnterAction(duration: Int, orientation: AnimateInfo.ORIENTATION): MoveActionBuilder =
            MoveActionBuilder(duration).orientation(orientation).smooth(true)

        /** Fades out, or fades in when reverse is set. */
        fun createOutAction(reverse: Boolean, duration: Int): MoveActionBuilder =
            if (reverse) MoveActionBuilder(duration).alpha(0f, 1f) else MoveActionBuilder(duration).alpha(1f, 0f)
    }
}
