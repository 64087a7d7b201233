/*
 * Keeps the open draft's state in the companion object as process-wide StateFlows: clips, music,
 * recordings, stickers and texts, appearance and sound flags. Most clip edits go through
 * updateClips or notifyClipChanged, and appearance edits go through updateAppearance. These mark
 * the draft dirty and mirror the change into the ProjectDraft. readDraft fills the flows from the
 * greenDAO session, and writeDraft deletes and reinserts the project's rows in one transaction.
 * switchToDraft moves draftStateFlow through Loading to Ready or Idle. openNewDraft starts in
 * Loading until updateClips publishes the first clips. Only the two clip-adding methods take the
 * lock.
 */
package com.prisario.videoeditor.draft

import app.filter.adjust.CurveFilter
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.convertToAudioMediaItem
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao
import com.prisario.videoeditor.utils.ProjectNames
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Persistence contract of a draft store (implemented by [BaseDraftRepository]); its companion
 * [INSTANCE] is the editor's single draft repository: it holds the open draft's clips, theme,
 * music, texts, stickers, ratio and durations, publishes them as flows, and saves and loads the
 * draft through the greenDAO session.
 */
interface DraftRepository {

    suspend fun saveDraft(source: DraftSource)

    suspend fun loadDraft(projectId: String): ProjectDraft?

    suspend fun createDraft(projectId: String): ProjectDraft

    /** Opens the stored draft [projectId] as the current draft. */
    suspend fun renameDraft(projectId: String): LoadResult = INSTANCE.renameDraft(projectId)

    /** Outcome of opening a stored draft. */
    sealed class LoadResult {
        /** The draft could not be read, or it has no clips. */
        object Damaged : LoadResult()

        // Carries the draft that switchToDraft has just made current, so it is the same object
        // getCurrentDraft returns afterwards.
        class Success(val draft: ProjectDraft) : LoadResult()
    }

