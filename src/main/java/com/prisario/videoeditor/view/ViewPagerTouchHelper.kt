/*
 * Decides, for a scrollable child nested in a ViewPager2, whether ancestors may intercept a drag,
 * by calling requestDisallowInterceptTouchEvent on the group's parent. Both public methods first
 * climb to the nearest ViewPager2 and do nothing, returning null, when there is none. ACTION_DOWN
 * records downX and downY, which every later ACTION_MOVE measures from, so a gesture's down event
 * must reach the same method before its moves. A drag across the pager's axis, or a short one
 * along it, stays with the group's first child. A long one along it goes back to the pager only
 * when that child cannot scroll further that way.
 */
package com.prisario.videoeditor.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPagerTouchHelper(private val viewGroup: ViewGroup) {
    private var downX = 0f
    private var downY = 0f
    /**
     * Compared with the scaled distance along the pager's axis. A horizontal pager therefore needs
     * 200 px of raw horizontal drag before the child's scroll range is checked.
     */
    private val edgeThreshold = 100
    /**
     * Minimum scaled distance before a move is judged at all. Smaller moves leave the last request
     * in place.
     */
    private var touchSlop = ViewConfiguration.get(viewGroup.context).scaledTouchSlop

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because a finger moving in the positive direction scrolls content
        // toward its start: a drag of dx = 30 asks canScrollHorizontally(-1).
        val directionSign = -Math.signum(direction).toInt()

        // Orientations other than the two ViewPager2 constants throw IllegalArgumentException.
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> getFirstChild()?.canScrollHorizontally(directionSign) == true
            ViewPager2.ORIENTATION_VERTICAL -> getFirstChild()?.canScrollVertically(directionSign) == true
            else -> throw IllegalArgumentException()
        }
    }

    private fun getFirstChild(): View? {
        return if (viewGroup.childCount > 0) viewGroup.getChildAt(0) else null
    }

    private fun findViewPager(): ViewPager2? {
        var currentView = viewGroup.parent as? View

        // Starts at the group's parent and climbs until a ViewPager2 is found or a parent that is
        // not a View ends the walk.
        while (currentView != null && currentView !is ViewPager2) {
            currentView = currentView.parent as? View
        }

        return currentView as? ViewPager2
    }

    /**
     * Returns true only when a long drag along a horizontal pager finds the child unable to scroll
     * and hands the gesture back; otherwise it returns null. If the child cannot scroll either
     * way, nothing is requested, so such a child never blocks the pager.
     */
    fun handleTouchIntercept(event: MotionEvent): Boolean? {
        var handled: Boolean? = null
        findViewPager()?.let { pager ->
            val orientation = pager.orientation
            val viewPagerInterceptEvent = canScrollInDirection(orientation, -1f) || canScrollInDirection(orientation, 1f)

            if (viewPagerInterceptEvent) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Initialize
                        downX = event.x
                        downY = event.y
                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.x - downX
                        val dy = event.y - downY
                        val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                        // Movement along the pager's axis counts at half
                        val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
                        // Example, horizontal pager with a touch slop of 16: dx = 40 and dy = 10
                        // give scaledDx 20 and scaledDy 10, so the move passes the slop.
                        val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            // True exactly when the larger scaled move lies across the pager's
                            // axis. In the example, true == (10 > 20) is false, so the drag is
                            // treated as parallel.
                            if (isVpHorizontal == (scaledDy > scaledDx)) {
                                // Gesture is perpendicular, disallow all parents to intercept
                                viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // Gesture is parallel, query child if movement in that direction is possible
                                if ((if (isVpHorizontal) scaledDx else scaledDy) < edgeThreshold) {
                                    // In the example, scaledDx 20 is under 100, so the child still
                                    // keeps the drag.
                                    viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                                }
                                else if (isVpHorizontal) {
                                    val isScrollable =
                                        canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)

                                    if (isScrollable) {
                                        // Child can scroll, disallow all parents to intercept
                                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                                    } else {
                                        // Child cannot scroll, allow all parents to intercept
                                        viewGroup.parent.requestDisallowInterceptTouchEvent(false)
                                        handled = true
                                    }
                                } else {
                                    // Vertical pager past the threshold: the child keeps the
                                    // gesture only while it can still scroll that way.
                                    viewGroup.parent.requestDisallowInterceptTouchEvent(canScrollInDirection(orientation, dy))
                                }
                            }
                        }
                    }
                }
            }
        }

        return handled
    }


    /**
     * Makes the same decisions as handleTouchIntercept, but without first checking that the child
     * can scroll. The parent is therefore told not to intercept on every ACTION_DOWN whenever a
     * ViewPager2 is found.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean? {
        var handled: Boolean? = null
        findViewPager()?.let { pager ->

            val orientation = pager.orientation

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Initialize
                    downX = event.x
                    downY = event.y
                    viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Movement along the pager's axis counts at half
                    val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
                    val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // Gesture is perpendicular, disallow all parents to intercept
                            viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Gesture is parallel, query child if movement in that direction is possible
                            if ((if (isVpHorizontal) scaledDx else scaledDy) < edgeThreshold) {
                                viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                            }
                            else if (isVpHorizontal) {
                                val isScrollable =
                                    canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)

                                if (isScrollable) {
                                    // Child can scroll, disallow all parents to intercept
                                    viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                                } else {
                                    // Child cannot scroll, allow all parents to intercept
                                    viewGroup.parent.requestDisallowInterceptTouchEvent(false)
                                    handled = true
                                }
                            } else {
                                // With dy = -250 this asks canScrollVertically(1). A false result
                                // lets the pager take the drag, yet handled stays null on this
                                // path.
                                viewGroup.parent.requestDisallowInterceptTouchEvent(canScrollInDirection(orientation, dy))
                            }
                        }
                    }
                }
            }
        }

        return handled
    }

}
