package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each flow gets its own child coroutine because collect suspends until its flow completes;
 * sequential collects in one launch would never reach the later flows.
 */
private fun CoroutineScope.launchFlowCollectors(activity: EditorActivity) {
    launch {
        activity.getDraftViewModel().pairFlow().collect { (list, _) -> activity.onDraftListChanged(list) }
    }
    launch {
        activity.getDraftViewModel().audioStateFlow().collect { activity.onAudioStateChanged(it) }
    }
    launch {
        activity.getDraftViewModel().trackListFlow().collect { activity.onItemsChanged(it) }
    }
    launch {
        activity.getDraftViewModel().appearanceFlow().collect { activity.onAppearanceChanged(it) }
    }
    launch {
        activity.getDraftViewModel().resolutionFlow().collect { (resolutionType, frameType, value) -> activity.applyExportSettings(resolutionType, frameType, value) }
    }
}