    /**
     * All state lives in this object's fields, so the interface's default renameDraft and every
     * direct caller of INSTANCE work on one shared draft.
     */
    companion object INSTANCE {
        /** Drafts keep at most this many clips. */
        private const val MAX_CLIPS = 200

        /** Length (ms) a photo clip gets when added. */
        const val PHOTO_DURATION_MS = 3000L

        /**
         * Makes the size check and the insert in addEntity and addMediaItems one step;
         * awaitPendingLoads enters it only to wait for such an add to finish.
         */
        private val lock = Any()

        /**
         * Null before the first openNewDraft or readDraft and after clearDraft; setters written as
         * draft?.… then update only the flows.
         */
        private var draft: ProjectDraft? = null
        /**
         * When set, readDraft restores stickers and texts through it; otherwise MediaItemConverter
         * converts the stored rows one by one.
         */
        private var dataSource: DraftRepository2<DoodleItemData, DoodleItem>? = null

        /**
         * Always holds a list nobody mutates afterwards: updateClips edits a copy and publishes
         * it, although the MediaItem objects inside are edited in place elsewhere.
         */
        private val clipsState = MutableStateFlow<List<MediaItem>>(emptyList())
        /**
         * Music only; readDraft routes items whose record flag is false here and the rest to
         * recordsState, while writeDraft writes both lists back.
         */
        private val audiosState = MutableStateFlow<List<AudioMediaItem>>(emptyList())
        /**
         * Recordings, kept apart from the music so getAudioList and getExtAudioList never include
         * them.
         */
        private val recordsState = MutableStateFlow<List<AudioMediaItem>>(emptyList())
        private val doodlesState = MutableStateFlow<List<DoodleItem>>(emptyList())
        /**
         * Mirrored into draft.pageMode by updateAppearance; writeDraft copies theme, transitions,
         * particles and inner border from it into the project.
         */
        private val appearanceState = MutableStateFlow(Appearance.default)
        /**
         * Written only by srcIntent and never saved by writeDraft.
         */
        private val randomMusicState = MutableStateFlow(true)
        /**
         * Inverse of project.removeVideoSound: readDraft sets it from that field and writeDraft
         * stores its negation back.
         */
        private val originalSoundState = MutableStateFlow(true)
        /**
         * Idle, Loading(projectId), Ready(draft, …) or Released; screens read the draft's clips
         * once it is Ready.
         */
        private val stateFlow = MutableStateFlow<DraftState>(DraftState.Idle)
        /**
         * With extraBufferCapacity 16, tryEmit never suspends. With no collector an emitted change
         * is simply dropped, and once 16 are buffered for a slow collector tryEmit fails and that
         * change is not delivered.
         */
        private val clipChanges = MutableSharedFlow<ClipChange>(extraBufferCapacity = 16)

        /**
         * The store theme: set by addSlideshowMusic and cleared by resetSlideshow,
         * setThemeEnabled(false), resetState and readDraft when it opens a different project.
         */
        private var slideshowEntity: SlideshowEntity? = null
        /**
         * Matched by path, not identity, in setClipDuration, because selectClipAt stores a freshly
         * built entity.
         */
        private var selectedEntity: MediaEntity? = null
        /**
         * Remembered so clearThemeMusic and getExtAudioList can find the theme's music in the
         * music list by its path.
         */
        private var themeMusic: AudioMediaItem? = null

        /**
         * isSelectionLocked is true when either this or editLocked is set; resetState clears both,
         * and readDraft clears both when it switches project.
         */
        private var locked = false
        private var editLocked = false
        /**
         * Gates the writes in prepareDraft and onExportFinished and the result of
         * hasPendingChanges; resetState leaves it as it is.
         */
        private var autoSave = true
        /**
         * setAudioMuted also flips originalSoundState, so a save records muting as
         * removeVideoSound.
         */
        private var audioMuted = false
        /**
         * Only set and read through setDraftLoading and isDraftLoading; no draft code here
         * consults it.
         */
        private var draftLoading = false
        /** Unsaved changes of a stored draft; a new draft is not dirty before it is first saved (the picker asks about it). */
        private var dirty = false
            set(value) { field = value && stored }
        /** The current draft is in storage (read from it or written to it). */
        private var stored = false
        /**
         * Turning it off through setThemeEnabled also drops the store theme and its music.
         */
        private var themeEnabled = true
        /**
         * Set by updateEditSessionFileIndex to the last clip's index; -1 means no value yet or an
         * empty clip list at that time.
         */
        private var editSessionFileIndex = -1

        // ---------------------------------------------------------------- flows

        val clipsFlow: StateFlow<List<MediaItem>> = clipsState.asStateFlow()
        val audiosFlow: StateFlow<List<AudioMediaItem>> = audiosState.asStateFlow()
        val doodlesFlow: StateFlow<List<DoodleItem>> = doodlesState.asStateFlow()
        val appearanceFlow: StateFlow<Appearance> = appearanceState.asStateFlow()
        val randomMusicFlow: StateFlow<Boolean> = randomMusicState.asStateFlow()
        val originalSoundFlow: StateFlow<Boolean> = originalSoundState.asStateFlow()
        val draftStateFlow: StateFlow<DraftState> = stateFlow.asStateFlow()
        /**
         * Derived with map, so it emits on every new Appearance value, including ones that change
         * only the ratio or background and repeat the same series.
         */
        val transitionSeriesFlow: Flow<TransitionGroup> = appearanceState.map { it.transitionSeries }
        /**
         * Each clip's duration widened to Long; for example, clips of 3000 and 4500 ms give [3000,
         * 4500].
         */
        val clipDurationsFlow: Flow<List<Long>> = clipsState.map { list -> list.map { it.duration.toLong() } }

        /**
         * On the JVM the property clipsFlow already owns the getter name getClipsFlow, so this
         * function is renamed clipsFlowOf for Java; the other …Of functions and the …Value getters
         * below exist for the same reason.
         */
        @JvmName("clipsFlowOf")
        fun getClipsFlow(): StateFlow<List<MediaItem>> = clipsFlow
        @JvmName("audiosFlowOf")
        fun getAudiosFlow(): StateFlow<List<AudioMediaItem>> = audiosFlow
        @JvmName("doodlesFlowOf")
        fun getDoodlesFlow(): StateFlow<List<DoodleItem>> = doodlesFlow
        @JvmName("appearanceFlowOf")
        fun getAppearanceFlow(): StateFlow<Appearance> = appearanceFlow
        @JvmName("originalSoundFlowOf")
        fun getOriginalSoundFlow(): StateFlow<Boolean> = originalSoundFlow
        @JvmName("draftStateFlowOf")
        fun getDraftStateFlow(): StateFlow<DraftState> = draftStateFlow

        /** Index of every clip that changed in place (trim, duration, filter). */
        fun getClipChanges(): SharedFlow<ClipChange> = clipChanges.asSharedFlow()

        // ---------------------------------------------------------------- current draft

        val currentDraft: ProjectDraft?
            @JvmName("currentDraftValue") get() = draft

        /**
         * Returns the same object as currentDraft and draftSource.
         */
        fun getCurrentDraft(): ProjectDraft? = draft

        /** The draft as its persistence source. */
        val draftSource: ProjectDraft?
            get() = draft

        val projectId: String?
            @JvmName("projectIdValue") get() = draft?.project?.projectId

        fun getProjectId(): String? = projectId

        fun hasDraft(): Boolean = draft != null

        fun isDraftEdited(): Boolean = dirty

        fun isDraftDirty(): Boolean = dirty

        /**
         * True only when both are set; dirty itself can only be true for a draft that is already
         * stored.
         */
        fun hasPendingChanges(): Boolean = dirty && autoSave

        // ---------------------------------------------------------------- clips

        val clips: List<MediaItem>
            @JvmName("clipsValue") get() = clipsState.value

        /**
         * The returned list is a snapshot that later edits replace rather than change, but the
         * items it holds can still be edited in place.
         */
        fun getClips(): List<MediaItem> = clipsState.value

        fun getMediaItems(): List<MediaItem> = clipsState.value

        val clipCount: Int
            @JvmName("clipCountValue") get() = clipsState.value.size

        fun getClipCount(): Int = clipsState.value.size

        fun getClipAt(index: Int): MediaItem? = clipsState.value.getOrNull(index)

        fun getLastClip(): MediaItem? = clipsState.value.lastOrNull()

        fun isMediaListEmpty(): Boolean = clipsState.value.isEmpty()

        fun getPhotoCount(): Int = clipsState.value.count { it.isImage }

        fun countPhotoItems(): Int = getPhotoCount()

        fun getVideoCount(): Int = clipsState.value.count { !it.isImage }

        /**
         * Also true for a draft with no clips at all.
         */
        fun hasNoVideoClips(): Boolean = getVideoCount() == 0

        fun getImages(): List<MediaItem> = clipsState.value.filter { it.isImage }

        /** Clips between the [head] entries the caller shows before and the [tail] it shows after. */
        fun getClipRange(head: Int, tail: Int): List<MediaItem> {
            // Both bounds are clamped, so bad counts give an empty list instead of an exception.
            // With 5 clips, head 1 and tail 1 give clips 1 to 3. A head of 7, or a tail of 6 or
            // more, gives an empty list.
            val list = clipsState.value
            val from = head.coerceIn(0, list.size)
            val to = (list.size - tail).coerceIn(from, list.size)
            // A copy, so the caller can change it without touching the published list.
            return ArrayList(list.subList(from, to))
        }

        /**
         * Same clamping as getClipRange, applied to any list the caller passes.
         */
        fun getClipSublist(head: Int, tail: Int, all: List<Any>): List<Any> {
            val from = head.coerceIn(0, all.size)
            val to = (all.size - tail).coerceIn(from, all.size)
            return ArrayList(all.subList(from, to))
        }

        /** The clip at [index] alone, as a list (empty when out of range). */
        fun getClipSlice(index: Int): List<MediaItem> = listOfNotNull(getClipAt(index))

        /**
         * Clips are matched by path, so with duplicate paths the first one wins; returns -1 when
         * no clip has that path.
         */
        fun indexOfClip(entity: MediaEntity): Int = clipsState.value.indexOfFirst { it.path == entity.path }

        /** Index of [entity] counted inside the range shown between [head] and [tail]; -1 if absent. */
        fun indexOfEntity(entity: MediaEntity, head: Int, tail: Int): Int {
            val index = indexOfClip(entity)
            // With 5 clips, head 1 and tail 1: a clip at 3 gives 2, while clips at 0 or 4, or an
            // absent one (-1), give -1.
            if (index < head || index >= clipsState.value.size - tail) return -1
            return index - head
        }

        fun getClipFor(entity: MediaEntity): MediaItem? = clipsState.value.firstOrNull { it.path == entity.path }

        /** The picker's view of the clips. */
        fun getTrackItemsSnapshot(): List<MediaEntity> = clipsState.value.map { toEntity(it) }

        fun getFirstMediaSize(): Pair<Int, Int> {
            // Width and height are swapped for 90 or 270 degrees: a 1920×1080 clip rotated 90
            // gives 1080 to 1920. An empty draft gives 0 to 0.
            val first = clipsState.value.firstOrNull() ?: return 0 to 0
            return if (first.rotation == 90 || first.rotation == 270) first.height to first.width
            else first.width to first.height
        }

        /** Adds a picked file as a clip [fromEnd] places before the end; false at the clip limit or for a missing file. */
        fun addEntity(entity: MediaEntity, fromEnd: Int = 0): Boolean = synchronized(lock) {
            val list = clipsState.value
            // Checked under the lock together with the insert, so two concurrent adds cannot both
            // pass at 199 clips.
            if (list.size >= MAX_CLIPS) return@synchronized false
            // Only videos must exist on disk; a photo's path is not checked here.
            if (!entity.isImage && (entity.path == null || !File(entity.path).exists())) return@synchronized false
            val item = toMediaItem(entity)
            // With 4 clips and fromEnd 1 the clip lands at 3, before the last one. A fromEnd
            // beyond the size gives 0, and a negative one appends.
            val index = (list.size - fromEnd).coerceIn(0, list.size)
            updateClips { it.add(index, item) }
            true
        }

        /** Appends clips, [fromEnd] places before the end; returns how many were added. */
        fun addMediaItems(items: List<MediaItem>, fromEnd: Int = 0): Int = synchronized(lock) {
            // With 198 clips and 5 items, room is 2, so only the first two are added and 2 is
            // returned; at or above the limit nothing is added.
            val room = (MAX_CLIPS - clipsState.value.size).coerceAtLeast(0)
            val added = items.take(room)
            updateClips { list ->
                val index = (list.size - fromEnd).coerceIn(0, list.size)
                list.addAll(index, added)
            }
            added.size
        }

        /** Starts a new draft whose clips are [items]. */
        fun cloneMediaItems(items: List<MediaItem>) {
            // openNewDraft leaves the draft in Loading; non-empty items go through updateClips and
            // so make it Ready, while an empty list leaves it Loading.
            openNewDraft()
            if (items.isNotEmpty()) updateClips { it.addAll(items) }
        }

        fun removeClip(index: Int) {
            if (index !in clipsState.value.indices) return
            updateClips { it.removeAt(index) }
            // Emitted only after a real removal, with the index the clip had before.
            clipChanges.tryEmit(ClipChange(ClipChange.REMOVED, index))
        }

        fun removeClipAndResetAdapter(index: Int) = removeClip(index)

        fun moveClip(from: Int, to: Int) {
            // updateClips runs even when the indices are invalid or equal, so the list is still
            // copied and republished and the draft marked dirty.
            updateClips { list ->
                if (from in list.indices && to in list.indices && from != to) {
                    // Removes first, then inserts into the shorter list: [A, B, C, D] with from 0
                    // and to 2 becomes [B, C, A, D].
                    list.add(to, list.removeAt(from))
                }
            }
        }

        fun updateClipRange(from: Int, to: Int) = moveClip(from, to)

        fun replaceClip(index: Int, entity: MediaEntity) {
            // The new clip is built by toMediaItem, so a photo gets PHOTO_DURATION_MS whatever
            // duration the entity had.
            updateClips { if (index in it.indices) it[index] = toMediaItem(entity) }
        }

        fun replaceClips(items: List<MediaItem>) {
            // Copies items into the new list, so later changes to the caller's list do not reach
            // the draft.
            updateClips { it.clear(); it.addAll(items) }
        }

        fun setClipList(items: List<MediaItem>) = replaceClips(items)

        fun replaceMediaItemsInScope(items: List<MediaItem>) = replaceClips(items)

        fun clearClips() = replaceClips(emptyList())

        fun clearClipsAsync() = clearClips()

        /** Runs [block] on the clip at [index] and publishes the change. */
        fun updateClipAt(index: Int, block: MediaItem.() -> Unit) {
            // Mutates the existing object in place; an index out of range does nothing and emits
            // no change.
            val item = getClipAt(index) ?: return
            item.block()
            notifyClipChanged(index)
        }

        /** Edits the clip at [index] through its picker entity: path, duration, size, rotation and trim are taken back. */
        fun editClip(index: Int, updater: (MediaEntity) -> Unit) {
            val item = getClipAt(index) ?: return
            // A round trip: only path, duration, size, rotation and cut interval are read back
            // from the entity, so changes the updater makes to its other fields are lost.
            val entity = toEntity(item)
            updater(entity)
            item.path = entity.path
            item.duration = entity.duration
            item.width = entity.width
            item.height = entity.height
            item.rotation = entity.rotation
            item.setVideoCutInterval(entity.videoCutInterval)
            notifyClipChanged(index)
        }

        fun trimClip(index: Int, trimmed: MediaItem) {
            // Swaps in the whole item through updateClips, which publishes and marks the draft
            // dirty but emits no ClipChange, unlike editClip.
            updateClips { if (index in it.indices) it[index] = trimmed }
        }

        /** Sets the duration (ms) of the selected clip, or of every photo when none is selected. */
        fun setClipDuration(duration: Long = PHOTO_DURATION_MS) {
            val target = selectedEntity
            val list = clipsState.value
            list.forEachIndexed { index, item ->
                if (target == null && item.isImage || target != null && item.path == target.path) {
                    item.duration = duration
                    notifyClipChanged(index)
                }
            }
            republishClips()
        }

        /** Total length (ms) of the clips. */
        val draftDuration: Long
            get() = clipsState.value.sumOf { it.duration.toLong() }

        /** The length the preview reports: derived from the clips (a write stores theirs), no edit. */
        fun updateVideoDuration(duration: Long) {
            // writeDraft overwrites project.duration with draftDuration, so this value lasts only
            // until the next save or trimVideoDuration.
            draft?.project?.duration = duration
        }

        /** Makes the project duration follow the clips again. */
        fun trimVideoDuration() {
            // For clips of 3000 and 4500 ms this stores 7500; without a draft it does nothing.
            draft?.project?.duration = draftDuration
        }

        /**
         * The scope argument is ignored here and in the three functions below; each one only
         * republishes the clip list.
         */
        fun syncTimeline(scope: EditableDraft) = republishClips()

        fun notifyClipUpdated(scope: EditableDraft, index: Int) = notifyClipChanged(index)

        fun onItemsChanged(scope: EditableDraft) = republishClips()

        fun refresh(scope: Any?) = republishClips()

        fun selectClipAt(scope: EditableDraft, index: Int) {
            // An index out of range keeps the previous selection.
            getClipAt(index)?.let { selectedEntity = toEntity(it) }
        }

        fun updateEditSessionFileIndex(scope: EditableDraft) {
            // Recorded at call time: with 4 clips this stores 3, and with none it stores -1.
            editSessionFileIndex = clipsState.value.size - 1
        }

        // ---------------------------------------------------------------- selection

        var currentEntity: MediaEntity?
            @JvmName("currentEntityValue") get() = selectedEntity
            @JvmName("currentEntityAssign") set(value) {
                selectedEntity = value
            }

        /**
         * This setter, setCurrentClip and the currentEntity property all write the one
         * selectedEntity field.
         */
        fun setCurrentEntity(entity: MediaEntity?) {
            selectedEntity = entity
        }

        val currentClip: MediaEntity?
            @JvmName("currentClipValue") get() = selectedEntity

        fun getCurrentClip(): MediaEntity? = selectedEntity

        fun setCurrentClip(entity: MediaEntity?) {
            selectedEntity = entity
        }

        // ---------------------------------------------------------------- appearance

        val themeConfig: Appearance
            @JvmName("themeConfigValue") get() = appearanceState.value

        /** Same as [themeConfig]. */
        val themConfig: Appearance
            get() = appearanceState.value

        fun getThemeConfig(): Appearance = appearanceState.value

        fun getThemeInfo(): ThemeEnum = appearanceState.value.theme

        val ratioType: RatioType
            @JvmName("ratioTypeValue") get() = appearanceState.value.ratio

        /** The draft's ratio, or, for NONE, the one of the given clip size. */
        fun getRatioType(): RatioType = appearanceState.value.ratio

        /**
         * For example, with ratio NONE a 1080×1920 clip at rotation 0 has aspect 0.5625, which
         * gives _9_16; any other stored ratio is returned unchanged.
         */
        fun getRatioType(width: Int, height: Int, rotation: Int): RatioType {
            val ratio = appearanceState.value.ratio
            return if (ratio != RatioType.NONE) ratio else ratioFromSize(width, height, rotation)
        }

        /**
         * Reads the stored ratio right away, with no lookup from the clips.
         */
        fun resolveRatioAsync(): RatioType = appearanceState.value.ratio

        /** Ratio that best fits the first clip. */
        val ratioFromClips: RatioType
            @JvmName("ratioFromClipsValue") get() {
                // An empty draft falls back to _9_16.
                val first = clipsState.value.firstOrNull() ?: return RatioType._9_16
                return ratioFromSize(first.width, first.height, first.rotation)
            }

        fun getRatioFromClips(): RatioType = ratioFromClips

        fun ratioFromSize(width: Float, height: Float, rotation: Int): RatioType {
            var w = width
            var h = height
            // A rotated clip is displayed with its sides swapped, so its aspect is computed
            // upright.
            if (rotation == 90 || rotation == 270) {
                w = height
                h = width
            }
            // A zero or negative side, such as the 0 to 0 of an empty draft, gives _9_16 rather
            // than dividing by zero.
            if (w <= 0f || h <= 0f) return RatioType._9_16
            val aspect = w / h
            // Picks the entry nearest in aspect, and the first in RATIOS order on a tie. 1440×1080
            // (1.33) gives _4_3, and 2000×1000 (2.0) gives _16_9 as the nearest to 1.78. NONE is
            // never returned, and RATIOS is never empty, so the !! holds.
            return RATIOS.minByOrNull { abs(it.second - aspect) }!!.first
        }

        fun ratioFromSize(width: Int, height: Int, rotation: Int): RatioType =
            ratioFromSize(width.toFloat(), height.toFloat(), rotation)

        /** Size the free ratio exports at: the stored adapter size, else the first clip's. */
        val adapterSizeOrComputed: Pair<Int, Int>
            @JvmName("adapterSizeOrComputedValue") get() {
                val project = draft?.project
                // Both stored sides must be positive; otherwise the first clip's upright size is
                // used, or 0 to 0 when there are no clips.
                if (project != null && project.adapterW > 0 && project.adapterH > 0) {
                    return project.adapterW to project.adapterH
                }
                return getFirstMediaSize()
            }

        fun getAdapterSizeOrComputed(): Pair<Int, Int> = adapterSizeOrComputed

        /** Whether the draft's theme was picked on the theme tab (themeTab 1). */
        val isThemeTabSelected: Boolean
            @JvmName("isThemeTabSelectedValue") get() = draft?.project?.themeTab == 1

        fun isThemeTabSelected(): Boolean = draft?.project?.themeTab == 1

        val isThemeTabNone: Boolean
            @JvmName("isThemeTabNoneValue") get() = appearanceState.value.theme == ThemeEnum.NONE

        fun isThemeTabNone(): Boolean = appearanceState.value.theme == ThemeEnum.NONE

        fun hasTheme(): Boolean = appearanceState.value.theme != ThemeEnum.NONE

        /**
         * Needs both a theme other than NONE and themeTab 1.
         */
        fun hasCustomTheme(): Boolean = hasTheme() && draft?.project?.themeTab == 1

        fun getTransitions(): TransitionGroup = appearanceState.value.transitionSeries

        /**
         * writeDraft stores no ratio; readDraft takes it from DraftSettings.loadSnapshot.
         */
        fun setRatio(type: RatioType) = updateAppearance { it.copy(ratio = type) }

        fun setTransition(group: TransitionGroup) {
            updateAppearance { it.copy(transitionSeries = group) }
            // The project field is set right away, so readers of draft.project see the new series
            // before the next save, which copies it again.
            draft?.project?.transitionSeries = group
        }

        fun setParticles(particles: GlobalParticles) {
            updateAppearance { it.copy(particles = particles) }
            draft?.project?.globalParticles = particles
        }

        fun setInnerBorder(border: InnerBorder) {
            updateAppearance { it.copy(innerBorder = border) }
            draft?.project?.innerBorder = border
        }

        /** Zoom of the clips and how they are fitted in the frame (BGInfo.imageScaleMode); the rest of the background stays. */
        fun setImageZoom(zoomScale: Float, imageScaleMode: Int) = updateAppearance {
            // The new BGInfo copies type, colour, blur, rgbs and custom bitmap from the old one
            // and sets zoom and mode. Any other BGInfo field is left at its default, and with no
            // old background everything but zoom and mode is.
            val old = it.background
            val bg = BGInfo().apply {
                if (old != null) {
                    backroundType = old.backroundType
                    colorValue = old.colorValue
                    blurLevel = old.blurLevel
                    rgbs = old.rgbs
                    customBitmap = old.customBitmap
                }
                this.zoomScale = zoomScale
                this.imageScaleMode = imageScaleMode
            }
            // The zoom is kept both inside the background and as Appearance.zoomScale.
            it.copy(background = bg, zoomScale = zoomScale)
        }

        fun setBackgroundStyle(zoomScale: Float, colorIndex: Int?) = updateAppearance {
            // A null index means a blurred background and keeps the previous backgroundColorIndex;
            // any index switches blur off and selects that colour.
            if (colorIndex == null) it.copy(zoomScale = zoomScale, blurBackground = true)
            else it.copy(zoomScale = zoomScale, blurBackground = false, backgroundColorIndex = colorIndex)
        }

        fun setThemeEnabled(enabled: Boolean) {
            themeEnabled = enabled
            // Disabling also drops the store theme and removes its music from the list; enabling
            // only sets the flag.
            if (!enabled) resetSlideshow()
        }

        /**
         * Replaces the whole appearance, mirrors it into draft.pageMode and marks the draft dirty.
         */
        fun applyAppearance(appearance: Appearance) = updateAppearance { appearance }

        /** Gives [item] the draft's transition at [index] when no theme places clips itself. */
        fun applyAppearance(item: MediaItem, index: Int, theme: ThemeEnum, series: TransitionGroup, themePath: String?) {
            applyThemeToItem(item, index, theme, series, themePath)
        }

        fun applyThemeToItem(item: MediaItem, index: Int, theme: ThemeEnum, series: TransitionGroup, themePath: String?) {
            // Only a real theme with a package path gets its duration from ThemeDurationManager;
            // otherwise the item is left unchanged.
            if (theme != ThemeEnum.NONE && themePath != null) {
                ThemeDurationManager.applyDuration(item, index)
            }
        }

        fun refreshThemeState(scope: EditableDraft, wasNoTheme: Boolean) {
            val project = scope.project
            // Takes the appearance straight from scope.pageMode, so the draft and the flow already
            // agree and updateAppearance is not needed.
            appearanceState.value = scope.pageMode
            if (wasNoTheme) project.themeTab = 1
            // Through the setter, this stays false for a draft that was never stored.
            dirty = true
        }

        fun getSlideshow(): SlideshowEntity? = slideshowEntity

        val slideshow: SlideshowEntity?
            @JvmName("slideshowValue") get() = slideshowEntity

        fun getCurrentSlideshow(): SlideshowEntity? = slideshowEntity

        /** Drops the theme picked in the store (the slideshow) and its music; the draft keeps its own theme. */
        fun resetSlideshow() {
            // Cleared before clearThemeMusic, which still sees themeMusic, so the theme's track
            // leaves the list; the themeMusic field itself stays set.
            slideshowEntity = null
            clearThemeMusic()
        }

        /** Background of the given info, resolved against the theme package. */
        fun loadBackground(info: BGInfo?, path: String?): Pair<BGInfo?, String?> = info to resolveBackgroundPath(path)

        /**
         * The draft's own background with its image file: the draft stores colour, blur and
         * zoom only, so it has none; theme images are applied by DraftDataRepository itself.
         */
        fun resolveBackgroundPath(bg: BGInfo): Pair<BGInfo?, String?> = bg to null

        fun resolveBackgroundPath(path: String?): String? {
            // A null or empty path gives null; an existing file is returned as it is; otherwise
            // the name is looked up under the project's themeZipPath. The result is null when that
            // is absent or the file is not found there.
            if (path.isNullOrEmpty()) return null
            if (File(path).exists()) return path
            val zip = draft?.project?.themeZipPath ?: return null
            val inTheme = File(zip, path)
            return if (inTheme.exists()) inTheme.path else null
        }

        /** Marks the draft as edited with clips and duration set (theme tab left). */
        fun editWithClipsAndDuration() {
            // themeTab 0 is the value the checks above treat as not picked on the theme tab.
            draft?.project?.themeTab = 0
            trimVideoDuration()
        }

        // ---------------------------------------------------------------- filters

        fun getAdjustFilters(): List<MediaItem> = clipsState.value

        /** Runs a draft edit step (filter, adjust, curve ...) on the current clips, then publishes the change. */
        suspend fun editClips(step: suspend (EditableDraft) -> Unit) {
            // With no open draft the step is not run and nothing is published.
            val current = draft ?: return
            current.clearItems()
            // Hands the step the current clips through the draft's stickerItems, the same field
            // publishClips mirrors into.
            current.setStickerItems(clipsState.value)
            step(current)
            // Takes the step's result back as the clip list, so clip edits made by others while
            // the step suspended are replaced.
            replaceClips(current.stickerItems)
            // The -1 position means every clip may have changed.
            clipChanges.tryEmit(ClipChange(ClipChange.CHANGED, -1))
        }

        fun getAdjustFilter(index: Int, type: MagicFilterType, enabled: Boolean): MagicFilterType? =
            if (enabled && getClipAt(index) != null) type else null

        /** Curve of the clip's curve filter; the identity curve when it has none. */
        fun getAdjustCurve(index: Int): CurveConfig {
            // Looks through the clip's adjustFilters for the first one whose BaseGlFilter type is
            // AdjustCurve and which is a CurveFilter.
            val filter = getClipAt(index)?.adjustFilters?.firstOrNull { (it as? app.gl.filter.BaseGlFilter)?.filterType == MagicFilterType.AdjustCurve } as? CurveFilter
            return filter?.curveConfig ?: CurveConfig.createDefault()
        }

        /** How many clips other than [index] already use the filter [type]. */
        fun countClipsWithFilter(index: Int, type: MagicFilterType): Int =
            clipsState.value.withIndex().count { (i, item) -> i != index && (item.afilter as? app.gl.filter.BaseGlFilter)?.filterType == type }

        /**
         * Both apply functions only mark the clip changed and republish; type and strength are not
         * stored by them.
         */
        fun applyFilterEffect(index: Int, type: MagicFilterType) = notifyClipChanged(index)

        fun applyFilterAt(index: Int, type: MagicFilterType, strength: Int) = notifyClipChanged(index)

        fun applyPreviewContentFilter(type: MagicFilterType, strength: Int) {
            // Announces a change to all clips (-1) without marking the draft dirty.
            clipChanges.tryEmit(ClipChange(ClipChange.CHANGED, -1))
        }

        /** Applies the curve and its levels to the clip's curve filter, adding one when it has none. */
        fun setCurveAdjust(index: Int, config: CurveConfig, w: FloatArray, r: FloatArray, g: FloatArray, b: FloatArray) {
            val item = getClipAt(index) ?: return
            // Works on a copy of the filter list and assigns it back at the end, so the clip's
            // list is replaced rather than edited.
            val filters = item.adjustFilters?.toMutableList() ?: ArrayList()
            val filter = filters.firstOrNull { (it as? app.gl.filter.BaseGlFilter)?.filterType == MagicFilterType.AdjustCurve } as? CurveFilter
                ?: CurveFilter().also { filters.add(it) }
            // Switched off before applyCurves, so the curve given here is the one that takes
            // effect.
            filter.setUseDefaultLevels(false)
            filter.applyCurves(config, w, r, g, b)
            item.adjustFilters = filters
            notifyClipChanged(index)
        }

        fun setClipRegion(index: Int, path: String?, crop: Any?) {
            val item = getClipAt(index) ?: return
            if (path != null) {
                item.path = path
                // the clip's size is the new file's (a crop changes it)
                val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // A bounds-only decode reads the size without loading pixels; if decoding fails
                // outWidth stays -1, so the old size is kept.
                android.graphics.BitmapFactory.decodeFile(path, bounds)
                if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                    item.width = bounds.outWidth
                    item.height = bounds.outHeight
                }
            }
            // The crop argument is not read here; only the path and size change, and rotation
            // stays as it was.
            notifyClipChanged(index)
        }

