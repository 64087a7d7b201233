/*
 * Plain View base that sends every touch event to a PointerGestureDetector constructed with this
 * view as its PointerCallback. The callbacks are empty defaults for subclasses to override, with
 * onDown returning false. The setters switch the detector's double-tap, long-press and move
 * support, and getLastPoint exposes its last point.
 */
package com.welmerix.common.view.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.gesture.PointerCallback;
import app.gesture.PointerGestureDetector;

/**
 * 基于手势的View基类
 */
public class GestureView extends View implements PointerCallback {
    private final PointerGestureDetector gestureHelper;

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this makes the view's callback overrides the detector's receiver; the final
        // field keeps one detector per view.
        gestureHelper = new PointerGestureDetector(context, this);
    }

    public PointF getLastPoint() {
        return gestureHelper.getLastPoint();
    }

    /* ================== 监听触摸手势 ================== */
    @Override
    public boolean onDown(boolean hasSecondPointer, float scaleFactor, float rotateAngle) {
        // By default returns false regardless of the pointer, scale or angle values; override it
        // to return true.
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
        // The result comes only from the detector; View's own handling through super is skipped.
        return gestureHelper.onTouchEvent(event);
    }

    public void setDoubleClickEnabled(boolean enabled) {
        gestureHelper.setDoubleTapEnabled(enabled);
    }

    public void setLongClickEnabled(boolean enabled) {
        gestureHelper.setLongPressEnabled(enabled);
    }

    public void setScaleRotateEnabled(boolean enabled) {
        // Calls the detector's setMoveEnabled, so one flag covers what this setter's name calls
        // scale and rotate.
        gestureHelper.setMoveEnabled(enabled);
    }

}
