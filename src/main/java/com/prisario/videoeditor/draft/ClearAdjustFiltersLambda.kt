/*
 * Removes the adjustment filters from every clip in the draft by setting them to null.
 */
package com.prisario.videoeditor.draft

internal class ClearAdjustFiltersLambda : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        draft.stickerItems.forEach { item ->
            item.adjustFilters = null
        }
    }
}