        fun syncClipPath() = republishClips()

        // ---------------------------------------------------------------- audio

        fun getAudios(): List<AudioMediaItem> = audiosState.value

        fun getAudioList(): List<AudioMediaItem> = audiosState.value

        fun getRecordList(): List<AudioMediaItem> = recordsState.value

        /** The music the user added: the music list less the theme's own music. */
        fun getExtAudioList(): List<AudioMediaItem> = audiosState.value.filter { it.path != themeMusic?.path }

        fun getCurrentAudio(): AudioMediaItem? = audiosState.value.firstOrNull()

        /**
         * Falls back to themeMusic when the list is empty, even after clearThemeMusic has removed
         * it from the list.
         */
        fun getCurrentAudioItem(): AudioMediaItem? = audiosState.value.firstOrNull() ?: themeMusic

        fun getThemeMusic(): AudioMediaItem? = themeMusic

        fun setAudioList(items: List<AudioMediaItem>) {
            // Copies items, so later changes to the caller's list are not seen.
            audiosState.value = ArrayList(items)
            dirty = true
        }

        fun addAudioItem(item: AudioMediaItem) {
            audiosState.value = audiosState.value + item
            dirty = true
        }

        /**
         * Makes the cut music the draft's music, playing over the whole project (0..[projectDurationMs]), at the volume
         * its conversion gives it (the project's stored music volume, else 100); [volume] reads the same setting with
         * 0 for "none stored".
         */
        fun addCutMusic(music: CutMusicItem, projectDurationMs: Int, volume: Float) {
            val item = music.convertToAudioMediaItem()
            item.durationInterval = com.prisario.mediasdk.module.entity.DurationInterval(0, projectDurationMs)
            // Replaces every music item, theme music included, with this one; themeMusic itself
            // stays set.
            audiosState.value = listOf(item)
            dirty = true
        }

