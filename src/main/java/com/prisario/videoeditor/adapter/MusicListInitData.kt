/*
 * Pairs a list of color ints with matching ColorDrawables.
 */
package com.prisario.videoeditor.adapter

import android.graphics.drawable.ColorDrawable

data class MusicListInitData(
    val colors: List<Int>,
    val alphaColorDrawables: List<ColorDrawable>,
)
