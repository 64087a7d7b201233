/*
 * Writes the progress of one adjust filter type on a sticker item into result, and creates and
 * attaches that filter if the item has none. The filter's timestamp as an Int is written first and
 * is replaced by progress for ValueAdjustFilter or ParameterizedFilter. Nothing is written if the
 * index is out of range or creation returns null.
 */
package com.prisario.videoeditor.draft

import app.filter.adjust.ParameterizedFilter
import app.filter.adjust.ValueAdjustFilter
import app.filter.mapping.FilterCreator
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import kotlin.jvm.internal.Ref

internal class FilterValueLoader(private val index: Int, private val result: Ref.IntRef, private val type: MagicFilterType) : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        val item = scope.getStickerItems().getOrNull(index) ?: return
        val filters = item.adjustFilters?.toMutableList() ?: ArrayList()
        val existing = filters.firstOrNull { it.filterType == type }
        if (existing != null) {
            result.element = existing.timestamp.toInt()
            (existing as? ValueAdjustFilter)?.let { result.element = it.progress }
                ?: (existing as? ParameterizedFilter)?.let { result.element = it.progress }
            // An existing filter is only read, and adjustFilters is left untouched.
            return
        }
        // No filter of this type yet: create one and attach it to the item
        val created = FilterCreator.create(type) ?: return
        filters.add(created)
        // Only the create path writes the copied list back to the item.
        item.adjustFilters = filters
        result.element = created.timestamp.toInt()
        (created as? ValueAdjustFilter)?.let { result.element = it.progress }
            ?: (created as? ParameterizedFilter)?.let { result.element = it.progress }
    }
}
