package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A frame source that a parent Drawable draws through: sizes, opacity, bounds, alpha and colour filter,
 * and its frames (count, per-frame duration, total duration). [DelegatingDrawable] forwards every call to one.
 */
interface DrawableNode {
    fun getIntrinsicWidth(): Int
    fun getIntrinsicHeight(): Int
    fun getOpacity(): Int
    fun clear()
    fun setBounds(bounds: Rect)
    fun getMinimumAlpha(): Int
    fun setColorFilter(colorFilter: ColorFilter?)
    fun getMinimumWidth(): Int
    /** Draws into [canvas] for [parent]; returns whether something was drawn. */
    fun draw(parent: Drawable, canvas: Canvas, flags: Int): Boolean
    fun setCallback(callback: Callback?)
    fun getDuration(): Int
    fun getFrameDuration(index: Int): Int
    fun setAlpha(alpha: Int)
    fun getFrameCount(): Int

    /** Receives the node's notifications. */
    interface Callback
}
