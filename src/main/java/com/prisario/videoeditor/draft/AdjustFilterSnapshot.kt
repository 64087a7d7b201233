/*
 * Holds one adjustment filter's settings: its type, a progress value, optional per-channel color
 * level arrays and an optional curve configuration.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

data class AdjustFilterSnapshot(
    val type: MagicFilterType,
    val progress: Int,
    val wColorLevels: FloatArray? = null,
    val rColorLevels: FloatArray? = null,
    val gColorLevels: FloatArray? = null,
    val bColorLevels: FloatArray? = null,
    val curveConfig: CurveConfig? = null
)
