package com.prisario.videoeditor.entity

import app.filter.adjust.CurveFilter
import app.filter.mapping.FilterCreator
import filtermapping.FilterMappingHelper
import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry
import com.example.libvideoglsdk.entity.VAdjustFilterInfo
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.FilterSnapshotMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DraftDataRepository {
    /**
     * Parallel table aligned with indices in [DraftRepository.getClips]:
     * `(preloadPath, handle)`. Stores the cache path used by preload and its active-session
     * resource handle.
     */
    private val entries: MutableList<Pair<String, Int>> = ArrayList()

    /**
     * Only UPDATED counts as a fresh snapshot. EMPTY and BUSY both make isNativeAlignedWithDraft
     * report false.
     */
    private enum class NativeSnapshotResult {
        UPDATED,
        EMPTY,
        BUSY,
    }

    /** Whether the active session has been explicitly handed off to the editor owner. */
    private var handedOffToEditor: Boolean = false

    /**
     * Set when native state was prepared before the editor launches; consumed once by
     * [consumeNativePreparedBeforeEditorLaunch].
     */
    @Volatile
    private var nativePreparedBeforeEditorLaunch: Boolean = false

    /**
     * Builds the adjust strips for the clip at [index] with the given curve levels applied.
     * A curve filter is created and added when the clip has none.
     */
    @Synchronized
    fun buildCurvePreviewList(
        index: Int,
        wLevels: FloatArray,
        rLevels: FloatArray,
        gLevels: FloatArray,
        bLevels: FloatArray,
    ): java.util.ArrayList<VAdjustFilterInfo>? {
        // An out-of-range index returns null instead of throwing.
        val item = DraftRepository.clips.getOrNull(index) ?: return null
        // If no filters can be rebuilt, an empty list is used, so a lone curve filter can still be
        // added.
        val list = FilterSnapshotMapper.rebuildFilters(item.adjustFilters)
            ?: java.util.ArrayList()
        // An existing curve filter is reused. Otherwise a new one is created and appended, so the
        // list holds at most the one this call adds.
        val curveFilter = (list.firstOrNull { it.filterType == MagicFilterType.AdjustCurve }
            as? CurveFilter)
            ?: (FilterCreator.createFilter(MagicFilterType.AdjustCurve) as? CurveFilter)
                ?.also { list.add(it) }
        // If no CurveFilter could be obtained, both calls are skipped and the strips are built
        // without the given levels.
        curveFilter?.setUseDefaultLevels(false)
        curveFilter?.setLevels(wLevels, rLevels, gLevels, bLevels)

        return FilterMappingHelper.buildStrips(list, index)
    }

    suspend fun clearAllAwait() {
        onDraftNative {
            synchronized(this) { entries.clear() }
        }
    }

    suspend fun clearTheme(index: Int) = withContext(Dispatchers.Default) {
        val nativeId = ensureActiveForDataOp()
        // A zero id means no active session, so the theme clear and the refresh are skipped
        // silently.
        if (nativeId != 0L) {
            GlSessionRegistry.clearTheme(nativeId, index)
            GlSessionRegistry.requestPreviewRefresh(nativeId)
        }
    }

    @Synchronized
    fun consumeNativePreparedBeforeEditorLaunch(): Boolean {
        // Consume-once flag. The lock ensures only one caller sees true per mark; later calls
        // return false until it is marked again.
        if (!nativePreparedBeforeEditorLaunch) {
            return false
        }
        nativePreparedBeforeEditorLaunch = false
        return true
    }

    suspend fun copyClipAwait(fromIndex: Int, toIndex: Int) = onDraftNative {
        val nativeId = ensureActiveForDataOp()
        if (nativeId != 0L) {
            GlSessionRegistry.copyImage(nativeId, fromIndex, toIndex)
            GlSessionRegistry.requestPreviewRefresh(nativeId)
        }
    }

    // ============================================================
    // Native data operations (bring draft to the session owned by the current UI)
    // ============================================================

    suspend fun ensureEntriesForEditorSession() = onDraftNative {
        ensureActiveForDataOp()
    }

    /**
     * Returns true at once when an editor session exists; otherwise mirrors the draft into
     * native, background included.
     */
    suspend fun ensureNativeMirroredForSelectClipRestore(): Boolean {
        // An existing editor session is taken as mirrored, and nothing is pushed.
        if (GlSessionRegistry.peekEditorNative() != 0L) {
            AdLogger.log()
            return true
        }
        return ensureNativeMirroredFromDraft(mirrorBackground = true)
    }

    /**
     * Returns the alignment result when native already matches the draft clips; otherwise
     * re-mirrors the draft clips to native.
     */
    suspend fun ensureNativeMirroredFromDraft(mirrorBackground: Boolean): Boolean {
        val clips = DraftRepository.clips
        val aligned = onDraftNative<Boolean?> {
            // An empty draft counts as aligned. Null, not false, means a re-mirror is needed, so
            // aligned is never false below.
            if (clips.isEmpty() || isNativeAlignedWithDraft()) true else null
        }
        if (aligned != null) {
            return aligned
        }
        return remirrorDraftClipsToNative(MirrorTrace("ensureNativeMirroredFromDraft"), mirrorBackground)
    }

    suspend fun ensureSession(nativeId: Long, ownerId: Long) = onDraftNative {
        GlSessionRegistry.ensureSession(nativeId, ownerId)
    }

    @Synchronized
    fun isHandedOffToEditor(): Boolean = handedOffToEditor

    /** Whether the active session holds as many entries as the draft has clips. */
    fun isNativeAlignedWithDraft(): Boolean {
        val clips = DraftRepository.clips
        // An empty draft is aligned even when no session exists.
        if (clips.isEmpty()) {
            return true
        }
        val nativeId = GlSessionRegistry.peekActiveNative()
        if (nativeId == 0L) {
            return false
        }
        // This call also refreshes entries from native. Any result but UPDATED is treated as
        // misaligned.
        if (rebuildEntriesFromNative(nativeId) != NativeSnapshotResult.UPDATED) {
            return false
        }
        // Only the counts are compared, not the paths or handles.
        return synchronized(this) { entries.size == clips.size }
    }

    @Synchronized
    fun markNativePreparedBeforeEditorLaunch() {
        markNativePreparedBeforeEditorLaunchOnNative()
    }

    @Synchronized
    fun mirrorAdjustFilters(index: Int) {
        val item = DraftRepository.clips.getOrNull(index) ?: return
        applyAdjustFiltersToNative(index, item)
    }

    @Synchronized
    fun mirrorAllClipFilters() {
        applyClipFiltersToNative(DraftRepository.clips)
    }

    suspend fun mirrorBackgroundToActive() {
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) {
            AdLogger.log()
            return
        }
        restoreDraftBackgroundToNative(nativeId)
        GlSessionRegistry.requestPreviewRefresh(nativeId)
    }

    @Synchronized
    fun mirrorClipFilter(index: Int) {
        val item = DraftRepository.clips.getOrNull(index) ?: return
        applyClipFilterToNative(index, item)
    }

    @Synchronized
    fun mirrorContentFilter(index: Int) {
        val item = DraftRepository.clips.getOrNull(index) ?: return
        applyContentFilterToNative(index, item)
    }

    /** Replaces the native image of one clip with its preload path and records it in [entries]. */
    fun mirrorClipPath(index: Int) {
        val item = DraftRepository.clips.getOrNull(index)?: return
        val preloadPath = resolvePreloadPath(item)?: return
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) {
            AdLogger.log()
            return
        }
        val handle = resolveNativeFileIndex(nativeId, index)
        // A null or negative handle means native has no image for this clip, so entries and native
        // stay unchanged.
        if (handle == null || handle < 0) {
            AdLogger.log()
            return
        }
        synchronized(this) {
            // If entries is shorter than the clip list, nothing is recorded, but the native image
            // below is still replaced.
            if (index >= 0 && index < entries.size) entries[index] = preloadPath to handle
        }
        // The last argument is true for every item that is not an image.
        GlSessionRegistry.replaceImage(nativeId, handle, preloadPath, !item.isImage)
        val dur = item.finalDuration
        // Durations below 200 are not pushed, so native keeps its previous show time. The show
        // time is set by clip index, while the image is replaced by handle.
        if (dur >= 200L) {
            GlSessionRegistry.setImageShowTime(nativeId, index, dur)
        }
        GlSessionRegistry.requestPreviewRefresh(nativeId)
        AdLogger.log()
    }

    /** Pushes every clip duration of at least 200 to the active session. */
    fun mirrorClipDurationsToActive() {
        val clips = DraftRepository.clips
        if (clips.isEmpty()) {
            return
        }
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) {
            AdLogger.log()
            return
        }
        for (i in clips.indices) {
            val dur = clips[i].finalDuration
            if (dur >= 200L) {
                GlSessionRegistry.setImageShowTime(nativeId, i, dur)
            }
        }
        GlSessionRegistry.requestPreviewRefresh(nativeId)
    }

    suspend fun mirrorClipDuration(index: Int) = onDraftNative {
        val clip = DraftRepository.clips.getOrNull(index)?: return@onDraftNative
        val dur = clip.finalDuration
        // The short-duration check runs before ensureActiveForDataOp, so a clip under 200 never
        // reaches the session lookup.
        if (dur < 200L) return@onDraftNative
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) return@onDraftNative
        GlSessionRegistry.setImageShowTime(nativeId, index, dur)
        GlSessionRegistry.requestPreviewRefresh(nativeId)
    }

    /**
     * Ensure the given session holds all draft-authoritative state:
     * - Background color/source, ratio type, target size, imageScaleMode/zoomScale
     * - Clip filters
     * - Draft-owned theme bundled background
     * - Theme AE transitions/particles/inner borders
     */
    suspend fun mirrorFullStateToNative(
        nativeId: Long,
        clips: List<MediaItem>,
        ratioType: RatioType?,
        themeEnum: ThemeEnum,
        norsaNex: TransitionGroup?,
        themeParticles: GlobalParticles?,
        themeInnerBorder: InnerBorder?,
        backgroundInfo: BGInfo?,
        backgroundAudioPath: String?,
        overlayTime: Long,
        overlayStart: Int,
        overlayEnd: Int,
        ratioBaseWidth: Int,
        ratioBaseHeight: Int,
        themeAeDurationUs: Long,
    ) {
        if (nativeId == 0L) {
            AdLogger.log()
            return
        }
        // A null ratio is applied as RatioType.NONE.
        applyRatioToPtr(nativeId, ratioType ?: RatioType.NONE, ratioBaseWidth, ratioBaseHeight, false)

        mirrorOverlaysToNative(nativeId, ratioType, themeEnum, norsaNex, themeParticles, themeInnerBorder,
            clips.size, overlayTime, overlayStart, overlayEnd, themeAeDurationUs)
        applyClipFiltersToNative(nativeId, clips)
        applyBackgroundToNative(nativeId, backgroundInfo, backgroundAudioPath)
        applyThemeBundledBackground(nativeId, themeEnum, resolveCurrentThemePath(), ratioType, false)
        // Without a theme the transform only applies when the project uses theme tab 1.
        val respectImageTransformOnTheme = if (themeEnum == ThemeEnum.NONE) {
            // With no draft source or project, this is false.
            DraftRepository.draftSource?.project?.themeTab == 1
        } else {
            true
        }
        // Without background info, scale mode 0 and zoom 1f are applied.
        applyImageTransformToNative(
            nativeId, backgroundInfo?.imageScaleMode ?: 0, backgroundInfo?.zoomScale ?: 1f,
            respectImageTransformOnTheme,
        )
        AdLogger.log()
    }

    /** Pushes the draft's image transform (scale mode / zoom) to the active session. */
    @Synchronized
    fun mirrorImageTransformToActive() {
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) return
        val appearance = DraftRepository.themeConfig
        // A missing background falls back to a default BGInfo for the scale mode. Zoom comes from
        // the theme config, not from the background.
        val info = appearance.background?: BGInfo()
        applyImageTransformToNative(nativeId, info.imageScaleMode, appearance.zoomScale, DraftRepository.isThemeTabNone())
    }

    /**
     * This does the same as handoffPreparedSessionToEditor: it only marks native as prepared.
     */
    suspend fun handoffToEditor() =
        onDraftNative { markNativePreparedBeforeEditorLaunchOnNative() }

    suspend fun handoffPreparedSessionToEditor() =
        onDraftNative { markNativePreparedBeforeEditorLaunchOnNative() }
}
