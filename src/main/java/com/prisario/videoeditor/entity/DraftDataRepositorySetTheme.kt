/*
 * Applies a slideshow theme to the draft while holding themeMutex. It first settles the aspect
 * ratio, then derives a series id and asset paths from the theme slot and pushes that decor to the
 * native surface host when one is active. It then picks a transition series, sets particles and
 * overlays, and finally applies the bundled background and asks for a preview refresh. The
 * returned ThemeApplyResult reports the theme ratio, whether it differs from the stored config
 * ratio, the wrapped series, the particles and the PAG paths.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.ThemeAssetResolver
import kotlinx.coroutines.sync.withLock
import app.util2.AdLogger
import java.io.File

internal suspend fun DraftDataRepository.setTheme(
    entity: SlideshowEntity,
    clipCount: Int,
    durationMs: Long,
): DraftDataRepository.ThemeApplyResult {
    // Holding themeMutex keeps two setTheme calls from interleaving their ratio, decor and series
    // steps.
    return themeMutex.withLock {
        val ratioFromTheme = entity.themeEnum.ratioType
        val previousRatio = DraftRepository.getThemeConfig().ratio
        // A theme without its own ratio always reports false, even if the stored ratio differs.
        val ratioChanged = ratioFromTheme != null && previousRatio != ratioFromTheme
        val effectiveRatio = ratioFromTheme ?: DraftRepository.getRatioType()
        val (customW, customH) = DraftRepository.adapterSizeOrComputed
        // A theme ratio wins; otherwise the current ratio is reapplied, and NONE skips setRatio
        // entirely.
        if (ratioFromTheme != null) {
            setRatio(ratioFromTheme, customW, customH, pointMode = false)
        } else if (effectiveRatio != RatioType.NONE) {
            setRatio(effectiveRatio, customW, customH, pointMode = false)
        }
        val themePath = entity.path + File.separator + entity.name
        val slot = entity.themeEnum
        // This writes animType onto the shared themeEnum value before the resolver reads the slot.
        slot.animType = entity.animType
        val resolver = ThemeAssetResolver

        val videoDecorThemeFx = resolver.getThemeSeriesId(slot)
        // Series id 0 skips the file path lookup and yields an empty array.
        val timeDecorThemeFx = if (videoDecorThemeFx == 0) {
            emptyArray<String>()
        } else {
            resolver.getThemeFilePaths(slot, themePath)
        }
        val nativeVideoDecorFx =
            if (videoDecorThemeFx == 0 || resolver.isVideoTypeThree(videoDecorThemeFx)) {
                resolveTimeThemeAssetPath(slot)
            } else {
                null
            }
        // PAG specs are resolved only when the id is 0, no native decor path was found and the
        // slot supports the overlay.
        val nativeThemePagSpecs = if (videoDecorThemeFx != 0 || nativeVideoDecorFx != null) {
            emptyList()
        } else if (supportsThemePagOverlay(slot)) {
            resolveThemePagDiskPaths(slot, themePath, effectiveRatio)
        } else {
            emptyList()
        }
        val surfaceHostHandle = ensureActiveForDataOp()
        // With handle 0 the code only logs, and it skips the native decor and background. Series,
        // particles and overlays are still set.
        if (surfaceHostHandle == 0L) {
            AdLogger.log()
        } else {
            applyThemeDecorToNative(
                surfaceHostHandle,
                videoDecorThemeFx,
                timeDecorThemeFx,
                nativeVideoDecorFx,
                nativeThemePagSpecs,
                slot,
                themePath,
                effectiveRatio,
            )
        }
        val norsaNexFallback = wrapNorsaNexSeries(slot, themePath)
        // Ids 2 and 4, and id 0 without a decor path, use the wrapped series at 1200 ms. Every
        // other case uses TransitionGroup.DEFAULT.
        if (videoDecorThemeFx == 2 || videoDecorThemeFx == 4) {
            setNorsaNexSeries(
                norsaNexFallback,
                clipCount,
                durationMs = 1200L,
                themePath = themePath,
            )
        } else if (videoDecorThemeFx == 0 && nativeVideoDecorFx == null) {
            setNorsaNexSeries(
                norsaNexFallback,
                clipCount,
                durationMs = 1200L,
                themePath = themePath,
            )
        } else {
            setTransitionSeries(TransitionGroup.DEFAULT, clipCount, 1200L)
        }
        val mappedParticles = resolveThemeNativeParticles(slot)
        setParticles(mappedParticles, durationMs)
        // Overlays are applied after setParticles and receive the same mapped particle list.
        applyThemeNativeOverlaysAfterParticles(slot, themePath, effectiveRatio, durationMs, mappedParticles)
        if (surfaceHostHandle != 0L) {
            applyThemeBundledBackground(
                surfaceHostHandle,
                slot,
                themePath,
                effectiveRatio,
                restoreDraft = true,
            )
            GlSessionRegistry.requestPreviewRefresh(surfaceHostHandle)
        }
        // transitionSeries reports the wrapped series even when DEFAULT was the one applied.
        DraftDataRepository.ThemeApplyResult(
            ratioType = ratioFromTheme,
            ratioChanged = ratioChanged,
            transitionSeries = norsaNexFallback,
            particles = mappedParticles,
            themePagPaths = nativeThemePagSpecs,
        )
    }
}
