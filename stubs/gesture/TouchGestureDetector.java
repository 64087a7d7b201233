package gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the hzw doodle library's TouchGestureDetector (the library is not served here):
 * turns one finger's touch events into scroll begin / scroll / scroll end calls on its listener.
 * Only what the doodle screen uses; no fling or pinch.
 */
public class TouchGestureDetector {

    /** Receives the gestures the detector recognises. */
    public interface OnTouchGestureListener {
        void onScrollBegin(MotionEvent e);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScrollEnd(MotionEvent e);
    }

    private final OnTouchGestureListener listener;
    private MotionEvent down;
    private float lastX;
    private float lastY;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (down != null) down.recycle();
                down = MotionEvent.obtain(event);
                lastX = event.getX();
                lastY = event.getY();
                listener.onScrollBegin(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (down == null) return false;
                listener.onScroll(down, event, lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (down == null) return false;
                listener.onScrollEnd(event);
                down.recycle();
                down = null;
                return true;
            default:
                return false;
        }
    }
}
