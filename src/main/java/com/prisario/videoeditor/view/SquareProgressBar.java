/*
 * Shows a centre-cropped image inset by the stroke width. After the children are drawn, it strokes
 * an outline of the view's bounds over them. Only the stroked part is the fraction of the
 * outline's length given by progress, starting at the top-left corner and running clockwise.
 * setProgress clamps the value, redraws, and with opacity on also derives the image's alpha from
 * it. setP and getP expose the same progress as an int.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A cover image framed by a square outline that fills clockwise from the top-left corner as the
 * progress (0..100) grows. The export popup animates it through the int property "p".
 */
public class SquareProgressBar extends FrameLayout {
    private final ImageView imageView;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    private double progress;
    private boolean defaultStyle;
    private boolean opacity;
    private float strokeWidth;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        setWidthInDp(4);
    }

    /** With the default style the whole outline is drawn faintly under the filled part. */
    public void setDefaultStyle(boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
        invalidate();
    }

    /** With opacity on, the cover fades in with the progress instead of showing fully. */
    public void setOpacity(boolean opacity) {
        this.opacity = opacity;
        applyOpacity();
    }

    public void setWidthInDp(int widthDp) {
        strokeWidth = widthDp * getResources().getDisplayMetrics().density;
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        // The stroke is centred half a stroke in from each edge, so it spans the outer strokeWidth
        // pixels. Padding the image by that width, rounded to whole pixels, keeps the outline from
        // covering it.
        int pad = Math.round(strokeWidth);
        imageView.setPadding(pad, pad, pad, pad);
        invalidate();
    }

    public void setProgress(double progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        applyOpacity();
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    /** Property "p" of the export popup's ObjectAnimator. */
    public void setP(int p) {
        setProgress(p);
    }

    public int getP() {
        // The cast truncates, so a progress of 42.7 reads back as 42.
        return (int) progress;
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    private void applyOpacity() {
        // With opacity on, progress 25 gives the image an alpha of 0.25; with it off the image is
        // fully opaque.
        imageView.setAlpha(opacity ? (float) (progress / 100.0) : 1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The path follows the stroke's centre line, half a stroke in from each edge, so the whole
        // stroke lies inside the view.
        float half = strokeWidth / 2f;
        outline.reset();
        outline.moveTo(half, half);
        outline.lineTo(getWidth() - half, half);
        outline.lineTo(getWidth() - half, getHeight() - half);
        outline.lineTo(half, getHeight() - half);
        outline.close();
        if (defaultStyle) {
            canvas.drawPath(outline, trackPaint);
        }
        PathMeasure measure = new PathMeasure(outline, false);
        segment.reset();
        // getSegment takes that length from the path's start at the top-left. A 200 x 200 view
        // with an 8 px stroke has a 192 px square, with a perimeter of 768. Progress 50 then draws
        // 384 px: the top and right sides.
        measure.getSegment(0f, (float) (measure.getLength() * progress / 100.0), segment, true);
        canvas.drawPath(segment, progressPaint);
    }
}
