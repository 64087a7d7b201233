/*
 * Brings the preview in line with the draft and then restarts playback. A changed theme renders,
 * seeks to 0 and pushes clip durations and transitions through DraftDataRepository. Audio lists
 * are reapplied on every path. Without a theme change, seekToStart does a lighter rewind that
 * skips the transition sync. Both rewinding paths refresh the activity and post 0 to the view
 * model's message LiveData when a view model exists.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.AudioUiState
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.CoroutineScope

internal class ThemeRefreshCoroutine(
    private val themeChanged: Boolean,
    private val log: (String) -> Unit,
    private val activity: EditorActivity,
    private val seekToStart: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val pv = activity.binding.mediaPreview
        if (themeChanged) {
            log("renderAndSeekPreselectedTheme")
            pv.requestPreviewRefreshAwait()
            pv.seekToTimeAwait(0)
            log("mirrorClipDurationsToActive")
            DraftDataRepository.mirrorClipDurationsToActive()
            log("syncTransitionSeriesAfterTheme")
            DraftDataRepository.syncTransitionSeriesFromDraft()
            activity.refreshAfterDurationSync()
            activity.viewModel?.messageLiveData?.postValue(0)
        }

        log("setMultiAudio")
        val dv = activity.draftViewModel
        val aui: AudioUiState = dv.getAudioUiState().value
        val audios = aui.resolvedAudios

        pv.setMultiAudioLists(audios, dv.audioSources())

        // Checks themeChanged first, so a call with both flags true rewinds only once, inside the
        // themed branch.
        if (!themeChanged && seekToStart) {
            log("seekToStart")
            pv.seekToTimeAwait(0)
            log("mirrorClipDurationsToActive")
            DraftDataRepository.mirrorClipDurationsToActive()
            activity.refreshAfterDurationSync()
            activity.viewModel?.messageLiveData?.postValue(0)
        }

        pv.requestAutoStart()
        pv.requestResumeWhenSurfaceReady()
        pv.notifyPreviewLayoutIfReady()
        if (!seekToStart) {
            // Reached only when seekToStart is false; a rewind request leaves the seekbar time
            // unchanged here.
            activity.binding.mySeekbar.setTime(pv.recalculateTotalDuration())
        }
        // Runs on every path, after the autostart and resume requests.
        activity.dismissLoading()
    }
}
