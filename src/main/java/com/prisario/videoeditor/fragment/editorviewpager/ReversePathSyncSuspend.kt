/*
 * Stores a reversed copy's path and size on a video clip in the draft and reads rotation from the
 * reversed file. It then syncs the clip's path to the repository, replaces the preview's items and
 * rebuilds the repository.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.entity.DraftDataRepository
import app.util2.MediaPathUtil

internal suspend fun EditPhotoFragment.syncVideoClipReverseInfo(
    position: Int,
    reversePath: String,
    width: Int,
    height: Int,
) {
    draftViewModel.modifyClipAt(position) {
        // The cast requires the clip at this position to be a video item; any other type throws
        // ClassCastException.
        val videoItem = it as VideoMediaItem
        videoItem.reversePath = reversePath
        // Zero or negative sizes keep the stored value, e.g. width 0 with a stored 1080 stays
        // 1080.
        videoItem.width = if (width > 0) width else videoItem.width
        videoItem.height = if (height > 0) height else videoItem.height
        videoItem.rotation = MediaPathUtil.getVideoRotation(videoItem.reversePath)
    }
    DraftDataRepository.syncClipMediaPathFromDraft(position)
    editorActivity.mediaPreview.replaceMediaItems(draftViewModel.getClipsWithCounts().value.first)
    DraftDataRepository.rebuildFromDataOperate(true)
}