        fun convertCutMusicItems(items: List<CutMusicItem>): List<AudioMediaItem> =
            items.map { cut -> cut.convertToAudioMediaItem().also { it.durationInterval = cut.durationInterval } }

        /** Removes the music (the draft plays the clips' own sound only). */
        fun clearAudio() {
            audiosState.value = emptyList()
            // Leaves dirty as it was.
            themeMusic = null
        }

        fun clearAudioDurationInterval() {
            // Clears each interval in place, then publishes a copy of the list.
            audiosState.value.forEach { it.durationInterval = null }
            audiosState.value = ArrayList(audiosState.value)
        }

        /** Keeps only the music at [index]. */
        fun setAudioInterval(index: Int) {
            val item = audiosState.value.getOrNull(index) ?: return
            // An index out of range leaves the list unchanged.
            audiosState.value = listOf(item)
        }

        /** Adds the theme's music as the draft music. */
        fun addThemeMusic() {
            val music = themeMusic ?: return
            // Prepends only when no item with the same path is present, so calling it twice adds
            // the track once.
            if (audiosState.value.none { it.path == music.path }) {
                audiosState.value = listOf(music) + audiosState.value
            }
        }

        fun addSlideshowMusic(entity: SlideshowEntity) {
            // The store theme is remembered even when it has no local music file; in that case the
            // previous theme music stays in the list.
            slideshowEntity = entity
            val path = entity.musicLocalPath ?: return
            val music = AudioMediaItem()
            music.path = path
            music.title = entity.musicName
            music.durationInterval = com.prisario.mediasdk.module.entity.DurationInterval()
            // Removes the previous theme track by path before themeMusic is replaced, so only one
            // theme track is left.
            clearThemeMusic()
            themeMusic = music
            audiosState.value = listOf(music) + audiosState.value
        }

