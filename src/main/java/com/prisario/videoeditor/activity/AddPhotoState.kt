/*
 * Adds a media entity as a clip or, if it is already in the draft, moves it toward the end, then
 * posts ClipChangedEvent. Failure is reported only by setting succeeded to false, and success
 * leaves it untouched, so the caller must set it to true first.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import app.util2.FileUtils

/** Adds the entity as a new clip, or moves an existing one to the end; clears [succeeded] on failure. */
internal suspend fun addPhoto(
    entity: MediaEntity,
    activity: PreviewPhotoActivity,
    succeeded: Ref.BooleanRef
) {
    // A negative index means the entity is not yet a clip, so it goes through the same checks as
    // addClip.
    val index = DraftRepository.indexOfClip(entity)
    if (index <= -1) {
        if (!FileUtils.isValidPath(entity.path) && !entity.isImage) {
            withContext(Dispatchers.Main) {
                ToastUtils.showMessage(activity, activity.getString(R.string.can_not_import))
            }
            succeeded.element = false
            return
        }
        if (entity.shouldBlockHwDecodeAdd()) {
            withContext(Dispatchers.Main) {
                ToastUtils.showMessageRes(activity, R.string.video_hw_decode_unsupported)
            }
            succeeded.element = false
            return
        }
        val added = DraftRepository.addEntity(entity, activity.endSize)
        if (!added) {
            withContext(Dispatchers.Main) {
                ToastUtils.showMessageRes(activity, R.string.video_hw_decode_unsupported)
            }
            succeeded.element = false
            return
        }
        val lastClip = DraftRepository.getClipAt(DraftRepository.getClipCount() - activity.endSize - 1)
        if (lastClip != null) {
            DraftDataRepository.addClipAsync(lastClip)
        }
    } else {
        // The move target is count minus endSize, e.g. 6 clips with endSize 2 moves to position 4;
        // selectClip uses one less.
        val endPosition = DraftRepository.getClipCount() - activity.endSize
        DraftRepository.moveClip(index, endPosition)
    }
    // Reached after both an add and a move, but not after any refusal.
    AppBus.getInstance().handler(ClipChangedEvent())
}
