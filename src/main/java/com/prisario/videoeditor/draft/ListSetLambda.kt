/*
 * Replaces the draft's audio items with the given list, passed through unchanged.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem

internal class ListSetLambda(private val it: List<AudioMediaItem>) {
    suspend fun runOn(scope: EditableDraft) {
        val items = it
        scope.setAudioItems(items)
    }
}
