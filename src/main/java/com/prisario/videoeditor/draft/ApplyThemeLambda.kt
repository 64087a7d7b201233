/*
 * Switches the draft to the given slideshow theme. The page mode gets the theme's ratio, its
 * particles and the theme transition series, and the project gets the same theme and transition
 * plus the music path and the theme archive path. The draft is then refreshed, unlocked, marked
 * modified and saved.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.entity.SlideshowEntity
import java.io.File

internal class ApplyThemeLambda(
    private val entity: SlideshowEntity,
    private val music: AudioMediaItem
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        // This is read before setPageMode replaces the theme, so refreshThemeState can tell
        // whether the draft had no theme.
        val wasNoTheme = draft.pageMode.theme == ThemeEnum.NONE
        // A theme without its own ratio keeps the draft's ratio, and one without particles uses
        // none.
        val ratio = entity.themeEnum.ratioType ?: draft.pageMode.ratio
        val particles = entity.themeEnum.particleType ?: GlobalParticles.NONE
        val series = TransitionGroup.THEME
        draft.setPageMode(
            draft.pageMode.copy(
                ratio = ratio,
                theme = entity.themeEnum,
                transitionSeries = series,
                particles = particles,
                blurBackground = true,
                backgroundColorIndex = 50
            )
        )
        draft.project.apply {
            themeEnum = entity.themeEnum
            transitionSeries = series
            themeMusicPath = music.path
            themeZipPath = "${entity.path}${File.separator}${entity.name}"
            themeTab = 1
        }
        draft.refresh()
        draft.setLocked(false)
        draft.setModified(true)
        DraftRepository.saveDraft(draft)
        DraftRepository.refreshThemeState(draft, wasNoTheme)
    }
}
