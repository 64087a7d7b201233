/*
 * Replaces the draft's video items with the given list, then unlocks the draft.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

internal class TrackListUpdateLambda(private val it: List<MediaItem>) {
    suspend fun runOn(scope: EditableDraft) {
        scope.setVideoItems(it)
        scope.isLocked = false
    }
}
