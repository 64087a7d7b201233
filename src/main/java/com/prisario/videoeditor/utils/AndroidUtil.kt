package com.prisario.videoeditor.utils

/** Click debounce through [ClickGuard]. */
object AndroidUtil {
    @JvmStatic fun isFastClick(): Boolean = ClickGuard.isFastClick()
}
