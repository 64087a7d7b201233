package com.prisario.videoeditor.utils

import android.content.Context

/** Heights of the system bars, from the framework's dimensions. */
object DimenUtil {
    @JvmStatic fun getStatusBarHeight(context: Context): Int = ScreenUtils.getStatusBarHeight(context)
    @JvmStatic fun getNavigationBarHeight(context: Context): Int = KeyboardUtil.getNavigationBarHeight(context)
    @JvmStatic fun navBarHeight(context: Context): Int = KeyboardUtil.getNavigationBarHeight(context)
    /** The space the bottom system bar takes: the navigation bar's height. */
    @JvmStatic fun getBottomHeight(context: Context): Int = KeyboardUtil.getNavigationBarHeight(context)
}
