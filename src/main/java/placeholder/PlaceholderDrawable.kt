/*
 * Fills its bounds with PlaceholderStyle's color, as a rounded or square rectangle. When animated
 * and started, each draw works out a fade level from the time since start and calls
 * invalidateSelf, so frames keep coming until stop. create starts that loop at once when animation
 * is on.
 */
package placeholder

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * A flat block in the style's color, shown while a preview loads; with animation on its alpha
 * breathes between full and half while it is running.
 */
class PlaceholderDrawable private constructor(
    private val style: PlaceholderStyle,
    private val animated: Boolean,
    private val roundedCorner: Boolean,
) : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = style.color }
    private val rect = RectF()
    private var startTime = 0L
    private var running = false

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        if (animated && running) {
            // Gives the position within the current cycle, from 0 up to just under 1. With
            // pulseMillis 1200, 300 ms and 1500 ms both give 0.25.
            val phase = ((SystemClock.uptimeMillis() - startTime) % style.pulseMillis) / style.pulseMillis.toFloat()
            // A triangle wave that climbs 0 to 1 over the first half-cycle and falls back. At
            // phase 0.25 the wave is 0.5, so alpha is 255 × 0.75 = 191. At phase 0.5 alpha reaches
            // its low of 127.
            val wave = if (phase < 0.5f) phase * 2f else (1f - phase) * 2f
            paint.alpha = (255 * (1f - 0.5f * wave)).toInt()
            // Asking for a redraw from inside draw keeps the animation going; once stop clears
            // running, the else branch draws opaque and the loop ends.
            invalidateSelf()
        } else {
            paint.alpha = 255
        }
        if (roundedCorner) {
            // Converts dp to pixels with the system density; 8 dp at density 3 gives 24 px.
            val r = style.cornerRadiusDp * Resources.getSystem().displayMetrics.density
            canvas.drawRoundRect(rect, r, r, paint)
        } else {
            canvas.drawRect(rect, paint)
        }
    }

    /**
     * Every draw sets the paint's alpha itself, so a value set here lasts only until the next
     * draw.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        // Does nothing for a non-animated drawable or one already running, so a second start keeps
        // the original startTime.
        if (!animated || running) return
        running = true
        startTime = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        running = false
        invalidateSelf()
    }

    override fun isRunning(): Boolean = running

    companion object {
        @JvmStatic
        fun create(style: PlaceholderStyle, enableAnimation: Boolean, roundedCorner: Boolean): PlaceholderDrawable =
            PlaceholderDrawable(style, enableAnimation, roundedCorner).also { if (enableAnimation) it.start() }
    }
}
