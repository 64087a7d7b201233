/*
 * Converts filters between live GPU filter objects on a MediaItem and plain snapshot records, and
 * builds UI state for the filter panel and clip strip. captureSnapshot turns each adjust filter
 * into an entry through toFilterEntry, and applySnapshot rebuilds them with createMainFilter and
 * restoreFilter. rebuildFilters runs both directions to produce fresh filter instances with the
 * same settings. buildFilterState reads the selected clip to derive strengths, active adjust types
 * and slider visibility.
 */
package com.prisario.videoeditor.draft

import app.filter.adjust.CurveFilter
import app.filter.adjust.ParameterizedFilter
import app.filter.adjust.ValueAdjustFilter
import app.filter.mapping.FilterCreator
import app.gl.filter.BaseGlFilter
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.theme.manager.FilterManager

object FilterSnapshotMapper {

    /**
     * Curve arrays count as usable only with exactly 128 values. A null array or any other size
     * makes restoreFilter fall back to the config alone.
     */
    private fun FloatArray?.isCurveData(): Boolean = this != null && size == 128

    /**
     * Keeps types in order of first appearance, and duplicates collapse. Filters of unrecognised
     * classes count as non-default, so they are included whenever they have a type.
     */
    fun collectActiveFilterTypes(filters: List<BaseGlFilter>?): Set<MagicFilterType> {
        if (filters.isNullOrEmpty()) return emptySet()
        val activeTypes = linkedSetOf<MagicFilterType>()
        filters.forEach { filter ->
            val isAtDefault = when (filter) {
                is ValueAdjustFilter -> filter.isAtDefault
                is ParameterizedFilter -> filter.isAtDefault
                is CurveFilter -> filter.isDefaultCurve
                else -> false
            }
            if (!isAtDefault) {
                filter.filterType?.let { activeTypes.add(it) }
            }
        }
        return activeTypes
    }

    fun applySnapshot(item: MediaItem, snapshot: ClipFilterSnapshot) {
        item.afilter = createMainFilter(snapshot.filterType, snapshot.filterProgress)
        item.filterProgress = snapshot.filterProgress
        item.adjustFilters = restoreAdjustFilters(snapshot.adjustEntries)
    }

    fun restoreAdjustFilters(entries: List<AdjustFilterSnapshot>): List<BaseGlFilter>? {
        // Returns null both for empty input and when no entry could be restored, never an empty
        // list.
        if (entries.isEmpty()) return null
        val filters = entries.mapNotNull { restoreFilter(it) }
        return filters.ifEmpty { null }
    }

    /**
     * NONE yields no filter. Progress is clamped to 0..100 and then scaled, so 40 gives strength
     * 0.4 and 150 gives 1.0.
     */
    fun createMainFilter(type: MagicFilterType, progress: Int): BaseGlFilter? {
        if (type == MagicFilterType.NONE) return null
        return FilterCreator.createFilter(type, FilterManager.getFilterLabel(type))?.apply {
            strength = progress.coerceIn(0, 100) / 100f
        }
    }

    fun restoreFilter(entry: AdjustFilterSnapshot): BaseGlFilter? {
        return FilterCreator.createFilter(entry.type)?.apply {
            // Every restored filter stores its progress in timestamp. For curve and unrecognised
            // filters this is the only place the value survives, and toFilterEntry and
            // buildFilterState read it back from there.
            timestamp = entry.progress.toLong()
            when (this) {
                is ValueAdjustFilter -> this.progress = entry.progress

                is ParameterizedFilter -> progress = entry.progress

                is CurveFilter -> {
                    val config = entry.curveConfig
                    val wData = entry.wColorLevels
                    val rData = entry.rColorLevels
                    val gData = entry.gColorLevels
                    val bData = entry.bColorLevels
                    // Full curves are applied only when the config and all four arrays are valid.
                    // With a config alone only the config is set, and with a null config nothing
                    // more is applied.
                    setUseDefaultLevels(false)
                    if (config != null && wData.isCurveData() && rData.isCurveData() && gData.isCurveData() && bData.isCurveData()) {
                        applyCurves(config, wData!!, rData!!, gData!!, bData!!)
                    } else if (config != null) {
                        setCurveConfig(config)
                    }
                }
            }
        }
    }

    fun captureSnapshot(index: Int, item: MediaItem): ClipFilterSnapshot {
        return ClipFilterSnapshot(
            clipIndex = index,
            filterType = item.afilter?.filterType ?: MagicFilterType.NONE,
            filterProgress = item.filterProgress,
            adjustEntries = item.adjustFilters?.mapNotNull(FilterSnapshotMapper::toFilterEntry)
                .orEmpty()
        )
    }

