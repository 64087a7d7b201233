/*
 * Mirrors the open draft into a native GL session held by GlSessionRegistry. Clips are added,
 * removed, copied and reordered on that session, and ratio, background, filters, particles, inner
 * border, theme decor and transitions are pushed onto the same session pointer. The local entries
 * list pairs each clip's preload path with the stable file index native gave it, and so links list
 * positions to native indices. It is guarded by the object lock and is rebuilt from native
 * snapshots, or from the draft clip list, when it drifts. Asynchronous image preloads meet their
 * decode reports through preloadDecodeSlots under preloadDecodeSlotLock, where whichever side
 * arrives first leaves a slot for the other. Many entry points get or create a session through
 * ensureActiveForDataOp and stop at pointer 0, and the suspend entry points run their native work
 * through onDraftNative on one single-threaded dispatcher.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry
import com.example.libvideoglsdk.entity.SpecialEInfo
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer
import com.prisario.mediasdk.module.opengl.theme.ThemeBgResolver
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeParticlePagResolver
import com.prisario.mediasdk.module.opengl.theme.ThemeRegistry
import com.prisario.mediasdk.module.opengl.theme.ThemeResolver
import com.prisario.mediasdk.module.opengl.transition.TransitionEngine
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.ThemeAssetResolver
import com.prisario.videoeditor.draft.ThemeDurationManager
import com.prisario.videoeditor.theme.manager.FilterManager
import app.export.audio.MediaItemConverter
import app.filter.util.GridMath
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import app.util2.AdLogger
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import com.example.libvideoglsdk.RatioType as NativeRatioType
import android.graphics.Bitmap
import com.example.libvideoglsdk.GLshowController
import com.prisario.videoeditor.draft.ThemeArgsBuilder
import com.prisario.videoeditor.draft.ThemeResourceLoader
import core.ContextHolder
import com.prisario.videoeditor.utils.FileUtil as BitmapUtils
import app.util2.DebugLog
import kotlinx.coroutines.delay
import android.os.Looper
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import kotlinx.coroutines.withContext
import logging.Clog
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
import com.example.libvideoglsdk.entity.VAdjustFilterInfo
import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.videoeditor.draft.FilterSnapshotMapper
import com.prisario.videoeditor.draft.TransitionHelper
import kotlinx.coroutines.withTimeoutOrNull
import theme.effect2.BlankThemeA
import theme.effect2.BlankThemeB
import theme.effect2.BlankThemeC
import app.filter.adjust.CurveFilter
import com.prisario.mediasdk.module.opengl.InnerBorder
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext

/**
 * Keeps the draft's native GL session in step with the editor: clips, background,
 * filters, particles, ratio and theme overlays.
 *
 * 草稿与原生会话对齐：
 * 1. [entries] 是 (文件路径, 稳定 fileIndex)，调整顺序后按 fileIndex 把渲染顺序同步给原生。
 * 2. 预载解码异步完成：等待方与提前到达的解码结果经 [preloadDecodeSlots] 对接。
 *
 * Holds the preload slots, the transition and theme application to the native side, and the
 * clip order and copy helpers.
 */
object DraftDataRepository {
    private const val TAG = "DraftDataRepository"

    private const val PRELOAD_WAIT_WINDOW = 5

    /** Default bound of one preload wait in [awaitPendingPreloads]. */
    private const val PRELOAD_WAIT_BUDGET_MS = 2_000L

    /**
     * Cached path of the placeholder image file written by ensureDefaultPlaceholderPath. It is
     * read and rewritten only under the object lock, and it is rewritten when the file has gone or
     * the default bitmap is reported unavailable.
     */
    @Volatile
    private var defaultPlaceholderPath: String? = null

    /**
     * Set to true by handoffToEditorOnNative. It is set back to false whenever
     * ensureActiveForDataOp finds that the session it returns is the shared preload session.
     */
    internal var handedOffToEditor: Boolean = false

    /**
     * One-shot flag: markNativePreparedBeforeEditorLaunchOnNative sets it, and
     * consumeNativePreparedBeforeEditorLaunch reads and clears it in one locked step.
     */
    @Volatile
    private var nativePreparedBeforeEditorLaunch: Boolean = false

    /**
     * Next stable index that addClipOnNative and remirrorClipsOntoActive record for a clip they
     * add synchronously. Other paths keep it one past the largest stable index in entries, and it
     * is reset to 0 whenever entries are cleared. For example, entries with indices 0, 3 and 1
     * give 4.
     */
    internal var nextNativeIndex = 0

    internal val themeMutex = Mutex()

    /**
     * Default dispatcher limited to one thread at a time, so blocks run through onDraftNative or
     * draftNativeScope never run alongside each other.
     */
    private val draftNativeDispatcher = Dispatchers.Default.limitedParallelism(1)

    /**
     * Scope for native work that nobody awaits; the SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    private val draftNativeScope = CoroutineScope(SupervisorJob() + draftNativeDispatcher)

    /** Native pointer of the shared preload session. */
    internal var preloadPtr: Long = 0L

    /**
     * One pair per clip, in render order: the preload path and the stable file index native
     * assigned to it. The list position is the clip position in the draft, while the second value
     * is what native calls expect. Every read and write takes the object lock.
     */
    internal val entries: MutableList<Pair<String, Int>> = ArrayList()

    /**
     * Stable index to the pending state of an async preload decode. Waiting holds the deferred of
     * a caller who is waiting, and Early holds a status reported before anyone waited.
     * Read-modify-write steps take preloadDecodeSlotLock instead of relying on the map's own
     * per-call atomicity.
     */
    internal val preloadDecodeSlots = ConcurrentHashMap<Int, PreloadDecodeSlot>()

    /**
     * Kept separate from the object lock. snapshotWaitingPreloadsInPlayWindow and the Locked
     * cancel helpers take it while holding the object lock, so when both are needed the order is
     * object lock first, then this one.
     */
    internal val preloadDecodeSlotLock = Any()

    /**
     * compareAndSet on this flag lets only the first ensurePreloadDecodeListener call install the
     * listener.
     */
    private val preloadListenerInstalled = AtomicBoolean(false)

    /** Completion handler of a preload deferred; a cancelled preload is cleaned up on the native scope. */
    private fun onAddClipDeferredCompleted(ptr: Long, nativeIndex: Int, cause: Throwable?) {
        if (cause !is CancellationException) {
            return
        }

        draftNativeScope.launch {
            removeClipOnNative(nativeIndex)
        }
    }

    /**
     * Items without a resolvable path are skipped silently. The native video flag is "not an
     * image", so any item that is not an image is added as video.
     */
    internal fun addClipOnNative(item: MediaItem): Unit {
        val path = resolvePreloadPath(item) ?: return
        addClipOnNative(path, !item.isImage, item.finalDuration)
    }

    /**
     * Unlike the synchronous overload, a missing path is not ignored: it comes back as an already
     * failed deferred, so callers who await it see the IllegalArgumentException.
     */
    internal fun addClipAsyncOnNative(item: MediaItem): Deferred<Int> {
        val path = resolvePreloadPath(item)
        if (path == null) {
            return CompletableDeferred<Int>().apply {
                completeExceptionally(IllegalArgumentException("path empty"))
            }
        }
        return addClipAsyncOnNative(path, !item.isImage, item.finalDuration)
    }

    /**
     * Sends the content filter first, then the adjust strip, both for the same index. The index is
     * used as given, with no lookup in entries.
     */
    private fun applySingleClipFiltersToNative(ptr: Long, nativeIndex: Int, item: MediaItem) {
        applyContentFilterOnly(ptr, nativeIndex, item)
        GlSessionRegistry.setAdjustFilters(ptr, nativeIndex, FilterInfoMapper.toAdjustInfos(item.adjustFilters, nativeIndex))
    }

    private fun applyContentFilterOnly(ptr: Long, nativeIndex: Int, item: MediaItem) {
        // A clip with no filter is treated as NONE. When buildFilterInfo returns null, the empty
        // info for the index is sent instead, so native still gets a filter call for that clip.
        val filterType = item.afilter?.filterType ?: MagicFilterType.NONE
        // Progress goes from 0..100 to 0f..1f: for example 35 is sent as 0.35, and 150 is clamped
        // to 100 and sent as 1.0.
        val progress =
            item.filterProgress.coerceIn(0, 100) / 100f
        GlSessionRegistry.setFilter(
            ptr,
            FilterInfoMapper.buildFilterInfo(filterType, FilterManager.getFilterLabel(filterType), nativeIndex, progress)
                ?: FilterInfoMapper.emptyFilterInfo(nativeIndex),
        )
    }

    /**
     * Finds the path stored for this stable index, then gives the default bitmap to the first
     * draft clip whose preload path matches. When several clips share a path, only the first one
     * gets the bitmap.
     */
    private fun applyDefaultBitmapToClip(nativeIndex: Int) {
        // Only the entries lookup holds the lock; the loop over the draft clips runs outside it.
        val path = synchronized(this) {
            entries.firstOrNull { it.second == nativeIndex }?.first
        } ?: return
        val defaultBitmap = PhotoMediaItem.getDefaultBitmap() ?: return
        for (item in DraftRepository.getMediaItems()) {
            if (resolvePreloadPath(item) == path) {
                item.setBitmap(defaultBitmap)
                break
            }
        }
    }

    /**
     * Background types 0 and 2 send a color, type 3 sends a blur radius with an image, and any
     * other type clears the image and sends only the blur radius.
     */
    private fun applyBackgroundToNative(ptr: Long, bg: BGInfo?, bgPath: String?) {
        // A null background leaves native untouched, whereas restoreDraftBackgroundToNative
        // substitutes a default BGInfo before calling here.
        if (bg == null) {
            return
        }
        when (bg.backroundType) {
            0, 2 -> {
                // The alpha byte is masked off and the rest is formatted as six upper-case hex
                // digits; for example 0xFF336699 becomes "#336699".
                val rgb = bg.colorValue and 0xFFFFFF
                GlSessionRegistry.setBackColor(ptr, String.format("#%06X", rgb))
            }

            // A negative blur level is sent as 0. When the image path is empty or the file does
            // not exist, an empty image path is sent in place of the missing file.
            3 -> {
                GlSessionRegistry.setBackBlurRadius(ptr, bg.blurLevel.coerceAtLeast(0))
                if (bgPath.isNullOrEmpty() || !File(bgPath).exists()) {
                    AdLogger.Instance.report()
                    GlSessionRegistry.setBackImage(ptr, "")
                } else {
                    GlSessionRegistry.setBackImage(ptr, bgPath)
                }
            }

            else -> {
                GlSessionRegistry.setBackImage(ptr, "")
                GlSessionRegistry.setBackBlurRadius(ptr, bg.blurLevel.coerceAtLeast(0))
            }
        }
        AdLogger.Instance.report()
    }

    /**
     * When isImage is true the mode is forced to 0; otherwise GridMath normalizes it. A zoom scale
     * of 0 or below is sent as 1, so -0.5 becomes 1.0 while 1.3 is kept.
     */
    private fun applyImageTransformToNative(ptr: Long, mode: Int, tb: Float, isImage: Boolean) {
        GlSessionRegistry.setImageTransform(
            ptr,
            if (isImage) 0 else GridMath.normalizeMode(mode),
            tb.takeIf { it > 0f } ?: 1f,
        )
    }

    /**
     * FIXED sends the ratio value as a proportion, and CUSTOM sends the given width and height.
     * NONE sends a proportion from resolveNoneDefaultProportion, and any other type sends only the
     * type.
     */
    private fun applyRatioToPtr(ptr: Long, type: RatioType, sw: Int, sh: Int, reloadTheme: Boolean) {
        val nativeType = MediaItemConverter.toRatioType(type)
        when (nativeType) {
            NativeRatioType.FIXED ->
                GlSessionRegistry.setVProportion(ptr, type.getRatioValue())

            NativeRatioType.CUSTOM -> GlSessionRegistry.setDisplayRatio(
                ptr,
                nativeType,
                0f, sw,
                sh,
            )

            NativeRatioType.NONE ->
                GlSessionRegistry.setDisplayRatio(
                    ptr,
                    nativeType,
                    resolveNoneDefaultProportion(sw, sh),
                    0,
                    0,
                )

            else -> GlSessionRegistry
                .setDisplayRatio(
                    ptr,
                    nativeType, 0f, 0, 0,
                )
        }
        // Theme PAG files depend on the ratio, so they are reloaded for the new ratio only when
        // the caller asks; mirrorFullStateToNative passes false.
        if (reloadTheme) {
            reloadThemePagsForRatio(ptr, type)
        }
    }

