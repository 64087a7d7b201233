package app.gesture;

import android.view.MotionEvent;

/** Centre, span and angle of the pointers still down in an event (a lifting pointer is left out). */
final class PointerMath {

    private PointerMath() {
    }

    private static int skipIndex(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    }

    static float focusX(MotionEvent event) {
        int skip = skipIndex(event);
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getX(i);
                count++;
            }
        }
        return count == 0 ? event.getX() : sum / count;
    }

    static float focusY(MotionEvent event) {
        int skip = skipIndex(event);
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? event.getY() : sum / count;
    }

    /** Distance between the first two pointers, 0 with fewer than two. */
    static float span(MotionEvent event) {
        int skip = skipIndex(event);
        if (event.getPointerCount() - (skip < 0 ? 0 : 1) < 2) {
            return 0;
        }
        int a = skip == 0 ? 1 : 0;
        int b = skip == 0 || skip == 1 ? 2 : 1;
        return (float) Math.hypot(event.getX(b) - event.getX(a), event.getY(b) - event.getY(a));
    }

    /** Angle in degrees of the line from the first to the second pointer. */
    static float angle(MotionEvent event) {
        int skip = skipIndex(event);
        if (event.getPointerCount() - (skip < 0 ? 0 : 1) < 2) {
            return 0;
        }
        int a = skip == 0 ? 1 : 0;
        int b = skip == 0 || skip == 1 ? 2 : 1;
        return (float) Math.toDegrees(Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a)));
    }

    /** Difference of two angles folded into -180..180. */
    static float angleDelta(float to, float from) {
        float delta = to - from;
        while (delta > 180) {
            delta -= 360;
        }
        while (delta < -180) {
            delta += 360;
        }
        return delta;
    }
}
