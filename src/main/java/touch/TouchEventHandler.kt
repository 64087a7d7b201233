package touch

import android.view.MotionEvent
import android.view.View

/**
 * The inner view's side of [nestscroll.TouchEventHandler], under the names the inner list uses:
 * [handleTouch] records each event, [pointerCount] gives the touch state (above 2 the drag
 * direction is known) and [isHandlingTouch] tells whether that direction is this view's.
 */
class TouchEventHandler(isMonitorHorizontal: Boolean, isMonitorVertical: Boolean, view: View) :
    nestscroll.TouchEventHandler(isMonitorHorizontal, isMonitorVertical, view) {

    fun handleTouch(event: MotionEvent) = onDispatchTouchEvent(event)

    fun pointerCount(): Int = touchState

    fun isHandlingTouch(): Boolean = canScroll()
}
