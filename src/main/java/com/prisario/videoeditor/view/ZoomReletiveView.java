/*
 * A RelativeLayout that centers a bordered TextView label, with a delete handle drawn at the
 * label's top-left corner and a control handle at its bottom-right. On a down, the view hit-tests
 * the control, the delete handle and the label. Moves then either drag the label by the finger's
 * delta or scale it by the ratio of distances from its center. The corner points are shared state:
 * onMeasure seeds them from the label's layout, moveView and applyScale recompute them, onDraw
 * places the handle bounds from them, and checkTouchLocation tests against those bounds. A delete
 * hit only records a flag here.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.Logger;

import photo.music.video.maker.slideshow.R;

public class ZoomReletiveView extends RelativeLayout implements View.OnTouchListener {
    /**
     * The only child, centered by its layout rule; all dragging and scaling act on it.
     */
    private TextView label;
    private int labelWidth;
    private int labelHeight;

    /**
     * Last pointer position in this view's coordinates; ACTION_MOVE takes its delta from this
     * point and then overwrites it.
     */
    private Point touchPoint = new Point();
    /**
     * Corners of the label's on-screen box, shared by onDraw for placing handles and by
     * checkTouchLocation for hit tests. They are created in onMeasure, so they are null until the
     * first measure.
     */
    private Point leftTopPoint;
    private Point rightTopPoint;
    private Point leftBottomPoint;
    private Point rightBottomPoint;

    /**
     * Cumulative factor applied to the label's scaleX and scaleY; each control drag multiplies it
     * by a distance ratio.
     */
    private float scale = 1f;

    private int handleColor;
    private Paint strokePaint,textPaint;

    private Drawable controlDrawable;
    private Drawable deleteDrawable;
    private int viewWidth, viewHeight;
    /**
     * Handle side of 24dp in pixels. handleRadius is half of it, so each handle is a square
     * centered on its corner.
     */
    private int handleSize;
    private int handleRadius;


    /**
     * checkTouchLocation sets exactly one of these three flags on a hit; ACTION_MOVE reads them to
     * choose between dragging and scaling.
     */
    private boolean isControlTouched;
    private boolean isDeleteTouched;
    private boolean isLabelTouched;

    boolean showCircle = false;

    /**
     * Reused output array for getLocationInWindow in applyScale.
     */
    int[] locationOnWindow = new int[2];

    private RectF textRect;
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private PointF lastPoint = new PointF();

    public ZoomReletiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * addLabel runs before initPaints, so the label exists before touch handling and drawing are
     * set up.
     */
    public ZoomReletiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addLabel();
        initPaints(attrs, defStyleAttr);

    }

    private void addLabel() {
        label = new TextView(getContext());

        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(CENTER_IN_PARENT);
        label.setText("1231");
        label.setTextSize(18);
        label.setBackground(getResources().getDrawable(R.drawable.border));

        addView(label, llp);
    }

    private void initPaints(AttributeSet attrs, int defStyleAttr) {
        // ViewGroups skip onDraw by default; clearing this flag lets the handles draw.
        setWillNotDraw(false);
        // The view is its own touch listener, so onTouch receives every event on the layout.
        setOnTouchListener(this);
        handleSize = DensityUtils.dpToPx(getContext(), 24);
        handleRadius = handleSize / 2;
        controlDrawable = getResources().getDrawable(R.drawable.vector_control);
        deleteDrawable = getResources().getDrawable(R.drawable.ic_ctl_delete);
        handleColor = getResources().getColor(R.color.white);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 18));
        textPaint.setColor(Color.WHITE);

        textRect = new RectF();

    }

    /**
     * Tests in priority order: control handle, delete handle, then the label's corner box. The
     * first hit sets its flag and returns true. Handle bounds come from the last onDraw, so hit
     * areas follow what was drawn.
     */
    private boolean checkTouchLocation(Point point) {
        Rect control = controlDrawable.getBounds();
        Rect delete = deleteDrawable.getBounds();

        Logger.logDebug("checkDownLocation", "checkDownLocation.x" + point.x + ", left=" + label.getLeft() + ", right=" + label.getRight());
        Logger.logDebug("checkDownLocation", "checkDownLocation.y" + point.y + ", top=" + label.getTop() + ", bottom=" + label.getBottom());

        Logger.logDebug("checkDownLocation", "checkDownLocation.x" + point.x + ", control.left=" + control.left + ", control.right=" + control.right);
        Logger.logDebug("checkDownLocation", "checkDownLocation.y" + point.y + ", control.top=" + control.top + ", control.bottom=" + control.bottom);
        if (point.x >= control.left && point.x <= control.right &&
                point.y >= control.top && point.y <= control.bottom) {
            isControlTouched = true;
            isDeleteTouched = false;
            isLabelTouched = false;
            return true;
        }

        if (point.x >= delete.left && point.x <= delete.right &&
                point.y >= delete.top && point.y <= delete.bottom) {
            isDeleteTouched = true;
            isControlTouched = false;
            isLabelTouched = false;
            return true;
        }

        // This rectangle is the label's current frame, taken from its corner points.
        if (point.x >= leftTopPoint.x && point.x <= rightBottomPoint.x &&
                point.y >= leftTopPoint.y && point.y <= rightBottomPoint.y) {
            isLabelTouched = true;
            isControlTouched = false;
            isDeleteTouched = false;
            return true;
        }

        // Fallback test on the label's unscaled layout box with strict edges. A hit sets
        // isLabelTouched but the method still returns false. A miss clears all three flags, so
        // later moves do nothing.
        if (point.x > label.getLeft() && point.x < label.getRight() &&
                point.y > label.getTop() && point.y < label.getBottom()) {
            isLabelTouched = true;
            isControlTouched = false;
            isDeleteTouched = false;
        } else {
            isControlTouched = false;
            isDeleteTouched = false;
            isLabelTouched = false;

        }

        return false;
    }

    /**
     * Shifts view by calling layout directly rather than changing layout params, then refreshes
     * the shared corners. For example, left 40 with dx 10 lays the view out from 50.
     */
    private void moveView(View view, int dx, int dy) {
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();

        Logger.logDebug("moveTextView", "left==" + left);
        view.layout(left + dx, top + dy, right + dx, bottom + dy);

        updateCorners(view);
    }

    /**
     * getLeft/getRight/getTop/getBottom ignore scaleX/scaleY, so the corners are scaled about the
     * view's centre, matching the default pivot.
     */
    private void updateCorners(View view) {
        // For example, left 100, right 300 and scaleX 1.5 give centerX 200 and halfW 150, so the
        // corners sit at x 50 and 350.
        float centerX = (view.getLeft() + view.getRight()) / 2f;
        float centerY = (view.getTop() + view.getBottom()) / 2f;
        float halfW = view.getWidth() * view.getScaleX() / 2f;
        float halfH = view.getHeight() * view.getScaleY() / 2f;
        int left = Math.round(centerX - halfW);
        int right = Math.round(centerX + halfW);
        int top = Math.round(centerY - halfH);
        int bottom = Math.round(centerY + halfH);
        leftTopPoint.x = left;
        leftTopPoint.y = top;
        rightTopPoint.x = right;
        rightTopPoint.y = top;
        leftBottomPoint.x = left;
        leftBottomPoint.y = bottom;
        rightBottomPoint.x = right;
        rightBottomPoint.y = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokePaint.setColor(handleColor);

        Logger.logDebug("point---", "ltpoint==" + leftTopPoint.x + ", rtPoint.x" + rightTopPoint.x);
        textRect.set(viewWidth / 2 - textPaint.measureText("132654") / 2 - handleRadius / 4, viewHeight / 2 - textPaint.getTextSize() / 2, viewWidth / 2 + textPaint.measureText("132654") / 2 + handleRadius / 4, viewHeight / 2 + textPaint.getTextSize() / 2 + handleRadius / 4);
        Logger.logDebug("myBouds", ", left==" + controlDrawable.getBounds().left + ", right==" + controlDrawable.getBounds().right + ", width==" + viewWidth);
        if (showCircle) {
            canvas.drawCircle(100, 100, 30, strokePaint);
        }
        // The delete handle is centered on the top-left corner and the control handle on the
        // bottom-right. A corner at (50, 80) with handleRadius 36 gives bounds from (14, 44) to
        // (86, 116).
        deleteDrawable.setBounds(leftTopPoint.x - handleRadius, leftTopPoint.y - handleRadius, leftTopPoint.x + handleRadius, leftTopPoint.y + handleRadius);
        deleteDrawable.draw(canvas);
        controlDrawable.setBounds(rightBottomPoint.x - handleRadius, rightBottomPoint.y - handleRadius, rightBottomPoint.x + handleRadius, rightBottomPoint.y + handleRadius);
        controlDrawable.draw(canvas);
        super.onDraw(canvas);

    }

    /**
     * The label's getLeft and getTop are those of its last layout, so before any layout the
     * corners are all zero. Each measure pass resets the corners to the label's unscaled layout
     * box.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        labelWidth = label.getWidth();
        labelHeight = label.getHeight();
        leftTopPoint = new Point(label.getLeft(), label.getTop());
        rightTopPoint = new Point(label.getRight(), label.getTop());
        leftBottomPoint = new Point(label.getLeft(), label.getBottom());
        rightBottomPoint = new Point(label.getRight(), label.getBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A down that hits a target returns early. Otherwise control falls through to
            // invalidate, and the method still returns true, so this view keeps receiving the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();

                if (checkTouchLocation(touchPoint)) {
                    Logger.logDebug("ZoomReletiveView", "isControlTouch==" + isControlTouched + ", isDeleteTouch==" + isDeleteTouched + ", isTextViewTouch==" + isLabelTouched);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                showCircle = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isRotating = false;
                Logger.logDebug("move", "efee");
                // Deltas are truncated to whole pixels against the last stored point.
                int dx = (int) (event.getX() - touchPoint.x);
                int dy = (int) (event.getY() - touchPoint.y);

                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();

                if (isLabelTouched) {
                    moveView(label, dx, dy);
                } else if (isControlTouched) {
                    isRotating = true;
                    // Scale follows the ratio of the finger's distance from the label's centre
                    // after and before this move, so dragging outward grows and inward shrinks.
                    float centerX = (label.getLeft() + label.getRight()) / 2f;
                    float centerY = (label.getTop() + label.getBottom()) / 2f;
                    // touchPoint already holds the new position, so subtracting the deltas
                    // recovers the previous one. With the center at (100, 100), the previous point
                    // (130, 140) is 50 away and the new point (160, 180) is 100 away, so scale
                    // doubles. A zero distance is skipped, so scale never divides by zero or drops
                    // to zero.
                    double before = Math.hypot(touchPoint.x - dx - centerX, touchPoint.y - dy - centerY);
                    double after = Math.hypot(touchPoint.x - centerX, touchPoint.y - centerY);
                    if (before > 0 && after > 0) {
                        scale *= (float) (after / before);
                    }
                    applyScale();
                    Logger.logDebug("rotate--", "rotate==" + label.getLeft());
                }
                break;

        }
        invalidate();
        return true;
    }

    boolean isRotating;
    /**
     * Applies the cumulative scale to the label about its default center pivot, then recomputes
     * the corners so handles and hit tests follow the scaled size.
     */
    private void applyScale(){
        label.setScaleX(scale);
        label.setScaleY(scale);
        label.getLocationInWindow(locationOnWindow);

        Logger.logDebug("gc", "out[0]===" + locationOnWindow[0] + ", out[1]==" + locationOnWindow[1]);

        updateCorners(label);
    }
}
