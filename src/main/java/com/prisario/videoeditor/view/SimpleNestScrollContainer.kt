/*
 * Frame container that lets ViewPagerTouchHelper decide interception through handleTouchIntercept,
 * and falls back to FrameLayout's default when the helper returns null.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 一个简单的外层容器, 由[ViewPagerTouchHelper]决定是否拦截触摸事件, 不拦截时交给默认处理.
 */
class SimpleNestScrollContainer(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    val nestScrollProxy = ViewPagerTouchHelper(this)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // A non-null result from the helper wins outright, whether it is true or false.
        return nestScrollProxy.handleTouchIntercept(e) ?: super.onInterceptTouchEvent(e)
    }
}
