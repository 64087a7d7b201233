/*
 * Replaces a sticker item's main filter with a new filter of filterType. The strength used is
 * recorded as the item's progress.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

internal suspend fun EditableDraft.setItemFilter(index: Int, filterType: MagicFilterType, intensity: Int) {
    val item = stickerItems.getOrNull(index) ?: return
    // Re-selecting the current filter keeps its stored progress
    val strength = if (item.afilter?.filterType == filterType) {
        item.filterProgress
    } else {
        intensity
    }
    // NONE always gets 0, and other types are clamped, so 150 becomes 100.
    val clamped = if (filterType == MagicFilterType.NONE) 0 else strength.coerceIn(0, 100)
    item.afilter = FilterSnapshotMapper.createMainFilter(filterType, clamped)
    item.filterProgress = clamped
}
