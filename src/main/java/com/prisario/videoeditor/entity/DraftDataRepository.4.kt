package com.prisario.videoeditor.entity

import android.graphics.Bitmap
import android.os.Looper
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeRegistry
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.ThemeArgsBuilder
import com.prisario.videoeditor.draft.ThemeDurationManager
import com.prisario.videoeditor.draft.ThemeResourceLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Clog

object DraftDataRepository {

    internal var nextNativeIndex = 0

    internal val entries: MutableList<Pair<String, Int>> = ArrayList()

    internal enum class NativeSnapshotResult {
        UPDATED,
        EMPTY,
        BUSY
    }

    // ========== Native 资源辅助 ==========

    internal fun resolveCurrentThemePath(): String {
        // The slideshow path takes precedence over the draft's theme zip. The result is an empty
        // string when neither exists.
        return DraftRepository.slideshow?.let { it.path + File.separator + it.name }
            ?: DraftRepository.currentDraft?.project?.themeZipPath.orEmpty()
    }

    internal fun recomputeNextNativeIndexLocked() {
        // Next native index is one past the highest index in entries, or 0 when entries is empty;
        // for indices [0, 2, 5] it becomes 6. Callers hold the object lock.
        nextNativeIndex = entries.fold(0) { acc, (_, idx) -> maxOf(acc, idx + 1) }
    }

