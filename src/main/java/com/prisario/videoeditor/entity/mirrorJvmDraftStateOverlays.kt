/*
 * Sends the draft's visual settings to the active native session in a fixed order: ratio, theme
 * assets, transitions, particles, theme overlays and background, then inner border. The
 * theme-dependent steps run only when shouldResolveThemeAssets accepts the theme.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

/** 把比例、主题、转场、粒子与内边框同步到 native active。 */
internal suspend fun mirrorJvmDraftStateOverlays(
    ratioType: RatioType,
    customWidth: Int,
    customHeight: Int,
    themeEnum: ThemeEnum,
    transitionSeries: TransitionGroup,
    clips: List<MediaItem>,
    particles: GlobalParticles,
    durationMs: Long,
    innerBorder: InnerBorder,
    firstClipWidth: Int,
    firstClipHeight: Int,
) {
    DraftDataRepository.setRatio(ratioType, customWidth, customHeight, false)
    val themeLocked = DraftDataRepository.shouldResolveThemeAssets(themeEnum)
    DraftDataRepository.setThemePagsForThemeEnum(themeEnum)
    // When the theme is not locked, transitions are applied as if no theme were set, with
    // ThemeEnum.NONE.
    val nativeThemeEnum = if (themeLocked) themeEnum else ThemeEnum.NONE
    // Transition setup uses the clip count and a fixed 1200 ms value.
    DraftDataRepository.applyOverlayTransitionsToActive(
        nativeThemeEnum,
        transitionSeries,
        clips.size,
        1200L,
    )
    // The particle set resolved for the theme is reused for the theme overlays below, so both
    // steps see the same particles.
    val resolvedParticles = DraftDataRepository.resolveOverlayParticles(themeEnum, particles)
    DraftDataRepository.setParticles(resolvedParticles, durationMs)
    if (themeLocked) {
        val themePath = DraftDataRepository.resolveCurrentThemePath()
        DraftDataRepository.applyThemeNativeOverlaysAfterParticles(
            themeEnum,
            themePath,
            DraftDataRepository.materialRatio(ratioType),
            durationMs,
            resolvedParticles,
        )
        // The background takes its pointer from ensureActiveForDataOp at call time and uses the
        // same material ratio as the overlays.
        DraftDataRepository.applyThemeBundledBackground(
            DraftDataRepository.ensureActiveForDataOp(),
            themeEnum,
            themePath,
            DraftDataRepository.materialRatio(ratioType),
            false,
        )
    }
    DraftDataRepository.setInnerBorder(
        DraftDataRepository.resolveInnerBorderDiskPath(
            innerBorder,
            ratioType,
            firstClipWidth,
            firstClipHeight,
        ),
    )
}
