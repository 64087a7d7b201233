/*
 * Chooses a square-size strategy from an integer type: 1 gives the ratio calculator, 2 the
 * adaptive one, anything else the default, and each receives the ratio. fromAttributes reads the
 * type and ratio from styled attributes, with 0 and 1 as defaults when they are absent or there
 * are no attributes.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.ui.StyleableIds;

public abstract class SquareSizeFactory {

    /**
     * The adaptive implementation returns a two-element array of width and height measure specs.
     */
    public interface SizeCalculator {
        int[] measure(int measuredWidth, int measuredHeight);
    }

    public static SizeCalculator create(int type, float ratio) {
        if (type == 1) {
            return new RatioSizeCalculator(ratio);
        } else if (type == 2) {
            return new AdaptiveSizeCalculator(ratio);
        }
        // Type 0 and any unrecognised value fall through to the default calculator.
        return new DefaultSizeCalculator(ratio);
    }

    public static SizeCalculator fromAttributes(Context context, AttributeSet attrs) {
        int type = 0;
        float ratio = 1f;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSet216);
            type = typedArray.getInt(0, 0);
            ratio = typedArray.getFloat(1, 1f);
            typedArray.recycle();
        }
        return create(type, ratio);
    }
}
