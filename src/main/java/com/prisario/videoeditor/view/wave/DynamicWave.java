/*
 * Draws a progress level as two moving sine waves that fill the view from the bottom. setProgress
 * clamps the value and redraws. onDraw turns it into a water line and calls drawWave twice, back
 * wave first, and both calls reuse one Path. A repeating ValueAnimator, started on attach and
 * cancelled on detach, sets the phase both waves share, so the waves scroll only while the view is
 * attached.
 */
package com.prisario.videoeditor.view.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Export progress drawn as water filling the view: two moving sine waves whose level rises with
 * the progress (0..100).
 */
public class DynamicWave extends View {

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Runs from 0 to 1 every 1500 ms. The value is stored as phase, the fraction of one wave
     * period by which the waves are shifted.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;
    private int progress;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(0xCCFF5A5F);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(0x66FF5A5F);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** Sets the fill level, 0..100. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected, e.g. 150 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setWaveColor(int color) {
        frontPaint.setColor(color);
        // The back wave keeps the RGB of the given colour but takes alpha 0x66, e.g. 0xFF112233
        // gives 0x66112233.
        backPaint.setColor((color & 0x00FFFFFF) | 0x66000000);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update listener, so a detached view gets no further invalidate
        // calls.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A zero-sized view or zero progress draws nothing at all.
        if (w == 0 || h == 0 || progress == 0) {
            return;
        }
        // The water line is measured from the top, e.g. h=200 and progress 25 give a level of 150.
        float level = h - h * progress / 100f;
        // At 100 the amplitude is zero, so the view is filled flat. Otherwise it is the smaller of
        // h/20 and 12dp.
        float amplitude = progress >= 100 ? 0f : Math.min(h / 20f, 12f * getResources().getDisplayMetrics().density);
        // The back wave is shifted by a quarter period and drawn first, so the front wave paints
        // over it.
        drawWave(canvas, w, h, level, amplitude, phase + 0.25f, backPaint);
        drawWave(canvas, w, h, level, amplitude, phase, frontPaint);
    }

    private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float shift, Paint paint) {
        path.reset();
        path.moveTo(0, h);
        // k fits exactly one sine period across the width.
        double k = 2 * Math.PI / w;
        // Points are placed every 4 px. If w is not a multiple of 4, the last point falls short of
        // w, and lineTo(w, h) still closes the shape at the bottom-right corner.
        for (int x = 0; x <= w; x += 4) {
            float y = level + (float) (amplitude * Math.sin(k * x + shift * 2 * Math.PI));
            path.lineTo(x, y);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
