/*
 * Stores the sound setting on the project, and when sound removal is requested, raises muted video
 * stickers back to full volume.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.VideoMediaItem

internal class RemoveVideoSoundLambda(private val removeVideoSound: Boolean) {
    suspend fun runOn(scope: EditableDraft) {
        val source: DraftSource = scope
        val removeOriginalAudio = this.removeVideoSound
        // The project flag holds the negation, so passing true stores false.
        source.project.isRemoveVideoSound = !removeOriginalAudio
        if (removeOriginalAudio) {
            for (sticker in source.getStickerItems()) {
                // Only video stickers at zero or below are changed: volume 0 becomes 100, while 50
                // stays 50.
                if (sticker is VideoMediaItem && sticker.volume <= 0f) {
                    sticker.volume = 100f
                }
            }
        }
    }
}
