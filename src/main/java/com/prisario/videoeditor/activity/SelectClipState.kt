/*
 * Selects a media entity: makes sure it is a clip just before the trailing endSize clips, then
 * records its position in the adapter's positionMap and marks the serial number toggle selected.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R

internal suspend fun selectClip(entity: MediaEntity, activity: PreviewPhotoActivity) {
    val clipIndex = DraftRepository.indexOfClip(entity)
    val clipReady = if (clipIndex <= -1) {
        withContext(Dispatchers.IO) { addClip(entity, activity) }
    } else {
        withContext(Dispatchers.IO) {
            val adapterEnd = DraftRepository.getClipCount() - activity.endSize
            DraftRepository.moveClip(clipIndex, adapterEnd - 1)
        }
        true
    }
    // A refused add leaves the selection unchanged; addClip has already shown the toast.
    if (!clipReady) return
    val selections = activity.adapter.positionMap
    val displayIndex = activity.index
    val adapterEnd = DraftRepository.getClipCount() - activity.endSize
    // E.g. 7 clips, endSize 1, originSize 2 gives adapterEnd 6 and stored index 3.
    val activityIndex = adapterEnd - 1 - activity.originSize
    selections.put(displayIndex, activityIndex)
    activity.binding.mediaItemSerialNumberToggle.isSelected = true
    activity.binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
}
