package drawable

import android.graphics.drawable.Drawable

/** Ripple (b) and plain (c) rounded rectangles, through utils.DrawableFactory. */
object DrawableFactory {
    @JvmStatic fun b(fillColor: Int, rippleColor: Int, radius: Float): Drawable = utils.DrawableFactory.createRippleDrawable(fillColor, rippleColor, radius)
    @JvmStatic fun c(radius: Float, color: Int): Drawable = utils.DrawableFactory.createRoundDrawable(radius, color)
}