        fun clearThemeMusic() {
            val music = themeMusic ?: return
            audiosState.value = audiosState.value.filter { it.path != music.path }
        }

        /** After a theme change the old theme music is swapped for the new one. */
        fun refreshAudioIfThemeChanged() {
            // With no store theme its music is removed; otherwise it is put back at the front if
            // missing.
            if (slideshowEntity == null) clearThemeMusic() else addThemeMusic()
        }

        fun setOriginalSoundEnabled(enabled: Boolean) {
            originalSoundState.value = enabled
            // writeDraft derives removeVideoSound from the flow again on save, so both stay the
            // inverse of each other.
            draft?.project?.removeVideoSound = !enabled
        }

        fun setAudioMuted(muted: Boolean) {
            audioMuted = muted
            // Only the flow changes here; the project learns of it on the next writeDraft.
            originalSoundState.value = !muted
        }

        fun srcIntent(enabled: Boolean) {
            randomMusicState.value = enabled
        }

        // ---------------------------------------------------------------- stickers and texts

        fun getDoodleItems(): List<DoodleItem> = doodlesState.value

        fun getSortedDoodles(): List<DoodleItem> = doodlesState.value.sortedBy { it.priority }

        fun getCharacterDoodles(): List<DoodleItem> = doodlesState.value.filter { it.waterMarkType == WaterMarkType.CHARACTER }

