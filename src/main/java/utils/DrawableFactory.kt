package utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.graphics.ColorUtils

/**
 * Rounded-rectangle backgrounds: plain, with a touch ripple, or with a pressed state.
 * Radii are in pixels, colours ARGB. One class serves the callers of every DrawableFactory name.
 */
object DrawableFactory {

    /** A rectangle of [color] with corners of [radius]. */
    @JvmStatic
    fun createRoundDrawable(radius: Float, color: Int): GradientDrawable = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }

    /** A rounded rectangle of [fillColor] that ripples in [rippleColor] when touched. */
    @JvmStatic
    fun createRippleDrawable(fillColor: Int, rippleColor: Int, radius: Float): Drawable {
        val content = createRoundDrawable(radius, fillColor)
        val mask = createRoundDrawable(radius, -0x1)
        return RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask)
    }

    @JvmStatic
    fun createBackground(fillColor: Int, rippleColor: Int, radius: Float): Drawable =
        createRippleDrawable(fillColor, rippleColor, radius)

    /** A rounded rectangle of [color] with [pressedOverlay] laid over it while pressed. */
    @JvmStatic
    fun createRoundedSelector(color: Int, pressedOverlay: Int, radius: Float): Drawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), createRoundDrawable(radius, ColorUtils.compositeColors(pressedOverlay, color)))
        addState(intArrayOf(), createRoundDrawable(radius, color))
    }

    /** A rectangle of [color] with the eight corner radii given (x, y for each corner from top-left). */
    @JvmStatic
    fun createRoundedDrawable(color: Int, radii: FloatArray): GradientDrawable = GradientDrawable().apply {
        cornerRadii = radii
        setColor(color)
    }
}
