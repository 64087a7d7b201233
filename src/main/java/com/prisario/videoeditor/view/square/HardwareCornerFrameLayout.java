/*
 * Clips child views to a rounded rectangle without switching to a software layer, and also exposes
 * the same shape through a ViewOutlineProvider. Radii come from a uniform attribute or four
 * per-corner attributes and are reduced to two flags: whether any corner is rounded, and whether
 * all corners share one radius. The clip path is rebuilt on layout changes, size changes and
 * setCorner, and the outline is invalidated after each rebuild so the provider reads the new
 * state. Outline clipping is switched off, so only the canvas path in dispatchDraw clips the
 * children.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.StyleableIds;

import java.util.Arrays;

public class HardwareCornerFrameLayout extends FrameLayout {
    private final float[] cornerRadii = new float[8];
    private final Path clipPath = new Path();
    /**
     * Reused on every path rebuild instead of allocating a new rectangle.
     */
    private final RectF clipBounds = new RectF();
    /**
     * Only the uniform attribute and setCorner write this; per-corner attributes leave it 0, so
     * getCorner can report 0 while clipping runs.
     */
    private float corner = 0f;
    /**
     * True when any of the eight radii is positive; it gates the path, the outline and the
     * clipping.
     */
    private boolean roundedClipEnabled = false;
    /**
     * NaN when there is no rounding or the corners differ; otherwise it is the single radius
     * passed to Outline.setRoundRect.
     */
    private float uniformRadius = Float.NaN;

    public HardwareCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupOutlineProvider();
        disableOutlineClip();
    }

    public HardwareCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupOutlineProvider();
        disableOutlineClip();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSet68);
        if (typedArray.hasValue(0)) {
            corner = typedArray.getDimension(0, 0f);
            Arrays.fill(cornerRadii, corner);
        } else {
            float leftTop = typedArray.getDimension(4, 0f);
            float rightTop = typedArray.getDimension(5, 0f);
            float leftBottom = typedArray.getDimension(2, 0f);
            float rightBottom = typedArray.getDimension(3, 0f);

            cornerRadii[0] = leftTop;
            cornerRadii[1] = leftTop;

            cornerRadii[2] = rightTop;
            cornerRadii[3] = rightTop;

            cornerRadii[4] = rightBottom;
            cornerRadii[5] = rightBottom;

            cornerRadii[6] = leftBottom;
            cornerRadii[7] = leftBottom;
        }
        typedArray.recycle();
        // Sets the flags right after reading the radii; the path itself waits for a real size in
        // onSizeChanged or onLayout.
        updateRadiusState();
    }

    private void disableOutlineClip() {
        setClipToOutline(false);
    }

    private void setupOutlineProvider() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                // An empty outline is reported when rounding is off or the view has no size yet.
                if (!roundedClipEnabled || width <= 0 || height <= 0) {
                    outline.setEmpty();
                    return;
                }
                if (!Float.isNaN(uniformRadius)) {
                    outline.setRoundRect(0, 0, width, height, uniformRadius);
                    return;
                }
                if (clipPath.isEmpty()) {
                    outline.setEmpty();
                    return;
                }
                // API 30 and later accept any path through setPath; earlier versions take
                // setConvexPath, and a rounded rectangle is convex.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(clipPath);
                } else {
                    outline.setConvexPath(clipPath);
                }
            }
        });
    }

    private void updateClipPath(int width, int height) {
        clipPath.reset();
        // Resetting first leaves the path empty when rounding is off or the view is unsized, and
        // dispatchDraw and getOutline treat an empty path as no clipping.
        if (width <= 0 || height <= 0 || !roundedClipEnabled) {
            return;
        }
        clipBounds.set(0f, 0f, width, height);
        clipPath.addRoundRect(clipBounds, cornerRadii, Path.Direction.CW);
    }

    private void refreshOutline() {
        invalidateOutline();
    }

    private void updateRadiusState() {
        roundedClipEnabled = false;
        for (float radius : cornerRadii) {
            if (radius > 0f) {
                roundedClipEnabled = true;
                break;
            }
        }
        if (!roundedClipEnabled) {
            uniformRadius = Float.NaN;
            return;
        }
        float first = cornerRadii[0];
        // Compares the x radius of each corner (even indices) with the top-left one; every writer
        // here sets x and y equal. Example: 12, 12, 12.01, 12 are within 0.02, so uniformRadius
        // becomes 12.
        for (int i = 2; i < cornerRadii.length; i += 2) {
            if (Math.abs(cornerRadii[i] - first) > 0.02f) {
                uniformRadius = Float.NaN;
                return;
            }
        }
        uniformRadius = first;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!roundedClipEnabled || getWidth() <= 0 || getHeight() <= 0 || clipPath.isEmpty()) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restores to the saved count so the clip is removed even if a child's drawing leaves
        // extra saves on the canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public float getCorner() {
        return corner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the bounds changed; onSizeChanged covers size changes as well.
        if (changed) {
            updateClipPath(right - left, bottom - top);
            refreshOutline();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
        refreshOutline();
    }

    /**
     * Passing 0 disables rounding, empties the path and the outline, and children draw unclipped.
     */
    public void setCorner(float corner) {
        this.corner = corner;
        Arrays.fill(cornerRadii, corner);
        updateRadiusState();
        updateClipPath(getWidth(), getHeight());
        refreshOutline();
        invalidate();
    }
}
