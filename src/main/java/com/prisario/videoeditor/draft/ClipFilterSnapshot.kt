/*
 * Per-clip record pairing a clip index with its filter type, progress and adjust entries.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

data class ClipFilterSnapshot(
    val clipIndex: Int,
    val filterType: MagicFilterType,
    val filterProgress: Int,
    val adjustEntries: List<AdjustFilterSnapshot>,
)
