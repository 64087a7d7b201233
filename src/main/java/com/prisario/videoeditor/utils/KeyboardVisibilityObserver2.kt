/*
 * Reports soft-keyboard visibility for an activity by listening to global layout passes of its
 * content view. Each pass subtracts the visible display frame height and the status bar from the
 * content view height and treats a gap above 200dp as an open keyboard, firing only when the
 * visible height changes. observe must come first; release removes the listener and drops both
 * references.
 */
package com.prisario.videoeditor.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityObserver2(private val activity: Activity) {

    private var contentView: View? = null
    private var listener: ((Boolean) -> Unit)? = null

    /**
     * Starts at 0, so the first layout pass after observe normally reports once.
     */
    private var visibleHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        dispatchLayoutChange()
    }


    /**
     * dp 转 px
     * @param dp 要转换的dp
     * @return  换后的px值
     */
    private fun dpToPx(dp: Int): Int {
        val density: Float = activity.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId: Int = activity.getResources().getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun dispatchLayoutChange() {
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        val screenHeight = contentView?.height ?: 0
        val currentVisibleHeight = r.bottom - r.top
        val heightDiff: Int = screenHeight - currentVisibleHeight - getStatusBarHeight()
        // Example: content height 2400, visible frame 1500, status bar 80 gives 820, above 200dp
        // at density 3 (600), so open.
        val isOpen = heightDiff > dpToPx(200)

        // 只有可见高度变化时才触发回调，避免频繁触发
        if (visibleHeight != currentVisibleHeight) {
            visibleHeight = currentVisibleHeight
            listener?.invoke(isOpen)
        }
    }

    fun observe(listener: (Boolean) -> Unit) {
        this.listener = listener
        contentView = activity.window.decorView.findViewById(android.R.id.content)
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun release() {
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        listener = null
        contentView = null
    }
}
