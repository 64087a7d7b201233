package com.prisario.videoeditor.utils

/** Click debounce through [ClickGuard]. */
object ClickUtil {
    @JvmStatic fun isFastClick(): Boolean = ClickGuard.isFastClick()
}