        /**
         * An empty list gives 0; priorities [0, 4, 2] give 5.
         */
        fun getNextPriority(): Int = (doodlesState.value.maxOfOrNull { it.priority } ?: -1) + 1

        /** Renumbers the priorities in list order. */
        fun reorderDoodles(items: List<DoodleItem>): List<DoodleItem> {
            // Changes the items in place and returns the same list; nothing is published until
            // setDoodles.
            items.forEachIndexed { index, item -> item.priority = index }
            return items
        }

        fun setDoodles(items: List<DoodleItem>) {
            doodlesState.value = ArrayList(items)
            dirty = true
        }

        // ---------------------------------------------------------------- flags

        fun setLocked(value: Boolean) {
            locked = value
        }

        val isLocked: Boolean
            @JvmName("isLockedValue") get() = locked

        fun isLocked(): Boolean = locked

        /**
         * True when either the selection lock or the edit lock is set.
         */
        fun isSelectionLocked(): Boolean = locked || editLocked

        fun setEditLocked(value: Boolean = true) {
            editLocked = value
        }

        fun setAutoSave(value: Boolean) {
            autoSave = value
        }

        fun isAutoSave(): Boolean = autoSave

        fun setDraftLoading(value: Boolean) {
            draftLoading = value
        }

        fun isDraftLoading(): Boolean = draftLoading

        fun isAudioMuted(): Boolean = audioMuted

        /** Source that restores the stored stickers and texts of a draft. */
        fun setDataSource(source: DraftRepository2<DoodleItemData, DoodleItem>) {
            // resetState does not clear it, so it is used for every draft loaded afterwards.
            dataSource = source
        }

        // ---------------------------------------------------------------- lifecycle

        /** Opens the stored draft [projectId] as the current draft. */
        suspend fun renameDraft(projectId: String): LoadResult = switchToDraft(projectId)

        suspend fun switchToDraft(projectId: String): LoadResult = withContext(Dispatchers.IO) {
            // Loading is published before the read, so screens can wait for this id.
            stateFlow.value = DraftState.Loading(projectId)
            val loaded = try {
                readDraft(projectId)
            } catch (e: Exception) {
                // Any exception from the read counts as a damaged draft.
                e.printStackTrace()
                false
            }
            // A missing project or one with no clips returns false before readDraft touches any
            // state, so the previous draft's fields stay but the state becomes Idle.
            if (!loaded) {
                stateFlow.value = DraftState.Idle
                return@withContext LoadResult.Damaged
            }
            // Safe because a successful readDraft has just set draft.
            val current = draft!!
            stateFlow.value = DraftState.Ready(current, 0L, emptyMap())
            LoadResult.Success(current)
        }

