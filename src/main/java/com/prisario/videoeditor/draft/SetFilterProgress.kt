/*
 * Clamps value to 0..100 and stores it, then gives the main filter a strength of value/100; for
 * example, 40 becomes 0.4.
 */
package com.prisario.videoeditor.draft

internal suspend fun EditableDraft.setFilterProgress(index: Int, value: Int) {
    val item = stickerItems.getOrNull(index) ?: return
    val clamped = value.coerceIn(0, 100)
    item.filterProgress = clamped
    item.afilter?.setStrength(clamped / 100f)
}
