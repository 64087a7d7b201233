/*
 * Selects the three-span row when the emitted value is 3 and the four-span row for any other
 * value, so exactly one row is selected; binding must be non-null whenever a value arrives.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class FitCenterSelectionCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == 3
        fragment.binding!!.layoutSpan3.isSelected = selected
        fragment.binding!!.iconSpan3.isSelected = selected
        fragment.binding!!.textSpan3.isSelected = selected
        fragment.binding!!.layoutSpan4.isSelected = !selected
        fragment.binding!!.iconSpan4.isSelected = !selected
        fragment.binding!!.textSpan4.isSelected = !selected
    }
}
