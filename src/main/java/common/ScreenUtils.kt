package common

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen size and form-factor queries. "Real" sizes are the whole display including system
 * bars; otherwise the app's usable display area. One class serves the callers of the
 * ScreenUtils names whose calls go beyond com.prisario.videoeditor.utils.ScreenUtils.
 */
object ScreenUtils {

    /** The display metrics of [context]'s default display; [real] includes the system bars. */
    @JvmStatic
    @JvmOverloads
    fun getDisplayMetrics(context: Context, real: Boolean = false): DisplayMetrics {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        @Suppress("DEPRECATION")
        if (wm == null) {
            dm.setTo(context.resources.displayMetrics)
        } else if (real) {
            wm.defaultDisplay.getRealMetrics(dm)
        } else {
            wm.defaultDisplay.getMetrics(dm)
        }
        return dm
    }

    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context, real: Boolean = false): Int = getDisplayMetrics(context, real).widthPixels

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context, real: Boolean = false): Int = getDisplayMetrics(context, real).heightPixels

    /**
     * {width, height} of the screen; [real] includes the system bars, [portrait] gives the
     * shorter side first whatever the orientation.
     */
    @JvmStatic
    fun getScreenSize(context: Context, real: Boolean, portrait: Boolean): IntArray {
        val dm = getDisplayMetrics(context, real)
        val w = dm.widthPixels
        val h = dm.heightPixels
        return if (portrait) intArrayOf(minOf(w, h), maxOf(w, h)) else intArrayOf(w, h)
    }

    @JvmStatic
    fun isLandscape(config: Configuration): Boolean = config.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isLandscape(context: Context): Boolean = isLandscape(context.resources.configuration)

    /** A tablet: the shorter side of the screen is at least 600dp. */
    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isTablet(context: Context): Boolean = isPad(context)

    /** The screen size class is large or extra large. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The current width is at least 600dp (a tablet, or a large phone held sideways). */
    @JvmStatic
    fun isWideScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600

    /** [ratio] of the screen width, in pixels. */
    @JvmStatic
    fun widthOf(context: Context, ratio: Float): Int = (getScreenWidth(context) * ratio).toInt()

    /** [ratio] of the width that [config] gives the screen, in pixels. */
    @JvmStatic
    fun widthFor(context: Context, config: Configuration, ratio: Float): Int {
        val widthPx = if (config.screenWidthDp > 0) {
            config.screenWidthDp * context.resources.displayMetrics.density
        } else {
            getScreenWidth(context).toFloat()
        }
        return (widthPx * ratio).toInt()
    }

    @JvmStatic
    fun getScaledWidth(context: Context, config: Configuration, ratio: Float): Int = widthFor(context, config, ratio)
}
