/*
 * Carries the five appearance choices a selection screen works with as one immutable value: theme,
 * particles, inner border, transition group and ratio. It uses the same types as Appearance but
 * has no background, zoom or blur fields.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

data class AppearanceSelectionUiState(
    val theme: ThemeEnum,
    val particles: GlobalParticles,
    val innerBorder: InnerBorder,
    val transitionSeries: TransitionGroup,
    val ratio: RatioType,
) {
    companion object {
        /**
         * Uses the same starting choices as Appearance.default for every field the two share.
         */
        val default: AppearanceSelectionUiState = AppearanceSelectionUiState(
            theme = ThemeEnum.NONE,
            particles = GlobalParticles.NONE,
            innerBorder = InnerBorder.Companion.defaultBorder(),
            transitionSeries = TransitionGroup.DEFAULT,
            ratio = RatioType.NONE,
        )
    }
}
