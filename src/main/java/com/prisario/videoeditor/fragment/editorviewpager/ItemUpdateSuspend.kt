/*
 * Looks up the clip at a position in the current draft and runs the removal and duration-refresh
 * hooks on it.
 */
package com.prisario.videoeditor.fragment.editorviewpager

internal suspend fun EditPhotoFragment.onUpdateItem(intItem: Int) {
    val data = draftViewModel.getClipsWithCounts().value.first
    // An out-of-range position returns without calling either hook.
    val media = data.getOrNull(intItem) ?: return
    onItemRemoved(media)
    refreshItemDuration(media)
}
