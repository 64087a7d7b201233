package com.prisario.videoeditor.adapter

import android.graphics.drawable.ColorDrawable

/**
 * Holds the list colors and their alpha drawables; both lists stay mutable after construction.
 */
data class MusicListInitData(
    val colors: MutableList<Int>,
    val alphaColorDrawables: MutableList<ColorDrawable>,
)
