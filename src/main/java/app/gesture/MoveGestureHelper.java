/*
 * onTouchEvent feeds every event to a VelocityTracker and, while one pointer is down, to a
 * GestureDetector for taps and long presses. It then takes the pointers' centre from PointerMath
 * and turns its changes into callback calls. State lasts one gesture: lastX/lastY, lastSpan and
 * lastAngle hold the previous step, so each report is a delta. moving records that the touch slop
 * was passed or a second finger came down. recycle ends a gesture by clearing moving and releasing
 * the tracker, which the next event obtains again.
 */
package app.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns a view's touch events into GestureCallback calls: the pointers' centre moves (with
 * velocity), pinch and rotation steps once two fingers are down, a fling at the end, and taps.
 * With gestures disabled the view ignores touches.
 */
public class MoveGestureHelper {

    private final GestureCallback callback;
    private final GestureDetector tapDetector;
    /**
     * Distance in pixels one finger must travel from its down point before moves are reported.
     */
    private final int touchSlop;
    /**
     * A fling needs the speed on either axis above this, in pixels per second.
     */
    private final int minFlingVelocity;
    /**
     * Obtained on the first event after a recycle and released by recycle, so it holds only the
     * current gesture's movements.
     */
    private VelocityTracker velocityTracker;

    private boolean gestureEnabled = true;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;

    /**
     * Centre at the previous reported step; onMove's deltas are measured from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Centre at the first finger down, used only for the slop test.
     */
    private float downX;
    private float downY;
    /**
     * Distance and angle between the pointers at the previous step: the bases of the pinch ratio
     * and the rotation delta.
     */
    private float lastSpan;
    private float lastAngle;
    /**
     * Once true, long press is suppressed, and an up reports onMoveEnd and may report a fling.
     */
    private boolean moving;

    public MoveGestureHelper(Context context, GestureCallback callback) {
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                MoveGestureHelper.this.callback.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MoveGestureHelper.this.callback.onDoubleTapped();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // No long press once the finger has passed the slop or a second finger has joined.
                if (!moving) {
                    MoveGestureHelper.this.callback.onLongPressed();
                }
            }
        });
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, nothing is tracked and every event returns false.
        if (!gestureEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Only single-pointer events reach the tap detector; a second finger cancels it below.
        if (event.getPointerCount() == 1) {
            tapDetector.onTouchEvent(event);
        }
        float focusX = PointerMath.focusX(event);
        float focusY = PointerMath.focusY(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                lastX = downX = focusX;
                lastY = downY = focusY;
                // If the callback declines, the detector gets a cancel copy so no tap or long
                // press fires later, the tracker is released and false is returned.
                if (!callback.onDown(1, false, focusX, focusY)) {
                    MotionEvent dropEvent = MotionEvent.obtain(event);
                    dropEvent.setAction(MotionEvent.ACTION_CANCEL);
                    tapDetector.onTouchEvent(dropEvent);
                    dropEvent.recycle();
                    recycle();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = focusX;
                lastY = focusY;
                // Baselines for the first two-finger move, so its first pinch and rotation steps
                // are relative to this moment.
                lastSpan = PointerMath.span(event);
                lastAngle = PointerMath.angle(event);
                // A second finger cancels any pending tap or long press.
                MotionEvent cancelEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        MotionEvent.ACTION_CANCEL, focusX, focusY, 0);
                tapDetector.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                moving = true;
                // The pointer count here is the new total, e.g. 2 for the second finger; the
                // callback's answer is ignored.
                callback.onDown(event.getPointerCount(), true, focusX, focusY);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The centre jumps to the fingers left; start the next step from there.
                lastX = focusX;
                lastY = focusY;
                lastSpan = PointerMath.span(event);
                lastAngle = PointerMath.angle(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Before moving, moves inside the slop are swallowed: with slop 8, a centre 5 px
                // right and 5 px down of the down point is about 7.07 px away and reports nothing.
                if (!moving && Math.hypot(focusX - downX, focusY - downY) < touchSlop) {
                    return true;
                }
                moving = true;
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                // Deltas are against the previous step: lastX 100 and focusX 112 give deltaX 12.
                callback.onMove(focusX - lastX, focusY - lastY, focusX, focusY, vx, vy);
                if (event.getPointerCount() >= 2) {
                    float span = PointerMath.span(event);
                    float angle = PointerMath.angle(event);
                    // Both spans must be positive so the ratio never divides by zero; lastSpan 200
                    // and span 220 report 1.1.
                    if (scaleEnabled && lastSpan > 0 && span > 0) {
                        callback.onScaleBegin(focusX, focusY, span / lastSpan);
                    }
                    if (rotateEnabled) {
                        callback.onRotate(focusX, focusY, PointerMath.angleDelta(angle, lastAngle));
                    }
                    // Baselines advance even when scale or rotation is disabled, so enabling them
                    // later does not report one large jump.
                    lastSpan = span;
                    lastAngle = angle;
                }
                lastX = focusX;
                lastY = focusY;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                lastX = focusX;
                lastY = focusY;
                if (moving) {
                    callback.onMoveEnd(vx, vy);
                    // A fling needs either axis above the minimum and the callback's consent, and
                    // always follows onMoveEnd.
                    if ((Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity)
                            && callback.onFlingCheck(vx, vy)) {
                        callback.onFling(vx, vy);
                    }
                }
                // onUp comes last on every up, whether or not the finger moved.
                callback.onUp();
                recycle();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled move ends with zero velocity and never flings.
                if (moving) {
                    callback.onMoveEnd(0, 0);
                }
                callback.onUp();
                recycle();
                return true;
            default:
                return true;
        }
    }

    private void recycle() {
        moving = false;
        if (velocityTracker != null) {
            // Recycling returns the tracker to the framework's pool; it is nulled so the next
            // gesture obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
