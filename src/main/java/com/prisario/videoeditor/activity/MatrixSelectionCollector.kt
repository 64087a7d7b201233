/*
 * Selects the list row when the emitted value is 0 and the grid row for any other value, so
 * exactly one row is selected; binding must be non-null whenever a value arrives.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class MatrixSelectionCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == 0
        fragment.binding!!.viewAsList.isSelected = selected
        fragment.binding!!.iconList.isSelected = selected
        fragment.binding!!.textList.isSelected = selected
        fragment.binding!!.viewAsGrid.isSelected = !selected
        fragment.binding!!.iconGrid.isSelected = !selected
        fragment.binding!!.textGrid.isSelected = !selected
    }
}
