/*
 * FrameLayout base whose touch events all go to a PointerGestureDetector built with this layout as
 * its PointerCallback. Every callback is an empty default and onDown returns false, so subclasses
 * override the ones they need. The setters toggle double-tap, long-press and move handling on the
 * detector, and getLastPoint returns the detector's last point.
 */
package com.welmerix.common.view.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.gesture.PointerCallback;
import app.gesture.PointerGestureDetector;

/**
 * 基于手势的View基类
 */
public class GestureFrameLayout extends FrameLayout implements PointerCallback {
    private final PointerGestureDetector gestureHelper;

    public GestureFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureHelper = new PointerGestureDetector(context, this);
    }

    public PointF getLastPoint() {
        return gestureHelper.getLastPoint();
    }

    /* ================== 监听触摸手势 ================== */
    @Override
    public boolean onDown(boolean hasSecondPointer, float scaleFactor, float rotateAngle) {
        // By default returns false whatever the pointer, scale or angle state; subclasses override
        // it to return true.
        return false;
    }

    @Override
    public void onMove(float moveX, float moveY, float scaleFactor, float rotateAngle, float lastFocusX, float lastFocusY) {

    }

    @Override
    public void onMoveEnd() {
    }

    @Override
    public void onScaleBegin() {

    }

    @Override
    public void onScale(float scaleFactor, float scaleFocusX, float scaleFocusY, float angle) {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void onFling() {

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
        // The detector's result is returned as is, and super.onTouchEvent is never called.
        return gestureHelper.onTouchEvent(event);
    }

    public void setDoubleClickEnabled(boolean enabled) {
        gestureHelper.setDoubleTapEnabled(enabled);
    }

    public void setLongClickEnabled(boolean enabled) {
        gestureHelper.setLongPressEnabled(enabled);
    }

    public void setScaleRotateEnabled(boolean enabled) {
        // Forwards to the detector's setMoveEnabled rather than to a separate scale or rotate
        // switch.
        gestureHelper.setMoveEnabled(enabled);
    }

}
