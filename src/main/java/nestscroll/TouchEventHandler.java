package nestscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Settles which of two nested scrolling views takes a drag. Each view owns one handler that says
 * which directions the view scrolls in. The handler sees every touch event first and works out the
 * drag direction once the finger has moved past the touch slop; a view scrolls only when that
 * direction is one it monitors, and then keeps its ancestors from taking the gesture.
 */
public class TouchEventHandler {
    /** No finger down. */
    public static final int STATE_IDLE = 0;
    /** Finger down, not moved yet. */
    public static final int STATE_DOWN = 1;
    /** Moving within the touch slop: direction not known yet. */
    public static final int STATE_UNDECIDED = 2;
    /** Dragging mostly sideways. */
    public static final int STATE_HORIZONTAL = 3;
    /** Dragging mostly up or down. */
    public static final int STATE_VERTICAL = 4;

    private final boolean monitorHorizontal;
    private final boolean monitorVertical;
    private final View view;
    private final int touchSlop;
    private int touchState = STATE_IDLE;
    private float downX;
    private float downY;

    public TouchEventHandler(boolean monitorHorizontal, boolean monitorVertical, View view) {
        this.monitorHorizontal = monitorHorizontal;
        this.monitorVertical = monitorVertical;
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** Hover events carry no drag: null leaves them to the view's default handling. */
    public Boolean onInterceptHoverEvent(MotionEvent event) {
        return null;
    }

    public void onDispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchState = STATE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_DOWN || touchState == STATE_UNDECIDED) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (Math.max(dx, dy) > touchSlop) {
                        touchState = dx > dy ? STATE_HORIZONTAL : STATE_VERTICAL;
                        if (canScroll()) {
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    } else {
                        touchState = STATE_UNDECIDED;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = STATE_IDLE;
                break;
            default:
                break;
        }
    }

    /** One of the STATE_ values; above STATE_UNDECIDED the drag direction is known. */
    public int getTouchState() {
        return touchState;
    }

    /** Whether the known drag direction is one this view scrolls in. */
    public boolean canScroll() {
        return (touchState == STATE_HORIZONTAL && monitorHorizontal)
                || (touchState == STATE_VERTICAL && monitorVertical);
    }
}
