/*
 * A FrameLayout that decides once per gesture whether its parent may intercept touches, based on
 * the first drag that leaves the touch slop. DOWN records the screen position and clears the lock.
 * The first MOVE past the slop sets the lock and calls requestDisallowInterceptTouchEvent once. UP
 * or CANCEL re-enables parent interception, and every event is still dispatched to the children as
 * usual.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 方向锁定容器：
 * - MOVE 阶段先采样 dx/dy，超过 touchSlop 后一次性决定主方向；
 * - 纵向占优时禁止父级拦截，事件留给本 View 内的子 View；
 * - 横向占优时允许父级拦截。
 * UP/CANCEL 时恢复父级拦截。
 */
class EasyNestScrollFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    private var directionLocked = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates keep the measured offset independent of where this view
                // sits or moves during the drag.
                downX = ev.rawX
                downY = ev.rawY
                directionLocked = false
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!directionLocked) {
                    val dx = ev.rawX - downX
                    val dy = ev.rawY - downY
                    val adx = abs(dx)
                    val ady = abs(dy)
                    if (ady > touchSlop || adx > touchSlop) {
                        directionLocked = true
                        // Guards the division: a purely vertical move yields MAX_VALUE and counts
                        // as vertical, and the 0f branch cannot be reached because one axis
                        // already exceeds the slop.
                        val ratio = if (adx < 0.001f) {
                            if (ady > 0f) java.lang.Float.MAX_VALUE else 0f
                        } else {
                            ady / adx
                        }
                        // A drag counts as vertical once dy exceeds half of dx. For example,
                        // dx=30, dy=20 gives 0.67 and keeps the gesture here, while dx=40, dy=10
                        // gives 0.25 and lets the parent intercept.
                        if (ratio > 0.5f) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return super.dispatchTouchEvent(ev)
            }

            // Falls through to the final dispatch so children still receive the end of the
            // gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                directionLocked = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
