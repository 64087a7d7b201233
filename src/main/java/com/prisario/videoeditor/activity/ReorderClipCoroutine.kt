/*
 * Moves the clip at index to the position endSize before the end of the draft list, then posts
 * ClipChangedEvent.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.draft.DraftRepository

internal suspend fun reorderClipCoroutine(index: Int, activity: PreviewPhotoActivity) {
    // Example: 10 clips with endSize 2 gives a target of 8.
    val target = DraftRepository.getClipCount() - activity.endSize
    DraftRepository.moveClip(index, target)
    AppBus.getInstance().post(ClipChangedEvent())
}
