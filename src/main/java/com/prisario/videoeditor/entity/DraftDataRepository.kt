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
import filters.FilterMapping
import app.filter.util.GridMath
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.util2.AdLogger
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import com.example.libvideoglsdk.RatioType as NativeRatioType

/**
 * Keeps the draft's native GL session in step with the editor: clips, background,
 * filters, particles, ratio and theme overlays.
 */
object DraftDataRepository {

    private const val TAG = "DraftDataRepository"

    private const val PRELOAD_WAIT_WINDOW = 5

    @Volatile
    private var defaultPlaceholderPath: String? = null

    private var handedOffToEditor: Boolean = false

    @Volatile
    private var nativePreparedBeforeEditorLaunch: Boolean = false

    private var nextNativeIndex: Int = 0

    private val themeMutex = Mutex()

    /**
     * Parallelism of one runs native session calls one at a time. SupervisorJob keeps one failed
     * launch from cancelling the others.
     */
    private val draftNativeDispatcher = Dispatchers.Default.limitedParallelism(1)
    private val draftNativeScope = CoroutineScope(SupervisorJob() + draftNativeDispatcher)

    // 智能预加载栈相关字段
    private var preloadPtr: Long = 0L

    /**
     * Maps a preload path to its native clip index. Read under synchronized(this).
     */
    private val entries = ArrayList<Pair<String, Int>>()  // path, native index

    private val preloadDecodeSlots = ConcurrentHashMap<Int, PreloadDecodeSlot>()

    private val preloadDecodeSlotLock = Any()

    private val preloadListenerInstalled = AtomicBoolean(false)

    /** Completion handler of a preload deferred; a cancelled preload is cleaned up on the native scope. */
    private fun onAddClipDeferredCompleted(ptr: Long, nativeIndex: Int, cause: Throwable?) {
        // Only a cancelled preload removes its native clip. Normal completion and other failures
        // return here and keep the clip.
        if (cause !is CancellationException) {
            return
        }

        // Removal is launched on the single-threaded native scope, so it runs in order with other
        // native calls and not on the completing thread.
        draftNativeScope.launch {
            removeClipOnNative(nativeIndex)
        }
    }

    internal fun addClipOnNative(item: MediaItem): Unit {
        // Items without a usable preload path are skipped silently.
        val path = resolvePreloadPath(item) ?: return
        addClipOnNative(path, !item.isImage, item.finalDuration)
    }

    internal fun addClipAsyncOnNative(item: MediaItem): Deferred<Unit> {
        val path = resolvePreloadPath(item)
        // A null path returns a deferred that has already failed, so callers get
        // IllegalArgumentException from await rather than a throw here.
        if (path == null) {
            return CompletableDeferred<Unit>().apply {
                completeExceptionally(IllegalArgumentException("path empty"))
            }
        }
        return addClipAsyncOnNative(path, !item.isImage, item.finalDuration)
    }

    private fun applySingleClipFiltersToNative(ptr: Long, nativeIndex: Int, item: MediaItem) {
        applyContentFilterOnly(ptr, nativeIndex, item)
        GlSessionRegistry.setAdjustFilters(ptr, nativeIndex, FilterMapping.adjustInfo(item.adjustFilters, nativeIndex))
    }

    private fun applyContentFilterOnly(ptr: Long, nativeIndex: Int, item: MediaItem) {
        val filterType = item.afilter?.filterType ?: MagicFilterType.NONE
        val progress =
            item.filterProgress.coerceIn(0, 100) / 100f
        GlSessionRegistry.setFilter(
            ptr,
            FilterMapping.toVfilterInfo(filterType, FilterManager.getFilterLabel(filterType), nativeIndex, progress)
                ?: FilterMapping.fallbackVfilter(nativeIndex),
        )
    }

    private fun applyDefaultBitmapToClip(nativeIndex: Int) {
        // The lookup is done under the lock. The first entry with a matching index wins.
        val path = synchronized(this) {
            entries.firstOrNull { it.second == nativeIndex }?.first
        } ?: return
        val defaultBitmap = PhotoMediaItem.getDefaultBitmap() ?: return
        // Only the first media item whose preload path matches gets the default bitmap.
        for (item in DraftRepository.getMediaItems()) {
            if (resolvePreloadPath(item) == path) {
                item.setBitmap(defaultBitmap)
                break
            }
        }
    }

