/*
 * Applies a curve configuration and four level arrays to one sticker item's adjust filters, and
 * does nothing if the index is out of range. It copies the filter list, reuses the existing curve
 * filter or creates and appends one, configures it, and then writes the copy back to the item.
 */
package com.prisario.videoeditor.draft

import app.filter.adjust.CurveFilter
import app.filter.mapping.FilterCreator
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

internal class CurveConfigApplier(private val index: Int,
                                  private val config: CurveConfig,
                                  private val curveLevels1: FloatArray,
                                  private val curveLevels2: FloatArray,
                                  private val curveLevels3: FloatArray,
                                  private val curveLevels4: FloatArray) : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        val item = scope.getStickerItems().getOrNull(index) ?: return
        val filters = item.adjustFilters?.toMutableList() ?: ArrayList()
        // Reuse the existing curve filter, otherwise add a newly created one
        val filter = filters.firstOrNull { it.filterType == MagicFilterType.AdjustCurve } as? CurveFilter
            ?: (FilterCreator.create(MagicFilterType.AdjustCurve) as? CurveFilter)?.also { filters.add(it) }
            ?: return
        // Default levels are switched off before the supplied curves and levels are applied to the
        // filter.
        filter.setUseDefaultLevels(false)
        filter.applyCurves(config, curveLevels1, curveLevels2, curveLevels3, curveLevels4)
        // The list is assigned back so that a newly appended filter stays on the item. A reused
        // filter is the same object in the shallow copy, so it has already been changed in place.
        item.adjustFilters = filters
    }
}