    /**
     * Three outcomes. A PAG particle disables the native particle and replaces the special effects
     * with one PAG spanning durationMs. A known native effect disables special effects and uploads
     * its decoded layers. NONE or any other name disables both.
     */
    private fun applyParticlesToNative(ptr: Long, p: GlobalParticles, durationMs: Long) {
        if (p.isPagParticle) {
            // Both layers are cleared before the PAG is set, so a PAG particle with an empty
            // savePath leaves the session with no particles at all.
            GlSessionRegistry.disableNativeParticle(ptr)
            GlSessionRegistry.disableSpecialEffects(ptr)
            val path = p.savePath
            if (!path.isNullOrEmpty()) {
                GlSessionRegistry.specialEffects(ptr, SpecialEInfo().apply {
                    SpecialEffectsPagPath = path
                    // The PAG starts at time 0 and stays for the whole durationMs.
                    ShowposTime = 0L
                    SpecialEffectsPagShowTime = durationMs
                    type = resolveSpecialEffectType(p)
                })
            }
        } else if (p.name != GlobalParticles.NONE.name) {
            if (com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isNativeEffect(p.name)) {
                GlSessionRegistry.disableSpecialEffects(ptr)
                val layers = NativeParticleComposer.decodeLayerBitmaps(p.name)
                // When layer decoding fails, the native particle is disabled instead of being left
                // at its previous effect.
                if (layers == null) {
                    GlSessionRegistry.disableNativeParticle(ptr)
                } else {
                    try {
                        GlSessionRegistry.setNativeParticle(ptr, p.name, layers)
                    } finally {
                        recycleParticleBitmaps(layers)
                    }
                }
            } else {
                GlSessionRegistry.disableSpecialEffects(ptr)
                GlSessionRegistry.disableNativeParticle(ptr)
            }
        } else {
            GlSessionRegistry.disableSpecialEffects(ptr)
            GlSessionRegistry.disableNativeParticle(ptr)
        }
        AdLogger.Instance.report()
    }

    private fun applyInnerBorderToNative(ptr: Long, innerBorderPath: String?) {
        GlSessionRegistry.setInnerBorder(ptr, innerBorderPath.orEmpty())
    }

    /**
     * Resolves or creates the session first; when there is none, nothing is applied.
     */
    internal fun applyThemeNativeOverlaysAfterParticles(theme: ThemeEnum, bgPath: String?, ratioType: RatioType?,
                                                        durationMs: Long, particles: GlobalParticles) {
        val ptr = ensureActiveForDataOp()
        if (ptr == 0L) return
        applyThemeNativeOverlaysAfterParticlesToNative(ptr, theme, bgPath, ratioType, durationMs, particles)
    }

    /**
     * Meant to run after applyParticlesToNative. Theme particle PAGs are added on top, then either
     * the theme's textures replace a THEME_ native particle of the same name, or the theme's own
     * native particles are applied.
     */
    private fun applyThemeNativeOverlaysAfterParticlesToNative(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?, durationMs: Long, particles: GlobalParticles,) {
        if (ptr == 0L) return
        if (!shouldResolveThemeAssets(theme)) {
            return
        }
        applyThemeBundledParticlePags(ptr, theme, bgPath, ratioType, durationMs, particles)
        // A native effect whose name starts with THEME_ belongs to the theme, so only its textures
        // are swapped; any other selection falls through to the bundled native particles.
        if (com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isNativeEffect(particles.name) && particles.name.startsWith("THEME_")) {
            applyThemeNativeParticleTextureOverride(ptr, theme, bgPath, particles.name)
        } else {
            applyThemeBundledNativeParticles(ptr, theme, bgPath, particles)
        }
    }

    /**
     * When a theme background resolves, it is kept. Otherwise, and only when restoreDraft is true,
     * the draft's own background is sent back to native.
     */
    internal suspend fun applyThemeBundledBackground(ptr: Long, theme: ThemeEnum, bgPath: String?,
                                                     ratioType: RatioType?, restoreDraft: Boolean) {
        if (applyThemeBundledBackgroundCore(ptr, theme, bgPath, ratioType)) {
            return
        }
        if (restoreDraft) {
            if (theme.enumName == "teacherday11") {
                AdLogger.Instance.report()
            }
            restoreDraftBackgroundToNative(ptr)
        }
    }

    /**
     * Returns true only when it sent a theme background image or color. It returns false without
     * touching native for pointer 0, or when shouldResolveThemeAssets rejects the theme.
     */
    private fun applyThemeBundledBackgroundCore(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?): Boolean {
        if (ptr == 0L) {
            return false
        }
        if (!shouldResolveThemeAssets(theme)) {
            return false
        }
        // Bundled background images are looked up only for series id 0 themes that resolve to a
        // theme name or have a background spec. Other themes can still fall through to the theme
        // color below.
        val hasBundledAssets = ThemeAssetResolver.getThemeSeriesId(theme) == 0 &&
            (ThemeResolver.resolveThemeName(theme) != null || ThemeBgResolver.findBgSpec(theme) != null)
        ThemeResolver.resolveThemeName(theme)
        val bgEntry = if (hasBundledAssets) {
            // A null bgPath is passed as an empty string, and a NONE or null ratio becomes the
            // draft ratio through materialRatio.
            ThemeBgResolver.resolveBg(theme, bgPath.orEmpty(), materialRatio(ratioType))
        } else {
            null
        }
        if (theme.enumName == "teacherday11" || theme.enumName == "holiday22") {
            AdLogger.Instance.report()
        }
        if (bgEntry != null) {
            GlSessionRegistry.setBackImage(ptr, bgEntry.path, bgEntry.scaleMode)
            if (theme.enumName == "teacherday11") {
                AdLogger.Instance.report()
            }
            return true
        }
        // Fallback when no image resolves: the theme's color string is sent as the back color.
        val colorPath = ThemeBgResolver.getThemeColor(theme)
        if (!colorPath.isNullOrEmpty()) {
            GlSessionRegistry.setBackColor(ptr, colorPath)
            AdLogger.Instance.report()
            if (theme.enumName == "teacherday11") {
                AdLogger.Instance.report()
            }
            return true
        }
        return false
    }

    /**
     * Skipped when a PAG or native particle is already selected. It is also skipped when the theme
     * has ratio-free particle PAGs, since applyThemeBundledParticlePags applies those.
     */
    private fun applyThemeBundledNativeParticles(ptr: Long, theme: ThemeEnum, bgPath: String?, particles: GlobalParticles,) {
        if (particles.isPagParticle ||
            com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isNativeEffect(particles.name)
        ) {
            return
        }
        if (ThemeParticlePagResolver.resolveWithoutRatio(theme, bgPath.orEmpty()).isNotEmpty()) return
        // loadThemeLayers gives the effect name and its layer bitmaps; null means the theme has no
        // native particle.
        val layers = ThemeRegistry.loadThemeLayers(theme, bgPath) ?: return
        try {
            GlSessionRegistry.setNativeParticle(ptr, layers.first, layers.second)
        } finally {
            recycleParticleBitmaps(layers.second)
        }
        AdLogger.Instance.report()
    }

    /**
     * Themes that resolve to a name use ratio-independent PAGs whatever particle is selected.
     * Other themes use ratio-specific PAGs, and only when no PAG or native particle is selected.
     */
    private fun applyThemeBundledParticlePags(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?,
                                              durationMs: Long, particles: GlobalParticles,) {
        val pagRecords = if (ThemeResolver.resolveThemeName(theme) != null) {
            ThemeParticlePagResolver.resolveWithoutRatio(theme, bgPath.orEmpty())
        } else {
            if (particles.isPagParticle ||
                com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isNativeEffect(particles.name)
            ) {
                return
            }
            ThemeParticlePagResolver.resolve(theme, bgPath.orEmpty(), ratioType)
        }
        if (pagRecords.isEmpty()) {
            return
        }
        // Each record becomes its own special effect from 0 for durationMs, with its path run
        // through cachePagFile and its blend flag used as the effect type.
        pagRecords.forEach { residences ->
            GlSessionRegistry.specialEffects(ptr, SpecialEInfo().apply {
                SpecialEffectsPagPath = ThemeAssetResolver.cachePagFile(residences.absolutePath)
                ShowposTime = 0L
                SpecialEffectsPagShowTime = durationMs
                type = residences.blendFlag
            })
        }
        AdLogger.Instance.report()
    }

    /**
     * Applies the theme's layer bitmaps only when their effect name equals the particle already
     * selected; otherwise the loaded bitmaps are only recycled.
     */
    private fun applyThemeNativeParticleTextureOverride(ptr: Long, theme: ThemeEnum, bgPath: String?,
                                                        currentParticleName: String,) {
        val layers = ThemeRegistry.loadThemeLayers(theme, bgPath) ?: return
        if (layers.first != currentParticleName) {
            recycleParticleBitmaps(layers.second)
            return
        }
        try {
            GlSessionRegistry.setNativeParticle(ptr, layers.first, layers.second)
        } finally {
            recycleParticleBitmaps(layers.second)
        }
        AdLogger.Instance.report()
    }

    /**
     * A null list is sent as an empty list, which leaves no theme PAGs set on the session.
     */
    private fun applyThemePagsToNative(ptr: Long, paths: List<String>?) {
        GlSessionRegistry.setThemePags(ptr, (paths ?: emptyList()))
        AdLogger.Instance.report()
    }

    /**
     * Chooses one decor mode per theme and sends it through applyThemeDecorToNative, which also
     * clears the other modes. The modes are series themes (non-zero series id), time themes (a
     * theme key from ThemeDurationManager), PAG overlay themes, and a full reset.
     */
    private fun applyThemePagsForThemeEnumToNative(ptr: Long, theme: ThemeEnum) {
        if (!shouldResolveThemeAssets(theme)) {
            // A theme whose assets are not resolved resets all decor: no series, no time theme, no
            // PAG files, and anim type 0.
            applyThemeDecorToNative(
                ptr,
                0,
                emptyArray(),
                timeAssetPath = null,
                paths = emptyList(),
                theme = ThemeEnum.NONE,
                bgPath = "",
                ratioType = null,
            )
            return
        }
        val seriesId = ThemeAssetResolver.getThemeSeriesId(theme)
        if (seriesId != 0) {
            // A time asset is looked up only for series types that isVideoTypeThree accepts; other
            // series get the time theme cleared.
            val timeAssetPath = if (ThemeAssetResolver.isVideoTypeThree(seriesId)) resolveTimeThemeAssetPath(theme) else null
            applyThemeDecorToNative(
                ptr = ptr,
                videoTypeValue = seriesId,
                themeSpecialPaths = ThemeAssetResolver.getThemeFilePaths(theme, resolveCurrentThemePath()),
                timeAssetPath = timeAssetPath,
                paths = emptyList(),
                theme = theme,
                bgPath = resolveCurrentThemePath(),
                ratioType = DraftRepository.getRatioType(),
            )
            return
        }

        // A series 0 theme with a time asset uses the time-theme decor, which ignores the PAG path
        // list.
        val timeAssetPath = resolveTimeThemeAssetPath(theme)
        val bgPath = resolveCurrentThemePath()
        val ratioType = DraftRepository.getRatioType()
        if (timeAssetPath != null) {
            applyThemeDecorToNative(
                ptr,
                0,
                emptyArray(),
                timeAssetPath,
                paths = emptyList(),
                theme,
                bgPath,
                ratioType,
            )
            return
        }
        // Only theme classes accepted by supportsThemePagOverlay get PAG files resolved from disk
        // for the current ratio.
        if (theme != ThemeEnum.NONE && supportsThemePagOverlay(theme)) {
            val pagPaths = resolveThemePagDiskPaths(theme, bgPath, ratioType)
            applyThemeDecorToNative(
                ptr,
                0,
                emptyArray(),
                timeAssetPath = null,
                paths = pagPaths,
                theme,
                bgPath,
                ratioType,
            )
            return
        }
        // Any theme left over, NONE included, falls back to the full reset.
        applyThemeDecorToNative(
            ptr,
            0,
            emptyArray(),
            timeAssetPath = null,
            paths = emptyList(),
            theme = ThemeEnum.NONE,
            bgPath = "",
            ratioType = null,
        )
    }

    /**
     * f is passed through as the boundary duration, which is also the fallback PAG length for the
     * transitions.
     */
    internal suspend fun applyOverlayTransitionsToActive(theme: ThemeEnum, group: TransitionGroup, transitionType: Int, f: Long,) {
        val ptr = synchronized(this) { ensureActiveForDataOp() }
        if (ptr == 0L) {
            AdLogger.Instance.report()
            return
        }
        applyOverlayTransitionsToNative(ptr, theme, group, transitionType, f)
    }

    /**
     * Time themes and series 1 themes have transitions turned off entirely. Other resolved themes
     * with the SERIES group use the theme's own series, built from the current theme path. Every
     * other case applies the given group as it is.
     */
    private suspend fun applyOverlayTransitionsToNative(ptr: Long, theme: ThemeEnum, group: TransitionGroup,
                                                        transitionType: Int, f: Long,) {
        if (shouldResolveThemeAssets(theme) &&
            (ThemeDurationManager.getThemeKey(theme) != null || ThemeAssetResolver.getThemeSeriesId(theme) == 1)) {
            TransitionEngine.disableTransition(ptr)
            return
        }
        if (shouldResolveThemeAssets(theme) &&
            theme != ThemeEnum.NONE &&
            group == TransitionGroup.SERIES) {
            val bgPath = resolveCurrentThemePath()
            val series = wrapNorsaNexSeries(theme, bgPath)
            applyNorsaNexSeriesToNative(ptr, series, transitionType, f, bgPath)
            return
        }
        applyTransitionSeriesToNative(ptr, group, transitionType, f)
    }

