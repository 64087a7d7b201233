/*
 * Builds the music screen state for the current draft by combining a per-draft volume preference
 * with the repository's sound, clip, audio and appearance flows, and saves cut music back through
 * the repository.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.*

class SingleMusicDraftViewModel : ViewModel() {

    /**
     * Stable on draftId but reloads from prefs (flatMapLatest).
     */
    private val musicFlow = DraftRepository.getDraftStateFlow()
        .mapNotNull { (it as? DraftState.Ready)?.draft?.draftId }
        .distinctUntilChanged()
        .flatMapLatest { draftId ->
            if (draftId.isEmpty()) flowOf(0f)
            else SharedPreferencesUtil.floatFlow(
                draftId + "key_video_volume", 0f
            )
        }

    // Recomputes whenever any of the five flows emits. The current audio is read from the
    // repository at that moment rather than observed, so a change to it alone does not trigger an
    // update. Collection starts eagerly when the view model is created.
    private val uiState: StateFlow<SingleMusicDraftUiState> = combine(
        musicFlow,
        DraftRepository.getOriginalSoundFlow(),
        DraftRepository.getClipsFlow(),
        DraftRepository.getAudiosFlow(),
        DraftRepository.getAppearanceFlow(),
    ) { musicVolume, originalSound, clips, audios, appearance ->
        val currentAudio = DraftRepository.getCurrentAudio()
        // Only the first audio is used, and an empty list gives null user audio.
        val existingAudio = audios.firstOrNull()
        // With no theme set, the theme counts as applied only when the loaded draft's project has
        // themeTab 1, and a missing draft yields false.
        val themeApplied = if (appearance.theme == ThemeEnum.NONE)
            DraftRepository.getCurrentDraft()?.project?.themeTab == 1
        else true
        SingleMusicDraftUiState(
            musicVolume = musicVolume,
            originalSoundEnabled = originalSound,
            showOriginalSound = clips.any { it is VideoMediaItem },
            isTheme = themeApplied,
            userAudio = existingAudio?.toItemInfo(),
            themeAudio = currentAudio?.toItemInfo(),
            isUserAudioSameAsTheme = existingAudio != null && currentAudio != null
                    && existingAudio.path == currentAudio.path,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SingleMusicDraftUiState.getDefault())

    /**
     * Adds the cut music with the current music volume, then re-enables the original sound,
     * locks the draft and reloads it.
     */
    suspend fun saveCutMusic(item: CutMusicItem, index: Int) {
        // Taken from the current state, so before the first combined emission this is the default
        // state's volume.
        val volume = uiState.value.musicVolume
        DraftRepository.addCutMusic(item, index, volume)
        DraftRepository.setOriginalSoundEnabled(true)
        DraftRepository.setLocked(true)
        DraftRepository.loadDraft()
    }

    private fun AudioMediaItem.toItemInfo() = CenterMusicRef(title, originPath, path)

}
