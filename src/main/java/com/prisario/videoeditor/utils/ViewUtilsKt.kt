package com.prisario.videoeditor.utils

import android.view.View

/** Visibility shorthands. */
object ViewUtilsKt {
    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }
    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
}
