package display

import android.content.Context

/** Screen-size class and dp conversion. */
object DisplayUtils {
    @JvmStatic fun isLargeScreen(context: Context): Boolean = common.ScreenUtils.isLargeScreen(context)

    /** [dp] in pixels, unrounded. */
    @JvmStatic fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
