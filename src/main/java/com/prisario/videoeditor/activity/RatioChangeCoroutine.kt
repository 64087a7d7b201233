/*
 * Applies a ratio change once the preview queue has drained. It first saves the inner border under
 * the forwarded ratio type, then passes the new ratio to the draft repository and the draft
 * ViewModel, in that order.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.entity.DraftDataRepository

/**
 * 画幅变更：排空队列、保存边框、更新草稿画幅并同步草稿 ViewModel。
 */
internal class RatioChangeCoroutine(
    private val view: MediaPreviewView,
    private val activity: EditorActivity,
    private val border: InnerBorder?,
    private val type: RatioType,
    private val width: Int,
    private val height: Int
) {
    suspend operator fun invoke() {
        view.awaitQueueIdle()
        activity.saveInnerBorderFor(border, activity.forwardRatioType(type))
        DraftDataRepository.setRatio(type, width, height, true)
        activity.draftViewModel.setRatio(type)
    }
}
