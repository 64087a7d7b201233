/*
 * Waits for the preview queue to drain, then copies the transition series from the draft, but only
 * when the editor has video.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.DraftDataRepository

/**
 * 排空预览队列后，按需从草稿同步转场序列。
 */
internal class DraftSyncCoroutine(
    private val activity: EditorActivity
) {
    suspend operator fun invoke() {
        activity.binding.mediaPreview.awaitQueueIdle()
        if (!activity.hasVideo) {
            return
        }
        DraftDataRepository.syncTransitionSeriesFromDraft()
    }
}
