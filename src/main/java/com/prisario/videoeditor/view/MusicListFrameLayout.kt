/*
 * A FrameLayout that applies the same once-per-gesture direction lock as EasyNestScrollFrameLayout
 * and adds a hit test at DOWN. The hit test walks the view tree in screen coordinates to the
 * deepest visible view under the finger, then climbs its ancestors toward this layout looking for
 * the wave view. The result is kept in waveAudioTouched for the whole gesture and makes MOVE skip
 * the direction lock entirely. UP or CANCEL clears both flags and re-enables parent interception.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import photo.music.video.maker.slideshow.R
import kotlin.math.abs

/**
 * 同 [EasyNestScrollFrameLayout] 的方向锁定；另：若按下点落在波形编辑（[WaveAudioView] 或 id R.id.wave_audio）上，
 * 本次触摸内禁止父级拦截，事件始终交给子 View。
 */
open class MusicListFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    private var directionLocked = false
    private var waveAudioTouched = false

    /**
     * Depth-first hit test on screen coordinates. It skips views that are not VISIBLE together
     * with their subtrees, treats edges as inside, and tries children from last to first so the
     * child drawn on top wins. It returns root itself when no child contains the point.
     */
    private fun findTouchedView(root: View, x: Float, y: Float): View? {
        if (root.visibility != View.VISIBLE) return null
        val loc = IntArray(2)
        root.getLocationOnScreen(loc)
        val left = loc[0]
        val top = loc[1]
        val right = left + root.width
        val bottom = top + root.height
        if (x < left || x > right || y < top || y > bottom) return null
        if (root is ViewGroup) {
            for (i in root.childCount - 1 downTo 0) {
                val child = root.getChildAt(i)
                val touched = findTouchedView(child, x, y)
                if (touched != null) return touched
            }
        }
        return root
    }

    /**
     * Climbs from the deepest hit view toward this layout and returns true at the first view with
     * id wave_audio or of type WaveAudioView. Reaching this layout, or a parent that is not a
     * View, returns false, so this layout itself never counts.
     */
    private fun isTouchOnWaveAudio(x: Float, y: Float): Boolean {
        var touched = findTouchedView(this, x, y) ?: return false
        while (true) {
            if (touched === this) return false
            if (touched.id == R.id.wave_audio || touched is WaveAudioView) return true
            val parent = touched.parent
            touched = parent as? View ?: return false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                directionLocked = false
                // Decided once per gesture from the DOWN position; parent interception is blocked
                // at once, before any movement is measured.
                waveAudioTouched = isTouchOnWaveAudio(ev.rawX, ev.rawY)
                if (waveAudioTouched) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                // While set, the slop check and lock are skipped, so the disallow request from
                // DOWN stays in force until UP or CANCEL.
                if (waveAudioTouched) {
                    return super.dispatchTouchEvent(ev)
                }
                if (!directionLocked) {
                    val dx = ev.rawX - downX
                    val dy = ev.rawY - downY
                    val adx = abs(dx)
                    val ady = abs(dy)
                    if (ady > touchSlop || adx > touchSlop) {
                        directionLocked = true
                        // Same rule as the sibling layout: dy above half of dx counts as vertical.
                        // For example, dx=12, dy=10 gives 0.83 and keeps the gesture here.
                        val ratio = if (adx < 0.001f) {
                            if (ady > 0f) java.lang.Float.MAX_VALUE else 0f
                        } else {
                            ady / adx
                        }
                        if (ratio > 0.5f) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return super.dispatchTouchEvent(ev)
            }

            // Resets both flags so the next DOWN starts fresh; the event still reaches the
            // children through the final dispatch.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                directionLocked = false
                waveAudioTouched = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
