/*
 * Mirrors the preview's playing flag onto the play button, using INVISIBLE so the button keeps its
 * layout space while hidden.
 */
package com.prisario.videoeditor.activity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class EditorActivityPlayingUiCollector(private val activity: EditorActivity) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The play icon is hidden while playing
        activity.binding.previewPlay.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }
}
