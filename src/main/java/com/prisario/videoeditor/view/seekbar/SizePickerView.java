/*
 * Horizontal slider view that turns its thumb position into a scale from 0.1 to 2.0 in steps of
 * 0.1 and reports it to one SizeChangeListener. Touches and the stepBackward/stepForward calls
 * move thumbX within [padding, viewWidth - padding]. getScale then converts that position, and
 * onDraw paints the track, the colored part up to the thumb, and the thumb. onMeasure records the
 * size and onSizeChanged centers the thumb and sets trackLength, so getScale gives sensible values
 * only after layout.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.StyleableIds;

import com.prisario.videoeditor.utils.DensityUtils;

import photo.music.video.maker.slideshow.R;

public class SizePickerView extends View {

    /**
     * 监听器
     */
    private SizeChangeListener listener;

    private int viewWidth;
    private int viewHeight;
    private int padding;
    private int tickRadius;
    private int thumbRadius;

    private int backgroundColor;
    private int progressColor;
    private int thumbColor;

    private Paint linePaint;
    private Paint thumbPaint;

    /**
     * Kept from the constructor because init reads it when loading styled attributes, so it must
     * be assigned before init runs.
     */
    private AttributeSet attributeSet;

    private int thumbX;
    private int thumbY;
    private int trackLength;

    public SizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 根据指示器位置计算缩放比例（0.1 ~ 2.0）
     */
    private float getScale() {
        // The ends return fixed values, and between them the scale is linear over the whole track,
        // truncated to one decimal. Example with padding 16 and width 216 (trackLength 184, half
        // 92): thumbX 108 gives 92*10/92 + 0.9 = 10.9, truncated to 10, so 1.0; thumbX 17 gives
        // 1.0087, so 0.1.
        if (thumbX <= padding) {
            return 0.1f;
        }
        if (thumbX >= viewWidth - padding) {
            return 2f;
        }
        float result = (thumbX - padding) * 10.0f / (trackLength / 2f) + 0.9f;
        return (int) result / 10f;
    }

    private boolean isTouchInside(int tx, int ty) {
        if (tx > padding && tx < (viewWidth - padding)) {
            // Accepts x strictly inside the track and y within ten thumb radii of the center line.
            if (ty > viewHeight / 2 - thumbRadius * 10 && ty < viewHeight / 2 + thumbRadius * 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * attrs is an int and is used as the default style attribute, together with the view's
     * AttributeSet. The constructor passes defStyleAttr here.
     */
    private void init(Context context, int attrs) {

        padding = (int) getResources().getDimension(R.dimen.dp_16);
        thumbRadius = DensityUtils.dpToPx(context, 6.0F);
        backgroundColor = getResources().getColor(R.color.white_alpha_50);

        // Index 2 is read as the progress color and index 0 as the thumb color; missing values
        // fall back to the resource colors.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, StyleableIds.SizePickerView, attrs, 0);
        progressColor = ta.getColor(2, getResources().getColor(R.color.tabIndicate_color));
        thumbColor = ta.getColor(0, getResources().getColor(R.color.white));
        ta.recycle();

        tickRadius = DensityUtils.dpToPx(context, 10.0F);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // One paint draws both the track and the progress line, and onDraw sets its color before
        // each line.
        linePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3.0F));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
    }

    public void stepBackward() {
        // Moves the thumb 4 px toward the start, clamped at padding; the listener still receives
        // the scale when the thumb was already at the end.
        if (thumbX > padding) {
            thumbX = thumbX - 4;
            if (thumbX <= padding) {
                thumbX = padding;
            }
        } else if (thumbX <= padding) {
            thumbX = padding;
        }
        if (listener != null) {
            listener.onScaleChanged(getScale());
        }
        invalidate();
    }

    public void stepForward() {
        // Mirror of stepBackward: 4 px toward the end, clamped at viewWidth - padding, where
        // getScale returns 2.0.
        if (thumbX < viewWidth - padding) {
            thumbX = thumbX + 4;
            if (thumbX >= viewWidth - padding) {
                thumbX = viewWidth - padding;
            }
        } else if (thumbX >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }
        if (listener != null) {
            listener.onScaleChanged(getScale());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(backgroundColor);
        canvas.drawLine(
                padding,
                viewHeight / 2,
                viewWidth - padding,
                viewHeight / 2,
                linePaint);

        // line
        linePaint.setColor(progressColor);
        canvas.drawLine(
                padding,
                viewHeight / 2,
                thumbX,
                viewHeight / 2,
                linePaint);

        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change recenters the thumb without notifying the listener; with the example
        // sizes above, the center gives a scale of 1.0.
        thumbX = w / 2;
        thumbY = h / 2;
        trackLength = w - (padding * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tx = (int) event.getX();
        int ty = (int) event.getY();


        //确定指示器位置
        thumbX = tx;
        // The thumb follows the touch x for every action, clamped to the track ends, before the
        // action is examined.
        if (tx <= padding) {
            thumbX = padding;
        } else if (tx >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }

        //回调监听器
        switch (event.getAction()) {
            // getAction is compared unmasked, so secondary-pointer actions and cancel match no
            // case and only trigger the redraw.
            case MotionEvent.ACTION_DOWN:
                // A press outside the touch band is consumed without callbacks or a redraw, though
                // thumbX has already been set.
                if (!isTouchInside(tx, ty)) {
                    return true;
                }
                if (listener != null) {
                    listener.onTouchDown();
                    listener.onScaleChanged(getScale());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onScaleChanged(getScale());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp();
                    listener.onScaleChanged(getScale());
                }
                break;
        }

        invalidate();

        return true;
    }

    public void setTextSizeChangeListener(SizeChangeListener listener) {
        // Replaces any earlier listener; null stops all callbacks.
        this.listener = listener;
    }

    public SizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attributeSet = attrs;
        init(context, defStyleAttr);
    }

    /**
     * Press sends onTouchDown then onScaleChanged, each move sends onScaleChanged, and release
     * sends onTouchUp then onScaleChanged; the step methods send only onScaleChanged.
     */
    public interface SizeChangeListener {
        void onTouchDown();

        void onTouchUp();

        void onScaleChanged(float scale);
    }
}
