package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import app.util.ListUtils

/**
 * Audio state: resolved tracks, random music flag, theme track, music volume and original-sound flag.
 */
data class AudioUiState(
    val resolvedAudios: List<AudioMediaItem>,
    val randomMusic: Boolean,
    val isTheme: Boolean,
    val themeAudio: AudioMediaItem?,
    val musicVolume: Float,
    val originalSoundEnabled: Boolean,
) {
    companion object {
        /**
         * Starting state: no tracks and no theme track, with music volume at zero while random
         * music and original sound start enabled.
         */
        val EMPTY = AudioUiState(
            resolvedAudios = ListUtils.emptyList(),
            randomMusic = true,
            isTheme = false,
            themeAudio = null,
            musicVolume = 0.0f,
            originalSoundEnabled = true,
        )
    }
}
