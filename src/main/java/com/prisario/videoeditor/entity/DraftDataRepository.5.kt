package com.prisario.videoeditor.entity

import android.os.SystemClock
import app.filter.adjust.ParameterizedFilter
import app.filter.adjust.ValueAdjustFilter
import app.filter.mapping.FilterCreator
import app.filter.mapping.FilterInfoMapper
import app.model.holder2.HolderThemeA
import app.model.holder2.HolderThemeB
import app.model.holder2.HolderThemeC
import app.model.holder2.HolderThemeD
import app.theme.effect.ThemeEffectA
import app.theme.render.BaseThemeRenderer
import app.theme.render.FilterThemeEffect
import app.theme.render.ThemeRendererA
import app.theme.render.ThemeRendererB
import app.theme2.ChainFilterTheme
import app.theme2.MirrorFilterTheme
import app.theme2.OpenFilterTheme
import app.theme2.StaticFilterTheme
import app.theme2.SwapFilterTheme
import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry
import com.example.libvideoglsdk.entity.VAdjustFilterInfo
import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.FilterSnapshotMapper
import com.prisario.videoeditor.draft.TransitionHelper
import com.prisario.videoeditor.theme.manager.FilterManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import theme.effect2.BlankThemeA
import theme.effect2.BlankThemeB
import theme.effect2.BlankThemeC

/**
 * Keeps the draft's clips, filters and theme state in step with the native session.
 */
object DraftDataRepository {

    /** Render entries as (key, decoder id) pairs. */
    private val entries = ArrayList<Pair<String, Int>>()

    /**
     * Preload state per decoder id: [PreloadDecodeSlot.Early] holds a status that arrived before anyone waited,
     * [PreloadDecodeSlot.Waiting] holds the deferred that a waiter awaits.
     */
    private val preloadDecodeSlots = ConcurrentHashMap<Int, PreloadDecodeSlot>()
    private val preloadDecodeSlotLock = Any()

    private sealed class PreloadDecodeSlot {
        class Early(val status: Int) : PreloadDecodeSlot()
        class Waiting(val deferred: Deferred<Boolean>) : PreloadDecodeSlot()
    }

    /**
     * If a waiter is registered, its slot is removed and its deferred handed back for the caller
     * to complete. Otherwise the status is stored as Early, replacing any earlier Early status for
     * the id, and null is returned.
     */
    private fun takePreloadDeferredOrStoreEarly(id: Int, decodeStatus: Int): Deferred<Boolean>? {
        // The read and the replace run under the slot lock so that a waiter cannot register
        // between them.
        synchronized(preloadDecodeSlotLock) {
            val cur = preloadDecodeSlots[id]
            return when (cur) {
                is PreloadDecodeSlot.Waiting -> {
                    preloadDecodeSlots.remove(id)
                    cur.deferred
                }
                else -> {
                    preloadDecodeSlots[id] = PreloadDecodeSlot.Early(decodeStatus)
                    null
                }
            }
        }
    }

    private fun shouldResolveThemeAssets(effect: ThemeEnum): Boolean {
        return effect != ThemeEnum.NONE || DraftRepository.getCurrentDraft()?.project?.themeTab == 1
    }

    private fun supportsThemePagOverlay(effect: ThemeEnum): Boolean {
        val cls = effect.getThemeManagerClass()
        return BaseThemeRenderer::class.java.isAssignableFrom(cls) ||
            FilterThemeEffect::class.java.isAssignableFrom(cls) ||
            ThemeRendererA::class.java.isAssignableFrom(cls) ||
            ThemeRendererB::class.java.isAssignableFrom(cls) ||
            BlankThemeA::class.java.isAssignableFrom(cls) ||
            BlankThemeB::class.java.isAssignableFrom(cls) ||
            BlankThemeC::class.java.isAssignableFrom(cls) ||
            ThemeEffectA::class.java.isAssignableFrom(cls) ||
            ChainFilterTheme::class.java.isAssignableFrom(cls) ||
            OpenFilterTheme::class.java.isAssignableFrom(cls) ||
            SwapFilterTheme::class.java.isAssignableFrom(cls) ||
            MirrorFilterTheme::class.java.isAssignableFrom(cls) ||
            StaticFilterTheme::class.java.isAssignableFrom(cls) ||
            HolderThemeA::class.java.isAssignableFrom(cls) ||
            HolderThemeB::class.java.isAssignableFrom(cls) ||
            HolderThemeC::class.java.isAssignableFrom(cls) ||
            HolderThemeD::class.java.isAssignableFrom(cls)
    }

