/*
 * Forwards each call unchanged, with screen queries going to common.ScreenUtils and dp conversions
 * to DensityUtils, which uses system metrics for a null context.
 */
package com.prisario.videoeditor.utils

import android.content.Context

/** Screen height and form-factor queries through common.ScreenUtils. */
object DisplayUtil {
    @JvmStatic fun getScreenHeight(context: Context): Int = common.ScreenUtils.getScreenHeight(context)
    @JvmStatic fun isLandscape(context: Context): Boolean = common.ScreenUtils.isLandscape(context)
    @JvmStatic fun isPad(context: Context): Boolean = common.ScreenUtils.isPad(context)
    /**
     * Same result as dp2px below: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    @JvmStatic fun dpToPx(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)
    @JvmStatic fun dp2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)
}
