/*
 * Animates a single padding slot. Both constructors forward to BaseAction and then set
 * paddingCount to 1. The stay phase is a StayAction lasting stayTime, and after base widget setup
 * the only widget slot is replaced with a non-animated one.
 */
package com.prisario.mediasdk.module.opengl.theme.action

import androidx.annotation.Keep
import app.ixtefen.StayAction

/**
 * 单片动画
 */
open class SinglePaddingAction : BaseAction {

    companion object {
        /**
         * 组件元数据
         */
        private var widgetsMeta: Array<FloatArray> = arrayOf(floatArrayOf(0f, 0f, 1f, 1f, 1f))
    }

    @Keep
    constructor(duration: Int, delay: Int, offset: Int) : super(duration, delay, offset, true, true) {
        paddingCount = 1
    }
    @Keep
    constructor(duration: Int, delay: Int, fadeIn: Int, stay: Int, fadeOut: Int, enter: Boolean, exit: Boolean) : super(duration, delay, fadeIn, stay, fadeOut, enter, exit) {
        paddingCount = 1
    }



    /**
     * Every instance returns the same companion array, which holds one five-value entry.
     */
    override fun getWidgetsMeta() = widgetsMeta

    override fun initStayAction(): Action = StayAction(stayTime, false, 3f, 0.1f,1.1f)

    override fun initWidget() {
        super.initWidget()
        // This runs after super.initWidget(), so slot 0 ends up as the non-animated widget
        // whatever the base class put there.
        widgets[0] = buildNoneAnimationWidget()
    }
}