    /**
     * Returns the waiting preload slots of the decoders among the last five entries (the play window).
     */
    private fun snapshotWaitingPreloadsInPlayWindow(): List<Pair<Int, Deferred<Boolean>>> {
        // Hold the object lock so that entries do not change while the play window is read.
        synchronized(this) {
            // takeLast returns every entry when there are fewer than five, and the set drops
            // repeated decoder ids.
            val preloadIds =
                entries.takeLast(5).map { (_, decoderId) -> decoderId }.toHashSet()
            if (preloadIds.isEmpty()) return emptyList()
            val waiters = mutableListOf<Pair<Int, Deferred<Boolean>>>()
            // Lock order here is the object lock first, then preloadDecodeSlotLock.
            synchronized(preloadDecodeSlotLock) {
                for ((decoderId, slot) in preloadDecodeSlots) {
                    if (decoderId in preloadIds && slot is PreloadDecodeSlot.Waiting) {
                        waiters += decoderId to slot.deferred
                    }
                }
            }
            // The list is a copy, so callers await outside both locks.
            return waiters
        }
    }

    /**
     * Awaits the preloads waiting in the play window, each wait bounded by [budgetMs].
     */
    suspend fun awaitPendingPreloads(budgetMs: Long) {
        // Only slots already Waiting at snapshot time are awaited. Slots that start waiting later
        // are not.
        val waiters = snapshotWaitingPreloadsInPlayWindow()
        AdLogger.track()
        for ((id, deferred) in waiters) {
            val t0 = SystemClock.elapsedRealtime()
            AdLogger.track()
            // Each waiter gets its own budget, so the total wait can reach the waiter count times
            // budgetMs. A timeout yields null and the loop moves on.
            val completed = withTimeoutOrNull(budgetMs) { deferred.await() }
            AdLogger.track()
        }
        AdLogger.track()
    }

    /**
     * This counts Waiting slots for every decoder, not only those in the play window.
     */
    private fun waitingPreloadCount(): Int {
        synchronized(preloadDecodeSlotLock) {
            return preloadDecodeSlots.values.count { it is PreloadDecodeSlot.Waiting }
        }
    }

    @Synchronized
    fun buildContentFilterPreview(resolvedIndex: Int, progressOverride: Int = -1): VfilterInfo? {
        // Null means only that the index is out of range.
        val clip = DraftRepository.getClips().getOrNull(resolvedIndex) ?: return null
        val filter =
            clip.getAfilter()?.getFilterType() ?: MagicFilterType.NONE
        if (filter == MagicFilterType.NONE) {
            return FilterInfoMapper.emptyFilterInfo(resolvedIndex)
        }
        // The default of -1 falls back to the clip's saved progress. Both sources are clamped to
        // 0..100 and then scaled, so 75 becomes 0.75f.
        val progress =
            if (progressOverride >= 0) progressOverride.coerceIn(0, 100) else clip.getFilterProgress()
                .coerceIn(0, 100)
        val info = FilterInfoMapper.buildFilterInfo(filter, FilterManager.getFilterLabel(filter), resolvedIndex, progress / 100.0f)
        // When the mapper returns null, the empty filter info is used, so a clip in range never
        // yields null.
        return info ?: FilterInfoMapper.emptyFilterInfo(resolvedIndex)
    }

    @Synchronized
    fun buildAdjustPreviewList(
        resolvedIndex: Int,
        type: MagicFilterType?,
        progress: Int,
    ): ArrayList<VAdjustFilterInfo>? {
        val clip = DraftRepository.getClips().getOrNull(resolvedIndex) ?: return null
        val savedFilters = clip.getAdjustFilters()
        // && binds tighter than ||, so this branch runs when saved filters exist or when a type is
        // given.
        if (savedFilters != null && savedFilters.isNotEmpty() || type != null) {
            // Rebuild the saved filters, then override or add the progress of the target type.
            val filters = FilterSnapshotMapper.rebuildFilters(savedFilters) ?: mutableListOf()
            // A negative progress with a type rebuilds the saved filters unchanged.
            if (type != null && progress >= 0) {
                // Overwrite the progress of an existing filter of the target type, else create a new one
                val target = filters.firstOrNull { it.getFilterType() == type }
                if (target != null) {
                    target.setTimestamp(progress)
                    when (target) {
                        is ValueAdjustFilter -> target.setProgress(progress)
                        is ParameterizedFilter -> target.setProgress(progress)
                    }
                } else {
                    // If the creator returns null, the type is not added and the rebuilt list is
                    // used as it is.
                    val newFilter = FilterCreator.create(type)
                    if (newFilter != null) {
                        newFilter.setTimestamp(progress)
                        when (newFilter) {
                            is ValueAdjustFilter -> newFilter.setProgress(progress)
                            is ParameterizedFilter -> newFilter.setProgress(progress)
                        }
                        filters.add(newFilter)
                    }
                }
            }
            return FilterInfoMapper.toAdjustInfos(filters, resolvedIndex)
        }
        return FilterInfoMapper.toAdjustInfos(null, resolvedIndex)
    }

