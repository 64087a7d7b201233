/*
 * Holds what a filter preview needs as one immutable value: doodles and resolved audios as untyped
 * lists, plus border, particles, zoom scale and an integer image scale mode.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

data class EditFilterPreviewUiState(
    val doodles: List<*>,
    val resolvedAudios: List<*>,
    val innerBorder: InnerBorder,
    val particles: GlobalParticles,
    val zoomScale: Float,
    val imageScaleMode: Int,
) {
    companion object {
        /**
         * Starts empty, with no doodles or audios, the default border, no particles, zoom 1f and
         * scale mode 0.
         */
        val default: EditFilterPreviewUiState = EditFilterPreviewUiState(
            doodles = emptyList<Any>(),
            resolvedAudios = emptyList<Any>(),
            innerBorder = InnerBorder.Companion.defaultBorder(),
            particles = GlobalParticles.NONE,
            zoomScale = 1f,
            imageScaleMode = 0,
        )
    }
}
