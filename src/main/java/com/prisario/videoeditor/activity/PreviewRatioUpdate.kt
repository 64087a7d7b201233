/*
 * Applies a new ratio type and target size to the preview view. When refreshPreview is set, it
 * suspends until the refresh finishes and then resumes playback only if resumeAfterRefresh is also
 * set.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.view.MediaPreviewView

/**
 * 更新预览视图的画幅类型与目标尺寸，并可选刷新预览。
 */
internal class PreviewRatioUpdate(
    private val view: MediaPreviewView,
    private val type: RatioType,
    private val width: Int,
    private val height: Int,
    private val refreshPreview: Boolean,
    private val resumeAfterRefresh: Boolean
) {
    suspend operator fun invoke() {
        view.updateRatio(type, width, height)
        if (!refreshPreview) {
            return
        }
        view.requestPreviewRefreshAwait()
        if (resumeAfterRefresh) {
            view.resume()
        }
    }
}
