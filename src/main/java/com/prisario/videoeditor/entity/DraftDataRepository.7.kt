package com.prisario.videoeditor.entity

import android.os.Looper
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.AdLogger
import app.export.audio.MediaItemConverter

object DraftDataRepository {

    enum class NativeSnapshotResult {
        UPDATED,
        EMPTY,
        BUSY,
    }

    private var nextNativeIndex = 0

    private val entries = mutableListOf<Pair<String, Int>>()

    /** Mirrors the open draft into the native session for the editor. */
    suspend fun mirrorOpenDraftToNativeForEditor() {
        mirrorOpenDraftToNative(true)
    }

    /** Mirrors the open draft into the native session for sharing. */
    suspend fun mirrorOpenDraftToNativeForShare() {
        mirrorOpenDraftToNative(false)
    }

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
        // A zero pointer means no native session, so none of the overlays are applied.
        if (ptr == 0L) {
            AdLogger.Instance.log()
            return
        }
        applyThemePagsForThemeEnumToNative(ptr, theme)
        applyOverlayTransitionsToNative(ptr, theme, transitionGroup, index, offsetMs)
        val overlayParticles = resolveOverlayParticles(theme, globalParticles)
        applyParticlesToNative(ptr, overlayParticles, durationMs)
        if (shouldResolveThemeAssets(theme)) {
            // Runs after particles are applied and receives the same resolved particle list.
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

    fun reclaimEditorNativeSlot() = Unit

    suspend fun reclaimEditorNativeSlot(): Unit {
        onDraftNative { }
    }

    suspend fun releaseIfAbandoned() =
        onDraftNative { }

    suspend fun releaseOrphanPreloadIfNoEditor() {
        onDraftNative { }
    }

    suspend fun moveRenderOrderAwait(from: Int, to: Int) {
        onDraftNative { moveRenderOrderOnNative(from, to) }
    }

    fun nativeEntryCount(): Int = synchronized(this) { entries.size }

    /** Single-threaded dispatcher for native draft work. */
    private val draftNativeDispatcher = Dispatchers.IO.limitedParallelism(1)

    /** Runs [block] on [draftNativeDispatcher], directly when already on it. */
    internal suspend fun <T> onDraftNative(block: suspend () -> T): T =
        if (coroutineContext[ContinuationInterceptor] === draftNativeDispatcher) {
            block()
        } else {
            withContext(draftNativeDispatcher) { block() }
        }

    suspend fun reapplyCurrentThemeToActive(): Boolean {
        val selection = DraftRepository.getThemeConfig()
        // Returns false without touching native state when no theme is selected, the slideshow
        // differs from the selection, or there are no clips.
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

    fun rebuildFromDataOperate(allowSoftCorrection: Boolean) {
        // Off the main thread, or when soft correction is not allowed, the native snapshot is
        // tried first. On the main thread with soft correction allowed, the native session is
        // skipped and entries are rebuilt from the JVM clips.
        if (!allowSoftCorrection || Looper.myLooper() != Looper.getMainLooper()) {
            val ptr =
                synchronized(this) {
                    GlSessionRegistry.peekActiveNative().takeIf { it != 0L }
                }
            if (ptr != null) {
                when (rebuildEntriesFromNative(ptr)) {
                    NativeSnapshotResult.UPDATED, NativeSnapshotResult.EMPTY -> return
                    // A busy session falls through to the JVM rebuild only when soft correction is
                    // allowed; otherwise entries stay as they were.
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
                    // Clips without a preload path are skipped, so stored indices can have gaps.
                    // With three clips where clip 1 has no path, entries are (p0, 0) and (p2, 2),
                    // and nextNativeIndex becomes 3. With no usable clips it stays 0.
                    val preloadPath = resolvePreloadPath(clips[i]) ?: continue
                    entries.add(preloadPath to i)
                    nextNativeIndex = i + 1
                }
                AdLogger.Instance.log()
        }
    }

    fun resolveInnerBorderDiskPath(innerBorder: InnerBorder?, ratio: RatioType?, ratioWidth: Int, ratioHeight: Int): String? {
        // Identity check against the none sentinel: a none or missing border yields null, which is
        // what the native border receives.
        if (innerBorder != null && innerBorder !== InnerBorder.none()) {
            return innerBorder.getDiskPath(resolveBorderRatio(ratio, ratioWidth, ratioHeight))
        }
        return null
    }

    /**
     * Prefers the converter's path when it is non-empty, else the item's own path; a null item
     * gives null.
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
        // Clips, then settings, then entries: each step finishes before the next starts, and only
        // the native steps run on the draft dispatcher.
        onDraftNative {
            mirrorMediaItemsToNative(clips)
        }
        withContext(Dispatchers.Default) {
            mirrorDraftSettingsToNative(
                ratio = ratio,
                ratioWidth = ratioWidth,
                ratioHeight = ratioHeight,
                theme = theme,
                transitionGroup = transitionGroup,
                clips = clips,
                globalParticles = globalParticles,
                durationMs = durationMs,
                innerBorder = innerBorder,
                particleStartSec = particleStartSec,
                particleEndSec = particleEndSec,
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
        onDraftNative { removeClipOnNative(item) }
    }

    suspend fun setTheme(
        themeEntity: SlideshowEntity,
        previousNativeIndex: Long,
        clipCount: Int,
        ) = withContext(Dispatchers.IO) {
            // Every current clip goes through downloadMediaItem on IO before the theme is set.
            val nativeMediaItems =
                DraftRepository.getClips().map { downloadMediaItem(it) }
            setThemeOnNative(
            themeEntity = themeEntity,
            previousNativeIndex = previousNativeIndex,
            clipCount = clipCount,
            mediaItems = nativeMediaItems,
        )
    }

    /**
     * Shares the object lock with entries and rebuildFromDataOperate; a zero pointer leaves the
     * ratio unchanged.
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

}
