/*
 * Slider view that turns the thumb's distance from the track start into a progress value scaled to
 * totalTime, counting from the right in right-to-left layouts. In center mode the progress line
 * runs from the middle outward, and while dragging or on release the thumb snaps to the middle
 * within vibrateThreshold, vibrating once on entry. Sticky mode snaps releases near 100 to 100.
 * getProgressValue and setProgress write lastProgress, and size and direction changes rebuild
 * thumbX from it.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.StyleableIds;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DurationUtils;

import photo.music.video.maker.slideshow.R;

public class ZoomScaleSeekBar extends View {
    /**
     * progressToX places this value at the track end.
     */
    private float totalTime = 200;
    private boolean sticky = false;
    /**
     * Release snaps to 100 when the value differs from 100 by less than this, so from 91 to 109.
     */
    private int stickyTolerance = 10;
    /**
     * Allows a single vibration per entry into the center snap zone.
     */
    private boolean vibrated = false;
    private int padding;
    private int viewWidth;
    private int viewHeight;
    private int thumbX;
    private int thumbY;
    private int trackLength;
    private int backgroundColor;

    private int progressColor;
    private int indicateColor;
    private int thumbRadius;
    private float strokeWidth;
    private boolean centerIndicate;
    private float centerRadius;
    private Paint linePaint;
    private Paint thumbPaint;
    private Paint disabledPaint;
    private Vibrator vibrator;
    private float vibrateThreshold;
    private ProgressListener listener;
    /**
     * Last progress computed or set; size and layout-direction changes rebuild the thumb position
     * from it.
     */
    long lastProgress = 0L;

    public ZoomScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 返回进度值（按比例），从指示器位置转化而来：
     * 若UI为LTR，从左侧起算；
     * 若为RTL，从右侧起算。
     **/
    private long getProgressValue() {
        int from, to;
        // The distance passed to DurationUtils.toRatio is measured from the track start: viewWidth
        // - padding - thumbX in RTL and thumbX - padding otherwise. The result times totalTime is
        // cached in lastProgress.
        if (isRtl()) {
            from = viewWidth - padding;
            to = thumbX;
        } else {
            from = thumbX;
            to = padding;
        }
        lastProgress = (long) (DurationUtils.toRatio(from - to, trackLength) * totalTime);
        return lastProgress;

    }

    private boolean isTouchInside(int tx, int ty) {
        if (tx > padding && tx < (viewWidth - padding)) {
            if (ty > viewHeight / 2 - thumbRadius * 10 && ty < viewHeight / 2 + thumbRadius * 10) {
                return true;
            }
        }
        return false;
    }

    private void clampThumb() {
        // Keeps thumbX within [padding, viewWidth - padding], since progressToX can leave that
        // range for values below 0 or above totalTime.
        if (thumbX <= padding) {
            thumbX = padding;
        } else if (thumbX >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }
    }

    private void drawCenterIndicator(Canvas canvas) {
        // Both branches draw the segment between the thumb and the view center; only the endpoint
        // order changes with the side the thumb is on.
        if (isPastCenter()) {
            canvas.drawLine(
                    thumbX,
                    viewHeight / 2f,
                    viewWidth / 2f,
                    viewHeight / 2f,
                    linePaint
            );
        } else {
            canvas.drawLine(
                    viewWidth / 2f,
                    viewHeight / 2f,
                    thumbX,
                    viewHeight / 2f,
                    linePaint
            );
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attribute indices: 0 stroke width, 1 track color, 3 thumb color, 4 thumb radius, 5
        // progress color, 6 center mode (on by default).
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ZoomScaleSeekBar);
        backgroundColor = ta.getColor(1, getResources().getColor(R.color.text_color_alpha20));
        progressColor = ta.getColor(5, getResources().getColor(R.color.tabIndicate_color));
        indicateColor = ta.getColor(3, getResources().getColor(R.color.tabIndicate_color));
        thumbRadius = ta.getDimensionPixelSize(4, (int) getResources().getDimension(R.dimen.dp_6));
        strokeWidth = ta.getDimension(0, DensityUtils.dpToPx(context, 3.0F));
        centerIndicate = ta.getBoolean(6, true);
        ta.recycle();
        // Two thumb radii leave room for the thumb circle at both track ends.
        padding = thumbRadius * 2;
        thumbX = padding;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);

        centerRadius = thumbRadius / 2f;

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(indicateColor);

        disabledPaint = new Paint();
        disabledPaint.setAntiAlias(true);
        disabledPaint.setColor(Color.parseColor("#6A6A6A"));
        disabledPaint.setTextSize(DensityUtils.spToPx(context, 10.0F));
        disabledPaint.setStrokeWidth(4);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Snap distance of 1.5 thumb radii, capped at 20 dp; a 6 dp radius gives 9 dp.
        vibrateThreshold = Math.min(thumbRadius * 1.5f, DensityUtils.dpToPx(context, 20.0F));
    }

    private boolean isPastCenter() {
        // True when the thumb lies on the start side of center: left in LTR, right in RTL.
        return isRtl() ? thumbX > viewWidth / 2f : thumbX < viewWidth / 2f;
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private int progressToX(long progress) {
        // Inverse of the distance rule in getProgressValue. Example: padding 24, trackLength 400,
        // totalTime 200 and progress 100 give 200 px, so x is 224 in LTR, and with viewWidth 448
        // also 448 - 24 - 200 = 224 in RTL.
        float pixels = trackLength * (progress / totalTime);
        if (isRtl()) {
            return Math.round(viewWidth - padding - pixels);
        } else {
            return Math.round(padding + pixels);
        }
    }

    private int startX() {
        return isRtl() ? viewWidth - padding : padding;
    }

    /**
     * 当前返回的进度值，已按比例进行换算。
     **/
    public int getProgress() {
        // Truncates to int and, through getProgressValue, also refreshes lastProgress.
        return (int) getProgressValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //base line
        linePaint.setColor(backgroundColor);
        canvas.drawLine(
                padding,
                viewHeight / 2f,
                viewWidth - padding,
                viewHeight / 2f,
                linePaint);

        //center break
        if (centerIndicate) {
            linePaint.setColor(Color.LTGRAY);
            // Filled dot marking the center, with a radius of a quarter stroke plus half a thumb
            // radius.
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, strokeWidth / 4f + thumbRadius / 2f, linePaint);
        }

        //progress line
        linePaint.setColor(progressColor);
        // A disabled view shows only the base track and a gray thumb fixed at the center, whatever
        // thumbX is.
        if (isEnabled()) {

            if (centerIndicate) {
                drawCenterIndicator(canvas);
            } else {
                canvas.drawLine(
                        startX(),
                        viewHeight / 2f,
                        thumbX,
                        viewHeight / 2f,
                        linePaint);
            }
        }

        //指示器
        if (isEnabled()) {
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        } else {
            canvas.drawCircle(viewWidth / 2f, thumbY, thumbRadius, disabledPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Needs a measured width and trackLength; before layout, onSizeChanged places the thumb
        // instead.
        if (viewWidth > 0) {
            // 按布局方向根据已记录的进度重新计算指示器位置
            thumbX = progressToX(lastProgress);
            clampThumb();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        thumbY = h / 2;
        trackLength = w - (padding * 2);
        // Keeps the same progress across size changes by rebuilding the thumb position from
        // lastProgress.
        thumbX = progressToX(lastProgress);
        clampThumb();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        int tx = (int) event.getX();
        int ty = (int) event.getY();


        //确定指示器位置
        thumbX = tx;
        if (tx <= padding) {
            thumbX = padding;
        } else if (tx >= viewWidth - padding) {
            thumbX = viewWidth - padding;
        }

        //回调监听器
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the touch band is consumed without callbacks or a redraw.
                if (!isTouchInside(tx, ty)) {
                    return true;
                }
                vibrated = false;
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (centerIndicate && isEnabled()) {
                    // Within vibrateThreshold of the center the thumb snaps to it, and vibrated
                    // allows one 50 ms vibration until the thumb leaves the zone again.
                    if (Math.abs(thumbX - viewWidth / 2f) <= vibrateThreshold) {
                        thumbX = Math.round(viewWidth / 2f);
                        if (!vibrated) {
                            vibrated = true;
                            if (vibrator != null) vibrator.vibrate(50);
                        }
                    } else {
                        vibrated = false;
                    }
                }
                if (listener != null) {
                    listener.onProgressChanged(getProgressValue());
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP’ta da son kilit (stick)
                if (centerIndicate && isEnabled() && Math.abs(thumbX - viewWidth / 2f) <= vibrateThreshold) {
                    thumbX = Math.round(viewWidth / 2f);
                }
                vibrated = false;
                if (listener != null) {
                    // Example: val 95 differs from 100 by 5, under the tolerance of 10, so the
                    // thumb moves to 100 and the listener receives 100. The sticky snap runs only
                    // when a listener is set.
                    int val = (int) getProgressValue();
                    // 接近100时吸附到100
                    if (sticky && Math.abs(val - 100) < stickyTolerance) {
                        thumbX = progressToX(100L);
                        lastProgress = 100L;
                        listener.onTouchUp(100);
                    } else {
                        listener.onTouchUp(val);
                    }
                }
                break;
        }

        invalidate();

        return true;
    }

    /**
     * set true if hope indicator to center
     **/
    public void setCenterIndicate(boolean isCenter) {
        // Turning center mode back on does not restore sticky.
        centerIndicate = isCenter;
        // 关闭中心指示时同时关闭吸附
        if (!isCenter) sticky = false;
        invalidate();
    }

    public void setIndicateColor(int color) {
        indicateColor = color;
        // thumbPaint keeps its own color, so it is updated here as well as the field.
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Stored first so later size or direction changes restore this value. Before layout
        // trackLength is 0, so the thumb sits at padding until onSizeChanged repositions it.
        lastProgress = progress;
        thumbX = progressToX(progress);
        clampThumb();
        invalidate();

    }

    /**
     * 开启后，抬起时进度接近100会吸附到100
     */
    public void setStickly(boolean stickly) {
        this.sticky = stickly;
    }


    /**
     * 设置totalTime
     */
    public void setTotaltime(float totalTime) {
        // Neither moves the thumb nor rescales lastProgress; the new total applies from the next
        // conversion.
        this.totalTime = totalTime;
    }

    /**
     * onProgressChanged fires on each move, and onTouchUp carries the final value, which sticky
     * mode may replace with 100.
     */
    public interface ProgressListener {
        void onTouchDown();

        void onTouchUp(long progress);

        void onProgressChanged(long progress);
    }
}
