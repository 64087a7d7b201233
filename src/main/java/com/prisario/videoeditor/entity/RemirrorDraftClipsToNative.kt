/*
 * Pushes a draft's appearance settings to native on the IO dispatcher: ratio, theme PAGs,
 * transitions, particles, theme overlays and background, and inner border. Each step is preceded
 * by a trace entry. DraftAppearanceIoInput bundles the values the caller captured for this. Theme
 * overlays and background are applied only when shouldResolveThemeAssets allows it. Otherwise
 * transitions receive ThemeEnum.NONE.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.draft.Appearance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 与 native renderOrder 无关的 setting 类 JNI；不调用 addClip/removeClip。
 */
data class DraftAppearanceIoInput(
    val appearance: Appearance,
    val ratioType: RatioType,
    val customW: Int,
    val customH: Int,
    val clips: List<MediaItem>,
    val durationMs: Long,
    val firstClip: MediaItem?,
    val nativeApiLevel: Int,
)

suspend fun DraftDataRepository.remirrorDraftClipsToNative(input: DraftAppearanceIoInput) {
    val appearance = input.appearance
    val trace = DraftDataRepository.MirrorTrace("appearanceIo api=${input.nativeApiLevel}")
    /**
     * All setting calls run on Dispatchers.IO, and the function suspends until they finish.
     */
    withContext(Dispatchers.IO) {
        val theme = appearance.theme
        val resolveTheme = shouldResolveThemeAssets(theme)
        trace.enter("setRatio", "ratio=${input.ratioType.name} custom=${input.customW}x${input.customH}")
        setRatio(input.ratioType, input.customW, input.customH, pointMode = false)

        trace.enter("setThemePags", "theme=${theme.enumName} resolveTheme=$resolveTheme")
        setThemePagsForThemeEnum(theme)

        trace.enter(
            "applyTransitions",
            "series=${appearance.transitionSeries.name()} clipCount=${input.clips.size}",
        )
        // The clip count is passed as transitionType. The theme falls back to NONE when theme
        // assets are not resolved.
        applyOverlayTransitionsToActive(
            theme = if (resolveTheme) theme else ThemeEnum.NONE,
            group = appearance.transitionSeries,
            transitionType = input.clips.size,
            f = 1200,
        )

        // Particles are resolved against the theme once. The same value is traced, set, and later
        // passed to the theme overlays, so all three agree.
        val resolvedParticles = resolveOverlayParticles(theme, appearance.particles)
        trace.enter("setParticles", "particles=$resolvedParticles durationMs=${input.durationMs}")
        setParticles(resolvedParticles, input.durationMs)

        if (resolveTheme) {
            val themeRelPath = resolveCurrentThemePath()
            val canvasRatio = materialRatio(input.ratioType)
            trace.enter("themeOverlays", "themePath=$themeRelPath canvasRatio=${canvasRatio.name}")
            // Runs after setParticles with the resolved particles. The canvas ratio comes from
            // materialRatio rather than the raw ratioType.
            applyThemeNativeOverlaysAfterParticles(
                theme = theme,
                bgPath = themeRelPath,
                ratioType = canvasRatio,
                durationMs = input.durationMs,
                particles = resolvedParticles,
            )
            trace.enter("themeBackground")
            // ensureActiveForDataOp supplies the active native pointer that the background is
            // applied to.
            applyThemeBundledBackground(
                ptr = ensureActiveForDataOp(),
                theme = theme,
                bgPath = themeRelPath,
                ratioType = canvasRatio,
                restoreDraft = false,
            )
        }

        // Without a first clip, the inner-border lookup receives 0x0 dimensions.
        val innerBorderDiskPath = resolveInnerBorderDiskPath(
            appearance.innerBorder,
            input.ratioType,
            input.firstClip?.width ?: 0,
            input.firstClip?.height ?: 0,
        )
        trace.enter("setInnerBorder", "path=$innerBorderDiskPath")
        setInnerBorder(innerBorderDiskPath)
        trace.enter("appearanceIoDone")
    }
}
