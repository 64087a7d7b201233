package com.prisario.videoeditor.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.DisplayMetrics

/**
 * dp/sp to pixel conversions with the context's display metrics (the system's when the
 * context is null). Pixel results are rounded to the nearest whole pixel. One class serves
 * the callers of every DensityUtils name in the tree.
 */
object DensityUtils {
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    /** [dp] density-independent pixels in pixels. */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    @JvmStatic fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)
    @JvmStatic fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)
    @JvmStatic fun dipToPx(context: Context?, dp: Float): Int = dp2px(context, dp)
    @JvmStatic fun dp(context: Context?, dp: Float): Int = dp2px(context, dp)

    /** [sp] scale-independent pixels (the user's font scale applied) in pixels. */
    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int = (sp * metrics(context).scaledDensity + 0.5f).toInt()

    @JvmStatic fun spToPx(context: Context?, sp: Float): Int = sp2px(context, sp)

    /** [px] pixels in density-independent pixels. */
    @JvmStatic
    fun pxToDp(context: Context?, px: Float): Float = px / metrics(context).density

    /** The baseline y that centres [paint]'s text vertically on [centerY]. */
    @JvmStatic
    fun textBaseline(paint: Paint, centerY: Float): Float {
        val fm = paint.fontMetrics
        return centerY - (fm.ascent + fm.descent) / 2f
    }
}
