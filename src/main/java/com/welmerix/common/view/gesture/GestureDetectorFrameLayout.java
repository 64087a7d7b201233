/*
 * Abstract FrameLayout that routes all its touch events to a MoveGestureHelper created with this
 * layout as its GestureCallback, so subclasses override only the gesture callbacks they need. By
 * default onDown and onFlingCheck return true and the other callbacks do nothing. The setters
 * toggle the helper's overall, rotate and scale detection, and getLastX and getLastY read its last
 * recorded coordinates.
 */
package com.welmerix.common.view.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gesture.GestureCallback;
import app.gesture.MoveGestureHelper;

/**
 * 监听手势的FrameLayout
 */
public abstract class GestureDetectorFrameLayout extends FrameLayout implements GestureCallback {
    private final MoveGestureHelper gestureHelper;

    public GestureDetectorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this makes the layout's own callback overrides the helper's receiver; the field
        // is final, so one helper serves the view for its whole life.
        gestureHelper = new MoveGestureHelper(context, this);
    }

    public float getLastX() {
        return gestureHelper.getLastX();
    }

    public float getLastY() {
        return gestureHelper.getLastY();
    }

    @Override
    public boolean onDown(int pointCount, boolean isPointerDown, float x, float y) {
        // By default accepts every down, whatever the pointer count; subclasses override this to
        // filter.
        return true;
    }

    @Override
    public boolean onFlingCheck(float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onUp() {

    }

    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    @Override
    public void onMove(float deltaX, float deltaY, float currentX, float currentY, float velocityX, float velocityY) {

    }

    @Override
    public void onMoveEnd(float velocityX, float velocityY) {

    }

    @Override
    public void onScaleBegin(float focusX, float focusY, float scaleValue) {

    }

    @Override
    public void onRotate(float focusX, float focusY, float rotateValue) {

    }

    @Override
    public void onLongPressed() {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onDoubleTapped() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling and the consumed result come entirely from the helper; super.onTouchEvent
        // is never called.
        return gestureHelper.onTouchEvent(event);
    }

    public void setGestureDetectorEnabled(boolean enable) {
        gestureHelper.setGestureEnabled(enable);
    }

    public void setRotateGestureEnabled(boolean enable) {
        gestureHelper.setRotateEnabled(enable);
    }

    public void setScaleDetectorEnabled(boolean enable) {
        gestureHelper.setScaleEnabled(enable);
    }
}
