/*
 * Mirrors the draft repository's flows as StateFlows that start eagerly with fixed defaults, and
 * derives UI states for audio, appearance, editor policy and ratio and crop from them with
 * combine. The getters hand out those same StateFlow instances. The setters pass edits to
 * DraftRepository, and some then call a mirror method on DraftDataRepository. Several combine
 * blocks also read repository getters directly, such as the current audio item or the draft's
 * themeTab. Those values are only picked up again when one of the combined flows emits.
 */
package com.prisario.videoeditor.draft

import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * With SharingStarted.Eagerly, every flow below starts collecting as soon as the view model is
 * built and keeps collecting until viewModelScope is cancelled. Each one holds its default until
 * the repository emits.
 */
class EditorDraftViewModel : ViewModel() {
    private val clipList = DraftRepository.clipsFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val trackList = DraftRepository.audiosFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val projectFlow = DraftRepository.doodlesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val draftState = DraftRepository.appearanceFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, Appearance.default)
    /**
     * Holds randomMusicFlow with a default of true and fills the randomMusic slot of AudioUiState.
     */
    private val isReady = DraftRepository.randomMusicFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    /**
     * Holds originalSoundFlow with a default of true, and reaches the draftSettings lambda under
     * the name showBorder.
     */
    private val isLoaded = DraftRepository.originalSoundFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    private val transitionFlow = DraftRepository.transitionSeriesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, TransitionGroup.DEFAULT)
    /**
     * Counts are rebuilt from every new clip list and stay ClipCounts.EMPTY until the first count
     * is made.
     */
    private val timelineTracks = clipList
        .map { MediaListUtils.countByType(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ClipCounts.EMPTY)
    /**
     * Public, and also returned by getClipDurations; both give the same StateFlow.
     */
    val saveStatus = DraftRepository.clipDurationsFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val themeInfo = DraftSettings.exportPrefsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, DraftSettings.defaultExportPrefs)
    /**
     * The initial Triple is built from the same defaultExportPrefs as themeInfo, so both start in
     * agreement. StateFlow skips values that are equal, so a prefs change that leaves these three
     * fields alone emits nothing.
     */
    private val themeTriple = themeInfo
        .map { Triple(it.resolution, it.frameType, it.bitRateIndex) }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Triple(
                DraftSettings.defaultExportPrefs.resolution,
                DraftSettings.defaultExportPrefs.frameType,
                DraftSettings.defaultExportPrefs.bitRateIndex
            )
        )
    /**
     * combine emits each time either side changes. After a new clip list arrives, one pair can
     * briefly carry the new clips with the old counts, until timelineTracks catches up.
     */
    val clipTrackPairs = combine(clipList, timelineTracks) { clips, counts ->
        clips to counts
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList<MediaItem>() to ClipCounts.EMPTY
    )
    /**
     * Emits a volume float rather than a path. The project id is looked up again on every
     * appearance change. distinctUntilChanged means a new preference subscription starts only when
     * the id really changes, and flatMapLatest drops the old one.
     */
    private val projectPathFlow = draftState
        .map { DraftRepository.getProjectId().orEmpty() }
        .distinctUntilChanged()
        .flatMapLatest { path ->
            if (path.isEmpty()) {
                // With no project id there is no preference key to read, so the volume is fixed at
                // 0f.
                flowOf(0f)
            } else {
                // The key is the project id with key_video_volume appended; for id "abc" it reads
                // "abckey_video_volume", and it falls back to 0f if unset.
                SharedPreferencesUtil.floatFlow("${path}key_video_volume", 0f)
            }
        }
    /**
     * The lambda names differ from the flows: trackList→clips, draftState→appearance,
     * isReady→randomMusic, projectPathFlow→volume, isLoaded→showBorder.
     */
    private val draftSettings = combine(
        trackList,
        draftState,
        isReady,
        projectPathFlow,
        isLoaded
    ) { clips, appearance, randomMusic, volume, showBorder ->
        val item = DraftRepository.getCurrentAudioItem()
        // The third argument is true for any theme except ThemeEnum.NONE.
        AudioUiState(
            DraftStateBuilder.resolveAudios(clips, item),
            randomMusic,
            appearance.theme != ThemeEnum.NONE,
            item,
            volume,
            showBorder
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AudioUiState.EMPTY)
    /**
     * resolveRatio reads this flow's current value, which is AppearanceSelectionUiState.default
     * until the first combination.
     */
    private val ratioThemeState = combine(
        draftState,
        transitionFlow
    ) { appearance, transition ->
        DraftStateBuilder.buildSnapshot(appearance, transition)
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly, AppearanceSelectionUiState.default
    )
    private val exportInfo = combine(
        draftState,
        clipList,
        trackList
    ) { appearance, clips, tracks ->
        val item = DraftRepository.getCurrentAudioItem()
        // themeTab is 0 when there is no draft, no project, or no themeTab set.
        val themeTab = DraftRepository.getCurrentDraft()?.project?.themeTab ?: 0
        DraftStateBuilder.buildEditorPolicy(appearance, clips, tracks, item, themeTab)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, EditorPolicyUiState.EMPTY)
    /**
     * A null background is replaced by a default BGInfo, so imageScaleMode then comes from
     * BGInfo's defaults.
     */
    private val backgroundFlow = combine(
        draftState,
        clipList
    ) { appearance, clips ->
        val bg = appearance.background ?: BGInfo()
        RatioCropUiState(
            appearance.ratio,
            appearance.zoomScale,
            bg.imageScaleMode,
            DraftStateBuilder.computeRatioType(clips)
        )
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly, RatioCropUiState.getDefault()
    )
    /**
     * Fixed per instance and only exposed through getMaxDurationMs.
     */
    private val maxDurationMs = 1200L

    fun getAudioUiState(): StateFlow<AudioUiState> = draftSettings

    fun getClipsWithCounts(): StateFlow<Pair<List<MediaItem>, ClipCounts>> = clipTrackPairs

    fun getCurrentSlideshow(): SlideshowEntity? = DraftRepository.getCurrentSlideshow()

    fun getDoodles() = projectFlow

    fun getClipDurations(): StateFlow<List<Long>> = saveStatus

    fun getExportPrefs(): StateFlow<Triple<ResolutionType, FrameType, Int>> = themeTriple

    fun isSelectionLocked(): Boolean = DraftRepository.isSelectionLocked()

    fun getEditorPolicy(): StateFlow<EditorPolicyUiState> = exportInfo

    fun getRatioCropState(): StateFlow<RatioCropUiState> = backgroundFlow

    fun getTrackItemsSnapshot(): List<MediaEntity> = DraftRepository.getTrackItemsSnapshot()

    fun getAppearanceSelection(): StateFlow<AppearanceSelectionUiState> = ratioThemeState

    fun getCurrentAudioItem(): AudioMediaItem? = DraftRepository.getCurrentAudioItem()

    fun getMaxDurationMs(): Long = maxDurationMs

    fun isDraftDirty(): Boolean = DraftRepository.isDraftDirty()

    fun hasPendingChanges(): Boolean = DraftRepository.hasPendingChanges()

    /**
     * The block runs in viewModelScope and is cancelled when the view model is cleared. Exceptions
     * from the block are not caught here.
     */
    fun launchInViewModel(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun getProjectId(): String? = DraftRepository.getProjectId()

    suspend fun setOriginalSoundEnabled(value: Boolean) {
        DraftRepository.setOriginalSoundEnabled(value)
    }

    /**
     * mirrorClipPath gets only the index, so it is called after setClipRegion has stored the new
     * path and crop.
     */
    suspend fun setClipRegion(index: Int, path: String, crop: Rect) {
        DraftRepository.setClipRegion(index, path, crop)
        DraftDataRepository.mirrorClipPath(index)
    }

    suspend fun syncClipPath() {
        DraftRepository.syncClipPath()
    }

    suspend fun setInnerBorder(border: InnerBorder) {
        DraftRepository.setInnerBorder(border)
    }

    fun setEditLocked(enabled: Boolean) {
        DraftRepository.setEditLocked(enabled)
    }

    /** The draft was loaded by the clip picker (SelectClipActivity) before the editor opened. */
    fun isProjectLoaded(): Boolean = DraftRepository.isDraftLoading()

    /**
     * Calls the same repository method as isDraftDirty.
     */
    fun isProjectDirty(): Boolean = DraftRepository.isDraftDirty()

    /** Set, with the edit lock, when a saved draft is opened from the draft list. */
    fun isAudioMuted(): Boolean = DraftRepository.isAudioMuted()

    /** Clears the clip picker's loading mark, so the next editor start is not taken for its load. */
    fun setPreviewEnabled(enabled: Boolean) {
        // Writes the flag that isProjectLoaded reads.
        DraftRepository.setDraftLoading(enabled)
    }

    suspend fun setAudioList(mediaList: List<AudioMediaItem>) {
        DraftRepository.setAudioList(mediaList)
    }

    fun setAutoSave(enabled: Boolean) {
        DraftRepository.setAutoSave(enabled)
    }

    /**
     * Not suspending: it launches the repository call and returns before that call completes.
     */
    fun setSrcIntent(enabled: Boolean) {
        launchInViewModel {
            DraftRepository.srcIntent(enabled)
        }
    }

    suspend fun setParticles(particles: GlobalParticles) {
        DraftRepository.setParticles(particles)
    }

    suspend fun setThemeEnabled(enabled: Boolean) {
        DraftRepository.setThemeEnabled(enabled)
    }

    suspend fun setRatio(type: RatioType) {
        DraftRepository.setRatio(type)
    }

    suspend fun addAudioItem(item: AudioMediaItem) {
        DraftRepository.addAudioItem(item)
    }

    suspend fun addSlideshowMusic(action: SlideshowEntity) {
        DraftRepository.addSlideshowMusic(action)
    }

    suspend fun setTransition(input: TransitionGroup) {
        DraftRepository.setTransition(input)
        // The transition series is synced only after the draft holds the new transition.
        DraftDataRepository.syncTransitionSeriesFromDraft()
    }

    /**
     * Both arguments go through unchanged; a null direction is passed on as null.
     */
    suspend fun setBackgroundStyle(volume: Float, direction: Int?) {
        DraftRepository.setBackgroundStyle(volume, direction)
        DraftDataRepository.mirrorImageTransformToActive()
    }

    /** Zoom and fit mode of the clips in the frame, then the same on the active preview. */
    suspend fun setImageZoom(zoomScale: Float, imageScaleMode: Int) {
        DraftRepository.setImageZoom(zoomScale, imageScaleMode)
        DraftDataRepository.mirrorImageTransformToActive()
    }

    suspend fun setAudioInterval(index: Int) {
        DraftRepository.setAudioInterval(index)
    }

    suspend fun editClip(index: Int, updater: (MediaEntity) -> Unit) {
        DraftRepository.editClip(index, updater)
    }

    /**
     * After the draft is updated, the durations are mirrored to the active side; saveStatus
     * exposes the repository's duration list.
     */
    suspend fun setClipDuration(input: Long) {
        DraftRepository.setClipDuration(input)
        DraftDataRepository.mirrorClipDurationsToActive()
    }

    // The index counts from the end of the clip list.
    suspend fun addClip(input: MediaEntity, index: Int) =
        DraftRepository.getClips().size.let { size ->
            DraftRepository.addEntity(input, size - (index + 1).coerceIn(0, size))
        }

    suspend fun clearAllDraftData() {
        DraftRepository.clearAllDraftData()
    }

    suspend fun moveClip(index: Int, toIndex: Int) {
        DraftRepository.moveClip(index, toIndex)
    }

    /**
     * When a draft already exists, the name is ignored and the result is true. A null or empty
     * name gives false. Otherwise the result is true only if renameDraft returns
     * LoadResult.Success.
     */
    suspend fun ensureDraft(name: String?): Boolean {
        if (DraftRepository.getCurrentDraft() != null) {
            return true
        }
        if (name.isNullOrEmpty()) {
            return false
        }
        return DraftRepository.renameDraft(name) is DraftRepository.LoadResult.Success
    }

    suspend fun replaceClip(index: Int, input: MediaEntity) {
        DraftRepository.replaceClip(index, input)
        DraftDataRepository.mirrorClipPath(index)
    }

    suspend fun clearAudioDurationInterval() {
        DraftRepository.clearAudioDurationInterval()
    }

    // Falls back to the stored snapshot, then to the ratio implied by the theme.
    suspend fun resolveRatio(): RatioType {
        // A ratio set in the current appearance wins outright. Example: selected NONE with project
        // id "abc" whose snapshot ratio is also NONE ends in resolveRatioType(theme, themeTab).
        val selected = ratioThemeState.value.ratio
        if (selected != RatioType.NONE) return selected
        val theme = ratioThemeState.value.theme
        val themeTab = DraftRepository.getCurrentDraft()?.project?.themeTab ?: 0
        val draftId = getProjectId()
        // Without a project id no snapshot can be loaded, so the theme decides.
        if (draftId.isNullOrEmpty()) {
            return DraftSettings.resolveRatioType(theme, themeTab)
        }
        val storedRatio = DraftSettings
            .loadSnapshot(draftId, theme, themeTab)
            .ratio
        return if (storedRatio != RatioType.NONE) storedRatio else DraftSettings.resolveRatioType(theme, themeTab)
    }

    /**
     * Same repository call as refreshDraft.
     */
    suspend fun loadDraft() {
        DraftRepository.loadDraft()
    }

    /** Writes the current draft to storage once. */
    suspend fun syncDraft() {
        // Same repository call as save.
        DraftRepository.saveDraft()
    }

    suspend fun updateVideoDuration(duration: Long) {
        DraftRepository.updateVideoDuration(duration)
    }

    /** The clip list with its per-type counts, as the photo page observes it. */
    val clipTrackPairList: StateFlow<Pair<List<MediaItem>, ClipCounts>> get() = clipTrackPairs

    /** The current project's id; preference keys and saved music items are named after it. */
    val draftPath: String? get() = DraftRepository.getProjectId()

    /** Recorded voice tracks, handed to the preview beside the music. */
    fun audioSources(): List<AudioMediaItem> = DraftRepository.getRecordList()

    /** Re-publishes the edited clip list so every collector sees the change. */
    suspend fun resetDraft() {
        // Same repository call as syncClipPath.
        DraftRepository.syncClipPath()
    }

    /** Inserts a clip at index (clamped to the list). */
    suspend fun insertClipAt(input: MediaEntity, index: Int) {
        // The position passed on is size minus the clamped index. With 5 clips, index 1 passes 4,
        // index 0 passes 5, any index of 5 or more passes 0, and a negative index passes 5.
        val size = DraftRepository.getClips().size
        DraftRepository.addEntity(input, size - index.coerceIn(0, size))
    }

    /** Edits the clip at index in place; a missing index changes nothing. */
    suspend fun modifyClipAt(index: Int, block: (MediaItem) -> Unit) {
        // updateClipAt supplies the clip as the lambda's receiver, and it is handed to block as
        // its argument.
        DraftRepository.updateClipAt(index) { block(this) }
    }

    /** Points the clip at index to a new file (and crop, if any), then mirrors the path. */
    suspend fun updateClipRect(index: Int, path: String, crop: Rect?) {
        // Unlike setClipRegion, the crop here may be null, and it is passed on as is.
        DraftRepository.setClipRegion(index, path, crop)
        DraftDataRepository.mirrorClipPath(index)
    }

    /** Reloads the current project from storage. */
    suspend fun refreshDraft() {
        DraftRepository.loadDraft()
    }

    /** Makes [entity] the draft's theme: its enum goes into the appearance, its music becomes the draft music. */
    suspend fun setCurrentSlideshow(entity: SlideshowEntity) {
        // copy keeps every other appearance field. The appearance is set first, then the music,
        // and only then are the theme, music name and entity handed to ThemeSlideshowLambda with
        // viewModelScope.
        DraftRepository.applyAppearance(DraftRepository.getThemeConfig().copy(theme = entity.themeEnum))
        DraftRepository.addSlideshowMusic(entity)
        ThemeSlideshowLambda(entity.themeEnum, entity.musicName, entity).runOn(viewModelScope)
    }

    /** Writes the current draft to storage. */
    suspend fun save() {
        DraftRepository.saveDraft()
    }

    /** Drops the theme and its music; the rest of the appearance stays. */
    suspend fun clearTheme() {
        // ThemeEnum.NONE is the value draftSettings compares against, so the theme flag in
        // AudioUiState is false for this appearance.
        DraftRepository.applyAppearance(DraftRepository.getThemeConfig().copy(theme = ThemeEnum.NONE))
        DraftRepository.clearThemeMusic()
    }
}