    /**
     * Always sets the series special first, then either sets up the time theme or clears every
     * time-theme field. PAG paths are honoured only in the non-series, non-time branch, so a
     * series theme always ends with an empty theme PAG list.
     */
    internal fun applyThemeDecorToNative(ptr: Long, videoTypeValue: Int,
                                         themeSpecialPaths: Array<String>, timeAssetPath: String?,
                                         paths: List<String>, theme: ThemeEnum, bgPath: String?,
                                         ratioType: RatioType?,
                                         ) {
        if (videoTypeValue != 0) {
            GlSessionRegistry.setThemeSpecial(ptr, videoTypeValue, themeSpecialPaths)
            // With a series id, the time asset is used only for the series type isVideoTypeThree
            // accepts.
            if (timeAssetPath != null && ThemeAssetResolver.isVideoTypeThree(videoTypeValue)) {
                applyTimeThemeDecorToNative(ptr, timeAssetPath, theme, bgPath.orEmpty(), ratioType ?: RatioType.NONE)
            } else {
                GlSessionRegistry.setTimeTheme(ptr, "")
                GlSessionRegistry.setTimeThemeWidget(ptr, "")
                GlSessionRegistry.setTimeThemeFrameExtras(ptr, emptyArray())
                GlSessionRegistry.setTimeThemeWidgetImages(ptr, emptyArray())
                applyThemePagsToNative(ptr, emptyList())
                GlSessionRegistry.setThemePagAnimType(ptr, 0)
            }
        } else {
            GlSessionRegistry.setThemeSpecial(ptr, 0, emptyArray())
            if (timeAssetPath != null) {
                applyTimeThemeDecorToNative(ptr, timeAssetPath, theme, bgPath.orEmpty(), ratioType ?: RatioType.NONE)
            } else {
                GlSessionRegistry.setTimeTheme(ptr, "")
                GlSessionRegistry.setTimeThemeWidget(ptr, "")
                GlSessionRegistry.setTimeThemeFrameExtras(ptr, emptyArray())
                GlSessionRegistry.setTimeThemeWidgetImages(ptr, emptyArray())
                applyThemePagsToNative(ptr, paths)
                // The theme's anim type is sent only when PAG paths were actually set and the
                // theme supports PAG overlays. An empty paths list, for example, gives 0.
                val animType =
                    if (paths.isNotEmpty() && supportsThemePagOverlay(theme)) theme.animType else 0
                GlSessionRegistry.setThemePagAnimType(ptr, animType)
            }
        }
    }

    // ========================== 预载解码 ==========================
    internal sealed class PreloadDecodeSlot {
        /**
         * Left by addClipAsyncOnNative when the decode has not been reported yet; Early is left by
         * the decode listener when no waiter exists. Whichever side comes second removes the slot.
         */
        class Waiting(val deferred: CompletableDeferred<Int>) : PreloadDecodeSlot()
        class Early(val status: Int) : PreloadDecodeSlot()
    }

    /**
     * Outcome of reading native's clip order. UPDATED means entries were refilled, EMPTY means
     * they were cleared, and BUSY means native gave no snapshot and entries were left as they
     * were.
     */
    internal enum class NativeSnapshotResult { UPDATED, EMPTY, BUSY }

    /**
     * Chooses by group size. NONE disables transitions, and a single type sets that one
     * transition. More types are spread over the clips by applyTransitionsModulo, with the PAG
     * length at each boundary and a map from clip position to stable index. A non-NONE group with
     * no types sends nothing.
     */
    private suspend fun applyTransitionSeriesToNative(
        nativePtr: Long,
        group: TransitionGroup,
        modPos: Int,
        boundary: Long,
    ) {
        when {
            group == TransitionGroup.NONE -> TransitionEngine.disableTransition(nativePtr)
            group.types.size == 1 -> TransitionEngine.updateTransition(
                nativePtr,
                group.types[0],
            )
            group.types.size > 1 -> TransitionEngine.applyTransitionsModulo(
                nativePtr,
                group,
                modPos,
                boundary,
                pagDurationAtBoundary(boundary),
                incomingStableIndexResolver(nativePtr, modPos),
            )
        }
        DebugLog.log()
    }

    /**
     * Same choice as applyTransitionSeriesToNative, but the theme's PAG directory is passed along
     * and multi-type groups go through applyTransitionsNext.
     */
    private suspend fun applyNorsaNexSeriesToNative(
        nativePtr: Long,
        group: TransitionGroup,
        modPos: Int,
        boundary: Long,
        pagDirOrNull: String? = null,
    ) {
        when {
            group == TransitionGroup.NONE -> TransitionEngine.disableTransition(nativePtr)
            group.types.size == 1 -> TransitionEngine.updateTransition(
                nativePtr,
                group.types[0],
                pagDirOrNull,
            )
            group.types.size > 1 -> TransitionEngine.applyTransitionsNext(
                nativePtr,
                group,
                modPos,
                boundary,
                pagDirOrNull,
                pagDurationAtBoundary(boundary),
                incomingStableIndexResolver(nativePtr, modPos),
            )
        }
        DebugLog.log()
    }

    /**
     * Sets the time theme asset and its widget, then clears theme PAGs. After that it sends the
     * frame arguments built for the material ratio and the widget image paths, and forces anim
     * type 0.
     */
    private fun applyTimeThemeDecorToNative(
        nativePtr: Long,
        timeTheme: String,
        te: ThemeEnum,
        pagDir: String,
        type: RatioType,
    ) {
        val widgetAsset = ThemeResolver.getWidgetUrl(te).orEmpty()
        val widgetResources: Array<String> = ThemeResourceLoader.getThemeResourcePaths(te, pagDir)
        DebugLog.log()
        if (te.enumName == "holiday22") {
            ThemeResolver.resolveThemeName(te)
            DebugLog.log()
            widgetResources.forEach {
                DebugLog.log()
            }
        }
        GlSessionRegistry.setTimeTheme(nativePtr, timeTheme)
        GlSessionRegistry.setTimeThemeWidget(nativePtr, widgetAsset)
        // Clears any theme PAGs previously set on the session.
        applyThemePagsToNative(nativePtr, emptyList())
        // A NONE ratio is turned into the draft's ratio before the frame arguments are built.
        val mat = materialRatio(type)
        GlSessionRegistry.setTimeThemeFrameExtras(
            nativePtr,
            ThemeArgsBuilder.buildArgs(te, pagDir, mat),
        )
        GlSessionRegistry.setTimeThemeWidgetImages(nativePtr, widgetResources)
        GlSessionRegistry.setThemePagAnimType(nativePtr, 0)
    }

    /**
     * Named Locked because its callers hold the object lock. The slot lock is taken and released
     * inside the drain, and the cancellations run after it.
     */
    private fun cancelAllPendingDeferredsLocked() {
        for (deferred in drainWaitingPreloadDeferreds()) {
            deferred.cancel()
        }
    }

    /**
     * Removes the slot for a stable index whatever its kind, so a stored Early status is dropped
     * as well; only a Waiting slot has a deferred to cancel.
     */
    internal fun cancelPendingDeferredLocked(index: Int) {
        val slot = synchronized(preloadDecodeSlotLock) {
            preloadDecodeSlots.remove(index)
        }
        if (slot is PreloadDecodeSlot.Waiting) {
            slot.deferred.cancel()
        }
    }

    /**
     * Waiters, entries and the counter are reset in one locked step. The deferreds are cancelled
     * after the lock is released, so their completion handlers do not run while it is held.
     */
    internal fun clearAllOnNative() {
        val pending = synchronized(this) {
            val drained = drainWaitingPreloadDeferreds()
            entries.clear()
            nextNativeIndex = 0
            drained
        }
        for (deferred in pending) {
            deferred.cancel()
        }
        // peekActiveNative only reads and never creates a session, so with no active session only
        // the local state is cleared.
        val activeNative = GlSessionRegistry.peekActiveNative()
        if (activeNative != 0L) {
            GlSessionRegistry.clearPreloadImages(activeNative)
        }
        DebugLog.log()
    }

    /**
     * Sends the new order only when it differs from entries. entries is replaced by newEntries
     * only after native accepted the order, so a rejected order leaves entries as they were.
     */
    private fun commitRenderOrder(
        nativePtr: Long,
        order: ArrayList<Int>,
        newEntries: ArrayList<Pair<String, Int>>,
    ): Boolean {
        // Skip the native call when the order already matches the current entries.
        val unchanged = synchronized(this) {
            // Compares stable indices position by position; for example, order [2,0,1] against
            // entries holding 2, 0, 1 counts as unchanged and skips native.
            order.size == entries.size && order.indices.all { order[it] == entries[it].second }
        }
        if (unchanged) {
            DebugLog.log()
            return true
        }
        DebugLog.log()
        if (!GlSessionRegistry.updateRenderOrder(nativePtr, order)) {
            DebugLog.log()
            return false
        }
        synchronized(this) {
            entries.clear()
            entries.addAll(newEntries)
        }
        DebugLog.log()
        return true
    }

    /**
     * Returns the new stable index from native, or -1 when there is no session, fromIndex is out
     * of range, or native refused the copy.
     */
    internal fun copyClip(fromIndex: Int, toIndex: Int): Int {
        // Empty entries are rebuilt first, so fromIndex can be mapped to a stable index.
        val empty = synchronized(this) { entries.isEmpty() }
        if (empty) {
            rebuildFromDataOperate()
        }
        val nativePtr = ensureActiveForDataOp()
        if (nativePtr == 0L) {
            return -1
        }
        // Source stable index, source path and the stable index the copy goes after (-2: at the start).
        val source = synchronized(this) {
            if (fromIndex >= 0 && fromIndex < entries.size) {
                val sourceStable = entries[fromIndex].second
                val path = entries[fromIndex].first
                // A toIndex of 0 or less means the front (-2), and a toIndex past the end gives -1
                // as the anchor. For example, entries with indices [4,7,9] and toIndex 2 anchor
                // the copy after 7.
                val afterStable = if (toIndex <= 0) {
                    -2
                } else {
                    val previous = toIndex - 1
                    if (previous < entries.size) entries[previous].second else -1
                }
                Triple(sourceStable, path, afterStable)
            } else {
                DebugLog.log()
                null
            }
        }
        if (source == null) {
            return -1
        }
        val newIndex = GlSessionRegistry.copyImageSegment(nativePtr, source.first, source.third)
        if (newIndex < 0) {
            DebugLog.log()
            return -1
        }
        synchronized(this) {
            // The local insert position is clamped into 0..size, so a toIndex of 10 with three
            // entries appends at the end.
            entries.add(toIndex.coerceIn(0, entries.size), source.second to newIndex)
            // Keeps nextNativeIndex above the index native has just handed out.
            nextNativeIndex = Math.max(nextNativeIndex, 1 + newIndex)
        }
        DebugLog.log()
        return newIndex
    }

    /**
     * Empties the whole map, Early slots included, and returns only the waiting deferreds, so the
     * caller can cancel them outside preloadDecodeSlotLock.
     */
    internal fun drainWaitingPreloadDeferreds(): List<Deferred<Int>> {
        val slots = synchronized(preloadDecodeSlotLock) {
            val snapshot = preloadDecodeSlots.values.toList()
            preloadDecodeSlots.clear()
            snapshot
        }
        return slots.mapNotNull { (it as? PreloadDecodeSlot.Waiting)?.deferred }
    }

    /**
     * Returns the active session. When none is active it asks for the shared preload session, and
     * it returns 0 when neither exists. Whenever the session returned is the shared preload, it is
     * stored in preloadPtr and handedOffToEditor is cleared.
     */
    internal fun ensureActiveForDataOp(): Long {
        synchronized(this) {
            val activeNative = GlSessionRegistry.peekActiveNative()
            if (activeNative != 0L) {
                if (GlSessionRegistry.isSharedPreloadNativePtr(activeNative)) {
                    preloadPtr = activeNative
                    handedOffToEditor = false
                }
                return activeNative
            }
        }
        // Called outside the object lock; the active pointer is read again afterwards, because
        // another thread can change it in between.
        val preloadNative = GlSessionRegistry.ensurePreloadNative(3000L, 1200L)
        val (nativePtr, needsRebuild) = synchronized(this) {
            var activeNative = GlSessionRegistry.peekActiveNative()
            if (activeNative == 0L) {
                activeNative = preloadNative
            }
            if (activeNative != 0L && GlSessionRegistry.isSharedPreloadNativePtr(activeNative)) {
                preloadPtr = activeNative
                handedOffToEditor = false
            } else if (activeNative == preloadNative && preloadNative != 0L) {
                preloadPtr = preloadNative
                handedOffToEditor = false
            }
            // A session that has no local entries needs them rebuilt, and the rebuild runs after
            // the lock is released.
            activeNative to (activeNative != 0L && entries.isEmpty())
        }
        if (needsRebuild) {
            rebuildFromDataOperate()
        }
        return nativePtr
    }

