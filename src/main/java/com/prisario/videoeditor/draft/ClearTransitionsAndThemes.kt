/*
 * Resets the theme and transition series to their defaults in both the page mode and the project,
 * and blanks the theme music and zip paths. It then strips every sticker item's transition filter
 * and refreshes the draft through the repository.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

internal suspend fun EditableDraft.clearTransitionsAndThemes() {
    // Particles that came with the theme are removed together with it
    val particles = if (pageMode.theme.particleType == pageMode.particles) {
        GlobalParticles.NONE
    } else {
        null
    }
    pageMode = pageMode.copy(
        theme = ThemeEnum.NONE,
        transitionSeries = TransitionGroup.DEFAULT,
        particles = particles ?: pageMode.particles
    )
    if (particles != null) {
        project.globalParticles = particles
    }
    project.themeEnum = ThemeEnum.NONE
    project.transitionSeries = TransitionGroup.DEFAULT
    project.themeMusicPath = ""
    project.themeZipPath = ""
    stickerItems.forEach { item ->
        item.transitionFilter = null
    }
    DraftRepository.refresh(this)
}
