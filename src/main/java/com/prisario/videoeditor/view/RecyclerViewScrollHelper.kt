/*
 * A LinearLayout that arbitrates drags between its first child and the nearest ViewPager2
 * ancestor. On each intercept pass it finds the pager and reads its orientation. If the child can
 * scroll along that axis, it blocks parent interception at DOWN. On MOVE it either hands the
 * gesture back to the pager or keeps it, depending on the drag direction and whether the child can
 * still scroll that way. Its own intercept result is left to the LinearLayout default.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class RecyclerViewScrollHelper(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private fun handleParentIntercept(ev: MotionEvent) {

        val viewPager = getParentViewPager() ?: return
        val orientation = viewPager.orientation
        // Probes both directions; when the child cannot scroll either way along the pager axis,
        // nothing is requested and the pager handles the gesture as usual.
        if (!canScrollOrientation(orientation, -1f) && !canScrollOrientation(orientation, 1f)) {
            // 子 View 在该方向上无法滚动时不处理
            return
        }
        when (ev.action) {

            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x - downX
                val moveY = ev.y - downY
                var scaleMoveX = abs(moveX)
                var scaleMoveY = abs(moveY)
                val horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                if (horizontal) {
                    // Halving the along-axis distance means it must exceed twice the slop and
                    // twice the cross movement to count as along-axis. For a horizontal pager,
                    // dx=40 and dy=30 give 20 against 30, so the drag is treated as cross-axis.
                    scaleMoveX *= 0.5f
                } else {
                    scaleMoveY *= 0.5f
                }
                // 滑动距离小于容差，不需要处理
                if (scaleMoveX > touchSlop || scaleMoveY > touchSlop) {

                    // Comparison binds before equality, so this is true when the drag runs mainly
                    // across the pager axis; the parent may then intercept again.
                    if (horizontal == scaleMoveY > scaleMoveX) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {

                        // 子 View 仍可沿该方向滚动时禁止父级拦截
                        val isSameDirection = canScrollOrientation(
                            orientation,
                            if (horizontal) moveX else moveY
                        )
                        parent.requestDisallowInterceptTouchEvent(isSameDirection)
                    }
                }

            }

        }

    }

    private fun getParentViewPager(): ViewPager2? {

        // Starts at the direct parent and climbs until a ViewPager2 is found; returns null once
        // the chain runs out of View parents.
        var view: View? = parent as? View ?: return null
        while (view != null && view !is ViewPager2) {
            view = view.parent as? View
        }
        return view as? ViewPager2
    }

    private fun canScrollOrientation(orientation: Int, value: Float): Boolean {

        // The scroll direction is opposite to the finger's movement: a positive dx asks
        // canScrollHorizontally(-1), whether content remains toward the start. A value of 0 gives
        // direction 0.
        val direction = -value.sign.toInt()
        return when (orientation) {

            ViewPager2.ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(direction)?: false
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(direction)?:false
            else -> throw  IllegalArgumentException()
        }
    }


    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {

        handleParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun getChild():View?{

        // Only the first child is checked for scrollability; with no children both probes return
        // false.
        return if (childCount>0) getChildAt(0) else null
    }
}
