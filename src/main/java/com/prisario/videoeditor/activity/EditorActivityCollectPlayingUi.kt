/*
 * Suspends while collecting the preview's playing state, updating the play icon on each emission.
 */
package com.prisario.videoeditor.activity

internal class EditorActivityCollectPlayingUi(private val activity: EditorActivity) {
    suspend operator fun invoke() {
        activity.binding.mediaPreview.playingUi.collect(EditorActivityPlayingUiCollector(
            activity
        ))
    }
}