    private fun applyBackgroundToNative(ptr: Long, bg: BGInfo?, bgPath: String?) {
        if (bg == null) {
            return
        }
        when (bg.backroundType) {
            0, 2 -> {
                // The alpha byte is dropped, so 0xFF336699 becomes "#336699". Types 0 and 2 are
                // both treated as solid color.
                val rgb = bg.colorValue and 0xFFFFFF
                GlSessionRegistry.setBackColor(ptr, String.format("#%06X", rgb))
            }

            3 -> {
                // Blur is set before the image. A null, empty or missing file clears the image and
                // is reported, but the blur still applies.
                GlSessionRegistry.setBackBlurRadius(ptr, bg.blurLevel.coerceAtLeast(0))
                if (bgPath.isNullOrEmpty() || !File(bgPath).exists()) {
                    AdLogger.Instance.report()
                    GlSessionRegistry.setBackImage(ptr, "")
                } else {
                    GlSessionRegistry.setBackImage(ptr, bgPath)
                }
            }

            else -> {
                // Unlisted types clear the image and keep only the blur radius. Negative levels
                // clamp to 0.
                GlSessionRegistry.setBackImage(ptr, "")
                GlSessionRegistry.setBackBlurRadius(ptr, bg.blurLevel.coerceAtLeast(0))
            }
        }
        AdLogger.Instance.report()
    }

    private fun applyImageTransformToNative(ptr: Long, mode: Int, tb: Float, isImage: Boolean) {
        // Images always use mode 0. A thumbnail scale of zero or less becomes 1.
        GlSessionRegistry.setImageTransform(
            ptr,
            if (isImage) 0 else GridMath.normalizeMode(mode),
            tb.takeIf { it > 0f } ?: 1f,
        )
    }

    private fun applyRatioToPtr(ptr: Long, type: RatioType, sw: Int, sh: Int, reloadTheme: Boolean) {
        val nativeType = MediaItemConverter.toRatioType(type)
        // FIXED sends only the proportion. CUSTOM sends the size with ratio 0. NONE sends a
        // proportion derived from the size with a zero size. Other types send zeros.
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
        // Theme PAGs are reloaded after the ratio changes, because their assets depend on the
        // ratio.
        if (reloadTheme) {
            reloadThemePagsForRatio(ptr, type)
        }
    }

