/*
 * Resets the theme to none while holding themeMutex. Native theme decor and the bundled background
 * are cleared only for a nonzero session id. The NONE transition group is always applied across
 * clipCount clips, and the configured particles are reapplied.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import kotlinx.coroutines.sync.withLock

internal suspend fun clearTheme(clipCount: Int): DraftDataRepository.ThemeApplyResult =
    DraftDataRepository.run {
        themeMutex.withLock {
            val sessionId = ensureActiveForDataOp()
            if (sessionId != 0L) {
                applyThemeDecorToNative(
                    sessionId, 0, emptyArray<String>(), null, emptyList<String>(),
                    ThemeEnum.NONE, "", null
                )
                applyThemeBundledBackground(sessionId, ThemeEnum.NONE, "", null, true)
            }
            val group = TransitionGroup.NONE
            setTransitionSeries(group, clipCount, 1200L)

            val particles: GlobalParticles = DraftRepository.getThemeConfig().particles
            setParticles(particles, 0L)

            // After the native state changes, the preview is refreshed so it shows them.
            if (sessionId != 0L) {
                GlSessionRegistry.requestPreviewRefresh(sessionId)
            }

            // The ratio is left unchanged, so ratioType is null and ratioChanged is false.
            DraftDataRepository.ThemeApplyResult(
                ratioType = null,
                ratioChanged = false,
                transitionSeries = group,
                particles = particles,
                themePagPaths = emptyList<String>()
            )
        }
    }