        /**
         * Writes the current draft's pending edits, then reads it back from storage; the theme's music (stored
         * without an interval, so not written) comes back as the default music, as the editor's load step names it.
         */
        suspend fun loadDraft() {
            // Does nothing without a current draft.
            val id = projectId ?: return
            // Pending edits are written before the read, so reading back does not discard them. If
            // the read finds no project or clips, the in-memory state stays as it was.
            withContext(Dispatchers.IO) { if (dirty) writeDraft(); readDraft(id); MediaDataRepository.setDefaultMusic() }
        }

        suspend fun reload() = loadDraft()

        /** Writes the current draft. */
        suspend fun saveDraft() = withContext(Dispatchers.IO) { writeDraft() }

        /**
         * The scope is ignored; writes the current draft.
         */
        suspend fun saveDraft(scope: EditableDraft) = saveDraft()

        suspend fun prepareDraft() {
            // The duration is brought in line with the clips before any save, which recomputes it
            // too.
            trimVideoDuration()
            if (autoSave) saveDraft()
        }

        suspend fun onExportFinished() {
            // Cleared before the save; writeDraft writes whether or not the draft is dirty, and
            // skips a draft without clips.
            dirty = false
            if (autoSave) saveDraft()
        }

        /** Closes the draft and forgets its state. */
        fun clearDraft() {
            // dataSource, autoSave, themeEnabled, audioMuted, draftLoading, editSessionFileIndex
            // and the two sound flags are not reset here.
            draft = null
            resetState()
            stateFlow.value = DraftState.Released
        }

        suspend fun clearAllDraftData() {
            // Captured first, because projectId reads draft, which clearDraft sets to null.
            val id = projectId
            clearDraft()
            // The project row is deleted separately, since deleteRows removes only the rows that
            // belong to it.
            if (id != null) withContext(Dispatchers.IO) { deleteRows(id); session().projectDao.deleteByKey(id) }
        }

        /** Starts a fresh, empty draft after a release: a theme picked before any clip is applied to it, and the picker fills it. */
        fun resetDraftState() {
            // The new draft is in Loading and gets a new id, and it is not stored until writeDraft
            // runs with clips in it.
            openNewDraft()
        }

        /** Returns once no clip add is in progress. */
        suspend fun awaitPendingLoads() {
            // Blocks the calling thread, without suspending, until an add running on another
            // thread releases the lock.
            synchronized(lock) { }
        }

        fun draftHandoffSync(log: (String) -> Unit) {
            log("draft handoff: ${clipsState.value.size} clips")
            // Logs the clip count before republishing the list.
            republishClips()
        }

        /** Drafts as listed on the drafts page. */
        fun <T> buildDrafts(drafts: List<T>): List<T> = drafts

        // ---------------------------------------------------------------- internals

        private val RATIOS = listOf(
            RatioType._16_9 to 16f / 9f,
            RatioType._9_16 to 9f / 16f,
            RatioType._1_1 to 1f,
            RatioType._4_3 to 4f / 3f,
            RatioType._3_4 to 3f / 4f,
        )


        private fun openNewDraft() {
            val project = Project().apply {
                // A random UUID gives each new draft its own key for the project row and for all
                // rows written under it.
                setNewProjectId(UUID.randomUUID().toString())
                projectName = ProjectNames.newProjectName()
                createTime = Date()
                updateTime = Date()
            }
            draft = ProjectDraft(project)
            // Runs after the new draft is assigned, so stored and dirty start false for it.
            resetState()
            // Loading until its first clips come: a screen reads a Ready draft without clips as invalid data.
            stateFlow.value = DraftState.Loading(project.projectId)
        }

        private fun resetState() {
            // Clears the flows, the selection, the store theme and its music, the locks and the
            // stored and dirty flags; sound flags, autoSave and dataSource keep their values.
            clipsState.value = emptyList()
            audiosState.value = emptyList()
            recordsState.value = emptyList()
            doodlesState.value = emptyList()
            appearanceState.value = Appearance.default
            slideshowEntity = null
            selectedEntity = null
            themeMusic = null
            stored = false
            dirty = false
            locked = false
            editLocked = false
        }

        private fun updateClips(block: (MutableList<MediaItem>) -> Unit) {
            // Copies first, so the published list is never changed after collectors have read it.
            val list = ArrayList(clipsState.value)
            block(list)
            publishClips(list)
            dirty = true
            // The first non-empty list turns a Loading draft into Ready; emptying it later does
            // not return it to Loading.
            if (list.isNotEmpty() && stateFlow.value is DraftState.Loading) draft?.let { stateFlow.value = DraftState.Ready(it, 0L, emptyMap()) }
        }

        /** Publishes the clips and mirrors them into the current draft, whose stickerItems a screen reads on Ready. */
        private fun publishClips(items: List<MediaItem>) {
            clipsState.value = items
            // Mirrors the clips into the draft's stickerItems, so screens that read the draft on
            // Ready and edit steps see the same clips.
            draft?.run { clearItems(); setStickerItems(items) }
        }

        private fun republishClips() {
            // A fresh copy with the same items; it neither marks the draft dirty nor touches the
            // draft's stickerItems.
            clipsState.value = ArrayList(clipsState.value)
        }

        private fun notifyClipChanged(index: Int) {
            // Marks dirty, then emits the index, then republishes, so a collector of the change
            // already finds the draft dirty.
            dirty = true
            clipChanges.tryEmit(ClipChange(ClipChange.CHANGED, index))
            republishClips()
        }

        private fun updateAppearance(block: (Appearance) -> Appearance) {
            appearanceState.value = block(appearanceState.value)
            // Mirrored into the draft so readers of pageMode match the flow; it is skipped when
            // there is no draft.
            draft?.pageMode = appearanceState.value
            dirty = true
        }

        private fun toMediaItem(entity: MediaEntity): MediaItem {
            // The subtype is chosen by the entity's image flag.
            val item: MediaItem = if (entity.isImage) PhotoMediaItem() else VideoMediaItem()
            item.path = entity.path
            item.width = entity.width
            item.height = entity.height
            item.rotation = entity.rotation
            // A photo always gets PHOTO_DURATION_MS, while a video keeps its entity duration.
            item.duration = if (entity.isImage) PHOTO_DURATION_MS else entity.duration
            // The cut interval is copied only when present, so a video without one keeps the
            // item's default.
            if (entity.videoCutInterval != null) item.setVideoCutInterval(entity.videoCutInterval)
            return item
        }

        private fun toEntity(item: MediaItem): MediaEntity = MediaEntity().apply {
            path = item.path
            type = if (item.isImage) MediaEntity.TYPE_IMAGE else MediaEntity.TYPE_VIDEO
            duration = item.duration.toLong()
            // Falls back to the current duration when the item has no positive original duration.
            originDuration = if (item.videoOriginDuration > 0) item.videoOriginDuration else item.duration
            width = item.width
            height = item.height
            rotation = item.rotation
            videoCutInterval = item.getVideoCutInterval()
        }

