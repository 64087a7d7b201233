/*
 * Marks the center-crop row selected only when the emitted value equals CENTER_CROP's ordinal and
 * gives the center-inside row the opposite state, so exactly one row is selected.
 */
package com.prisario.videoeditor.activity

import android.widget.ImageView
import kotlinx.coroutines.flow.FlowCollector

internal class CenterCropSelectionCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == ImageView.ScaleType.CENTER_CROP.ordinal
        // Each emit dereferences binding with !!, so values must arrive only while the fragment's
        // binding is set.
        fragment.binding!!.layoutCenterCrop.isSelected = selected
        fragment.binding!!.iconCenterCrop.isSelected = selected
        fragment.binding!!.textCenterCrop.isSelected = selected
        fragment.binding!!.layoutCenterInside.isSelected = selected.not()
        fragment.binding!!.iconCenterInside.isSelected = selected.not()
        fragment.binding!!.textCenterInside.isSelected = selected.not()
    }
}
