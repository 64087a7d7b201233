package app.gesture;

/**
 * What MoveGestureHelper reports: a finger down (first or further pointer), moves of the pointers'
 * centre with their velocity, the end of a move, pinch scale and two-finger rotation steps, flings,
 * and single, double and long taps.
 */
public interface GestureCallback {

    /** A pointer went down; false from the first pointer drops the rest of the gesture. */
    boolean onDown(int pointCount, boolean isPointerDown, float x, float y);

    /** Asked before a fling is reported; false suppresses it. */
    boolean onFlingCheck(float velocityX, float velocityY);

    void onUp();

    void onFling(float velocityX, float velocityY);

    void onMove(float deltaX, float deltaY, float currentX, float currentY, float velocityX, float velocityY);

    void onMoveEnd(float velocityX, float velocityY);

    /** One pinch step: scaleValue is the span ratio against the previous step. */
    void onScaleBegin(float focusX, float focusY, float scaleValue);

    /** One rotation step in degrees against the previous step. */
    void onRotate(float focusX, float focusY, float rotateValue);

    void onLongPressed();

    void onSingleTap();

    void onDoubleTapped();
}
