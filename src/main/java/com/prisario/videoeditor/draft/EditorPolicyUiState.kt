/*
 * Boolean flags that decide editor mode and options, computed from draft content.
 */
package com.prisario.videoeditor.draft

/** Derived mode / candidate flags (see DraftStateBuilder.buildEditorPolicy). */
data class EditorPolicyUiState(
    val isTheme: Boolean,
    val isThemeOfTime: Boolean,
    val notExistPhoto: Boolean,
    val existVideo: Boolean,
    val canAddMusic: Boolean,
    val hasAudio: Boolean,
) {
    companion object {
        /**
         * Matches what buildEditorPolicy returns for no clips, no theme, mode other than 1 and no
         * audio.
         */
        val EMPTY = EditorPolicyUiState(
            isTheme = false,
            isThemeOfTime = false,
            notExistPhoto = true,
            existVideo = false,
            canAddMusic = true,
            hasAudio = false,
        )
    }
}