    fun captureSnapshots(clips: List<MediaItem>): List<ClipFilterSnapshot> {
        return clips.mapIndexed(::captureSnapshot)
    }

    fun rebuildFilters(filters: List<BaseGlFilter>?): ArrayList<BaseGlFilter>? {
        // Round-trips each filter through a snapshot entry, giving new instances. The result is
        // null when the input is empty or nothing survives.
        if (filters.isNullOrEmpty()) return null
        return filters.mapNotNull(FilterSnapshotMapper::toFilterEntry)
            .mapNotNull(FilterSnapshotMapper::restoreFilter)
            .toCollection(ArrayList())
            .ifEmpty { null }
    }

    fun getFilterDefaultValue(filterType: MagicFilterType): Int {
        // Reads the neutral value from a freshly created filter. Classes without one, or a failed
        // creation, give 0.
        val filter = FilterCreator.createFilter(filterType) ?: return 0
        return when (filter) {
            is ValueAdjustFilter -> filter.neutralProgress
            is ParameterizedFilter -> filter.neutralProgress
            else -> 0
        }
    }

    fun buildFilterState(
        selectedItem: MediaItem?,
        selectedFilterType: MagicFilterType?,
        isVideo: Boolean,
    ): ClipFilterPanelUi {
        if (selectedItem == null) return ClipFilterPanelUi.EMPTY

        val mainFilterType = selectedItem.afilter?.filterType ?: MagicFilterType.NONE
        val mainFilterProgress = selectedItem.filterProgress.coerceIn(0, 100)
        val activeAdjustFilterTypes = collectActiveFilterTypes(selectedItem.adjustFilters)
        val selectedAdjustFilter = selectedFilterType?.let { targetType ->
            selectedItem.adjustFilters?.firstOrNull { it.filterType == targetType }
        }
        // For filter classes without a progress field, this uses timestamp, where restoreFilter
        // keeps the value. It is 0 when no adjust filter matches the selected type.
        val adjustProgress = when (selectedAdjustFilter) {
            is ValueAdjustFilter -> selectedAdjustFilter.progress
            is ParameterizedFilter -> selectedAdjustFilter.progress
            else -> selectedAdjustFilter?.timestamp?.toInt() ?: 0
        }
        val defaultProgress = selectedFilterType?.let(::getFilterDefaultValue) ?: 0

        return ClipFilterPanelUi(
            contentFilterType = mainFilterType,
            contentFilterNameId = mainFilterType.nameId,
            contentStrength = mainFilterProgress,
            strengthBarVisible = if (isVideo) mainFilterType != MagicFilterType.NONE
            else selectedFilterType != null && selectedFilterType != MagicFilterType.AdjustCurve,
            strengthCenterIndicate = !isVideo && defaultProgress == 50,
            activeAdjustTypes = activeAdjustFilterTypes,
            selectedAdjustType = selectedFilterType,
            adjustStrength = adjustProgress,
            adjustDefaultParameter = defaultProgress,
        )
    }

    fun toClipStripItems(clips: List<MediaItem>, selectedIndex: Int): List<ClipStripItemUi> {
        return clips.mapIndexed { i, item ->
            ClipStripItemUi(
                index = i,
                thumbPath = item.path ?: "",
                isImage = item.isImage,
                durationMs = item.finalDuration.takeIf { it != 0L } ?: item.duration,
                isSelected = i == selectedIndex,
            )
        }
    }

    /**
     * Keeps every second value, so output[i] = src[2i], with zeros past the end. For example, 6
     * values with outputCount 4 give [s0, s2, s4, 0]. A null source gives all zeros.
     */
    fun downsampleFloats(src: FloatArray?, outputCount: Int): FloatArray {
        val result = FloatArray(outputCount)
        if (src == null) return result
        for (i in 0 until outputCount) {
            val srcIndex = i * 2
            if (srcIndex < src.size) result[i] = src[srcIndex]
        }
        return result
    }

    fun toFilterEntry(filter: BaseGlFilter): AdjustFilterSnapshot? {
        val type = filter.filterType ?: return null
        return when (filter) {
            is ValueAdjustFilter -> AdjustFilterSnapshot(type, filter.progress)
            is ParameterizedFilter -> AdjustFilterSnapshot(type, filter.progress)
            is CurveFilter -> AdjustFilterSnapshot(
                type, filter.timestamp.toInt(),
                filter.whiteLevels.clone(), filter.redLevels.clone(),
                filter.greenLevels.clone(), filter.blueLevels.clone(),
                filter.curveConfig
            )
            else -> AdjustFilterSnapshot(type, filter.timestamp.toInt())
        }
    }
}
