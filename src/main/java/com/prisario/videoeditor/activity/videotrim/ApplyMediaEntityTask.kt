/*
 * Drops the draft clip for the given id, then asks the activity to select the entity's media.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity

private class ApplyMediaEntityTask(
    private val id: Int,
    private val activity: VideoTrimActivity,
    private val entity: MediaEntity
) {
    suspend fun run() {
        DraftRepository.removeClipAndResetAdapter(id)
        // A type of 1 maps to photo; every other value, including 0, maps to video.
        val mediaType = if (entity.type == 1) {
            MediaType.PHOTO
        } else {
            MediaType.VIDEO
        }
        activity.selectMedia(entity.id, mediaType)
    }
}
