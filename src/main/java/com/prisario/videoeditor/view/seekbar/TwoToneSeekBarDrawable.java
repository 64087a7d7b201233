/*
 * Drawable that paints a seek bar track as two 2 dp lines at a fixed height: the progress color
 * from the left edge to the SeekBar's progress, and gray for the rest. Progress is read as a
 * percentage of the bounds width, so with width 400 and progress 25 the split falls at x = 100.
 */
package com.prisario.videoeditor.view.seekbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.SeekBar;

public class TwoToneSeekBarDrawable extends Drawable {
    private Paint progressPaint, backgroundPaint;
    private int thickness, centerY;
    private SeekBar seekBar;

    public TwoToneSeekBarDrawable(SeekBar seekBar, int thickness, int progressColor, int backgroundColor, int height) {
        // Assigned first because dpToPx reads the SeekBar's display metrics while the paints are
        // built.
        this.seekBar = seekBar;
        this.thickness = thickness;
        // The line height comes from the height argument, not from the drawable bounds.
        this.centerY = height / 2;

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(dpToPx(2));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#999999"));
        backgroundPaint.setStrokeWidth(dpToPx(2));
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, seekBar.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int progressRight = seekBar.getProgress() * width / 100;

        // Çizgi 1 (Progress)
        canvas.drawLine(0, centerY, progressRight, centerY, progressPaint);

        // Çizgi 2 (Background)
        canvas.drawLine(progressRight, centerY, width, centerY, backgroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // Reported as transparent, while setAlpha and setColorFilter leave the paints unchanged.
        return PixelFormat.TRANSPARENT;
    }
}
