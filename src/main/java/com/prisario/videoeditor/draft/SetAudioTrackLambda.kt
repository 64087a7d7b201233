/*
 * Replaces the draft's video items with just the given audio item and then unlocks the draft.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem

internal class SetAudioTrackLambda(
    private val item: AudioMediaItem
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        draft.setVideoItems(listOf(item))
        draft.setLocked(false)
    }
}
