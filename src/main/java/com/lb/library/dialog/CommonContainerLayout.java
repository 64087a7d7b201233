/*
 * Rounds the corners of a frame container in one of two ways, chosen by setRadiusArray. When all
 * corners share one radius, the view clips to an outline from RadiusOutlineProvider on a hardware
 * layer. When the corners differ, draw clips the canvas to a rounded-rect Path on a software
 * layer. That path depends on the view size, so onSizeChanged rebuilds it, and draw skips clipping
 * while the path is empty.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lb.library.configuration.ConfigurationFrameLayout;

import shape.RadiusUtils;

import util.FloatUtils;

public class CommonContainerLayout extends ConfigurationFrameLayout {

    private final Path clipPath = new Path();
    private float[] radii;
    private int clipType = 0;

    public CommonContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 0: no rounding, 1: one radius for all corners, 2: differing corner radii
    private int classifyRadii(float[] radii) {
        // Compares every entry with the first, so an empty array throws here. Examples: {8,8,8,8}
        // gives 1, {0,0,0,0} gives 0, {8,0,8,0} gives 2. Negative values never clear allZero, so
        // an all-negative array also gives 0.
        float base = radii[0];
        boolean allEqual = true;
        boolean allZero = true;
        for (float radius : radii) {
            if (allZero && radius > 0f) {
                allZero = false;
            }
            if (allEqual && !FloatUtils.isEqual(radius, base)) {
                allEqual = false;
            }
        }
        if (allZero) {
            return 0;
        } else if (allEqual) {
            return 1;
        } else {
            return 2;
        }
    }

    private void updateClipPath(float[] radii, int width, int height) {
        // The path is reset even when the size is zero or negative, leaving it empty so that draw
        // does not clip until a real size arrives.
        clipPath.reset();
        if (width > 0 && height > 0) {
            final RectF rect = new RectF(0f, 0f, width, height);
            // Path.addRoundRect reads radii as x/y pairs per corner, so the array from
            // toCornerRadii needs at least eight values.
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // -1 marks "nothing saved"; canvas.save never returns it, so the restore below runs only
        // when a clip was pushed.
        int saveCount = -1;
        if (clipType == 2 && !clipPath.isEmpty()) {
            saveCount = canvas.save();
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the differing-corner mode uses the path; the other modes rely on the outline or
        // need no clipping.
        if (clipType == 2 && radii != null) {
            updateClipPath(radii, w, h);
        }
    }

    public void setRadiusArray(@NonNull float[] radius) {
        // The converted array drives the clipping, but the raw input decides the mode, and the
        // uniform radius is read from the first converted entry.
        radii = RadiusUtils.toCornerRadii(radius);
        clipType = classifyRadii(radius);
        if (clipType == 1) {
            setClipToOutline(true);
            final RadiusUtils.RadiusOutlineProvider provider = new RadiusUtils.RadiusOutlineProvider(radii[0]);
            setOutlineProvider(provider);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setClipToOutline(false);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            if (clipType == 2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Builds the path from the current size; before layout that size is 0×0, and the
                // path stays empty until onSizeChanged.
                updateClipPath(radii, getWidth(), getHeight());
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
        // Queues a redraw so that the new clip or outline takes effect.
        postInvalidate();
    }


}
