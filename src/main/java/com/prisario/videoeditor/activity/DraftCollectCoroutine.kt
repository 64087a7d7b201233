/*
 * Collects the draft clip flow into the activity's list, suspending while the flow keeps emitting.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.DraftRepository

internal suspend fun draftCollectCoroutine(activity: PreviewPhotoActivity) {
    DraftRepository.clipsFlow.collect(DraftListCollector(activity))
}
