package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each flow gets its own child coroutine because collect suspends until its flow completes;
 * sequential collects in one launch would never reach the later flows.
 */
internal fun CoroutineScope.launchFlowCollectors(activity: EditorActivity) {
    launch {
        activity.draftViewModel.pairFlow().collect { (list, _) -> activity.onDraftListChanged(list) }
    }
    launch {
        activity.draftViewModel.audioStateFlow().collect { activity.onAudioStateChanged(it) }
    }
    launch {
        activity.draftViewModel.trackListFlow().collect { activity.onItemsChanged(it) }
    }
    launch {
        activity.draftViewModel.appearanceFlow().collect { activity.onAppearanceChanged(it) }
    }
    launch {
        activity.draftViewModel.resolutionFlow().collect { (resolutionType, frameType, value) -> activity.applyExportSettings(resolutionType, frameType, value) }
    }
}
