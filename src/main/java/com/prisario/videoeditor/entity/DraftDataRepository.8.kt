package com.prisario.videoeditor.entity

import android.os.SystemClock
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.DraftRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import app.util2.AdLogger
import java.io.File

object DraftDataRepository {
    /** Clip paths paired with the native index each one was added under. */
    private val entries: MutableList<Pair<String, Int>> = ArrayList()

    /** Next native index handed out to a new `addImage*` call. */
    private var nextNativeIndex = 0

    /** Applies the given theme PAG layers to the active native session. */
    @Synchronized
    fun setThemePags(paths: List<String>?) {
        val session = ensureActiveForDataOp()
        // A session of 0 means no active native session, so nothing is applied.
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyThemePagsToNative(session, paths)
    }

    /** Applies the theme's PAG layers and, when needed, its bundled background, then refreshes the preview. */
    @Synchronized
    fun setThemePagsForThemeEnum(themeEnum: ThemeEnum) {
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyThemePagsForThemeEnumToNative(session, themeEnum)
        // The bundled background is applied after the PAG layers. The refresh comes last so the
        // preview shows both.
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
        // Only the session lookup is locked. The apply call runs without the monitor, unlike the
        // `@Synchronized` setters.
        val session = synchronized(this) { ensureActiveForDataOp() }
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyNorsaNexSeriesToNative(session, transitionGroup, clipCount, durationMs, themePath)
    }

    /** Applies the transition series to the active native session. */
    suspend fun setTransitionSeries(
        transitionGroup: TransitionGroup?,
        clipCount: Int,
        durationMs: Long,
    ) {
        // Only the session lookup is locked; the apply call runs outside it.
        val session = synchronized(this) { ensureActiveForDataOp() }
        if (session == 0L) {
            AdLogger.log()
            return
        }
        applyTransitionSeriesToNative(session, transitionGroup, clipCount, durationMs)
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
    suspend fun syncTransitionSeriesFromDraft(durationMs: Long) {
        val themeConfig = DraftRepository.getThemeConfig()
        // The clip count comes from the draft, not from `entries`.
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
        // A null item yields a null path, which completes exceptionally; awaiting rethrows that
        // error here.
        addClipAsyncOnNative(item?.path, item?.isVideo == true, item?.duration ?: 0L).await()
    }

    /** Removes the clip with this path on native. */
    suspend fun removeClipAwait(path: String?) {
        onDraftNative {
            removeClipOnNative(path)
        }
    }

    /**
     * Removes by draft index instead of by path, also on the draft thread.
     */
    suspend fun removeClipAwait(index: Int) {
        onDraftNative {
            removeClipOnNative(index)
        }
    }

    private fun addClipOnNative(path: String?, isVideo: Boolean, durationMs: Long) {
        if (path.isNullOrEmpty()) {
            return
        }
        val session = ensureActiveForDataOp()
        if (session == 0L) {
            return
        }
        // The lock is held only for the duration lookup and the bookkeeping, not during the native
        // add.
        val resolvedDurationMs = synchronized(this) { resolveNativeClipDurationMs(isVideo, durationMs) }
        GlSessionRegistry.addPreloadImage(session, path, isVideo, resolvedDurationMs)
        synchronized(this) {
            // The recorded index is the counter value after the native add, and it is recorded
            // only when a session exists.
            entries.add(path to nextNativeIndex)
            nextNativeIndex++
        }
        AdLogger.log()
    }

    private fun addClipAsyncOnNative(path: String?, isVideo: Boolean, durationMs: Long): Deferred<Int> {
        val deferred = CompletableDeferred<Int>()
        // Failures complete the deferred exceptionally instead of throwing, so the caller sees the
        // error when it awaits.
        if (path.isNullOrEmpty()) {
            deferred.completeExceptionally(IllegalArgumentException("path empty"))
            return deferred
        }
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
        if (nativeIndex < 0) {
            AdLogger.log()
            deferred.completeExceptionally(IllegalStateException("nativeAddImageAsync failed"))
            return deferred
        }

        // A separate deferred is returned on success; `deferred` only carries the early failures
        // above.
        val pending = CompletableDeferred<Int>()
        // The entry is recorded only after native accepted the clip, so a negative index never
        // reaches `entries`.
        synchronized(this) {
            entries.add(path to nativeIndex)
            // Keeps the counter above every index native has returned. For example, a counter of 3
            // with a returned index of 5 becomes 6, while a returned index of 1 leaves it at 3.
            nextNativeIndex = maxOf(nextNativeIndex, nativeIndex + 1)
        }
        val waitIndex = if (waitForDecode) installPreloadWaiter(nativeIndex, pending) else null
        AdLogger.log()
        if (!waitForDecode) {
            pending.complete(nativeIndex)
            return pending
        }
        // A non-null wait index is finished right away. Otherwise the completion handler runs once
        // `pending` is completed elsewhere.
        if (waitIndex != null) {
            AdLogger.log()
            finishPreloadDeferred(pending, nativeIndex, waitIndex)
            return pending
        }
        pending.invokeOnCompletion { handlePreloadCompletion(session, nativeIndex, it) }
        return pending
    }

    private fun applyClipFiltersToNative(sessionPtr: Long, clips: List<MediaItem>) {
        clips.forEachIndexed { index, item ->
            applySingleClipFiltersToNative(sessionPtr, index, item)
        }
        AdLogger.log()
    }

    /** Remove clip on native: cancel Deferred / waiter and forget the native index. */
    private fun removeClipOnNative(path: String?) {
        val session = GlSessionRegistry.peekActiveNative()
        val index = synchronized(this) {
            // `synchronized` is inline, so these returns leave the whole function and release the
            // lock.
            if (path.isNullOrEmpty() || session == 0L) {
                return
            }
            // When the same path was added more than once, the most recent entry is the one
            // removed.
            val listPos = entries.indexOfLast { it.first == path }
            if (listPos < 0) {
                return
            }
            val nativeIndex = entries.removeAt(listPos).second
            cancelPendingDeferredLocked(nativeIndex)
            recomputeNextNativeIndexLocked()
            nativeIndex
        }
        // The native removal runs after the lock is released, using the index taken under it.
        GlSessionRegistry.removePreloadImage(session, index)
        AdLogger.log()
    }

    /** Step tracker for one flow, timed from its creation. */
    internal class MirrorTrace(val flowTag: String) {
        private val startedAt: Long = SystemClock.elapsedRealtime()

        /**
         * Volatile so other threads can read the current step.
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

    internal enum class NativeSnapshotResult {
        UPDATED,
        EMPTY,
        BUSY,
    }

    /** State of a preload decode: finished early with a status, or awaited through a deferred. */
    private sealed class PreloadDecodeSlot {
        /**
         * A decode that finished before anyone waited keeps only its status.
         */
        class Early(val status: Int) : PreloadDecodeSlot()

        class Waiting(val deferred: CompletableDeferred<Int>) : PreloadDecodeSlot()
    }

    data class ThemeApplyResult(
        val ratioType: RatioType?,
        val ratioChanged: Boolean,
        val transitionSeries: TransitionGroup,
        val particles: GlobalParticles,
        val themePagPaths: List<String>,
    )
}
