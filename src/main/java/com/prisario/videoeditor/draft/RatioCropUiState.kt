/*
 * Immutable UI state for ratio cropping, with one shared default of no ratio, zoom 1.0 and scale
 * mode 0.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.RatioType

data class RatioCropUiState(
    val ratio: RatioType,
    val zoomScale: Float,
    val imageScaleMode: Int,
    val previewRatio: RatioType
) {
    companion object {
        /**
         * Built once and returned by getDefault.
         */
        private val DEFAULT = RatioCropUiState(
            ratio = RatioType.NONE,
            zoomScale = 1.0f,
            imageScaleMode = 0,
            previewRatio = RatioType.NONE
        )

        fun getDefault(): RatioCropUiState = DEFAULT
    }
}
