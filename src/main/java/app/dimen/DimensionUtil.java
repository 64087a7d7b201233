/*
 * Converts density-independent pixels to whole pixels using the system display metrics.
 */
package app.dimen;

import android.content.res.Resources;
import android.util.TypedValue;

public abstract class DimensionUtil {
    public static final int dpToPx(float dp) {
        // The cast truncates first, so 1.9 dp converts as 1 dp.
        return dpIntToPx((int) dp);
    }

    public static final int dpIntToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
