package com.prisario.videoeditor.utils

import android.view.View

/**
 * Visibility shorthands, called as ViewUtilsKt.show/hide. (The file ViewUtilsKt.kt beside it
 * holds top-level functions, whose class is ViewUtilsKtKt, so the names do not clash.)
 */
object ViewUtilsKt {
    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }
    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
}
