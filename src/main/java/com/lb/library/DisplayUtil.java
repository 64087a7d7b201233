package com.lb.library;

import android.content.Context;

/**
 * dp/px conversion by the display density.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