    /**
     * Returns the cached placeholder file. It rewrites the file from the default bitmap when the
     * path is empty, the file is gone, or the bitmap is flagged unavailable, and returns null when
     * there is no bitmap or the file does not exist after saving.
     */
    private fun ensureDefaultPlaceholderPath(): String? {
        synchronized(this) {
            val cached = defaultPlaceholderPath
            if (cached.isNullOrEmpty() || !File(cached).exists() || PhotoMediaItem.checkDefaultBitmapNotAvailable()) {
                val defaultBitmap: Bitmap = PhotoMediaItem.getDefaultBitmap() ?: return null
                // Every rewrite targets the same file name in the app cache directory.
                val file = File(ContextHolder.getInstance().getApplication().cacheDir, "clip_default_placeholder.jpg")
                BitmapUtils.saveBitmap(defaultBitmap, file.absolutePath)
                if (!file.exists()) {
                    return null
                }
                defaultPlaceholderPath = file.absolutePath
                return defaultPlaceholderPath
            }
            return cached
        }
    }

    /**
     * Returns true at once when native's snapshot has one entry per clip, and false when the
     * snapshot is BUSY. An EMPTY or mismatched snapshot leads to a re-mirror onto the active
     * session, which an empty clip list cannot do.
     */
    internal fun ensureEntriesAlignedWithNative(nativePtr: Long, clips: List<MediaItem>): Boolean {
        when (rebuildEntriesFromNative(nativePtr)) {
            NativeSnapshotResult.UPDATED -> {
                val size = synchronized(this) { entries.size }
                if (size == clips.size) {
                    return true
                }
            }
            NativeSnapshotResult.EMPTY -> Unit
            NativeSnapshotResult.BUSY -> {
                DebugLog.log()
                return false
            }
        }
        if (clips.isEmpty()) {
            return false
        }
        synchronized(this) { entries.size }
        DebugLog.log()
        return remirrorClipsOntoActive(clips)
    }

    /**
     * compareAndSet lets the first caller install the listener and makes every later call return.
     */
    internal fun ensurePreloadDecodeListener() {
        if (!preloadListenerInstalled.compareAndSet(false, true)) {
            return
        }
        DebugLog.log()
        GLshowController.setPreloadDecodeListener { nativePtr, index, status ->
            onPreloadDecode(nativePtr, index, status)
        }
    }

    // ========================== 原生会话生命周期 ==========================
    fun handoffToEditorOnNative() {
        // Forgets the preload pointer and marks the handoff under the lock; a later
        // ensureActiveForDataOp that returns a shared preload session undoes both.
        synchronized(this) {
            preloadPtr = 0L
            handedOffToEditor = true
        }
        AdLogger.Instance.log()
    }

    /**
     * Plain volatile write, so it needs no lock.
     */
    fun markNativePreparedBeforeEditorLaunchOnNative() {
        nativePreparedBeforeEditorLaunch = true
    }

    // ========================== Project ↔ GLshowController 镜像 ==========================
    private suspend fun mirrorOpenDraftToNative(handoffToEditor: Boolean): Boolean {
        val traceName = if (handoffToEditor) "mirrorOpenDraftToNativeForEditor" else "mirrorOpenDraftToNativeForShare"
        val trace = MirrorTrace(traceName)
        trace.enter("start", "handoffToEditor=$handoffToEditor")
        try {
            // With forceReload true, entries are recorded locally as each clip is added, and the
            // engines get up to 30 seconds to get ready.
            if (!remirrorDraftClipsToNative(trace, true)) {
                trace.enter("remirrorFailed")
                return false
            }
            if (handoffToEditor) {
                trace.enter("handoffWaitDraftNative")
                // The handoff runs on the native dispatcher after the re-mirror has returned.
                onDraftNative { handoffToEditorOnNative() }
            }
            trace.enter("success")
            return true
        } catch (e: CancellationException) {
            // Cancellation is traced and then rethrown, so the caller's cancellation still
            // propagates.
            trace.fail(e)
            throw e
        }
    }

    /**
     * Captures stable indices now, but only when entries hold exactly count items; otherwise
     * native's snapshot is read once and the check is repeated. The returned function maps a
     * position to its stable index, or to -1 when it is out of range or nothing was captured. For
     * example, entries [(a,5),(b,2)] with count 2 map 1 to 2 and 3 to -1.
     */
    private fun incomingStableIndexResolver(session: Long, count: Int): (Int) -> Int {
        fun idsOrNull(): IntArray? = synchronized(this) {
            if (entries.size != count) null else IntArray(entries.size) { entries[it].second }
        }

        val ids = idsOrNull()
            ?: if (session != 0L && rebuildEntriesFromNative(session) == NativeSnapshotResult.UPDATED) {
                idsOrNull()
            } else {
                null
            }
        return { given -> ids?.getOrNull(given) ?: -1 }
    }

    // 解码结果已提前到达时直接取走其状态，否则登记等待方
    private fun installPreloadWaiter(stableIndex: Int, token: CompletableDeferred<Int>): Int? = synchronized(preloadDecodeSlotLock) {
        // Returns the early status and consumes its slot, or registers token and returns null. Any
        // Waiting slot already present for the same index is replaced.
        when (val slot = preloadDecodeSlots[stableIndex]) {
            is PreloadDecodeSlot.Early -> {
                preloadDecodeSlots.remove(stableIndex)
                slot.status
            }

            else -> {
                preloadDecodeSlots[stableIndex] = PreloadDecodeSlot.Waiting(token)
                null
            }
        }
    }

    /**
     * Beyond the status mapping, a failure still completes normally when the placeholder swap
     * works: status 1 with a placeholder file and an active session completes with the index.
     */
    private fun finishPreloadDeferred(deferred: CompletableDeferred<Int>, index: Int, status: Int) {
        // status：0 = OK，2 = CANCELLED，其余视为失败，失败时尝试替换为默认素材
        when (status) {
            0 -> {
                deferred.complete(index)
            }
            2 -> {
                deferred.cancel()
            }
            else -> {
                if (replaceFailedPreloadWithDefault(index)) {
                    deferred.complete(index)
                } else {
                    deferred.completeExceptionally(
                        IllegalStateException("preload decode failed index=$index status=$status")
                    )
                }
            }
        }
    }

    private fun preloadDecodeStatusName(status: Int): String = when (status) {
        0 -> "OK"
        1 -> "FAILED"
        2 -> "CANCELLED"
        else -> "status=$status"
    }

    /**
     * Sorted, comma-separated stable indices of Waiting slots, for example "3,7"; Early slots are
     * left out.
     */
    internal fun pendingDecodeKeys(): String = synchronized(preloadDecodeSlotLock) {
        preloadDecodeSlots.entries.mapNotNull { (k, v) ->
            k.takeIf { v is PreloadDecodeSlot.Waiting }
        }.sorted().joinToString(",")
    }

    // ========================== 草稿列表 ==========================
    fun moveRenderOrder(from: Int, to: Int) {
        // Moves locally first, then asks native. If native refuses, the item is moved back, so
        // entries match native again. Equal or out-of-range positions change nothing.
        val session = ensureActiveForDataOp()
        if (session == 0L) return
        val ordered = synchronized(this) {
            // This return leaves the whole function from inside the synchronized block, and the
            // lock is released as it does.
            if (from == to || from !in entries.indices || to !in entries.indices) return
            val item = entries.removeAt(from)
            entries.add(to, item)
            // The order sent to native is the stable indices after the move; for example [5,2,8]
            // with a move from 0 to 2 becomes [2,8,5].
            entries.mapTo(ArrayList(entries.size)) { it.second }
        }
        if (!GlSessionRegistry.updateRenderOrder(session, ordered)) {
            // Native kept its previous order, so the local move is undone.
            synchronized(this) { entries.add(from, entries.removeAt(to)) }
        }
        AdLogger.Instance.log()
    }

    /** Re-reads the clip order native holds into [entries]; nothing happens without a session. */
    private fun syncDraftEntriesToNative(): NativeSnapshotResult? {
        val session = ensureActiveForDataOp()
        if (session == 0L) return null
        return rebuildEntriesFromNative(session)
    }

    /**
     * A null snapshot means native is busy, and entries are left alone. An empty snapshot, or one
     * in which every item lacks a file path, clears entries and resets the counter. Otherwise
     * entries become the items that have paths, in native's order.
     */
    internal fun rebuildEntriesFromNative(sessionPtr: Long): NativeSnapshotResult {
        val snapshots = GlSessionRegistry.getClipOrderSnapshot(sessionPtr)
            ?: run {
                AdLogger.Instance.log()
                return NativeSnapshotResult.BUSY
            }
        if (snapshots.isEmpty()) {
            synchronized(this) {
                entries.clear()
                nextNativeIndex = 0
            }
            return NativeSnapshotResult.EMPTY
        }
        // Items without a path are dropped, so entries can end up shorter than native's own list.
        val fromNative = snapshots
            .filter { !it.filepath.isNullOrEmpty() }
            .map { it.filepath to it.fileIndex }
        if (fromNative.isEmpty()) {
            synchronized(this) {
                entries.clear()
                nextNativeIndex = 0
            }
            return NativeSnapshotResult.EMPTY
        }
        // 下一个可分配的 fileIndex：有效片段中最大 fileIndex + 1，至少为 0
        val nextIdx = fromNative.fold(0) { acc, entry -> maxOf(acc, entry.second + 1) }
        // Following the rule above, stable indices 4, 0 and 2 give nextNativeIndex 5.
        synchronized(this) {
            entries.clear()
            entries.addAll(fromNative)
            nextNativeIndex = nextIdx
        }
        AdLogger.Instance.log()
        return NativeSnapshotResult.UPDATED
    }

    // 原生快照忙时每 10ms 重试一次
    internal suspend fun rebuildEntriesFromNativeWithRetry(sessionPtr: Long, attempts: Int = 20): NativeSnapshotResult {
        // With the default 20 attempts, the delays add up to about 200 ms before the call gives up
        // with BUSY.
        repeat(attempts) {
            val result = rebuildEntriesFromNative(sessionPtr)
            if (result != NativeSnapshotResult.BUSY) return result
            delay(10L)
        }
        return NativeSnapshotResult.BUSY
    }

    /**
     * The caller holds the object lock. Each draft clip, in order, is matched to the first unused
     * entry with its path, so duplicate paths are taken in list order. The result is the stable
     * index order plus the matching entries, or null when a clip has no entry or the counts
     * differ. For example, entries [(a,0),(b,1),(a,2)] and clips a, a, b give [0,2,1].
     */
    private fun prepareRenderOrderLocked(clips: List<MediaItem>): Pair<ArrayList<Int>, ArrayList<Pair<String, Int>>>? {
        val used = BooleanArray(entries.size)
        val ordered = ArrayList<Int>(clips.size)
        val renderEntries = ArrayList<Pair<String, Int>>(clips.size)
        for (clip in clips) {
            val idx = findUnusedEntryIndex(clip, used)
            if (idx < 0) {
                return null
            }
            used[idx] = true
            ordered.add(entries[idx].second)
            renderEntries.add(entries[idx])
        }
        // Every entry must be claimed by some clip; leftover entries with no clip also make the
        // result null.
        if (ordered.size != entries.size || ordered.size != clips.size) {
            return null
        }
        return ordered to renderEntries
    }

    /**
     * Tries the preload path first, then the item's raw path when it differs, and returns the
     * first unused entry position matching either, or -1.
     */
    private fun findUnusedEntryIndex(item: MediaItem, used: BooleanArray): Int {
        val paths = ArrayList<String>(2)
        resolvePreloadPath(item)?.let(paths::add)
        item.path?.takeIf { it.isNotEmpty() }?.let {
            if (!paths.contains(it)) paths.add(it)
        }
        for (path in paths) {
            for (i in entries.indices) {
                if (!used[i] && entries[i].first == path) return i
            }
        }
        return -1
    }

    /**
     * Null or NONE means the draft's current ratio.
     */
    internal fun materialRatio(type: RatioType?): RatioType =
        if (type == null || type == RatioType.NONE) DraftRepository.ratioType else type

    // 优先取边界后一段的 PAG 时长，其次取当前段，都无效时用 fallback
    private fun pagDurationAtBoundary(fallback: Long): (Int) -> Long {
        // Durations are read once here, and the returned function works on this snapshot. For
        // example, durations [0, 800, 0] with fallback 1200 give 800 at boundary 0, 800 at
        // boundary 1 and 1200 at boundary 2.
        val pagDurations = DraftRepository.getClips().map { it.getPagDuration() }
        return pagDuration@{ index ->
            val next = pagDurations.getOrNull(index + 1)
            if (next != null && next > 0L) return@pagDuration next
            val current = pagDurations.getOrNull(index)
            if (current != null && current > 0L) return@pagDuration current
            fallback
        }
    }

    // ========== Native 资源辅助 ==========
    internal fun resolveCurrentThemePath(): String {
        // A selected slideshow gives its path joined with its name; otherwise the project's theme
        // zip path is used, or an empty string.
        return DraftRepository.slideshow?.let { it.path + File.separator + it.name }
            ?: DraftRepository.currentDraft?.project?.themeZipPath.orEmpty()
    }

    /**
     * The caller holds the object lock. The result is one past the largest stable index, or 0 when
     * entries are empty.
     */
    internal fun recomputeNextNativeIndexLocked() {
        nextNativeIndex = entries.fold(0) { acc, (_, idx) -> maxOf(acc, idx + 1) }
    }