    private fun applyParticlesToNative(ptr: Long, p: GlobalParticles, durationMs: Long) {
        // A PAG particle switches off native particles and earlier special effects first. An empty
        // savePath leaves neither running.
        if (p.isPagParticle) {
            GlSessionRegistry.disableNativeParticle(ptr)
            GlSessionRegistry.disableSpecialEffects(ptr)
            val path = p.savePath
            if (!path.isNullOrEmpty()) {
                GlSessionRegistry.specialEffects(ptr, SpecialEInfo().apply {
                    SpecialEffectsPagPath = path
                    ShowposTime = 0L
                    SpecialEffectsPagShowTime = durationMs
                    type = resolveSpecialEffectType(p)
                })
            }
        } else if (p.name != GlobalParticles.NONE.name) {
            if (com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isKnownEffect(p.name)) {
                GlSessionRegistry.disableSpecialEffects(ptr)
                val layers = NativeParticleComposer.decodeLayers(p.name)
                if (layers == null) {
                    GlSessionRegistry.disableNativeParticle(ptr)
                } else {
                    // The finally block recycles the decoded bitmaps even if the native set
                    // throws.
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
        // Null clears the inner border by sending an empty path.
        GlSessionRegistry.setInnerBorder(ptr, innerBorderPath.orEmpty())
    }

    internal fun applyThemeNativeOverlaysAfterParticles(theme: ThemeEnum, bgPath: String?, ratioType: RatioType?,
                                                        durationMs: Long, particles: GlobalParticles) {
        val ptr = ensureActiveForDataOp()
        // Zero means no active session, so there is nothing to apply.
        if (ptr == 0L) return
        applyThemeNativeOverlaysAfterParticlesToNative(ptr, theme, bgPath, ratioType, durationMs, particles)
    }

    private fun applyThemeNativeOverlaysAfterParticlesToNative(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?, durationMs: Long, particles: GlobalParticles,) {
        if (ptr == 0L) return
        if (!shouldResolveThemeAssets(theme)) {
            return
        }
        applyThemeBundledParticlePags(ptr, theme, bgPath, ratioType, durationMs, particles)
        // A known effect prefixed "THEME_" keeps the user's particle and only swaps in the theme's
        // textures. Any other selection gets the theme's bundled particles instead.
        if (com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isKnownEffect(particles.name) && particles.name.startsWith("THEME_")) {
            applyThemeNativeParticleTextureOverride(ptr, theme, bgPath, particles.name)
        } else {
            applyThemeBundledNativeParticles(ptr, theme, bgPath, particles)
        }
    }

    internal suspend fun applyThemeBundledBackground(ptr: Long, theme: ThemeEnum, bgPath: String?,
                                                     ratioType: RatioType?, restoreDraft: Boolean) {
        if (applyThemeBundledBackgroundCore(ptr, theme, bgPath, ratioType)) {
            return
        }
        // The draft background is restored only when no bundled image or color was applied and the
        // caller asked for it.
        if (restoreDraft) {
            if (theme.enumName == "teacherday11") {
                AdLogger.Instance.report()
            }
            restoreDraftBackgroundToNative(ptr)
        }
    }

    private fun applyThemeBundledBackgroundCore(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?): Boolean {
        if (ptr == 0L) {
            return false
        }
        if (!shouldResolveThemeAssets(theme)) {
            return false
        }
        // Bundled backgrounds apply only to series 0 themes that resolve by name or have a
        // background spec. Other series always fall through to the theme color.
        val hasBundledAssets = ThemeAssetResolver.getThemeSeriesId(theme) == 0 &&
            (ThemeResolver.instance.resolveThemeName(theme) != null || ThemeBgResolver.findBgSpec(theme) != null)
        ThemeResolver.instance.resolveThemeName(theme)
        val bgEntry = if (hasBundledAssets) {
            ThemeBgResolver.resolveBg(theme, bgPath, materialRatio(ratioType))
        } else {
            null
        }
        if (theme.enumName == "teacherday11" || theme.enumName == "holiday22") {
            AdLogger.Instance.report()
        }
        // An image entry wins over the theme color. Returning false means nothing was applied, and
        // the caller may then restore the draft background.
        if (bgEntry != null) {
            GlSessionRegistry.setBackImage(ptr, bgEntry.path, bgEntry.scaleMode)
            if (theme.enumName == "teacherday11") {
                AdLogger.Instance.report()
            }
            return true
        }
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

    private fun applyThemeBundledNativeParticles(ptr: Long, theme: ThemeEnum, bgPath: String?, particles: GlobalParticles,) {
        // Bundled native particles are skipped when the user picked a PAG or known native effect,
        // or when the theme already supplies PAG records.
        if (particles.isPagParticle ||
            com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isKnownEffect(particles.name)
        ) {
            return
        }
        if (ThemeParticlePagResolver.resolveWithoutRatio(theme, bgPath).isNotEmpty()) return
        val layers = ThemeRegistry.loadThemeLayers(theme, bgPath) ?: return
        try {
            GlSessionRegistry.setNativeParticle(ptr, layers.first, layers.second)
        } finally {
            recycleParticleBitmaps(layers.second)
        }
        AdLogger.Instance.report()
    }

    private fun applyThemeBundledParticlePags(ptr: Long, theme: ThemeEnum, bgPath: String?, ratioType: RatioType?,
                                              durationMs: Long, particles: GlobalParticles,) {
        // Themes that resolve by name always use PAG records resolved without ratio, whatever
        // particle the user picked. Other themes yield to a user PAG or known native effect and
        // resolve with the ratio.
        val pagRecords = if (ThemeResolver.instance.resolveThemeName(theme) != null) {
            ThemeParticlePagResolver.resolveWithoutRatio(theme, bgPath)
        } else {
            if (particles.isPagParticle ||
                com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer.isKnownEffect(particles.name)
            ) {
                return
            }
            ThemeParticlePagResolver.resolve(theme, bgPath, ratioType)
        }
        if (pagRecords.isEmpty()) {
            return
        }
        pagRecords.forEach { residences ->
            GlSessionRegistry.specialEffects(ptr, SpecialEInfo().apply {
                SpecialEffectsPagPath = ThemeAssetResolver.cachePagFile(residences.getAbsolutePath())
                ShowposTime = 0L
                SpecialEffectsPagShowTime = durationMs
                type = residences.getBlendFlag()
            })
        }
        AdLogger.Instance.report()
    }

    private fun applyThemeNativeParticleTextureOverride(ptr: Long, theme: ThemeEnum, bgPath: String?,
                                                        currentParticleName: String,) {
        val layers = ThemeRegistry.loadThemeLayers(theme, bgPath) ?: return
        // A layer set for a different particle is recycled before returning, so its bitmaps are
        // never left unreleased.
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

    private fun applyThemePagsToNative(ptr: Long, paths: List<String>?) {
        // A null list is sent as empty, which clears the theme PAGs.
        GlSessionRegistry.setThemePags(ptr, (paths ?: emptyList()))
        AdLogger.Instance.report()
    }

    private fun applyThemePagsForThemeEnumToNative(ptr: Long, theme: ThemeEnum) {
        // Precedence is: unresolvable theme clears all decor, then a nonzero series, then a time
        // asset, then PAG overlays, and finally a full clear.
        if (!shouldResolveThemeAssets(theme)) {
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
            // The time asset is resolved only for series of video type three. Other series pass
            // null.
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

    internal suspend fun applyOverlayTransitionsToActive(theme: ThemeEnum, group: TransitionGroup, transitionType: Int, f: Long,) {
        // Zero means no active session. This is reported and the transition update is dropped.
        val ptr = synchronized(this) { ensureActiveForDataOp() }
        if (ptr == 0L) {
            AdLogger.Instance.report()
            return
        }
        applyOverlayTransitionsToNative(ptr, theme, group, transitionType, f)
    }

    private suspend fun applyOverlayTransitionsToNative(ptr: Long, theme: ThemeEnum, group: TransitionGroup,
                                                        transitionType: Int, f: Long,) {
        // Themes with a duration key, or in series 1, drive their own timing, so transitions are
        // turned off entirely.
        if (shouldResolveThemeAssets(theme) &&
            (ThemeDurationManager.getThemeKey(theme) != null || ThemeAssetResolver.getThemeSeriesId(theme) == 1)) {
            TransitionEngine.disableTransition(ptr)
            return
        }
        // Only the SERIES group is replaced by the theme's own transition series. Other groups use
        // the generic series.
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

    internal fun applyThemeDecorToNative(ptr: Long, videoTypeValue: Int,
                                         themeSpecialPaths: Array<String>, timeAssetPath: String?,
                                         paths: List<String>, theme: ThemeEnum, bgPath: String?,
                                         ratioType: RatioType?,
                                         ) {
        // A nonzero series uses time decor only for video type three. Otherwise the time theme,
        // widget, extras, theme PAGs and anim type are all cleared, so nothing from an earlier
        // theme stays.
        if (videoTypeValue != 0) {
            GlSessionRegistry.setThemeSpecial(ptr, videoTypeValue, themeSpecialPaths)
            if (timeAssetPath != null && ThemeAssetResolver.isVideoTypeThree(videoTypeValue)) {
                applyTimeThemeDecorToNative(ptr, timeAssetPath, theme, bgPath, ratioType)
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
                applyTimeThemeDecorToNative(ptr, timeAssetPath, theme, bgPath, ratioType)
            } else {
                GlSessionRegistry.setTimeTheme(ptr, "")
                GlSessionRegistry.setTimeThemeWidget(ptr, "")
                GlSessionRegistry.setTimeThemeFrameExtras(ptr, emptyArray())
                GlSessionRegistry.setTimeThemeWidgetImages(ptr, emptyArray())
                applyThemePagsToNative(ptr, paths)
                // The anim type is sent only when PAG paths exist and the theme supports overlays.
                // Otherwise it is 0.
                val animType =
                    if (paths.isNotEmpty() && supportsThemePagOverlay(theme)) theme.animType else 0
                GlSessionRegistry.setThemePagAnimType(ptr, animType)
            }
        }
    }

    // A native decode slot: either its status arrived before anyone waited, or a waiter holds a deferred.
    private sealed class PreloadDecodeSlot {
        class Waiting(val deferred: CompletableDeferred<Unit>) : PreloadDecodeSlot()

        /**
         * The status was delivered before any waiter registered. A later waiter can take it
         * without suspending.
         */
        class Early(val status: Int) : PreloadDecodeSlot()
    }


}