    private suspend fun restoreDraftBackgroundToNative(sessionHandle: Long) {
        // A draft without a background uses a default BGInfo.
        val bg = DraftRepository.getThemeConfig().getBackground() ?: BGInfo()
        val bgResolved = DraftRepository.resolveBackgroundPath(bg)
        applyBackgroundToNative(sessionHandle, bgResolved.first, bgResolved.second)
    }

    @Synchronized
    fun applyContentFilterToNative(resolvedIndex: Int, item: MediaItem) {
        val sessionHandle = ensureActiveForDataOp()
        // A handle of 0 means no active session, and the call is dropped.
        if (sessionHandle == 0L) return
        applyContentFilterOnly(sessionHandle, resolvedIndex, item)
    }

    @Synchronized
    fun applyClipFilterToNative(resolvedIndex: Int, item: MediaItem) {
        val sessionHandle = ensureActiveForDataOp()
        if (sessionHandle == 0L) {
            AdLogger.track()
            return
        }
        applySingleClipFiltersToNative(sessionHandle, resolvedIndex, item)
    }

    @Synchronized
    fun applyClipFiltersToNative(clips: List<MediaItem>) {
        val sessionHandle = ensureActiveForDataOp()
        if (sessionHandle == 0L) {
            AdLogger.track()
            return
        }
        applyClipFiltersToNative(sessionHandle, clips)
    }

    @Synchronized
    fun applyAdjustFiltersToNative(resolvedIndex: Int, item: MediaItem) {
        val sessionHandle = ensureActiveForDataOp()
        if (sessionHandle == 0L) {
            return
        }
        val adjustInfos = FilterInfoMapper.toAdjustInfos(item.getAdjustFilters(), resolvedIndex)
        GlSessionRegistry.setAdjustFilters(sessionHandle, resolvedIndex, adjustInfos)
    }

    private fun themePagCandidates(
        effect: ThemeEnum,
        key: String,
        ratioType: RatioType
    ): List<String> {
        // Index 0 or 1 gives two candidates: the ratio-suffixed file, then the "1_" file. Higher
        // indexes give one file per number from 1 to index. For example, index 3 with a ratio name
        // of "16:9" gives key/1_169.pag, key/2_169.pag and key/3_169.pag.
        return if (effect.index <= 1) {
            val ratioSuffix = themePagRatioSuffix(ratioType)
            listOf(
                key + ratioSuffix,
                key + "/1_" + ratioType.getName().replace(":", "") + ".pag"
            )
        } else {
            (1..effect.index).map { "$key/${it}_${ratioType.getName().replace(":", "")}.pag" }
        }
    }

    /**
     * Ratios other than these four use the 1:1 file.
     */
    private fun themePagRatioSuffix(ratioType: RatioType): String = when (ratioType) {
        RatioType._16_9 -> "/169.pag"
        RatioType._9_16 -> "/916.pag"
        RatioType._4_3 -> "/43.pag"
        RatioType._3_4 -> "/34.pag"
        else -> "/11.pag"
    }

    /**
     * Returns false without taking the object lock when there are no clips, no session, or entries
     * that do not match the native side.
     */
    private fun updateRenderOrderFromDataOperate(): Boolean {
        val clips = DraftRepository.getClips()
        if (clips.isEmpty()) {
            AdLogger.track()
            return false
        }
        val sessionHandle = ensureActiveForDataOp()
        if (sessionHandle == 0L) {
            AdLogger.track()
            return false
        }
        if (!ensureEntriesAlignedWithNative(sessionHandle, clips)) {
            AdLogger.track()
            return false
        }
        // The render order is prepared while holding the lock and committed outside of it.
        val preparedFirst = synchronized(this) { prepareRenderOrderLocked(clips) }
        // A null preparation result means preparing failed.
        if (preparedFirst != null) {
            return commitRenderOrder(sessionHandle, preparedFirst.first, preparedFirst.second)
        }
        // Preparing failed: re-mirror the clips onto the active session, then prepare once more.
        val logger = AdLogger.Instance
        logger.track()
        // If re-mirroring fails, no second preparation is tried.
        if (!remirrorClipsOntoActive(clips)) {
            return false
        }
        // There is only one retry. A second failure returns false.
        val prepared = synchronized(this) { prepareRenderOrderLocked(clips) }
            ?: run {
                logger.track()
                return false
            }
        return commitRenderOrder(sessionHandle, prepared.first, prepared.second)
    }

    suspend fun addClipAsync(mediaPath: String?, isCover: Boolean, addCount: Long): Boolean =
        onDraftNative { it.addClip(mediaPath, isCover, addCount) }

    private fun wrapNorsaNexSeries(
        effect: ThemeEnum,
        key: String? = null
    ): TransitionGroup = TransitionHelper.createTransitionSeries(effect, key)

}
