/*
 * Same container as SimpleNestScrollContainer, except that the helper's handleTouchEvent decides
 * interception; a null result falls back to FrameLayout's default interception.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 一个简单的外层容器.
 * 和[SimpleNestScrollContainer]的不同点是由[ViewPagerTouchHelper.handleTouchEvent]决定是否拦截事件.
 */
class SimpleNestScrollContainer2(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    val nestScrollProxy = ViewPagerTouchHelper(this)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Every intercept-stage event goes through handleTouchEvent first.
        return nestScrollProxy.handleTouchEvent(e) ?: super.onInterceptTouchEvent(e)
    }
}