        /**
         * Every read and write here goes through this application-wide greenDAO session.
         */
        private fun session() = MyApplication.getInstance().getDaoSession()

        /** Loads project [id] and its rows; false when it is missing or has no clips. */
        private suspend fun readDraft(id: String): Boolean {
            val session = session()
            // A missing project returns false before any state is changed.
            val project = session.projectDao.load(id) ?: return false
            // Attaches the session so the project's list getters used below can query their rows.
            project.__setDaoSession(session)
            val clipRows = session.mediaItemDataDao.queryBuilder()
                .where(MediaItemDataDao.Properties.ProjectId.eq(id)).list()
            // A project without clip rows counts as damaged and leaves the current draft
            // untouched.
            if (clipRows.isEmpty()) return false
            val items = clipRows.map { MediaItemConverter.toMediaItem(it) }
            // Holds music and recordings together; they are split by their record flag further
            // down.
            val allAudio = project.audioList.orEmpty().map { MediaItemConverter.toAudioMediaItem(it) }
            val doodleRows = project.getDoodleList().orEmpty() // the getter: the public field stays null after resetDoodleList
            // mapNotNull drops any row the converter cannot turn into an item.
            val doodles = dataSource?.loadDoodles(id, doodleRows)
                ?: doodleRows.mapNotNull { MediaItemConverter.toDoodleItem(it, null) }
            // The ratio comes from the DraftSettings snapshot for this id, theme and tab; each
            // null project field falls back to its default.
            val appearance = Appearance.default.copy(
                ratio = DraftSettings.loadSnapshot(id, project.themeEnum ?: ThemeEnum.NONE, project.themeTab).ratio,
                theme = project.themeEnum ?: ThemeEnum.NONE,
                transitionSeries = project.transitionSeries ?: TransitionGroup.DEFAULT,
                particles = project.globalParticles ?: GlobalParticles.NONE,
                innerBorder = project.innerBorder ?: Appearance.default.innerBorder,
            )
            // Compared before draft is replaced below, since projectId reads the current draft.
            // Reloading the same id keeps the selection, store theme, theme music and locks.
            if (id != projectId) {
                slideshowEntity = null
                selectedEntity = null
                themeMusic = null
                locked = false
                editLocked = false
            }
            // The appearance is set on the new draft before the clips are mirrored into it.
            draft = ProjectDraft(project).also { it.pageMode = appearance }
            // Unlike updateClips, this neither marks the draft dirty nor changes DraftState;
            // switchToDraft sets Ready.
            publishClips(items)
            audiosState.value = allAudio.filter { !it.record }
            recordsState.value = allAudio.filter { it.record }
            doodlesState.value = doodles
            appearanceState.value = appearance
            originalSoundState.value = !project.removeVideoSound
            stored = true
            // Cleared after stored is set, because loading a draft is not an edit.
            dirty = false
            return true
        }

        private fun deleteRows(id: String) {
            val session = session()
            // Deletes this project's rows from the five tables while leaving entity objects
            // already loaded in the session's cache in place; the project row itself is kept.
            session.mediaItemDataDao.queryBuilder().where(MediaItemDataDao.Properties.ProjectId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            session.mediaMatrixDataDao.queryBuilder().where(MediaMatrixDataDao.Properties.ProjectId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            session.durationIntervalDataDao.queryBuilder().where(DurationIntervalDataDao.Properties.ProjectId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            session.audioMediaItemDataDao.queryBuilder().where(AudioMediaItemDataDao.Properties.ProjectId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            session.doodleItemDataDao.queryBuilder().where(DoodleItemDataDao.Properties.ProjectId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
        }

        /** Replaces the stored rows of the current draft with its state; an empty draft is not written. */
        private fun writeDraft() {
            val current = draft ?: return
            val items = clipsState.value
            // No draft, or a draft without clips, is never written, so it stays unstored.
            if (items.isEmpty()) return
            val project = current.project
            val id = project.projectId
            val appearance = appearanceState.value
            project.updateTime = Date()
            // Fills in createTime for a project that has none, using the same timestamp as
            // updateTime.
            if (project.createTime == null) project.createTime = project.updateTime
            project.duration = draftDuration
            project.themeEnum = appearance.theme
            project.transitionSeries = appearance.transitionSeries
            project.globalParticles = appearance.particles
            project.innerBorder = appearance.innerBorder
            project.removeVideoSound = !originalSoundState.value
            // The cover defaults to the first clip's path when none is set.
            if (project.coverPath.isNullOrEmpty()) project.coverPath = items.first().path
            val session = session()
            // The delete and the inserts run in one transaction; if any step throws, the old rows
            // remain and stored and dirty keep their values.
            session.runInTx {
                // Old rows go first, so clips, music and stickers removed from the draft do not
                // survive in storage.
                deleteRows(id)
                session.projectDao.insertOrReplace(project)
                items.forEach { item ->
                    val data: MediaItemData = MediaItemConverter.toMediaItemData(item)
                    data.projectId = id
                    // Each save gives every clip a new mediaId, and its matrix and interval rows
                    // are keyed by it.
                    data.mediaId = MediaItemData.createMeidaId()
                    session.mediaItemDataDao.insert(data)
                    MediaItemConverter.toMediaMatrixData(item, data.mediaId, id)?.let { session.mediaMatrixDataDao.insert(it) }
                    // A converter that returns null means that clip has no such row to write.
                    MediaItemConverter.toDurationIntervalData(item, data.mediaId, id)?.let { session.durationIntervalDataDao.insert(it) }
                }
                (audiosState.value + recordsState.value).forEach { audio ->
                    MediaItemConverter.toAudioMediaItemData(audio, id)?.let { (row, interval) ->
                        if (row.audioId == null) {
                            // Rows are keyed by audioId and their interval by the same id.
                            row.audioId = AudioMediaItemData.audioIdCreate()
                            interval.parentId = row.audioId
                        }
                        // insertOrReplace, because a music row keeps its audioId across saves and
                        // the old one was already deleted with the project's rows.
                        session.audioMediaItemDataDao.insertOrReplace(row)
                        session.durationIntervalDataDao.insertOrReplace(interval)
                    }
                }
                doodlesState.value.forEach { doodle ->
                    MediaItemConverter.toDoodleItemData(doodle, id)?.let { (row, interval) ->
                        if (row.doodleId == null) {
                            // A new id is made only for a sticker without one, and its interval
                            // row is tied to the same id.
                            row.doodleId = DoodleItemData.doodleIdCreate()
                            interval.parentId = row.doodleId
                        }
                        session.doodleItemDataDao.insertOrReplace(row)
                        session.durationIntervalDataDao.insertOrReplace(interval)
                    }
                }
            }
            // Resets the project's cached lists so their getters read the rows just written.
            project.resetAudioList()
            project.resetDoodleList()
            stored = true
            // A successful write makes the draft stored and clean.
            dirty = false
        }
    }
}
