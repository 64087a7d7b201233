/*
 * Deletes one clip from both draft stores, then posts a ClipChangedEvent so listeners can react.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository

internal suspend fun deleteClipAndNotifyCoroutine(index: Int, activity: PreviewPhotoActivity) {
    // The index is shifted by originSize, so the same shifted position is removed from both
    // stores.
    DraftRepository.removeClipAndResetAdapter(index + activity.originSize)
    DraftDataRepository.removeClipAwait(index + activity.originSize)
    AppBus.getInstance().post(ClipChangedEvent())
}