    private fun recycleParticleBitmaps(bitmaps: Array<Array<Bitmap>>) {
        for (row in bitmaps) {
            for (bitmap in row) {
                // Skips bitmaps already recycled, so one that appears in several rows is recycled
                // only once.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    // ========== Native Session / 实时数据 ==========

    /** 没有编辑器会话时，释放孤立的 shared preload Native。 */
    internal fun releaseOrphanPreloadIfNoEditorOnNative() {
        // While an editor native exists, the shared preload is kept.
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
        val ratio = materialRatio(ratioType)
        val theme = DraftRepository.themeConfig.theme
        if (!shouldResolveThemeAssets(theme)) {
            return
        }
        // Time themes get frame extras, widget images and the bundled background, then return
        // before the PAG overlay step.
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
        val active = ensureActiveForDataOp()
        if (active == 0L) return false
        // Resets the local list and index counter under the lock before the native list is
        // cleared, so numbering restarts at 0 together with the native side.
        synchronized(DraftDataRepository) {
            cancelAllPendingDeferredsLocked()
            entries.clear()
            nextNativeIndex = 0
        }
        GlSessionRegistry.clearPreloadImages(active)
        clips.forEach { item ->
            val path = resolvePreloadPath(item) ?: return@forEach
            // Duration depends on entries.size, which is the count of clips already added. It is
            // read under the lock so it matches the slot the clip is about to take.
            val durationMs = synchronized(DraftDataRepository) {
                resolveNativeClipDurationMs(item.isVideo, item.finalDuration)
            }
            GlSessionRegistry.addPreloadImage(active, path, !item.isImage, durationMs)
            // The entry is appended only after addPreloadImage returns, so its index lines up with
            // the native add order.
            synchronized(DraftDataRepository) { entries += (path to nextNativeIndex++) }
        }
        // The native snapshot is preferred. On EMPTY or BUSY the result falls back to whether any
        // local entry was recorded.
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
            // Only the non-reload path clears the native preload list first. In that path entries
            // is never filled locally, so it comes only from rebuildEntriesFromNative.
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
            if (forceReload) {
                val engineReady = ensureNativeEnginesPrepared(
                    rebuildEditor = false,
                    rewarmProxy = false,
                    maxWaitMs = 30_000L
                )
                when (rebuildEntriesFromNative(activePtr)) {
                    NativeSnapshotResult.UPDATED -> return@onDraftNative true
                    // BUSY counts as success, the same as UPDATED, and skips the local entries
                    // check.
                    NativeSnapshotResult.BUSY -> return@onDraftNative true
                    NativeSnapshotResult.EMPTY -> Unit
                }
                // With reload, success needs a ready engine and at least one local entry, so an
                // empty clip list fails here. The non-reload path at the end accepts an empty clip
                // list.
                val ok = engineReady && synchronized(DraftDataRepository) { entries.isNotEmpty() }
                Clog.d()
                return@onDraftNative ok
            }

            val engineReady = ensureNativeEnginesPrepared(
                rebuildEditor = false,
                rewarmProxy = false
            )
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

        // With no clips the appearance step is skipped, and the call still returns true.
        if (clips.isNotEmpty()) {
            trace.enter("appearanceIoWait")
            withContext(Dispatchers.IO) {
                onDraftNative {
                    trace.enter("projection")
                    ThemeRegistry.applyBackground(
                        ActiveWorld.controller, theme, ratio,
                        null, customWidth, customHeight,
                        firstClip?.filter ?: 0, totalDuration
                    )
                    applyThemePags(theme, ratio)
                    DraftClipSnapshot.restoreTransition(theme.particles, ratio, clips)
                    LiveFilterBridge.seedBaseFilter(firstClip?.filter ?: 0)
                    trace.enter("resync")
                }
            }
        }
        val entryCount = synchronized(DraftDataRepository) { entries.size }
        trace.enter("remirrorDone", "clips=${clips.size} entries=$entryCount")
        return true
    }

    private fun removeClipOnNative(index: Int) {
        val target = GlSessionRegistry.peekActiveNative()
        val nativeFileIndex = synchronized(DraftDataRepository) {
            // An out-of-range position or no active native leaves entries untouched and removes
            // nothing natively.
            if (index !in entries.indices || target == 0L) return@synchronized null
            val (_, removedIndex) = entries.removeAt(index)
            cancelPendingDeferredLocked(removedIndex)
            // Recompute after removal, so dropping the highest index frees it for reuse: removing
            // index 2 from [0, 1, 2] makes the next index 2.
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
        // Replaces the slot in place at the same index, so entries and later indices are
        // unchanged.
        GlSessionRegistry.replaceImage(active, index, defaultPath, false)
        applyDefaultBitmapToClip(index)
        Clog.d()
        return true
    }

    private fun resolveBorderRatio(ratioType: RatioType, customWidth: Int, customHeight: Int): RatioType =
        materialRatio(ratioType)

    /**
     * Reads entries.size, so the caller must hold the object lock.
     */
    private fun resolveNativeClipDurationMs(isVideo: Boolean, durationMs: Long): Long =
        ThemeDurationManager.clipDurationMs(entries.size, durationMs, isVideo)

    /** 非主线程时优先取 Native 的片段顺序，取不到再退回本地 entries。 */
    private fun resolveNativeFileIndex(nativePtr: Long, index: Int): Int? {
        // The native clip order is queried only off the main thread. A missing or negative
        // fileIndex falls back to the local entries.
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
        // Positive custom dimensions win: 1080x1920 gives 0.5625. Otherwise the first clip's ratio
        // is used, swapped when rotated, and 9/16 is the default.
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


    internal fun resolveThemePagDiskPaths(
        themeEnum: ThemeEnum,
        themeZip: String,
        ratio: RatioType
    ): List<String> {
        // Without a theme zip there are no candidate paths.
        if (themeZip.isEmpty()) return emptyList()
        val resolved = materialRatio(ratio)
        val candidates = resolveThemePagDiskPathsGeneric(themeEnum, themeZip, resolved)
        return ThemePagPathFilter.filter(themeEnum, themeZip, resolved, candidates)
    }

    private fun resolveThemePagDiskPathsGeneric(
        themeEnum: ThemeEnum,
        themeZip: String,
        ratio: RatioType
    ): List<String> {
        themePagCandidates(themeEnum, themeZip, ratio)
            .filter { File(it).exists() }
            .toList()
            .takeIf { it.isNotEmpty() }?.let {
                // Themes with index above 1 keep every existing candidate. Index 0 or 1 keeps only
                // the first.
                return if (themeEnum.index > 1) it else listOf(it.first())
            }
        if (themeEnum.index <= 1) {
            // Legacy layout is the zip path plus the ratio suffix, with a trailing ".pag" removed.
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
        if (!shouldResolveThemeAssets(themeEnum)) return sheetParticles
        // A theme resolving to NONE falls back to the sheet particles.
        return resolveThemeNativeParticles(themeEnum).takeIf { it != GlobalParticles.NONE }
            ?: sheetParticles
    }

    internal fun resolveThemeNativeParticles(themeEnum: ThemeEnum): GlobalParticles {
        // "_pag" themes try the spec effect id first. An id with no map entry falls through to
        // resolveParticleType.
        if (themeEnum.enumName.endsWith("_pag")) {
            ThemeRegistry.getThemeSpec(themeEnum)?.effectId
                ?.let { GlobalParticles.particleMap()[it] }
                ?.let { return it }
        }
        themeEnum.resolveParticleType()?.let { return it }
        ThemeRegistry.getThemeSpec(themeEnum)?.effectId?.let { effectId ->
            return GlobalParticles.particleMap()[effectId] ?: GlobalParticles.NONE
        }
        return GlobalParticles.NONE
    }

    private fun resolveSpecialEffectType(particles: GlobalParticles): Int {
        val cls = particles.transitionClass ?: return 0
        if (!PAGOneBgParticle::class.java.isAssignableFrom(cls)) return 0
        // 0 means no transition class or one that is not a PAGOneBgParticle; 1 means plain; 2
        // means morph.
        return if (particles.pagMorph) 2 else 1
    }
}
