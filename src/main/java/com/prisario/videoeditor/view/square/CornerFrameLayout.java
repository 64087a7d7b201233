/*
 * Clips its child views to a rounded rectangle drawn in software. Radii come from styled
 * attributes as either one uniform value or four per-corner values, stored as eight x/y entries.
 * The clip path is rebuilt on size changes and by both setters, and dispatchDraw applies it
 * whenever corner is nonzero.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.StyleableIds;

import java.util.Arrays;

public class CornerFrameLayout extends FrameLayout {
    /**
     * Holds x,y pairs per corner, clockwise from top-left, in the order Path.addRoundRect reads
     * them.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Nonzero enables clipping; in per-corner mode it holds the largest radius.
     */
    private float corner = 0;
    /**
     * Stays empty until a size change or setter builds it, so clipping needs a laid-out size.
     */
    private Path clipPath = new Path();

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSet68);
            // A value at index 0 sets all four corners and takes precedence over the per-corner
            // indexes.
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
                // Example: radii 0, 12, 0, 0 give corner 12, so clipping still runs when only one
                // corner is rounded.
                corner = Math.max(Math.max(leftTop, rightTop), Math.max(leftBottom, rightBottom));
            }
            typedArray.recycle();
        }
        // Forces the whole subtree onto a software layer, which the canvas path clip then draws
        // into.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping runs only when corner is nonzero; per-corner attributes set corner to the
        // largest radius.
        if (corner == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Save and restore bracket the clip so that later drawing on the same canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public float getCorner() {
        return corner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With corner zero the path is left as is, since dispatchDraw skips it; a later setter
        // rebuilds it itself.
        if (corner == 0) {
            super.onSizeChanged(w, h, oldw, oldh);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            clipPath.reset();
            RectF rectF = new RectF(0, 0, w, h);
            clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        }
    }

    public void setCorner(float corner) {
        this.corner = corner;
        Arrays.fill(cornerRadii, corner);
        clipPath.reset();
        // Uses the current size; before layout this gives an empty-sized path that the next
        // onSizeChanged rebuilds, as corner is then nonzero.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadii, Path.Direction.CW);
        invalidate();
    }

    /**
     * Sets the radii as (x, y) pairs clockwise from top-left, the layout Path.addRoundRect takes.
     * The largest radius becomes the corner value, so clipping runs whenever any corner is rounded.
     */
    public void setRadiusArray(float[] radii) {
        // Copies at most eight values; a shorter array leaves the remaining radii unchanged, and
        // extra entries are ignored.
        System.arraycopy(radii, 0, cornerRadii, 0, Math.min(radii.length, cornerRadii.length));
        float max = 0;
        for (float r : cornerRadii) {
            max = Math.max(max, r);
        }
        corner = max;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadii, Path.Direction.CW);
        invalidate();
    }
}
