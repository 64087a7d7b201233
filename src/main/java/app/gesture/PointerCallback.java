package app.gesture;

/**
 * What PointerGestureDetector reports: downs, moves of the pointers' centre together with the
 * pinch scale and rotation of that step, the start of a two-finger gesture, and taps.
 */
public interface PointerCallback {

    /** A pointer went down; false from the first pointer drops the rest of the gesture. */
    boolean onDown(boolean hasSecondPointer, float scaleFactor, float rotateAngle);

    void onMove(float moveX, float moveY, float scaleFactor, float rotateAngle, float lastFocusX, float lastFocusY);

    void onMoveEnd();

    void onScaleBegin();

    void onScale(float scaleFactor, float scaleFocusX, float scaleFocusY, float angle);

    void onUp();

    void onFling();

    void onLongPressed();

    void onSingleTap();

    void onDoubleTapped();
}
