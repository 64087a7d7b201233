/*
 * Keeps the fragment's media list and selection in step with the draft. For each value emitted by
 * clipTrackPairList, it stores the first element as mediaItems, resets an out-of-range selection,
 * refreshes the adapter and re-runs the item click for the selected entry. The call stays
 * suspended for as long as the collection runs.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import app.util2.AdLogger
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter

internal class MediaListObserver(private val fragment: EditPhotoFragment) {

    suspend fun observe() {
        fragment.draftViewModel.clipTrackPairList.collect { list ->
            fragment.mediaItems = list.first
            // Reset the selection when it points past the end of the new list
            if ((fragment.adapter as MediaItemSelectAdapter).getLayoutResId() >= list.first.size) {
                (fragment.adapter as MediaItemSelectAdapter).setSelectedPosition(0)
            }
            (fragment.adapter as MediaItemSelectAdapter).updateItems(list.first.toMutableList())
            // getOrNull passes null for an empty list instead of throwing.
            fragment.onItemClick(list.first.getOrNull((fragment.adapter as MediaItemSelectAdapter)
                .getLayoutResId()))
            AdLogger.Instance.log()
        }
    }
}
