/*
 * Horizontal slider view labeled 50, 100 and 200 that maps its thumb to a scale of 0.5 at the
 * track start, 1.0 at the center and 2.0 at the end. It keeps that value in currentScale and
 * reports it to one TextSizeChangeListener. onMeasure records the size, and onSizeChanged sets
 * trackLength and recenters the thumb. Touches strictly inside the track move the thumb and
 * recompute the scale, and onDraw paints the track, the colored part, a two-ring thumb and the
 * labels.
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
import com.prisario.videoeditor.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import photo.music.video.maker.slideshow.R;

public class TextSizePickerView extends View {

    /**
     * 监听器
     */
    private TextSizeChangeListener listener;

    private int viewWidth;
    private int viewHeight;
    private int padding;
    private float top;

    private int baseColor;
    private int activeColor;

    private int indicatorColor;
    private int indicatorRadius;
    private int outerRadius;

    private Paint linePaint;
    private Paint dotPaint;
    private Paint textPaint;

    private String labelStartText = "50";
    private String labelMidText = "100";
    private String labelEndText = "200";
    private int thumbX;
    private int thumbY;
    private int trackLength;
    /**
     * Last value from computeScale, 0 until the first size change.
     */
    private float currentScale;
    private AttributeSet attrSet;

    public TextSizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 根据指示器位置计算缩放比例
     */
    private float computeScale() {
        // trackLength stays 0 until onSizeChanged, so no division is attempted before layout.
        if (trackLength == 0)
            return 0;
        // Both values go through String into BigDecimal, and the quotient is rounded up to two
        // decimals, giving 0 to 2 across the track. The left half is then halved and shifted by
        // 0.5. With padding 16 and width 216 (half track 92), thumbX 62 gives 46/92 = 0.50, then
        // 0.25 + 0.5 = 0.75; thumbX 154 gives 138/92 = 1.50.
        BigDecimal bd1 = new BigDecimal(String.valueOf(thumbX - padding));
        BigDecimal bd2 = new BigDecimal(String.valueOf(trackLength / 2));
        BigDecimal divide = bd1.divide(bd2, 2, RoundingMode.UP);

        if (thumbX <= viewWidth / 2) {
            return divide.divide(new BigDecimal("2"), 2, RoundingMode.UP).floatValue() + 0.5f;
        } else {
            return divide.floatValue();
        }
    }


    /**
     * Only x is tested, strictly inside the track; y is only logged.
     */
    private boolean checkBound(int ex, int ey) {
        int lineStart = padding;
        int lineEnd = viewWidth - padding;
        Logger.logDebug("checkBound", "ex==" + ex + ", ey==" + ey
                + ", paddingStart==" + padding + ", width==" + viewWidth + ", height==" + viewHeight
                + ", indicatorRadius==" + indicatorRadius);
        return ex > lineStart && ex < lineEnd;
    }

    private void init(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(attrSet, StyleableIds.TextSizePickerView, attr, 0);
        // Index 0 is the indicator color, white by default, and index 1 its radius, dp_6 by
        // default.
        indicatorColor = ta.getColor(0, Color.WHITE);
        indicatorRadius = (int) ta.getDimension(1, getResources().getDimension(R.dimen.dp_6));
        ta.recycle();

        // Radius of the dark ring drawn under the indicator.
        outerRadius = (int) getResources().getDimension(R.dimen.dp_10);
        baseColor = getResources().getColor(R.color.white_alpha_50);
        activeColor = getResources().getColor(R.color.tabIndicate_color);
        padding = (int) getResources().getDimension(R.dimen.dp_16);
        // Extra vertical offset added to the label baselines in onDraw.
        top = getResources().getDimension(R.dimen.dp_8);
        Logger.logDebug("toppp", "top==" + top);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 3.0F));

        //指示器
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(DensityUtils.dpToPx(context, 4.0F));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(activeColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_10));
    }

    /**
     * 获取scale比率
     */
    public float getCurrenScale() {
        // Still updated on touches when no listener is set.
        return currentScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0)
            return;
        //线条
        linePaint.setColor(baseColor);
        canvas.drawLine(
                padding,
                viewHeight / 2,
                viewWidth - padding,
                viewHeight / 2,
                linePaint);
        //线条
        linePaint.setColor(activeColor);
        // Ends at (thumbX, thumbY), and thumbY is set to half the height wherever it is written,
        // so the line stays level.
        canvas.drawLine(
                padding,
                viewHeight / 2,
                thumbX,
                thumbY,
                linePaint);

        //指示器
        dotPaint.setColor(Color.parseColor("#FF1D1D1D"));
        // The dark ring is drawn first so the smaller indicator circle sits on top of it.
        canvas.drawCircle(thumbX, thumbY, outerRadius, dotPaint);
        dotPaint.setColor(indicatorColor);
        canvas.drawCircle(thumbX, thumbY, indicatorRadius, dotPaint);

        //文字
        canvas.drawText(labelStartText, padding,
                viewHeight / 2 + textPaint.measureText(labelMidText) / 2 + top + 10, textPaint);
        // The labels mark the scales at the track start, center and end: the start label is
        // left-aligned at padding, this one is centered on the view, and the last is right-aligned
        // to the track end. Each baseline is the center line plus half a label's measured width
        // plus top plus 10 px.
        canvas.drawText(labelMidText, viewWidth / 2 - textPaint.measureText(labelMidText) / 2,
                viewHeight / 2 + textPaint.measureText(labelMidText) / 2 + top + 10, textPaint);
        canvas.drawText(labelEndText, viewWidth - padding - textPaint.measureText(labelEndText),
                viewHeight / 2 + textPaint.measureText(labelEndText) / 2 + top + 10, textPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set before computeScale, which divides by half of it.
        trackLength = w - (padding * 2);
        // The thumb returns to the center on every size change, and currentScale is
        // recomputed to match.
        thumbX = w / 2;
        thumbY = h / 2;
        currentScale = computeScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ex = (int) event.getX();
        int ey = (int) event.getY();

        //确定指示器位置
        int offsetX = ex;
        // Outside the track the thumb stays put, but a release there still sends onTouchUp,
        // without a scale, so the listener sees the gesture end.
        if (!checkBound(ex, ey)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
                listener.onTouchUp();
            return true;
        }
        // checkBound already keeps x strictly inside the track, so no clamping is needed here.
        thumbX = offsetX;
        thumbY = viewHeight / 2;
        currentScale = computeScale();

        //回调监听器
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //touchDown
            if (listener != null) {
                // On press onTouchDown comes before the scale and on release onTouchUp does; a
                // move sends only the scale, and other actions such as cancel only redraw.
                listener.onTouchDown();
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            //TouchUp
            if (listener != null) {
                listener.onTouchUp();
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            //touch Move
            if (listener != null) {
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        }
        invalidate();
        return true;
    }

    public void setTextSizeChangeListener(TextSizeChangeListener listener) {
        // Replaces any earlier listener; with null the thumb still moves and redraws but nothing
        // is sent.
        this.listener = listener;
    }

    public TextSizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet = attrs;
        init(context, defStyleAttr);
    }

    public interface TextSizeChangeListener {

        void onTouchDown();

        void onTouchUp();

        void onScaleChanged(float scale);
    }
}
