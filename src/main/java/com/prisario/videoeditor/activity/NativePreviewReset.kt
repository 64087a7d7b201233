/*
 * Optionally drops the preview's handoff playback state, then pauses playback only when the
 * preview holds a nonzero native pointer.
 */
package com.prisario.videoeditor.activity

/**
 * 可选丢弃交接的播放状态；原生预览存在时暂停播放。
 */
internal class NativePreviewReset(
    private val discardHandoff: Boolean,
    private val activity: EditorActivity
) {
    suspend operator fun invoke() {
        if (discardHandoff) {
            activity.binding.mediaPreview.discardHandoffPlaybackState()
        }
        val ptr = activity.binding.mediaPreview.nativePtr
        if (ptr != 0L) {
            activity.binding.mediaPreview.pause()
        }
    }
}
