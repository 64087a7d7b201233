/*
 * Sets a main filter and a progress on sticker items by position: the i-th pair goes to the i-th
 * item, and pairs beyond the item count are skipped.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

internal class FilterApplier(
    private val filters: List<Pair<MagicFilterType, Int>>,
) : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        filters.forEachIndexed { index, (type, value) ->
            scope.getStickerItems().getOrNull(index)?.let { item ->
                item.afilter = FilterSnapshotMapper.createMainFilter(type, value)
                // The NONE type always stores a progress of 0, whatever value was passed.
                item.filterProgress = if (type == MagicFilterType.NONE) 0 else value
            }
        }
    }
}
