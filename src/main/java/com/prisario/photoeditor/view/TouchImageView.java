/*
 * Shows its drawable through an image matrix made of two parts: baseMatrix fits the drawable into
 * the view, and drawMatrix holds the user's zoom and pan on top of it. fitImage rebuilds the base
 * whenever the drawable or the view size changes, and it resets the zoom. The gesture listeners
 * change only drawMatrix and scale, then call applyMatrix. applyMatrix combines the two matrices,
 * shifts drawMatrix so the image stays centred or covers the view's edges, and sets the result.
 * onTouchEvent feeds every event to both detectors.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Photo preview that zooms with a pinch (1x to 4x), pans while zoomed, and toggles 1x/2x on a
 * double tap. At 1x the image is fitted to the view; resetZoom returns there.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The zoom relative to the fitted image, kept in step with drawMatrix. It is held at 1 or
     * more, because the pinch clamps to 1..MAX_SCALE and the other paths set it to exactly 1 or 2.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the cumulative zoom, then recomputes the step so that scale times factor
                // lands on the target. For example, at 3.5x a pinch factor of 1.5 asks for 5.25,
                // is held at 4, and the applied factor becomes 4/3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the scroll is left unhandled. The distances run from the new touch point
                // to the previous one, so they are negated to move the image with the finger.
                if (scale > 1f) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    // Scale is exactly 1 here, so doubling around the tap point brings drawMatrix
                    // and scale to 2x together.
                    scale = 2f;
                    drawMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void resetZoom() {
        scale = 1f;
        // Clearing drawMatrix leaves only the fitted base transform.
        drawMatrix.reset();
        applyMatrix();
    }

    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // If a drawable is set before layout, the width is still 0 and this returns; onSizeChanged
        // fits the drawable once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the image. For example, a 2000x1000 drawable
        // in a 1000x1000 view is scaled by 0.5 and drawn 250 px down.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Any zoom is dropped, because the old drawMatrix was built against the old base.
        resetZoom();
    }

    /** Keeps the zoomed image covering the view where it can, then draws it. */
    private void applyMatrix() {
        // The base is copied so baseMatrix itself is never altered; the view applies the base
        // first, then the user's transform.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(drawMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // Works per axis. An image no wider than the view is centred, and a wider one is
            // pulled back so no gap shows at either edge. For example, in a 1000 px view an image
            // mapped to 200..2200 has left > 0, so dx = -200.
            if (rect.width() <= getWidth()) {
                dx = getWidth() / 2f - rect.centerX();
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = getHeight() / 2f - rect.centerY();
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction also goes into drawMatrix, so the next gesture starts from the
            // corrected place.
            drawMatrix.postTranslate(dx, dy);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture, so a pager does not page away mid-pan.
        if (scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of each gesture coming to
        // this view.
        return true;
    }
}
