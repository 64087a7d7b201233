/*
 * Turns touch events into PointerCallback calls by feeding single-pointer events to a platform
 * GestureDetector for taps, long presses and flings, while its own switch follows the centre, span
 * and angle of the pointers to report moves and pinches. The two halves share state: moving stops
 * long presses once motion starts, and flung, set by the listener, is read on the final up. Each
 * gesture must arrive in order from ACTION_DOWN, which resets that state.
 */
package app.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a view's touch events into PointerCallback calls: each move step reports the centre's
 * shift together with the pinch scale and rotation of that step (with two fingers, and only while
 * moving is enabled), plus flings, long presses and single/double taps (each switchable).
 */
public class PointerGestureDetector {

    private final PointerCallback callback;
    private final GestureDetector tapDetector;
    private final GestureDetector.SimpleOnGestureListener tapListener;
    private final int touchSlop;

    private boolean moveEnabled = true;
    private boolean doubleTapEnabled = true;
    private boolean longPressEnabled = true;

    /**
     * Centre at the last reported step; getLastPoint hands out this same object, so callers see it
     * change.
     */
    private final PointF lastPoint = new PointF();
    private float downX;
    private float downY;
    /**
     * Set to 0 when a pointer lifts, so the next two-finger move reports scale 1 and angle 0 and
     * only takes a new baseline.
     */
    private float lastSpan;
    private float lastAngle;
    /**
     * True once the centre leaves the touch slop or a second pointer comes down; it blocks long
     * presses and makes the up report onMoveEnd.
     */
    private boolean moving;
    private boolean flung;

    public PointerGestureDetector(Context context, PointerCallback callback) {
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tapListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PointerGestureDetector.this.callback.onSingleTap();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without double taps there is no need to wait for a second one.
                if (!doubleTapEnabled) {
                    PointerGestureDetector.this.callback.onSingleTap();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PointerGestureDetector.this.callback.onDoubleTapped();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressEnabled && !moving) {
                    PointerGestureDetector.this.callback.onLongPressed();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                return true;
            }
        };
        tapDetector = new GestureDetector(context, tapListener);
    }

    public PointF getLastPoint() {
        return lastPoint;
    }

    public void setMoveEnabled(boolean enabled) {
        moveEnabled = enabled;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
        // Without this listener the detector stops waiting for a second tap, and onDoubleTap and
        // onSingleTapConfirmed are not called.
        tapDetector.setOnDoubleTapListener(enabled ? tapListener : null);
    }

    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            tapDetector.onTouchEvent(event);
        }
        float focusX = PointerMath.focusX(event);
        float focusY = PointerMath.focusY(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                flung = false;
                downX = focusX;
                downY = focusY;
                lastPoint.set(focusX, focusY);
                // A cancelled copy clears the tap detector so no tap or long press follows, and
                // returning false declines the rest of the gesture.
                if (!callback.onDown(false, 1f, 0f)) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    tapDetector.onTouchEvent(cancel);
                    cancel.recycle();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPoint.set(focusX, focusY);
                lastSpan = PointerMath.span(event);
                lastAngle = PointerMath.angle(event);
                moving = true;
                // Cancelling the tap detector when a second finger lands keeps a pinch from ending
                // as a tap or long press.
                MotionEvent cancelEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        MotionEvent.ACTION_CANCEL, focusX, focusY, 0);
                tapDetector.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                callback.onScaleBegin();
                return callback.onDown(true, 1f, 0f);
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is left out of the centre, so it jumps; with fingers at
                // x=100 and x=300 the centre moves from 200 to 100, and without this re-base the
                // next move would report -100.
                lastPoint.set(focusX, focusY);
                lastSpan = 0f;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down centre only before moving starts; with a slop of 8, a
                // shift of (5,5) is about 7.07 and is ignored.
                if (!moving && Math.hypot(focusX - downX, focusY - downY) < touchSlop) {
                    return true;
                }
                moving = true;
                if (!moveEnabled) {
                    // Keeping lastPoint current means re-enabling moves does not report the whole
                    // distance travelled while they were off.
                    lastPoint.set(focusX, focusY);
                    return true;
                }
                float scale = 1f;
                float angle = 0f;
                if (event.getPointerCount() >= 2) {
                    float span = PointerMath.span(event);
                    float pointerAngle = PointerMath.angle(event);
                    if (lastSpan > 0 && span > 0) {
                        // A span growing from 200 to 250 gives a scale of 1.25; an angle going
                        // from 170 to -170 gives a delta of 20 after folding.
                        scale = span / lastSpan;
                        angle = PointerMath.angleDelta(pointerAngle, lastAngle);
                    }
                    lastSpan = span;
                    lastAngle = pointerAngle;
                    // In each two-finger step onScale comes before onMove, and both carry the same
                    // scale and angle.
                    callback.onScale(scale, focusX, focusY, angle);
                }
                callback.onMove(focusX - lastPoint.x, focusY - lastPoint.y, scale, angle, lastPoint.x, lastPoint.y);
                lastPoint.set(focusX, focusY);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPoint.set(focusX, focusY);
                if (moving) {
                    callback.onMoveEnd();
                }
                // A cancel ends the gesture like an up but never reports a fling.
                if (flung && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    callback.onFling();
                }
                callback.onUp();
                moving = false;
                flung = false;
                return true;
            default:
                return true;
        }
    }
}
