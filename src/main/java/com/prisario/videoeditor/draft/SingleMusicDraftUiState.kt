/*
 * Immutable UI state for a draft's single music track, holding user and theme audio references and
 * the volume and original-sound settings.
 */
package com.prisario.videoeditor.draft

data class SingleMusicDraftUiState(
    val musicVolume: Float,
    val originalSoundEnabled: Boolean,
    val showOriginalSound: Boolean,
    val isTheme: Boolean,
    val userAudio: CenterMusicRef?,
    val themeAudio: CenterMusicRef?,
    val isUserAudioSameAsTheme: Boolean
) {
    companion object {
        /**
         * Shared default: volume 0, original sound on but hidden, no audio references, not a
         * theme.
         */
        private val DEFAULT = SingleMusicDraftUiState(
            musicVolume = 0f,
            originalSoundEnabled = true,
            showOriginalSound = false,
            isTheme = false,
            userAudio = null,
            themeAudio = null,
            isUserAudioSameAsTheme = false
        )

        fun getDefault(): SingleMusicDraftUiState = DEFAULT
    }
}