    /**
     * Bitmaps already recycled are skipped, so passing the same array twice is harmless.
     */
    private fun recycleParticleBitmaps(bitmaps: Array<Array<Bitmap>>) {
        for (row in bitmaps) {
            for (bitmap in row) {
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    // ========== Native Session / 实时数据 ==========
    /** 没有编辑器会话时，释放孤立的 shared preload Native。 */
    internal fun releaseOrphanPreloadIfNoEditorOnNative() {
        // Any editor session keeps the shared preload alive.
        if (GlSessionRegistry.peekEditorNative() != 0L) {
            return
        }
        val sharedPreload = GlSessionRegistry.peekSharedPreloadNative()
        if (sharedPreload != 0L) {
            Clog.d()
            GlSessionRegistry.releasePreloadNative(sharedPreload)
        }
    }

    /**
     * 在已有 Native 上重载主题/PAG（**不复位时间**、不清转场图）。
     */
    private fun reloadThemePagsForRatio(nativePtr: Long, ratioType: RatioType) {
        // Time themes get new frame arguments, widget images and a bundled background for the
        // ratio. PAG overlay themes get their PAG list for the ratio. Other themes, and themes
        // whose assets are not resolved, are left unchanged.
        val ratio = materialRatio(ratioType)
        val theme = DraftRepository.themeConfig.theme
        if (!shouldResolveThemeAssets(theme)) {
            return
        }
        val timeAsset = resolveTimeThemeAssetPath(theme)
        if (timeAsset != null) {
            val themePath = resolveCurrentThemePath()
            GlSessionRegistry.setTimeThemeFrameExtras(
                nativePtr,
                ThemeArgsBuilder.buildArgs(theme, themePath, ratio)
            )
            GlSessionRegistry.setTimeThemeWidgetImages(
                nativePtr,
                ThemeResourceLoader.getThemeResourcePaths(theme, themePath)
            )
            applyThemeBundledBackgroundCore(nativePtr, theme, themePath, ratio)
            return
        }
        if (theme == ThemeEnum.NONE || !supportsThemePagOverlay(theme)) {
            return
        }
        applyThemePagsToNative(nativePtr, resolveThemePagDiskPaths(theme, resolveCurrentThemePath(), ratio))
    }

    /** 清空 Native 预览图并按当前片段列表重建。 */
    private fun remirrorClipsOntoActive(clips: List<MediaItem>): Boolean {
        // Clears waiters, entries and native's preload images, then adds each clip synchronously
        // and records the local counter for it. Native's snapshot replaces these guesses when one
        // is available. Returns true when the snapshot updated or at least one entry was recorded.
        val active = ensureActiveForDataOp()
        if (active == 0L) return false
        synchronized(DraftDataRepository) {
            cancelAllPendingDeferredsLocked()
            entries.clear()
            nextNativeIndex = 0
        }
        GlSessionRegistry.clearPreloadImages(active)
        clips.forEach { item ->
            val path = resolvePreloadPath(item) ?: return@forEach
            // The duration is resolved under the lock because it depends on entries.size, which
            // grows as clips are added.
            val durationMs = synchronized(DraftDataRepository) {
                resolveNativeClipDurationMs(item.isVideo, item.finalDuration)
            }
            GlSessionRegistry.addPreloadImage(active, path, !item.isImage, durationMs)
            // The index recorded here is the local counter, not one returned by native; the
            // snapshot below replaces it when native answers.
            synchronized(DraftDataRepository) { entries += (path to nextNativeIndex++) }
        }
        if (rebuildEntriesFromNative(active) == NativeSnapshotResult.UPDATED) {
            return true
        }
        val size = synchronized(DraftDataRepository) { entries.size }
        Clog.d()
        return size > 0
    }

    /** 序列化重镜像：snapshot → Native 片段 → transition → resync。 */
    private suspend fun remirrorDraftClipsToNative(
        trace: MirrorTrace,
        forceReload: Boolean,
    ): Boolean {
        trace.enter("snapshot")
        // The draft is read once, here, and every later step uses these values even if the draft
        // changes during the re-mirror.
        val clips = DraftRepository.clips
        val theme = DraftRepository.themeConfig
        val ratio = DraftRepository.resolveRatioAsync()
        DraftRepository.editWithClipsAndDuration()
        val (customWidth, customHeight) = DraftRepository.adapterSizeOrComputed
        val firstClip = clips.firstOrNull()
        val totalDuration = DraftRepository.currentDraft?.project?.duration ?: 0L
        val editorPtr = GlSessionRegistry.peekEditorNative()
        val activePtr = GlSessionRegistry.peekActiveNative()
        val pendingCount = waitingPreloadCount()
        trace.enter(
            "snapshotDone",
            "clips=${clips.size} theme=${theme.theme.enumName} ratio=${ratio.name} custom=${customWidth}x${customHeight} durationMs=$totalDuration editorPtr=$editorPtr activePtr=$activePtr pending=$pendingCount reclaim=$forceReload"
        )

        trace.enter("waitDraftNative")
        // Clip adds and the engine wait run on the native dispatcher.
        val addOk = onDraftNative {
            val activePtr = ensureActiveForDataOp()
            if (activePtr == 0L) {
                return@onDraftNative false
            }

            synchronized(DraftDataRepository) {
                cancelAllPendingDeferredsLocked()
                entries.clear()
                nextNativeIndex = 0
            }
            // Without forceReload, native's preload list is cleared before the clips are added and
            // no entries are recorded. With forceReload, clips are added without that clear and
            // entries are tracked locally.
            if (!forceReload) {
                GlSessionRegistry.clearPreloadAndRecordCount(activePtr)
            }

            clips.forEach { item ->
                val path = resolvePreloadPath(item) ?: return@forEach
                val durationMs = synchronized(DraftDataRepository) {
                    resolveNativeClipDurationMs(item.isVideo, item.finalDuration)
                }
                GlSessionRegistry.addPreloadImage(activePtr, path, !item.isImage, durationMs)
                if (forceReload) {
                    synchronized(DraftDataRepository) { entries += (path to nextNativeIndex++) }
                }
                Clog.d()
            }
            // forceReload waits up to 30 seconds. A BUSY snapshot still counts as success, and an
            // EMPTY one succeeds only if the engines became ready and entries were recorded.
            if (forceReload) {
                val engineReady = ensureNativeEnginesPrepared(
                    rebuildEditor = false,
                    rewarmProxy = false,
                    maxWaitMs = 30_000L
                )
                when (rebuildEntriesFromNative(activePtr)) {
                    NativeSnapshotResult.UPDATED -> return@onDraftNative true
                    NativeSnapshotResult.BUSY -> return@onDraftNative true
                    NativeSnapshotResult.EMPTY -> Unit
                }
                val ok = engineReady && synchronized(DraftDataRepository) { entries.isNotEmpty() }
                Clog.d()
                return@onDraftNative ok
            }

            val engineReady = ensureNativeEnginesPrepared(
                rebuildEditor = false,
                rewarmProxy = false
            )
            // Without forceReload, an engine timeout fails the mirror. After that, an EMPTY
            // snapshot succeeds only when entries exist or the draft has no clips.
            if (!engineReady) {
                return@onDraftNative false
            }
            when (rebuildEntriesFromNative(activePtr)) {
                NativeSnapshotResult.UPDATED -> return@onDraftNative true
                NativeSnapshotResult.BUSY -> return@onDraftNative true
                NativeSnapshotResult.EMPTY -> Unit
            }
            val ok = synchronized(DraftDataRepository) { entries.isNotEmpty() } || clips.isEmpty()
            Clog.d()
            ok
        }

        if (!addOk) {
            trace.enter("addClipsFailed")
            return false
        }

        if (clips.isNotEmpty()) {
            trace.enter("appearanceIoWait")
            // The appearance pass starts on IO and then hops back onto the native dispatcher, so
            // its native calls stay in line with the clip adds.
            withContext(Dispatchers.IO) {
                onDraftNative {
                    trace.enter("projection")
                    remirrorDraftClipsToNative(DraftAppearanceIoInput(
                        theme, ratio, customWidth, customHeight, clips, totalDuration, firstClip, 0))
                    trace.enter("resync")
                }
            }
        }
        val entryCount = synchronized(DraftDataRepository) { entries.size }
        trace.enter("remirrorDone", "clips=${clips.size} entries=$entryCount")
        return true
    }

    /**
     * index is a position in entries. The stable index stored there is what native removes and
     * whose waiter is cancelled.
     */
    private fun removeClipOnNative(index: Int) {
        val target = GlSessionRegistry.peekActiveNative()
        val nativeFileIndex = synchronized(DraftDataRepository) {
            // Without a session, nothing is removed locally either.
            if (index !in entries.indices || target == 0L) return@synchronized null
            val (_, removedIndex) = entries.removeAt(index)
            cancelPendingDeferredLocked(removedIndex)
            recomputeNextNativeIndexLocked()
            removedIndex
        } ?: return
        GlSessionRegistry.removePreloadImage(target, nativeFileIndex)
        Clog.d()
    }

    /**
     * 片段素材不可用时：用默认占位图替换该槽，而非从片段列表中移除。
     */
    private fun replaceFailedPreloadWithDefault(index: Int): Boolean {
        // Returns true only when a placeholder file exists and an active session took the
        // replacement. The image is sent with the video flag off, and the matching draft clip gets
        // the default bitmap as well.
        val defaultPath = ensureDefaultPlaceholderPath()
        if (defaultPath.isNullOrEmpty()) {
            Clog.d()
            return false
        }
        val active = GlSessionRegistry.peekActiveNative()
        if (active == 0L) {
            Clog.d()
            return false
        }
        GlSessionRegistry.replaceImage(active, index, defaultPath, false)
        applyDefaultBitmapToClip(index)
        Clog.d()
        return true
    }

    private fun resolveBorderRatio(ratioType: RatioType?, customWidth: Int, customHeight: Int): RatioType =
        materialRatio(ratioType)

    /**
     * Reads entries.size, so callers hold the object lock. The current entry count goes to
     * ThemeDurationManager together with the duration, so the result can depend on how many clips
     * are already recorded.
     */
    private fun resolveNativeClipDurationMs(isVideo: Boolean, durationMs: Long): Long =
        ThemeDurationManager.clipDurationMs(entries.size, durationMs, isVideo)

    /** 非主线程时优先取 Native 的片段顺序，取不到再退回本地 entries。 */
    private fun resolveNativeFileIndex(nativePtr: Long, index: Int): Int? {
        // On the main thread the native snapshot is skipped. A missing or negative native index
        // also falls back to entries.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val fileIndex = GlSessionRegistry.getClipOrderSnapshot(nativePtr)?.getOrNull(index)?.fileIndex
            if (fileIndex != null && fileIndex >= 0) {
                return fileIndex
            }
        }
        return synchronized(DraftDataRepository) { entries.getOrNull(index)?.second }
    }

    // ========== 主题背景 ==========
    private fun resolveNoneDefaultProportion(
        customWidth: Int,
        customHeight: Int
    ): Float = when {
        // A custom size wins. Otherwise the first clip's aspect is used, swapped when
        // reverseRotaion is true, and 9/16 is the last resort. For example, a 1080×1920 clip gives
        // 0.5625, or about 1.78 when swapped.
        customWidth > 0 && customHeight > 0 -> customWidth.toFloat() / customHeight
        else -> DraftRepository.clips.firstOrNull()?.takeIf { it.width > 0 && it.height > 0 }
            ?.let { clip ->
                if (clip.reverseRotaion()) {
                    clip.height.toFloat() / clip.width
                } else {
                    clip.width.toFloat() / clip.height
                }
            }
            ?: (9f / 16f)
    }

    // ========== 主题资源 ==========
    internal fun resolveTimeThemeAssetPath(themeEnum: ThemeEnum): String? =
        ThemeDurationManager.getThemeKey(themeEnum)

    /**
     * An empty theme zip yields no paths. Otherwise candidates for the material ratio are checked
     * on disk and then passed through ThemePagPathFilter.
     */
    internal fun resolveThemePagDiskPaths(
        themeEnum: ThemeEnum,
        themeZip: String,
        ratio: RatioType?
    ): List<String> {
        if (themeZip.isEmpty()) return emptyList()
        val resolved = materialRatio(ratio)
        val candidates = resolveThemePagDiskPathsGeneric(themeEnum, themeZip, resolved)
        return ThemePagPathFilter.filter(themeEnum, themeZip, resolved, candidates)
    }

    /**
     * Themes with an index above 1 return every candidate that exists. Index 0 or 1 returns only
     * the first existing one, then tries the legacy path. For example, index 3 with a ratio named
     * 9:16 checks key/1_916.pag, key/2_916.pag and key/3_916.pag.
     */
    private fun resolveThemePagDiskPathsGeneric(
        themeEnum: ThemeEnum,
        themeZip: String,
        ratio: RatioType
    ): List<String> {
        themePagCandidates(themeEnum, themeZip, ratio)
            .filter { File(it).exists() }
            .toList()
            .takeIf { it.isNotEmpty() }?.let {
                return if (themeEnum.index > 1) it else listOf(it.first())
            }
        if (themeEnum.index <= 1) {
            // The legacy path is the suffixed key with a trailing .pag removed; for example,
            // key/169.pag becomes key/169.
            val legacyPath = (themeZip + themePagRatioSuffix(ratio)).removeSuffix(".pag")
            if (File(legacyPath).exists()) return listOf(legacyPath)
        }
        return emptyList()
    }

    // ========== 粒子 ==========
    internal fun resolveOverlayParticles(
        themeEnum: ThemeEnum,
        sheetParticles: GlobalParticles
    ): GlobalParticles {
        // The theme's own particles take over from the sheet's choice unless they resolve to NONE.
        if (!shouldResolveThemeAssets(themeEnum)) return sheetParticles
        return resolveThemeNativeParticles(themeEnum).takeIf { it != GlobalParticles.NONE }
            ?: sheetParticles
    }

    /**
     * Lookup order: for _pag themes, the spec's effect id first; then the enum's particleType;
     * then the spec's effect id again, with NONE for an unknown id.
     */
    internal fun resolveThemeNativeParticles(themeEnum: ThemeEnum): GlobalParticles {
        if (themeEnum.enumName.endsWith("_pag")) {
            ThemeRegistry.getThemeSpec(themeEnum)?.effectId
                ?.let { GlobalParticles.particleMap()[it] }
                ?.let { return it }
        }
        themeEnum.particleType?.let { return it }
        ThemeRegistry.getThemeSpec(themeEnum)?.effectId?.let { effectId ->
            return GlobalParticles.particleMap()[effectId] ?: GlobalParticles.NONE
        }
        return GlobalParticles.NONE
    }

    /**
     * Returns 0 when there is no transition class or it is not a PAGOneBgParticle; otherwise 2 for
     * a morphing particle and 1 for a plain one.
     */
    private fun resolveSpecialEffectType(particles: GlobalParticles): Int {
        val cls = particles.transitionClass ?: return 0
        if (!PAGOneBgParticle::class.java.isAssignableFrom(cls)) return 0
        return if (particles.pagMorph) 2 else 1
    }

    /**
     * Listener-side counterpart of installPreloadWaiter. A waiting deferred is removed and
     * returned; otherwise the status is stored as Early, replacing any earlier status stored for
     * the same id.
     */
    private fun takePreloadDeferredOrStoreEarly(id: Int, decodeStatus: Int): Deferred<Int>? {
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

    /**
     * Native reports that the preload decode of clip [index] finished with [status]: a registered
     * waiter is completed with it, otherwise the status is kept for the waiter that comes later.
     */
    private fun onPreloadDecode(nativePtr: Long, index: Int, status: Int) {
        // With no waiter, the status is only stored; the waiter that arrives later finishes itself
        // from it.
        val deferred = takePreloadDeferredOrStoreEarly(index, status) as? CompletableDeferred<Int> ?: return
        finishPreloadDeferred(deferred, index, status)
    }

    /**
     * A preload waiter that ended without a decode report (cancelled or failed) leaves its slot,
     * so a later report for the index is stored as early instead of completing a dead waiter.
     */
    private fun handlePreloadCompletion(session: Long, nativeIndex: Int, cause: Throwable?) {
        // Normal completion needs nothing, because the side that completed the deferred already
        // removed its slot.
        if (cause == null) return
        synchronized(preloadDecodeSlotLock) {
            val slot = preloadDecodeSlots[nativeIndex]
            if (slot is PreloadDecodeSlot.Waiting && slot.deferred.isCompleted) {
                preloadDecodeSlots.remove(nativeIndex)
            }
        }
    }

    /**
     * True for any theme, and for NONE only when the draft's project uses theme tab 1.
     */
    internal fun shouldResolveThemeAssets(effect: ThemeEnum): Boolean {
        return effect != ThemeEnum.NONE || DraftRepository.getCurrentDraft()?.project?.themeTab == 1
    }

    /**
     * True when the theme manager class is one of the listed types or a subclass of one.
     */
    internal fun supportsThemePagOverlay(effect: ThemeEnum): Boolean {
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
    private fun snapshotWaitingPreloadsInPlayWindow(): List<Pair<Int, Deferred<Int>>> {
        // Hold the object lock so that entries do not change while the play window is read.
        synchronized(this) {
            // For example, with eight entries only the stable indices at positions 3 to 7 are
            // considered.
            val preloadIds =
                entries.takeLast(5).map { (_, decoderId) -> decoderId }.toHashSet()
            if (preloadIds.isEmpty()) return emptyList()
            val waiters = mutableListOf<Pair<Int, Deferred<Int>>>()
            // The slot lock is nested inside the object lock here; any other code that takes both
            // must use the same order.
            synchronized(preloadDecodeSlotLock) {
                for ((decoderId, slot) in preloadDecodeSlots) {
                    if (decoderId in preloadIds && slot is PreloadDecodeSlot.Waiting) {
                        waiters += decoderId to slot.deferred
                    }
                }
            }
            return waiters
        }
    }

    /**
     * Makes sure the active session is ready to play the clips just added: optionally rebuilds the
     * local entries from the data list ([rebuildEditor]) and asks the preview to redraw
     * ([rewarmProxy]), then waits up to [maxWaitMs] in all for the preload decodes in the play
     * window. False when there is no active session or the wait ran out.
     */
    private suspend fun ensureNativeEnginesPrepared(
        rebuildEditor: Boolean,
        rewarmProxy: Boolean,
        maxWaitMs: Long = 5_000L,
    ): Boolean {
        val ptr = ensureActiveForDataOp()
        if (ptr == 0L) return false
        if (rebuildEditor) rebuildFromDataOperate()
        if (rewarmProxy) GlSessionRegistry.requestPreviewRefresh(ptr)
        // Waiters are taken after the optional rebuild, so the rebuilt entries decide the play
        // window.
        val waiters = snapshotWaitingPreloadsInPlayWindow()
        // maxWaitMs bounds all the waits together, and a timeout turns the null result into false.
        return withTimeoutOrNull(maxWaitMs) {
            for ((_, deferred) in waiters) {
                try {
                    deferred.await()
                } catch (e: Exception) {
                    // A failed or cancelled decode is not waited on further; our own cancellation
                    // (the timeout included) is rethrown.
                    coroutineContext.ensureActive()
                }
            }
            true
        } ?: false
    }

    /**
     * Awaits the preloads waiting in the play window, each wait bounded by [budgetMs].
     */
    suspend fun awaitPendingPreloads(budgetMs: Long = PRELOAD_WAIT_BUDGET_MS) {
        // Unlike ensureNativeEnginesPrepared, each waiter gets its own budget, so three waiters
        // with the default 2000 ms can take about 6 seconds. Results are ignored.
        val waiters = snapshotWaitingPreloadsInPlayWindow()
        AdLogger.track()
        for ((id, deferred) in waiters) {
            val t0 = SystemClock.elapsedRealtime()
            AdLogger.track()
            val completed = try {
                withTimeoutOrNull(budgetMs) { deferred.await() }
            } catch (e: Exception) {
                // A failed or cancelled decode yields null as well; our own cancellation is
                // rethrown.
                coroutineContext.ensureActive()
                null
            }
            AdLogger.track()
        }
        AdLogger.track()
    }

    /**
     * Counts every waiting slot, not only those in the play window.
     */
    internal fun waitingPreloadCount(): Int {
        synchronized(preloadDecodeSlotLock) {
            return preloadDecodeSlots.values.count { it is PreloadDecodeSlot.Waiting }
        }
    }

    /**
     * Builds the info for a preview only, without sending it. An override below 0 keeps the saved
     * progress, so an override of 120 gives 1.0, and -1 with a saved 40 gives 0.4. A missing clip
     * gives null, and a clip without filter gives the empty info.
     */
    @Synchronized
    fun buildContentFilterPreview(resolvedIndex: Int, progressOverride: Int = -1): VfilterInfo? {
        val clip = DraftRepository.getClips().getOrNull(resolvedIndex) ?: return null
        val filter =
            clip.getAfilter()?.getFilterType() ?: MagicFilterType.NONE
        if (filter == MagicFilterType.NONE) {
            return FilterInfoMapper.emptyFilterInfo(resolvedIndex)
        }
        val progress =
            if (progressOverride >= 0) progressOverride.coerceIn(0, 100) else clip.getFilterProgress()
                .coerceIn(0, 100)
        val info = FilterInfoMapper.buildFilterInfo(filter, FilterManager.getFilterLabel(filter), resolvedIndex, progress / 100.0f)
        return info ?: FilterInfoMapper.emptyFilterInfo(resolvedIndex)
    }

    /**
     * Rebuilds the saved adjust filters, then sets the target type's progress on an existing
     * filter or a newly created one. A negative progress only rebuilds, and a missing clip gives
     * null.
     */
    @Synchronized
    fun buildAdjustPreviewList(
        resolvedIndex: Int,
        type: MagicFilterType?,
        progress: Int,
    ): ArrayList<VAdjustFilterInfo>? {
        val clip = DraftRepository.getClips().getOrNull(resolvedIndex) ?: return null
        val savedFilters = clip.getAdjustFilters()
        // With no saved filters and no type, the mapper is called with null.
        if (savedFilters != null && savedFilters.isNotEmpty() || type != null) {
            // Rebuild the saved filters, then override or add the progress of the target type.
            val filters = FilterSnapshotMapper.rebuildFilters(savedFilters) ?: mutableListOf()
            if (type != null && progress >= 0) {
                // Overwrite the progress of an existing filter of the target type, else create a new one
                val target = filters.firstOrNull { it.getFilterType() == type }
                if (target != null) {
                    // The progress is also stored as the filter's timestamp, and only
                    // ValueAdjustFilter and ParameterizedFilter get setProgress.
                    target.setTimestamp(progress.toLong())
                    when (target) {
                        is ValueAdjustFilter -> target.setProgress(progress)
                        is ParameterizedFilter -> target.setProgress(progress)
                    }
                } else {
                    val newFilter = FilterCreator.create(type)
                    if (newFilter != null) {
                        newFilter.setTimestamp(progress.toLong())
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

    /**
     * A draft without background is restored from a default BGInfo instead of leaving native as it
     * is; the path comes from resolveBackgroundPath.
     */
    private suspend fun restoreDraftBackgroundToNative(sessionHandle: Long) {
        val bg = DraftRepository.getThemeConfig().background ?: BGInfo()
        val bgResolved = DraftRepository.resolveBackgroundPath(bg)
        applyBackgroundToNative(sessionHandle, bgResolved.first, bgResolved.second)
    }

    @Synchronized
    fun applyContentFilterToNative(resolvedIndex: Int, item: MediaItem) {
        // These @Synchronized methods hold the object lock across the native call, so their filter
        // pushes do not interleave with each other or with changes to entries.
        val sessionHandle = ensureActiveForDataOp()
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
        // Delegates to the pointer overload, which uses each clip's list position as its index.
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

    /**
     * Index 0 or 1 themes try the short ratio suffix, then one numbered file. Higher indexes list
     * one file per number from 1 to the index, and colons are removed from the ratio name.
     */
    private fun themePagCandidates(
        effect: ThemeEnum,
        key: String,
        ratioType: RatioType
    ): List<String> {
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
     * Any ratio not listed, custom and NONE included, uses /11.pag.
     */
    private fun themePagRatioSuffix(ratioType: RatioType): String = when (ratioType) {
        RatioType._16_9 -> "/169.pag"
        RatioType._9_16 -> "/916.pag"
        RatioType._4_3 -> "/43.pag"
        RatioType._3_4 -> "/34.pag"
        else -> "/11.pag"
    }

    /**
     * Aligns entries with native, maps the draft clips onto them and commits the order. When
     * mapping fails, all clips are re-mirrored and the mapping is tried once more. Returns false
     * when there are no clips, no session, or the alignment or commit fails.
     */
    internal fun updateRenderOrderFromDataOperate(): Boolean {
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
        if (preparedFirst != null) {
            return commitRenderOrder(sessionHandle, preparedFirst.first, preparedFirst.second)
        }
        // Preparing failed: re-mirror the clips onto the active session, then prepare once more.
        val logger = AdLogger.Instance
        logger.track()
        if (!remirrorClipsOntoActive(clips)) {
            return false
        }
        val prepared = synchronized(this) { prepareRenderOrderLocked(clips) }
            ?: run {
                logger.track()
                return false
            }
        return commitRenderOrder(sessionHandle, prepared.first, prepared.second)
    }

    /**
     * Runs the add on the native dispatcher and reports whether the deferred returned was already
     * cancelled; it does not wait for the decode. isCover is passed on as the video flag and
     * addCount as the duration.
     */
    suspend fun addClipAsync(mediaPath: String?, isCover: Boolean, addCount: Long): Boolean =
        onDraftNative { !addClipAsyncOnNative(mediaPath, isCover, addCount).isCancelled }

    internal fun wrapNorsaNexSeries(
        effect: ThemeEnum,
        key: String? = null
    ): TransitionGroup = TransitionHelper.createTransitionSeries(effect, key)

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
        val item = DraftRepository.clips.getOrNull(index) ?: return null
        val list = FilterSnapshotMapper.rebuildFilters(item.adjustFilters)
            ?: java.util.ArrayList()
        // Takes the first saved curve filter. When there is none, one is created and appended; if
        // creation fails, the list goes out unchanged.
        val curveFilter = (list.firstOrNull { it.filterType == MagicFilterType.AdjustCurve }
            as? CurveFilter)
            ?: (FilterCreator.createFilter(MagicFilterType.AdjustCurve) as? CurveFilter)
                ?.also { list.add(it) }
        curveFilter?.setUseDefaultLevels(false)
        curveFilter?.setLevels(wLevels, rLevels, gLevels, bLevels)

        return FilterInfoMapper.toAdjustInfos(list, index)
    }

    /**
     * Clears only the local entries; waiters, nextNativeIndex and native's own list are left as
     * they are.
     */
    suspend fun clearAllAwait() {
        onDraftNative {
            synchronized(this) { entries.clear() }
        }
    }

    /**
     * Runs on Default, not on the native dispatcher, and passes index to native as it is.
     */
    suspend fun clearTheme(index: Int) = withContext(Dispatchers.Default) {
        val nativeId = ensureActiveForDataOp()
        if (nativeId != 0L) {
            GlSessionRegistry.clearTheme(nativeId, index)
            GlSessionRegistry.requestPreviewRefresh(nativeId)
        }
    }

    /**
     * Reads and clears under the lock, so only one caller sees true for each mark.
     */
    @Synchronized
    fun consumeNativePreparedBeforeEditorLaunch(): Boolean {
        if (!nativePreparedBeforeEditorLaunch) {
            return false
        }
        nativePreparedBeforeEditorLaunch = false
        return true
    }

    /**
     * The preview is refreshed even when copyClip returned -1.
     */
    suspend fun copyClipAwait(fromIndex: Int, toIndex: Int) = onDraftNative {
        val nativeId = ensureActiveForDataOp()
        if (nativeId != 0L) {
            copyClip(fromIndex, toIndex)
            GlSessionRegistry.requestPreviewRefresh(nativeId)
        }
    }

    // ============================================================
    // Native data operations (bring draft to the session owned by the current UI)
    // ============================================================
    suspend fun ensureEntriesForEditorSession() = onDraftNative {
        // Gets or creates the session on the native dispatcher; the pointer is the result.
        ensureActiveForDataOp()
    }

    /**
     * Returns true at once when an editor session exists; otherwise mirrors the draft into
     * native, background included.
     */
    suspend fun ensureNativeMirroredForSelectClipRestore(): Boolean {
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
        // null means not aligned and leads to a re-mirror; an empty draft counts as aligned.
        val aligned = onDraftNative<Boolean?> {
            if (clips.isEmpty() || isNativeAlignedWithDraft()) true else null
        }
        if (aligned != null) {
            return aligned
        }
        // mirrorBackground is passed as forceReload.
        return remirrorDraftClipsToNative(MirrorTrace("ensureNativeMirroredFromDraft"), mirrorBackground)
    }

    /**
     * Calls the package-level ensureSession on the native dispatcher, not this member.
     */
    suspend fun ensureSession(nativeId: Long, ownerId: Long) = onDraftNative {
        com.prisario.videoeditor.entity.ensureSession(nativeId, ownerId)
    }

    @Synchronized
    fun isHandedOffToEditor(): Boolean = handedOffToEditor

    /** Whether the active session holds as many entries as the draft has clips. */
    fun isNativeAlignedWithDraft(): Boolean {
        val clips = DraftRepository.clips
        if (clips.isEmpty()) {
            return true
        }
        val nativeId = GlSessionRegistry.peekActiveNative()
        if (nativeId == 0L) {
            return false
        }
        // Refreshes entries from native first; BUSY or EMPTY count as not aligned.
        if (rebuildEntriesFromNative(nativeId) != NativeSnapshotResult.UPDATED) {
            return false
        }
        // Only the counts are compared, not the paths or the order.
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
        // Looks up the stable index for the position, stores the new path there and swaps the
        // native image. Durations of at least 200 also set the show time.
        val item = DraftRepository.clips.getOrNull(index)?: return
        val preloadPath = resolvePreloadPath(item)?: return
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) {
            AdLogger.log()
            return
        }
        val handle = resolveNativeFileIndex(nativeId, index)
        if (handle == null || handle < 0) {
            AdLogger.log()
            return
        }
        synchronized(this) {
            if (index >= 0 && index < entries.size) entries[index] = preloadPath to handle
        }
        GlSessionRegistry.replaceImage(nativeId, handle, preloadPath, !item.isImage)
        val dur = item.finalDuration
        if (dur >= 200L) {
            // setImageShowTime is given the list position, while replaceImage above was given the
            // stable index.
            GlSessionRegistry.setImageShowTime(nativeId, index, dur)
        }
        GlSessionRegistry.requestPreviewRefresh(nativeId)
        AdLogger.log()
    }

    /** Pushes every clip duration of at least 200 to the active session. */
    fun mirrorClipDurationsToActive() {
        // Durations below 200 are skipped, leaving native's value for those clips. The indices
        // sent are list positions.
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

    /**
     * A missing clip or a duration under 200 returns before any session is looked up.
     */
    suspend fun mirrorClipDuration(index: Int) = onDraftNative {
        val clip = DraftRepository.clips.getOrNull(index)?: return@onDraftNative
        val dur = clip.finalDuration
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
        // Ratio goes first, with reloadTheme false. Overlays, clip filters, draft background,
        // theme background and image transform follow in that order, so a resolved theme
        // background replaces the draft one.
        applyRatioToPtr(nativeId, ratioType ?: RatioType.NONE, ratioBaseWidth, ratioBaseHeight, false)

        // clips.size is the transition count, overlayTime the particle duration, and
        // themeAeDurationUs becomes milliseconds for the boundary, for example 1500000 becomes
        // 1500.
        mirrorOverlaysToNative(nativeId, ratioType ?: RatioType.NONE, themeEnum, norsaNex ?: TransitionGroup.NONE,
            themeParticles ?: GlobalParticles.NONE, themeInnerBorder,
            clips.size, overlayTime, overlayStart, overlayEnd, themeAeDurationUs / 1000L)
        applyClipFiltersToNative(nativeId, clips)
        applyBackgroundToNative(nativeId, backgroundInfo, backgroundAudioPath)
        applyThemeBundledBackground(nativeId, themeEnum, resolveCurrentThemePath(), ratioType, false)
        // Without a theme the transform only applies when the project uses theme tab 1.
        val respectImageTransformOnTheme = if (themeEnum == ThemeEnum.NONE) {
            DraftRepository.draftSource?.project?.themeTab == 1
        } else {
            true
        }
        // When the transform is not respected the mode is sent as 0, while the zoom is still sent.
        applyImageTransformToNative(
            nativeId, backgroundInfo?.imageScaleMode ?: 0, backgroundInfo?.zoomScale ?: 1f,
            !respectImageTransformOnTheme,
        )
        AdLogger.log()
    }

    /** Pushes the draft's image transform (scale mode / zoom) to the active session. */
    @Synchronized
    fun mirrorImageTransformToActive() {
        // The zoom comes from the theme config itself, not from the background info, and the mode
        // is forced to 0 when isThemeTabNone is true.
        val nativeId = ensureActiveForDataOp()
        if (nativeId == 0L) return
        val appearance = DraftRepository.themeConfig
        val info = appearance.background?: BGInfo()
        applyImageTransformToNative(nativeId, info.imageScaleMode, appearance.zoomScale, DraftRepository.isThemeTabNone())
    }

    /**
     * Only sets the prepared flag on the native dispatcher; unlike handoffToEditorOnNative it
     * leaves preloadPtr and handedOffToEditor alone.
     */
    suspend fun handoffToEditor() =
        onDraftNative { markNativePreparedBeforeEditorLaunchOnNative() }

    suspend fun handoffPreparedSessionToEditor() =
        onDraftNative { markNativePreparedBeforeEditorLaunchOnNative() }

    /** Mirrors the open draft into the native session for the editor. */
    suspend fun mirrorOpenDraftToNativeForEditor(): Boolean {
        return mirrorOpenDraftToNative(true)
    }

    /** Mirrors the open draft into the native session for sharing. */
    suspend fun mirrorOpenDraftToNativeForShare(): Boolean {
        return mirrorOpenDraftToNative(false)
    }

    /**
     * Order: theme decor, transitions, particles, theme particle PAGs and textures on top, inner
     * border, then theme background. index is the transition count and offsetMs the boundary
     * duration.
     */
    suspend fun mirrorOverlaysToNative(
        ptr: Long,
        ratio: RatioType,
        theme: ThemeEnum,
        transitionGroup: TransitionGroup,
        globalParticles: GlobalParticles,
        innerBorder: InnerBorder?,
        index: Int,
        durationMs: Long,
        ratioWidth: Int,
        ratioHeight: Int,
        offsetMs: Long,
    ) {
        if (ptr == 0L) {
            AdLogger.Instance.log()
            return
        }
        applyThemePagsForThemeEnumToNative(ptr, theme)
        applyOverlayTransitionsToNative(ptr, theme, transitionGroup, index, offsetMs)
        // The theme's own particles replace the given choice when it has any, and the same choice
        // is passed to the theme overlay step.
        val overlayParticles = resolveOverlayParticles(theme, globalParticles)
        applyParticlesToNative(ptr, overlayParticles, durationMs)
        if (shouldResolveThemeAssets(theme)) {
            applyThemeNativeOverlaysAfterParticlesToNative(
                ptr,
                theme,
                resolveCurrentThemePath(),
                materialRatio(ratio),
                durationMs,
                overlayParticles,
            )
        }
        applyInnerBorderToNative(ptr, resolveInnerBorderDiskPath(innerBorder, ratio, ratioWidth, ratioHeight))
        if (shouldResolveThemeAssets(theme)) {
            val themePath = resolveCurrentThemePath()
            applyThemeBundledBackground(ptr, theme, themePath, ratio, false)
        }
        AdLogger.Instance.log()
    }

    suspend fun reclaimEditorNativeSlot(): Unit {
        onDraftNative { }
    }

    suspend fun releaseIfAbandoned() =
        onDraftNative { }

    suspend fun releaseOrphanPreloadIfNoEditor() {
        onDraftNative { }
    }

    /**
     * Same move as moveRenderOrder, run on the native dispatcher.
     */
    suspend fun moveRenderOrderAwait(from: Int, to: Int) {
        onDraftNative { moveRenderOrder(from, to) }
    }

    fun nativeEntryCount(): Int = synchronized(this) { entries.size }

    /** Runs [block] on [draftNativeDispatcher], directly when already on it. */
    internal suspend fun <T> onDraftNative(block: suspend () -> T): T =
        if (coroutineContext[ContinuationInterceptor] === draftNativeDispatcher) {
            // When already on the dispatcher, the block runs inline without a new dispatch.
            block()
        } else {
            withContext(draftNativeDispatcher) { block() }
        }

    /**
     * Returns false for no theme, for a slideshow that does not match the selected theme, or for
     * no clips; otherwise the theme is applied again with previous index 0.
     */
    suspend fun reapplyCurrentThemeToActive(): Boolean {
        val selection = DraftRepository.getThemeConfig()
        if (selection.theme == ThemeEnum.NONE) return false
        val themeEntity = DraftRepository.getSlideshow()
        if (themeEntity == null || themeEntity.themeEnum != selection.theme) {
            AdLogger.Instance.log()
            return false
        }
        val clipCount = DraftRepository.getClips().size
        if (clipCount == 0) {
            AdLogger.Instance.log()
            return false
        }
        setTheme(themeEntity, 0L, clipCount)
        AdLogger.Instance.log()
        return true
    }

    /**
     * Off the main thread, or with soft correction off, native's snapshot is tried first, and
     * UPDATED or EMPTY ends there. With soft correction, a BUSY snapshot or a missing session
     * falls back to the draft list; without it those cases just return.
     */
    fun rebuildFromDataOperate(allowSoftCorrection: Boolean = true) {
        // On the main thread with soft correction on, native is never queried.
        if (!allowSoftCorrection || Looper.myLooper() != Looper.getMainLooper()) {
            val ptr =
                synchronized(this) {
                    GlSessionRegistry.peekActiveNative().takeIf { it != 0L }
                }
            if (ptr != null) {
                when (rebuildEntriesFromNative(ptr)) {
                    NativeSnapshotResult.UPDATED, NativeSnapshotResult.EMPTY -> return
                    NativeSnapshotResult.BUSY -> if (!allowSoftCorrection) {
                        AdLogger.Instance.log()
                        return
                    }
                }
            } else if (!allowSoftCorrection) {
                AdLogger.Instance.log()
                return
            }
        }

        // Fall back to rebuilding the entries from the JVM clip list.
        synchronized(this) {
                entries.clear()
                nextNativeIndex = 0
                val clips = DraftRepository.getClips()
                for (i in clips.indices) {
                    val preloadPath = resolvePreloadPath(clips[i]) ?: continue
                    // The fallback uses each clip's list position as its stable index and skips
                    // clips with no path. For example, clips a, one without a path, then c give
                    // [(a,0),(c,2)] and nextNativeIndex 3.
                    entries.add(preloadPath to i)
                    nextNativeIndex = i + 1
                }
                AdLogger.Instance.log()
        }
    }

    /**
     * InnerBorder.none() is compared by identity. A null or none border gives null, which
     * applyInnerBorderToNative sends as an empty path.
     */
    fun resolveInnerBorderDiskPath(innerBorder: InnerBorder?, ratio: RatioType?, ratioWidth: Int, ratioHeight: Int): String? {
        if (innerBorder != null && innerBorder !== InnerBorder.none()) {
            return innerBorder.getDiskPath(resolveBorderRatio(ratio, ratioWidth, ratioHeight))
        }
        return null
    }

    /**
     * Prefers the converter's disk path; an empty one falls back to the item's own path, which may
     * be null.
     */
    fun resolvePreloadPath(item: MediaItem?): String? {
        if (item == null) return null
        val diskPath = MediaItemConverter.getMediaPath(item)
        return diskPath.takeIf { it.isNotEmpty() } ?: item.path
    }

    suspend fun mirrorJvmDraftState(
        clips: List<MediaItem>,
        ratio: RatioType,
        theme: ThemeEnum,
        transitionGroup: TransitionGroup,
        globalParticles: GlobalParticles,
        innerBorder: InnerBorder,
        durationMs: Long,
        ratioWidth: Int,
        ratioHeight: Int,
        particleStartSec: Int,
        particleEndSec: Int,
    ) {
        // Clips are re-mirrored on the native dispatcher and the overlays applied on Default;
        // entries are then read back from native on the native dispatcher.
        onDraftNative {
            remirrorClipsOntoActive(clips)
        }
        withContext(Dispatchers.Default) {
            mirrorJvmDraftStateOverlays(
                ratio, ratioWidth, ratioHeight, theme, transitionGroup, clips, globalParticles,
                durationMs, innerBorder, clips.firstOrNull()?.width ?: 0, clips.firstOrNull()?.height ?: 0,
            )
        }
        onDraftNative {
            syncDraftEntriesToNative()
        }
        synchronized(this) {
            entries.size
        }
        AdLogger.Instance.log()
    }

    suspend fun removeClipAwait(item: MediaItem?) {
        onDraftNative { removeClipOnNative(item?.path) }
    }

    /**
     * The clip as the native theme pipeline reads it. Draft clips are local files (pickers copy
     * remote media before adding it), so the item is used as it is.
     */
    private fun downloadMediaItem(item: MediaItem): MediaItem = item

    suspend fun setTheme(
        themeEntity: SlideshowEntity,
        previousNativeIndex: Long,
        clipCount: Int,
        ) = withContext(Dispatchers.IO) {
            // The theme duration is the sum of all clip durations, so 3000, 2500 and 4000 give
            // 9500. clipCount comes from the caller, not from this list.
            val nativeMediaItems =
                DraftRepository.getClips().map { downloadMediaItem(it) }
            setTheme(
            entity = themeEntity,
            clipCount = clipCount,
            durationMs = nativeMediaItems.sumOf { it.finalDuration },
        )
    }

    /**
     * pointMode is passed as reloadTheme, so theme PAGs follow the new ratio only when it is true.
     */
    @Synchronized
    fun setRatio(
        ratioType: RatioType,
        ratioWidth: Int,
        ratioHeight: Int,
        pointMode: Boolean,
        ) {
            val ptr = ensureActiveForDataOp()
            if (ptr == 0L) {
                AdLogger.Instance.log()
                return
            }
            applyRatioToPtr(ptr, ratioType, ratioWidth, ratioHeight, pointMode)
            AdLogger.Instance.log()
    }

    @Synchronized
    fun setParticles(particles: GlobalParticles, durationMs: Long) {
        // Applies the particles as given, without the theme override that mirrorOverlaysToNative
        // applies.
        val ptr = ensureActiveForDataOp()
        if (ptr == 0L) {
            AdLogger.Instance.log()
            return
        }
        applyParticlesToNative(ptr, particles, durationMs)
    }

    @Synchronized
    fun setInnerBorder(path: String?) {
        val ptr = ensureActiveForDataOp()
        if (ptr == 0L) {
            AdLogger.Instance.log()
            return
        }
        applyInnerBorderToNative(ptr, path)
    }

    /** Applies the given theme PAG layers to the active native session. */
    @Synchronized
    fun setThemePags(paths: List<String>?) {
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyThemePagsToNative(session, paths)
    }

    /** Applies the theme's PAG layers and, when needed, its bundled background, then refreshes the preview. */
    @Synchronized
    fun setThemePagsForThemeEnum(themeEnum: ThemeEnum) {
        // The bundled background uses the draft's ratio type.
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyThemePagsForThemeEnumToNative(session, themeEnum)
        if (shouldResolveThemeAssets(themeEnum)) {
            applyThemeBundledBackgroundCore(session, themeEnum, resolveCurrentThemePath(), DraftRepository.getRatioType())
        }
        GlSessionRegistry.requestPreviewRefresh(session)
    }

    /** Applies the theme transition series to the active native session. */
    suspend fun setNorsaNexSeries(
        transitionGroup: TransitionGroup?,
        clipCount: Int,
        durationMs: Long,
        themePath: String?,
    ) {
        val session = synchronized(this) { ensureActiveForDataOp() }
        if (session == 0L) {
            AdLogger.log()
            return
        }
        // clipCount becomes the transition count and durationMs the boundary fallback; a null
        // group disables transitions.
        applyNorsaNexSeriesToNative(session, transitionGroup ?: TransitionGroup.NONE, clipCount, durationMs, themePath)
    }

    /** Applies the transition series to the active native session. */
    suspend fun setTransitionSeries(
        transitionGroup: TransitionGroup?,
        clipCount: Int,
        durationMs: Long,
    ) {
        val session = synchronized(this) { ensureActiveForDataOp() }
        if (session == 0L) {
            AdLogger.log()
            return
        }
        // Same mapping as setNorsaNexSeries, without a PAG directory.
        applyTransitionSeriesToNative(session, transitionGroup ?: TransitionGroup.NONE, clipCount, durationMs)
    }

    /** Re-uploads the clip's media path from the draft. */
    suspend fun syncClipMediaPathFromDraft(index: Int) {
        onDraftNative {
            VideoTrackManager.uploadClipMediaPath(index)
        }
    }

    /** Pushes the draft's render order and clip filters to native after the draft handoff. */
    suspend fun syncEntriesAfterDraftHandoff() = onDraftNative {
        VideoTrackManager.updateRenderOrder()
        VideoTrackManager.uploadAllClipsFilters()
    }

    /**
     * Re-applies the draft's theme and transition overlays to the active native session.
     */
    suspend fun syncTransitionSeriesFromDraft(durationMs: Long = 1200L) {
        // The default 1200 ms is the boundary duration and fallback PAG length passed down to the
        // transition series.
        val themeConfig = DraftRepository.getThemeConfig()
        val clipCount = DraftRepository.getClips().size
        applyOverlayTransitionsToActive(
            themeConfig.theme,
            themeConfig.transitionSeries,
            clipCount,
            durationMs,
        )
    }

    /** Rebuilds the native render order from [DraftRepository]. */
    suspend fun updateRenderOrderFromDataOperateAwait() = onDraftNative {
        VideoTrackManager.updateRenderOrder()
    }

    /** Adds the clip on native from the draft thread. */
    suspend fun addClipAsync(item: MediaItem?) = onDraftNative {
        // Awaits the deferred, so a failed decode is thrown to the caller. A null item gives a
        // null path, and so an IllegalArgumentException from await.
        addClipAsyncOnNative(item?.path, item?.isVideo == true, item?.duration ?: 0L).await()
    }

    /** Removes the clip with this path on native. */
    suspend fun removeClipAwait(path: String?) {
        onDraftNative {
            removeClipOnNative(path)
        }
    }

    suspend fun removeClipAwait(index: Int) {
        onDraftNative {
            removeClipOnNative(index)
        }
    }

    /**
     * Adds synchronously and records the local counter, not an index from native. The duration is
     * resolved under the lock because it depends on the current entry count.
     */
    internal fun addClipOnNative(path: String?, isVideo: Boolean, durationMs: Long) {
        if (path.isNullOrEmpty()) {
            return
        }
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            return
        }
        val resolvedDurationMs = synchronized(this) { resolveNativeClipDurationMs(isVideo, durationMs) }
        GlSessionRegistry.addPreloadImage(session, path, isVideo, resolvedDurationMs)
        synchronized(this) {
            entries.add(path to nextNativeIndex)
            nextNativeIndex++
        }
        AdLogger.log()
    }

    internal fun addClipAsyncOnNative(path: String?, isVideo: Boolean, durationMs: Long): Deferred<Int> {
        val deferred = CompletableDeferred<Int>()
        if (path.isNullOrEmpty()) {
            deferred.completeExceptionally(IllegalArgumentException("path empty"))
            return deferred
        }
        // Installed before the add, so the listener is in place when native reports this clip's
        // decode.
        ensurePreloadDecodeListener()
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            deferred.completeExceptionally(IllegalStateException("no active native session"))
            return deferred
        }
        val resolvedDurationMs = synchronized(this) { resolveNativeClipDurationMs(isVideo, durationMs) }
        // Only image clips added while fewer than five entries exist wait for the native decode.
        val waitForDecode = !isVideo && synchronized(this) { entries.size < 5 }
        File(path)
        AdLogger.log()
        SystemClock.elapsedRealtime()
        val nativeIndex = GlSessionRegistry.addPreloadImageAsync(session, path, isVideo, resolvedDurationMs)
        SystemClock.elapsedRealtime()
        // A negative index means native refused the clip, and nothing is recorded locally.
        if (nativeIndex < 0) {
            AdLogger.log()
            deferred.completeExceptionally(IllegalStateException("nativeAddImageAsync failed"))
            return deferred
        }

        // Once native accepted the clip, pending is what callers get; deferred only carries the
        // failures above.
        val pending = CompletableDeferred<Int>()
        synchronized(this) {
            // Entries are recorded before the waiter is installed. A decode report that arrives in
            // between is stored as Early and picked up by installPreloadWaiter.
            entries.add(path to nativeIndex)
            nextNativeIndex = maxOf(nextNativeIndex, nativeIndex + 1)
        }
        // waitIndex holds an early status, not an index; for example, an early status of 0
        // completes pending with nativeIndex at once.
        val waitIndex = if (waitForDecode) installPreloadWaiter(nativeIndex, pending) else null
        AdLogger.log()
        if (!waitForDecode) {
            pending.complete(nativeIndex)
            return pending
        }
        if (waitIndex != null) {
            AdLogger.log()
            finishPreloadDeferred(pending, nativeIndex, waitIndex)
            return pending
        }
        // A waiter that ends by cancellation or failure leaves its slot through
        // handlePreloadCompletion.
        pending.invokeOnCompletion { handlePreloadCompletion(session, nativeIndex, it) }
        return pending
    }

    /**
     * Each clip's list position is used as its native index.
     */
    internal fun applyClipFiltersToNative(sessionPtr: Long, clips: List<MediaItem>) {
        clips.forEachIndexed { index, item ->
            applySingleClipFiltersToNative(sessionPtr, index, item)
        }
        AdLogger.log()
    }

    /** Remove clip on native: cancel Deferred / waiter and forget the native index. */
    private fun removeClipOnNative(path: String?) {
        // Removes the last entry with this path, so of two clips with the same path the later one
        // goes. Its waiter is cancelled and the counter recomputed under the lock, and native is
        // told after the lock is released.
        val session = GlSessionRegistry.peekActiveNative()
        val index = synchronized(this) {
            if (path.isNullOrEmpty() || session == 0L) {
                // This return leaves the whole function from inside the synchronized block.
                return
            }
            val listPos = entries.indexOfLast { it.first == path }
            if (listPos < 0) {
                return
            }
            val nativeIndex = entries.removeAt(listPos).second
            cancelPendingDeferredLocked(nativeIndex)
            recomputeNextNativeIndexLocked()
            nativeIndex
        }
        GlSessionRegistry.removePreloadImage(session, index)
        AdLogger.log()
    }

    /** Step tracker for one flow, timed from its creation. */
    internal class MirrorTrace(val flowTag: String) {
        private val startedAt: Long = SystemClock.elapsedRealtime()

        /**
         * Last step entered, volatile so that other threads read the current step.
         */
        @Volatile
        var step: String = "init"
            private set

        fun elapsedMs(): Long = SystemClock.elapsedRealtime() - startedAt

        fun enter(step: String, extra: String = "") {
            this.step = step
            if (extra.isNotEmpty()) {
                StringBuilder().append(' ').append(extra)
            }
            AdLogger.log()
        }

        fun fail(e: Throwable, extra: String = "") {
            if (extra.isNotEmpty()) {
                StringBuilder().append(' ').append(extra)
            }
            AdLogger.log()
        }
    }

    data class ThemeApplyResult(
        val ratioType: RatioType?,
        val ratioChanged: Boolean,
        val transitionSeries: TransitionGroup,
        val particles: GlobalParticles,
        val themePagPaths: List<String>,
    )

    /**
     * Adds a picked file to the draft and mirrors the new clip to the native session; false when
     * the draft refused it or the native add failed.
     */
    suspend fun addClipAwait(entity: MediaEntity): Boolean {
        /**
         * The draft is changed first, so when the native add then fails the clip stays in the
         * draft and false is returned.
         */
        if (!DraftRepository.addEntity(entity)) return false
        val item = DraftRepository.getLastClip() ?: return false
        return try {
            addClipAsync(item)
            true
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the general catch, so it still cancels the caller.
            throw e
        } catch (e: Exception) {
            AdLogger.log()
            false
        }
    }
}
