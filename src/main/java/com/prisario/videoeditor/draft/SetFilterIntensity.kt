/*
 * Finds or creates the adjust filter of the given type on a sticker item. It sets that filter's
 * timestamp and progress to value and writes the list back to the item.
 */
package com.prisario.videoeditor.draft

import app.filter.adjust.ParameterizedFilter
import app.filter.adjust.ValueAdjustFilter
import app.filter.mapping.FilterCreator
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

internal suspend fun EditableDraft.setFilterIntensity(
    index: Int,
    value: Int,
    type: MagicFilterType,
) {
    val item = stickerItems.getOrNull(index) ?: return
    // This works on a copy of the list, which is assigned back at the end so the item holds the
    // change.
    val filters = item.adjustFilters?.toMutableList() ?: ArrayList()
    val existing = filters.firstOrNull { it.filterType == type }
    if (existing == null) {
        // If the creator returns null for this type, the function returns early and leaves the
        // item as it was.
        FilterCreator.create(type)?.also {
            it.timestamp = value.toLong()
            // Filter kinds other than these two get only the timestamp.
            when (it) {
                is ValueAdjustFilter -> it.setProgress(value)
                is ParameterizedFilter -> it.setProgress(value)
            }
            filters.add(it)
            item.adjustFilters = filters
        } ?: return
    } else {
        existing.apply {
            timestamp = value.toLong()
            when (this) {
                is ValueAdjustFilter -> setProgress(value)
                is ParameterizedFilter -> setProgress(value)
            }
        }
    }
    item.adjustFilters = filters
}
