/*
 * Holds the filter-editing state for the current draft and publishes an EditFilterUiState snapshot
 * after every change. That state is the selected clip index, whether adjust mode is on, and the
 * chosen filter type. Each suspend edit runs under one mutex and writes through
 * DraftRepository.editClips or a setter. It then calls the matching DraftDataRepository mirror
 * method, usually sets the draft locked, and rebuilds the preview. loadDraft fills the clip list
 * and the filter snapshot that clearAndReset restores, and later calls return the cached list. A
 * separate combinedState flow merges the doodle, audio and appearance flows.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

class EditFilterDraftViewModel : ViewModel() {
    /**
     * Read once at construction and used only to seed combinedState's initial value; when null,
     * that value falls back to EditFilterPreviewUiState.default.
     */
    private val draft: DraftSource? = DraftRepository.getCurrentDraft()
    /**
     * Set at the end of loadDraft so later loadDraft calls return the cached list without
     * re-reading the repository.
     */
    private var loaded = false
    /**
     * Its size bounds currentIndex in selectIndex and sets how many random filters
     * randomizeFilters generates; it stays empty until loadDraft runs.
     */
    private var contentFilters: List<*> = emptyList<Any>()
    /**
     * Adjust-filter snapshot taken in loadDraft; clearAndReset writes it back to the clips.
     */
    private var clipFilters: List<ClipFilterSnapshot> = emptyList()
    /**
     * Clip that every per-clip edit, mirror call and preview builder targets.
     */
    private var currentIndex = 0
    /**
     * pushPreviewState passes the negation of this flag to buildFilterState.
     */
    private var adjustEnabled = true
    private var selectedFilterType: MagicFilterType? = null
    private val previewState = MutableStateFlow(EditFilterUiState.EMPTY)

    @Suppress("unused")
    val previewFlow: StateFlow<EditFilterUiState> = previewState.asStateFlow()
    /**
     * Serializes the suspend edits so each edit, mirror and push sequence finishes before the next
     * starts.
     */
    private val mutex = Mutex()

    @Suppress("unused")
    val combinedState: StateFlow<EditFilterPreviewUiState> = combine(
        DraftRepository.getDoodlesFlow(),
        DraftRepository.getAudiosFlow(), DraftRepository.getAppearanceFlow()
    ) { doodles, audios, appearance ->
        EditFilterPreviewUiState(
            doodles,
            DraftStateBuilder.resolveAudios(audios, DraftRepository.getCurrentAudio()),
            appearance.innerBorder,
            appearance.particles,
            appearance.zoomScale,
            appearance.background?.getImageScaleMode() ?: 0
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        draft?.let {
            EditFilterPreviewUiState(
                it.getAudioItems(),
                DraftStateBuilder.resolveAudios(it.getVideoItems().filterIsInstance<AudioMediaItem>(), DraftRepository.getCurrentAudio()),
                it.getPageMode().innerBorder,
                it.getPageMode().particles,
                it.getPageMode().zoomScale,
                it.getPageMode().background?.getImageScaleMode() ?: 0
            )
        } ?: EditFilterPreviewUiState.default)

    /**
     * Launched in viewModelScope, so the block is cancelled when the ViewModel is cleared.
     */
    fun launchInScope(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun mirrorAllFilters() = DraftDataRepository.mirrorAllClipFilters()

    fun mirrorCurrentClipFilter() = DraftDataRepository.mirrorClipFilter(currentIndex)

    /**
     * Mutex is not reentrant, so a block passed here must not call another method that also goes
     * through runWithMutex.
     */
    private suspend fun runWithMutex(block: suspend () -> Unit) = mutex.withLock { block() }

    /**
     * Rebuilds the whole state from the repository instead of patching it, so it must run after
     * each repository edit for the preview to show that edit.
     */
    private fun pushPreviewState() {
        previewState.value = EditFilterUiState(
            FilterSnapshotMapper.captureSnapshots(DraftRepository.getClips()), currentIndex,
            FilterSnapshotMapper.buildFilterState(DraftRepository.getClipAt(currentIndex), selectedFilterType, !adjustEnabled)
        )
    }

    suspend fun resetDraft() = DraftRepository.loadDraft()

    /**
     * A null type clears the selection and re-mirrors only the current clip without locking; a
     * non-null type loads its values into the current clip, mirrors adjust filters and locks.
     */
    suspend fun setFilterType(type: MagicFilterType?) = runWithMutex {
        if (type == null) {
            selectedFilterType = null
            mirrorCurrentClipFilter()
            pushPreviewState()
        } else {
            selectedFilterType = type
            DraftRepository.editClips(FilterValueLoader(currentIndex, Ref.IntRef(), type))
            DraftDataRepository.mirrorAdjustFilters(currentIndex)
            DraftRepository.setLocked(true)
            pushPreviewState()
        }
    }

    fun selectIndex(index: Int) {
        // Out-of-range indexes are ignored while clips exist: with 3 clips, index 5 returns at
        // once and currentIndex is unchanged.
        if ((index < 0 || index >= contentFilters.size) && contentFilters.isNotEmpty()) return
        // With no clips, any index becomes 0.
        if (contentFilters.isEmpty()) {
            currentIndex = 0
            pushPreviewState()
            return
        }
        currentIndex = index.coerceIn(
            0,
            contentFilters.lastIndex
        )
        // While adjust mode is off, changing the clip drops the selected filter type.
        if (!adjustEnabled) selectedFilterType = null
        pushPreviewState()
    }

    fun setAdjustEnabled(enabled: Boolean) {
        adjustEnabled = enabled
        // Enabling adjust mode clears the selected type; disabling it keeps the selection.
        if (enabled) selectedFilterType = null
        pushPreviewState()
    }

    suspend fun applyContentFilter(type: MagicFilterType) = runWithMutex {
        // Applies the type at strength 100 to the current clip only and mirrors only that clip's
        // content filter.
        DraftRepository.editClips { it.setItemFilter(currentIndex, type, 100) }
        DraftDataRepository.mirrorContentFilter(currentIndex)
        DraftRepository.setLocked(true)
        pushPreviewState()
    }


    suspend fun applyPreviewFilter() = runWithMutex {
        // Takes type and strength from the last published panel, so whatever the preview currently
        // shows is what gets applied.
        val panel = previewState.value.panel
        val type = panel.contentFilterType
        val strength = panel.contentStrength
        DraftRepository.editClips(ApplyFilterLambda(type, strength))
        DraftDataRepository.mirrorAllClipFilters()
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    suspend fun randomizeFilters() = runWithMutex {
        // Generates one random type per loaded clip, each at strength 100; before loadDraft this
        // list is empty.
        val list = contentFilters.map { MagicFilterType.randomMagic() to 100 }
        DraftRepository.editClips(FilterApplier(list))
        DraftDataRepository.mirrorAllClipFilters()
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    fun buildAdjustPreviewList(type: MagicFilterType, index: Int): ArrayList<*>? =
        DraftDataRepository.buildAdjustPreviewList(currentIndex, type, index)

    @Suppress("unused")
    fun buildContentPreview(index: Int = -1): VfilterInfo? =
        DraftDataRepository.buildContentFilterPreview(currentIndex, index)

    fun buildCurvePreviewList(
        wLevels: FloatArray,
        rLevels: FloatArray, gLevels: FloatArray, bLevels: FloatArray
    ): ArrayList<*>? =
        DraftDataRepository.buildCurvePreviewList(
            currentIndex, wLevels, rLevels,
            gLevels, bLevels
        )

    suspend fun clearFilter() = runWithMutex {
        selectedFilterType = null
        DraftRepository.editClips(ClearAdjustFiltersLambda())
        DraftDataRepository.mirrorAllClipFilters()
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    suspend fun resetToNone() = runWithMutex {
        // Writes NONE at strength 0 through the same lambda applyPreviewFilter uses.
        DraftRepository.editClips(ApplyFilterLambda(MagicFilterType.NONE, 0))
        DraftDataRepository.mirrorAllClipFilters()
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    suspend fun applyAdjustFilter(type: MagicFilterType, index: Int) = runWithMutex {
        DraftRepository.editClips { it.setFilterIntensity(currentIndex, index, type) }
        DraftDataRepository.mirrorAdjustFilters(currentIndex)
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    suspend fun applyContentFilterAt(index: Int) = runWithMutex {
        DraftRepository.editClips { it.setFilterProgress(currentIndex, index) }
        DraftDataRepository.mirrorContentFilter(currentIndex)
        DraftRepository.setLocked(true)
        pushPreviewState()
    }
    @Suppress("unused")
    suspend fun applyCurveFilter(
        config: CurveConfig, wLevels: FloatArray,
        rLevels: FloatArray, gLevels: FloatArray, bLevels: FloatArray
    ) = runWithMutex {
        DraftRepository.setCurveAdjust(currentIndex, config, wLevels, rLevels, gLevels, bLevels)
        DraftDataRepository.mirrorAdjustFilters(currentIndex)
        DraftRepository.setLocked(true)
        // Set after the curve is written, so the rebuilt preview state carries AdjustCurve as the
        // selection.
        selectedFilterType = MagicFilterType.AdjustCurve
        pushPreviewState()
    }

    suspend fun saveAdjustments() = runWithMutex {
        // Copies the current clip's filter to every item, then mirrors all clips.
        DraftRepository.editClips { it.copyFilterToAllItems(currentIndex) }
        DraftDataRepository.mirrorAllClipFilters()
        DraftRepository.setLocked(true)
        pushPreviewState()
    }

    fun getCurveConfig(): CurveConfig = DraftRepository.getAdjustCurve(currentIndex)

    suspend fun clearAndReset() = runWithMutex {
        // Restores the snapshot taken in loadDraft and, unlike the other edits, leaves the locked
        // state unchanged.
        DraftRepository.editClips(ApplyItemConfigsLambda(clipFilters))
        DraftDataRepository.mirrorAllClipFilters()
        selectedFilterType = null
        pushPreviewState()
    }

    fun getAllFilterTypes(): List<*> = DraftRepository.getTrackItemsSnapshot()

    fun loadDraft(index: Int): List<*> {
        if (loaded) return contentFilters
        contentFilters = DraftRepository.getMediaItems()
        clipFilters = FilterSnapshotMapper.captureSnapshots(DraftRepository.getAdjustFilters())
        // Clamped into range: with 4 clips, index 9 becomes 3; with none, the upper bound is
        // raised to 0, so any index becomes 0.
        currentIndex = index.coerceIn(
            0,
            (contentFilters.size - 1).coerceAtLeast(0)
        )
        adjustEnabled = true
        selectedFilterType = null
        // Publishes the state before loaded is set, so the first preview already reflects the
        // loaded clips and index.
        pushPreviewState()
        loaded = true
        return contentFilters
    }
}
