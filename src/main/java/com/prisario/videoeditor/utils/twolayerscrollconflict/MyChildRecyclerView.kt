/*
 * A vertical RecyclerView that feeds every touch event to a TouchEventHandler watching only the
 * vertical axis. It then uses the handler's pointer count and handling flag to decide whether
 * gestures with more than two pointers are consumed; gestures with two or fewer pointers follow
 * normal RecyclerView handling.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import touch.TouchEventHandler

// 子层 RecyclerView
class MyChildRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    val touchEventHandler: TouchEventHandler =
        TouchEventHandler(isMonitorHorizontal = false, isMonitorVertical = true, this)


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // 先将事件交给 touchEventHandler 记录，再按默认流程分发
        touchEventHandler.handleTouch(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Because dispatchTouchEvent feeds the handler first, these reads see the current event.
        // With three or more pointers and the handler engaged, the default scroll still runs, but
        // its result is ignored and the event is always reported as consumed.
        if (touchEventHandler.pointerCount() > 2) {
            if (!touchEventHandler.isHandlingTouch()) {
                // 触摸点多于2个且处理器未接管时，不消费此次事件
                return false
            }

            super.onTouchEvent(event)
            return true
        }

        return super.onTouchEvent(event)
    }
}
