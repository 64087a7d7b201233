/*
 * Applies cut-music results from a flow to the draft's audio track. A non-null item becomes the
 * only AudioMediaItem in the audio list and spans the whole preview. A null item falls back to the
 * theme music when the editor policy is in theme mode. Otherwise the audio list and the
 * source-intent flag are cleared.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.draft.AudioUiState
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorPolicyUiState
import com.prisario.videoeditor.entity.CutMusicItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal class CutMusicCollector(
    private val scope: CoroutineScope,
    private val activity: EditorActivity,
) : FlowCollector<CutMusicItem?> {

    override suspend fun emit(value: CutMusicItem?) = addCutMusic(value)

    private suspend fun addCutMusic(item: CutMusicItem?) {
        if (item != null) {
            ToastUtils.show(activity, activity.resources.getString(R.string.add_music_successfully))
            val musicItem = AudioMediaItem()
            musicItem.projectId = activity.draftViewModel.draftPath
            musicItem.path = item.path
            // The interval runs from 0 to the preview's current total time, not to the cut length.
            musicItem.durationInterval = DurationInterval(0, activity.binding.mediaPreview.totalTime)
            musicItem.duration = item.duration
            musicItem.originDuration = item.originDuration
            musicItem.originPath = item.originPath
            musicItem.size = item.size
            musicItem.title = item.title
            // Keeps the volume already set in the audio UI state, and assumes that state holds an
            // AudioUiState. A stored 0 counts as unset: state 0.5 gives 0.5, state 0 gives
            // item.volume.
            val v = (activity.draftViewModel.getAudioUiState().value as AudioUiState).musicVolume
            musicItem.volume = if (v == 0f) item.volume else v
            musicItem.cutStart = item.cutStart
            musicItem.cutEnd = item.cutEnd
            musicItem.type = item.type
            // Replaces the whole list, so any earlier music is dropped.
            activity.draftViewModel.setAudioList(listOf(musicItem))
            activity.draftViewModel.setAutoSave(true)
        } else {
            val info = activity.draftViewModel.getEditorPolicy().value as EditorPolicyUiState
            // Theme music is looked up only in theme mode; outside a theme bgm stays null and the
            // audio is cleared.
            val bgm = if (info.isTheme) {
                DraftRepository.getThemeMusic()
            } else null

            if (bgm != null) {
                activity.draftViewModel.setAudioList(listOf(bgm))
            } else {
                // Only the clearing path turns the source-intent flag off; the theme branch also
                // skips auto-save.
                activity.draftViewModel.setSrcIntent(false)
                activity.draftViewModel.setAudioList(ArrayList())
                activity.draftViewModel.setAutoSave(true)
            }
        }
    }
}
