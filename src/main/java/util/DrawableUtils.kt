package util

import android.graphics.drawable.GradientDrawable

/** Rounded rectangles with per-corner radii, through utils.DrawableFactory. */
object DrawableUtils {
    @JvmStatic
    fun createRoundedDrawable(color: Int, radii: FloatArray): GradientDrawable = utils.DrawableFactory.createRoundedDrawable(color, radii)
}
