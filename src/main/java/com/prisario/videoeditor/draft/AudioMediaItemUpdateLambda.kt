/*
 * Replaces the draft's video items with the single given audio item, then marks the draft locked
 * and modified.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem

internal class AudioMediaItemUpdateLambda(private val it: AudioMediaItem) {
    suspend fun runOn(scope: EditableDraft) {
        scope.setVideoItems(listOf(it))
        scope.isLocked = true
        scope.isModified = true
    }
}
