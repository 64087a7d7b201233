/*
 * Abstract plain View counterpart of the gesture frame layout: every touch event goes to a
 * MoveGestureHelper constructed with this view as its GestureCallback. Subclasses override only
 * the callbacks they use; by default onDown and onFlingCheck return true and the rest do nothing.
 * The three setters switch the helper's gesture, rotate and scale detection, and getLastX and
 * getLastY return the helper's last coordinates.
 */
package com.welmerix.common.view.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.gesture.GestureCallback;
import app.gesture.MoveGestureHelper;

/**
 * 监听手势的View
 */
public abstract class GestureDetectorView extends View implements GestureCallback {
    private final MoveGestureHelper gestureHelper;

    public GestureDetectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this makes the view's own callback overrides the helper's receiver; the field is
        // final, so the helper lasts as long as the view.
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
        return true;
    }

    @Override
    public boolean onFlingCheck(float velocityX, float velocityY) {
        // By default returns true for any velocity; subclasses can override it to return false for
        // some velocities.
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
        // Skips View's own touch handling, so click and long-click listeners set on this view are
        // not triggered through super.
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
