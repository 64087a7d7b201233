package com.prisario.videoeditor.utils

import android.os.SystemClock

/**
 * Debounce for clicks: a click within [MIN_INTERVAL_MS] of the last accepted one is a repeat
 * and should be ignored. One guard is shared by the whole app.
 */
object ClickGuard {
    const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True (and the click is accepted) when enough time has passed since the last click. */
    @JvmStatic
    @Synchronized
    fun allowClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    /** True when this click repeats the last one too quickly. */
    @JvmStatic
    fun isFastClick(): Boolean = !allowClick()

    /** True when [source]'s click repeats the last one too quickly. */
    @JvmStatic
    fun shouldSkipClick(source: Any?): Boolean = !allowClick()
}
