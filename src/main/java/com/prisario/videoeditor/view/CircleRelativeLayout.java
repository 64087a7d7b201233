/*
 * A RelativeLayout that draws a filled circle with a border behind its children. Fill color and
 * alpha come from styled attributes at indexes 1 and 0, and setColor and setAlhpa can change them
 * later, each causing a redraw. The border color and stroke width come from resources. The
 * circle's center sits at half the measured width on both axes, so it fits a square view.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import app.ui.StyleableIds;

import display.DisplayUtils;

import photo.music.video.maker.slideshow.R;

/**
 * 用于画圆形背景的视图
 */
public class CircleRelativeLayout extends RelativeLayout {
    private int[] rgbValues;
    private int strokeColor;
    private int alpha;
    private int borderColor;
    Paint paint = new Paint();

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        Resources.Theme theme = context.getTheme();
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleableIds.attrSet47, defStyle, 0);
        strokeColor = typedArray.getColor(1, 0);
        // Alpha defaults to 255 (opaque) when the attribute is missing; the fill color defaults to
        // 0.
        alpha = typedArray.getInteger(0, 255);
        borderColor = ResourcesCompat.getColor(getResources(), R.color.white_1d, null);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        updateRgbValues();
        typedArray.recycle();
    }

    /**
     * Splits the color into red, green and blue bytes and drops the alpha byte, for example
     * 0xFF3366CC gives 0x33, 0x66, 0xCC.
     */
    public void updateRgbValues() {
        rgbValues = new int[3];
        rgbValues[0] = (strokeColor & 0x00FF0000) >> 16;
        rgbValues[1] = (strokeColor & 0x0000FF00) >> 8;
        rgbValues[2] = (strokeColor & 0x000000FF);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so this is needed for the circle to be drawn at all.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        paint.setARGB(alpha, rgbValues[0], rgbValues[1], rgbValues[2]);
        paint.setAntiAlias(true);
        int padding = (int) DisplayUtils.dpToPx(getContext(), 2);
        // width / 2 is integer division. cy keeps the half-width as the center, and cx becomes the
        // radius, 2 dp smaller. For example, width 100 px and padding 6 px give center (50, 50)
        // and radius 44.
        float cx = width / 2;
        float cy = cx;
        cx -= padding;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        // setColor also applies the color's own alpha byte, so alpha must be set again after it.
        // The fill is drawn before the border so the border stays on top.
        paint.setAlpha(alpha);
        canvas.drawCircle(cy, cy, cx, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        // Same center and radius in STROKE style, so the border line is centered on the fill's
        // edge.
        canvas.drawCircle(cy, cy, cx, paint);
        super.onDraw(canvas);
    }

    public void setAlhpa(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setColor(int color) {
        this.strokeColor = color;
        updateRgbValues();
        invalidate();
    }
}
