/*
 * Suspends while collecting draft clips into a collector bound to this activity.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.DraftRepository

suspend fun PreviewPhotoActivity.collectDraftList() {
    DraftRepository.clipsFlow.collect(DraftListCollector(this@collectDraftList))
}
