/*
 * Validates a media entity, adds it to the draft, persists the clip and posts ClipChangedEvent;
 * each refusal shows a toast on the main thread and returns false, so callers may run it on a
 * background dispatcher.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import app.util2.FileUtils

/** Adds the entity as a new clip; returns false when it could not be added. */
internal suspend fun addClip(entity: MediaEntity, activity: PreviewPhotoActivity): Boolean {
    // Only a non-image with an invalid path is refused; images pass this check whatever their
    // path.
    if (!FileUtils.isValidPath(entity.path) && !entity.isImage) {
        withContext(Dispatchers.Main) {
            ToastUtils.showMessage(activity, activity.getString(R.string.can_not_import))
        }
        return false
    }
    if (entity.shouldBlockHwDecodeAdd()) {
        withContext(Dispatchers.Main) {
            ToastUtils.showMessageRes(activity, R.string.video_hw_decode_unsupported)
        }
        return false
    }
    val added = DraftRepository.addEntity(entity, activity.endSize)
    if (!added) {
        withContext(Dispatchers.Main) {
            ToastUtils.showMessageRes(activity, R.string.video_hw_decode_unsupported)
        }
        return false
    }
    // Reads the clip just before the trailing endSize clips, e.g. 5 clips with endSize 1 gives
    // index 3.
    val lastClip = DraftRepository.getClipAt(DraftRepository.getClipCount() - activity.endSize - 1)
    if (lastClip != null) {
        DraftDataRepository.addClipAsync(lastClip)
    }
    AppBus.getInstance().handler(ClipChangedEvent())
    return true
}
