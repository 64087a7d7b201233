/*
 * Starts five concurrent coroutines in the receiver scope. Each one collects a single draft view
 * model flow and passes every emission to the matching activity callback until the scope is
 * cancelled.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchFlowCollectors(activity: EditorActivity) {
    launch {
        // Only the clip list goes to the activity; the second pair value is discarded.
        activity.draftViewModel.getClipsWithCounts().collect { (list, _) -> activity.onDraftListChanged(list) }
    }
    launch {
        activity.draftViewModel.getAudioUiState().collect { activity.onAudioStateChanged(it) }
    }
    launch {
        activity.draftViewModel.getDoodles().collect { activity.onItemsChanged(it) }
    }
    launch {
        activity.draftViewModel.getAppearanceSelection().collect { activity.onAppearanceChanged(it) }
    }
    launch {
        activity.draftViewModel.getExportPrefs().collect { (resolutionType, frameType, value) -> activity.applyExportSettings(resolutionType, frameType, value) }
    }
}
