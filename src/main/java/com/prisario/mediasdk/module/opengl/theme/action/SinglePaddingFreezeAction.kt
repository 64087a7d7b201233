/*
 * Keeps SinglePaddingAction's constructors and widget setup but swaps the stay phase for a builder
 * action that holds the last frame.
 */
package com.prisario.mediasdk.module.opengl.theme.action

import androidx.annotation.Keep
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder

/**
 * 单片停留最后一帧动画
 */
open class SinglePaddingFreezeAction : SinglePaddingAction {

    @Keep
    constructor(duration: Int, delay: Int, offset: Int) : super(duration, delay, offset)
    @Keep
    constructor(duration: Int, delay: Int, fadeIn: Int, stay: Int, fadeOut: Int, enter: Boolean, exit: Boolean) : super(duration, delay, fadeIn, stay, fadeOut, enter, exit)

    /**
     * No translate, alpha or blur is set here; the action lasts stayTime with fill-after.
     */
    override fun initStayAction(): Action = MoveActionBuilder(stayTime).setFillAfter(true).build()
}
