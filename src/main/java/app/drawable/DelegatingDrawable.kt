/*
 * Wraps an optional DrawableNode and forwards every call to it, so a subclass can change only the
 * methods it needs. Each getter reads the delegate once into a local and falls back to a fixed
 * default when it is null: 0 for sizes, durations and frame counts, -1 for opacity and minimum
 * alpha, and false for draw. Setters forward first and then keep the value in a field of this
 * wrapper. Until a delegate is given, the wrapper draws nothing and reports zero size.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

abstract class DelegatingDrawable(private var delegate: DrawableNode?) : DrawableNode {
    override fun getIntrinsicWidth(): Int {
        // Copying the mutable property into a local lets Kotlin smart-cast it, so the null check
        // and the call use the same reference.
        val delegate = this.delegate
        return delegate?.getIntrinsicWidth() ?: 0
    }

    override fun getIntrinsicHeight(): Int {
        val delegate = this.delegate
        return delegate?.getIntrinsicHeight() ?: 0
    }

    override fun getOpacity(): Int {
        val delegate = this.delegate
        // -1 is the fallback opacity when there is no delegate, not a value taken from one.
        return delegate?.getOpacity() ?: -1
    }

    override fun clear() {
        delegate?.clear()
    }

    private var bounds: Rect? = null
    /**
     * The delegate receives the same Rect instance that is stored here, so later changes to that
     * Rect by either side are seen by both.
     */
    override fun setBounds(bounds: Rect) {
        delegate?.setBounds(bounds)
        bounds.also { this.bounds = bounds }
    }

    override fun getMinimumAlpha(): Int {
        val delegate = this.delegate
        return delegate?.getMinimumAlpha() ?: -1
    }

    private var alpha = -1
    override fun setColorFilter(colorFilter: ColorFilter?) {
        delegate?.setColorFilter(colorFilter)
        colorFilter.also { this.colorFilter = it }
    }

    override fun getMinimumWidth(): Int {
        val delegate = this.delegate
        return delegate?.getMinimumWidth() ?: 0
    }

    override fun draw(parent: Drawable, canvas: Canvas, flags: Int): Boolean {
        val delegate = this.delegate
        // Returns false without drawing when the delegate is null; otherwise the delegate's own
        // result is passed through.
        return delegate != null && delegate.draw(parent, canvas, flags)
    }

    private var colorFilter: ColorFilter? = null
    /**
     * Only forwarded; unlike bounds, alpha and color filter, the callback is not kept in this
     * wrapper.
     */
    override fun setCallback(callback: DrawableNode.Callback?) {
        delegate?.setCallback(callback)
    }

    override fun getDuration(): Int {
        val delegate = this.delegate
        return delegate?.getDuration() ?: 0
    }

    override fun getFrameDuration(index: Int): Int {
        val delegate = this.delegate
        return delegate?.getFrameDuration(index) ?: 0
    }

    override fun setAlpha(alpha: Int) {
        delegate?.setAlpha(alpha)
        alpha.also { this.alpha = it }
    }

    override fun getFrameCount(): Int {
        val delegate = this.delegate
        return delegate?.getFrameCount() ?: 0
    }

    companion object
}
