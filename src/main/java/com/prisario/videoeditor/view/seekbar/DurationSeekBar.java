/*
 * Draws a horizontal slider whose integer progress maps linearly onto a track inset by sidePadding
 * on each side, with 1 at the left end and 100 at the right, and labels the side margins with the
 * range bounds. Every touch moves the thumb straight to the finger x, clamped to the track. The
 * value is recomputed from that x and reported through ProgressListener: onDragStart on a press
 * inside the thumb band, onProgress on each move and onDragEnd on release. Callers set bounds with
 * setRange and push values with setProgress or setCurrentTime. Thumb geometry exists only after
 * onSizeChanged has set trackWidth.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.ui.StyleableIds;

import app.util2.StringUtils2;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;

import photo.music.video.maker.slideshow.R;

public class DurationSeekBar extends View {

    int bgColor;
    private int maxValue;
    private int minValue;
    private int progress;
    private int thumbRadius;
    private int thumbX;
    private int thumbY;
    private int viewHeight;
    private int viewWidth;
    private int sidePadding;
    /**
     * Pixel length of the track between the two side paddings, set in onSizeChanged; zero until
     * the first layout.
     */
    private int trackWidth;

    private Paint linePaint;
    private Paint thumbPaint;
    private int progressColor;
    private int thumbColor;

    private ProgressListener progressListener;
    private int textColor;
    private Paint textPaint;
    private int textMargin;
    private int textHeight;
    private int textWidth;
    private int verticalMargin;
    private int textSize;

    public DurationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Maps the thumb position onto a 1..100 value, clamped to the configured range
    private int computeProgress() {
        // The 99-step map puts the left end at 1 and the right end at 100; e.g. if ratio returns
        // 0.5, (int) 49.5 + 1 = 50. The clamps then apply setRange's bounds, and before setRange
        // both bounds are 0, so every result becomes 0.
        int progress = (int) (DurationUtils.ratio(thumbX - sidePadding, trackWidth) * 99.0F) + 1;
        if (progress > maxValue) {
            progress = maxValue;
        }
        if (progress < minValue) {
            progress = minValue;
        }
        return progress;
    }

    private int timeToX(long time) {
        // Inverse of the computeProgress mapping, placing value 1 at the track start and 100 at
        // its end.
        return (int) (DurationUtils.divide(time - 1, 99.0F) * trackWidth) + sidePadding;
    }

    private boolean isTouchOnThumb(int x, int y) {
        // The x test excludes the exact track ends; the y band reaches thumbRadius * 100 above and
        // below the centre line, so with a 6dp radius nearly any height in a normal view counts.
        return x > sidePadding && x < (viewWidth - sidePadding)
                && y > (viewHeight / 2 - thumbRadius * 100) && y < (viewHeight / 2 + thumbRadius * 100);
    }

    private void init(Context context, AttributeSet attrs, final int defStyle) {
        // Opts the view out of forced dark mode on Android 10 and later, so the resource colours
        // are drawn as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            this.setForceDarkAllowed(false);
        textColor = getResources().getColor(R.color.text_color_alpha20);
        thumbRadius = DensityUtils.dp2px(context, 6.0F);
        sidePadding = DensityUtils.dp2px(context, 58.0F);
        textMargin = DensityUtils.dp2px(context, 12.0F);
        textSize = DensityUtils.sp2px(context, 14.0F);
        verticalMargin = (int) getResources().getDimension(R.dimen.dp_10);

        // Index 2 feeds the progress colour and index 0 the thumb colour, read from the layout's
        // attributes with defStyle as the default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrSet202, defStyle, 0);
        progressColor = a.getColor(2, getResources().getColor(R.color.tabIndicate_color));
        thumbColor = a.getColor(0, getResources().getColor(R.color.tabIndicate_color));
        a.recycle();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3.0F));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.vm_text_color, null));
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(4);
        bgColor = ResourcesCompat.getColor(getResources(), R.color.viewpager_color, null);
    }

    /**
     * Stores the string's tight bounding-box size; onDraw uses textHeight to centre each label
     * vertically on the track line.
     */
    private void measureText(String strText) {
        Rect rect = new Rect();
        textPaint.getTextBounds(strText, 0, strText.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
    }

    /**
     * Only stores the bounds, with no invalidate: computeProgress uses them on the next touch and
     * the labels change on the next redraw.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * The view redraws, but thumbX keeps its old position until onSizeChanged or setCurrentTime
     * recomputes it from progress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public float getCurTime() {
        return StringUtils2.divide(this.progress, 10);
    }

    public int getCurTimeMillionSecond() {
        // Scales progress by 100, so progress 25 gives 2500, matching getCurTime's division by 10
        // when progress counts tenths of a second.
        return progress * 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景线
        linePaint.setColor(textColor);
        // Full-length background track in the faded text colour; the progress segment is drawn
        // over it from the left end up to the thumb.
        canvas.drawLine(sidePadding, viewHeight / 2, viewWidth - sidePadding, viewHeight / 2, linePaint);

        // 进度线
        linePaint.setColor(progressColor);
        canvas.drawLine(sidePadding, viewHeight / 2, thumbX, viewHeight / 2, linePaint);

        // Thumb
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);

        // Each label is its bound divided by 10 with an "s" suffix. The min label starts
        // textMargin from the left edge, and the max label is right-aligned textMargin from the
        // right edge. Both baselines sit half a text height below centre, so the glyphs straddle
        // the track.
        String mins = StringUtils2.divide(minValue, 10) + "s";
        measureText(mins);
        canvas.drawText(mins, textMargin, viewHeight / 2 + textHeight / 2, textPaint);

        String maxs = StringUtils2.divide(maxValue, 10) + "s";
        measureText(maxs);
        canvas.drawText(maxs, viewWidth - textMargin - textPaint.measureText(maxs), viewHeight / 2 + textHeight / 2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for onDraw and the touch clamp; onSizeChanged works from its own w and h instead.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        thumbY = h / 2;
        trackWidth = w - sidePadding * 2;
        // Places the thumb for the stored progress once trackWidth is known, with the same formula
        // as timeToX.
        thumbX = (int) (DurationUtils.divide(progress - 1, 99.0F) * trackWidth) + sidePadding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // The thumb jumps to the finger x on every action, including a press off the thumb, then
        // is clamped to the track ends.
        thumbX = x;

        if (thumbX <= sidePadding) {
            thumbX = sidePadding;
        } else if (thumbX >= viewWidth - sidePadding) {
            thumbX = viewWidth - sidePadding;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the band stops the parent from intercepting the drag. A press
                // outside returns before invalidate, so the already moved thumbX shows only on the
                // next redraw.
                if (isTouchOnThumb(x, y)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (progressListener != null) {
                        progressListener.onDragStart();
                    }
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releases the parent lock and reports the final value computed from the clamped
                // thumb x.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (progressListener != null) {
                    progressListener.onDragEnd(computeProgress());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (progressListener != null) {
                    progressListener.onProgress(computeProgress());
                }
                break;
        }
        invalidate();
        return true;
    }

    public void setCurrentTime(int time) {
        // Values above 100 are capped; lower values, including 0 and negatives, pass to timeToX
        // unchanged.
        if (time >= 100) {
            time = 100;
        }
        progress = time;
        thumbX = timeToX(progress);
        invalidate();
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onDragStart();

        void onDragEnd(int progress);

        void onProgress(int progress);
    }

    /**
     * Reached from inflation through the two-argument constructor with defStyle 0; init reads the
     * styled colours and builds the paints.
     */
    public DurationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

}
