package com.prisario.videoeditor.entity

import android.graphics.Bitmap
import com.example.libvideoglsdk.GLshowController
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeResolver
import com.prisario.mediasdk.module.opengl.transition.TransitionEngine
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.draft.ThemeArgsBuilder
import com.prisario.videoeditor.draft.ThemeResourceLoader
import core.ContextHolder
import kotlinx.coroutines.Deferred
import com.prisario.videoeditor.utils.FileUtil as BitmapUtils
import utils.DebugLog
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

// Holds the preload slots, the transition and theme application to the native side,
// and the clip order and copy helpers.
object DraftDataRepository {

    /** Native pointer of the shared preload session. */
    internal var preloadPtr: Long = 0L
    /**
     * Pairs of clip path and native stable index, kept in render order; read and written only
     * under this object's lock.
     */
    internal val entries: MutableList<Pair<String, Int>> = ArrayList()
    /**
     * Kept one past the highest stable index seen here, e.g. 4 becomes 10 after a copy returns 9.
     */
    internal var nextNativeIndex = 0

    internal enum class NativeSnapshotResult { UPDATED, EMPTY, BUSY }

    @Volatile
    private var defaultPlaceholderPath: String? = null

    internal var handedOffToEditor: Boolean = false
    private val preloadListenerInstalled = AtomicBoolean(false)

    /**
     * One slot per clip index, holding either a status already delivered or a deferred still
     * waiting; only Waiting slots are ever cancelled.
     */
    private sealed class PreloadDecodeSlot {
        class Early(val status: Int) : PreloadDecodeSlot()
        class Waiting(val deferred: kotlinx.coroutines.Deferred<Int>) : PreloadDecodeSlot()
    }

    private val preloadDecodeSlots = ConcurrentHashMap<Int, PreloadDecodeSlot>()
    /**
     * Held so that snapshotting and clearing the map happen as one step; the concurrent map alone
     * would let a slot arrive in between.
     */
    private val preloadDecodeSlotLock = Any()

    private suspend fun applyTransitionSeriesToNative(
        nativePtr: Long,
        group: TransitionGroup,
        modPos: Int,
        boundary: Long,
    ) {
        // With no else branch, a group other than NONE with zero types leaves the native
        // transition unchanged.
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

    private fun applyTimeThemeDecorToNative(
        nativePtr: Long,
        timeTheme: String,
        te: ThemeEnum,
        pagDir: String,
        type: RatioType,
    ) {
        // A theme with no widget URL sends an empty string rather than null.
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
        val mat = materialRatio(type)
        GlSessionRegistry.setTimeThemeFrameExtras(
            nativePtr,
            ThemeArgsBuilder.buildArgs(te, pagDir, mat),
        )
        GlSessionRegistry.setTimeThemeWidgetImages(nativePtr, widgetResources)
        GlSessionRegistry.setThemePagAnimType(nativePtr, 0)
    }

    private fun cancelAllPendingDeferredsLocked() {
        // The drain releases the slot lock before returning, so cancellation runs outside it.
        for (deferred in drainWaitingPreloadDeferreds()) {
            deferred.cancel()
        }
    }

    internal fun cancelPendingDeferredLocked(index: Int) {
        // Removed under the slot lock and cancelled outside it; an Early slot is simply dropped.
        val slot = synchronized(preloadDecodeSlotLock) {
            preloadDecodeSlots.remove(index)
        }
        if (slot is PreloadDecodeSlot.Waiting) {
            slot.deferred.cancel()
        }
    }

    internal fun clearAllOnNative() {
        // Entries, the index counter and the slots reset together; this takes this lock and then
        // the slot lock, so keep that order elsewhere. Cancellation runs after both are released.
        val pending = synchronized(this) {
            val drained = drainWaitingPreloadDeferreds()
            entries.clear()
            nextNativeIndex = 0
            drained
        }
        for (deferred in pending) {
            deferred.cancel()
        }
        val activeNative = GlSessionRegistry.peekActiveNative()
        // Zero means no active session, so there is nothing native to clear.
        if (activeNative != 0L) {
            GlSessionRegistry.clearPreloadImages(activeNative)
        }
        DebugLog.log()
    }

    private fun commitRenderOrder(
        nativePtr: Long,
        order: ArrayList<Int>,
        newEntries: ArrayList<Pair<String, Int>>,
    ): Boolean {
        // Skip the native call when the order already matches the current entries.
        val unchanged = synchronized(this) {
            order.size == entries.size && order.indices.all { order[it] == entries[it].second }
        }
        if (unchanged) {
            DebugLog.log()
            return true
        }
        DebugLog.log()
        // Entries are replaced only after native accepts the order; on failure they keep the
        // previous order and false is returned.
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

    internal fun copyClip(fromIndex: Int, toIndex: Int): Int {
        val empty = synchronized(this) { entries.isEmpty() }
        // An empty mirror is rebuilt first so fromIndex refers to the current clips.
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
                // e.g. entries [(a,5),(b,7)]: toIndex 0 gives -2, toIndex 2 gives 7, toIndex 3
                // gives -1.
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
            // toIndex is clamped, so an out-of-range target inserts at the start or end of the
            // list.
            entries.add(toIndex.coerceIn(0, entries.size), source.second to newIndex)
            nextNativeIndex = Math.max(nextNativeIndex, 1 + newIndex)
        }
        DebugLog.log()
        return newIndex
    }

    internal fun drainWaitingPreloadDeferreds(): List<Deferred<Int>> {
        val slots = synchronized(preloadDecodeSlotLock) {
            val snapshot = preloadDecodeSlots.values.toList()
            preloadDecodeSlots.clear()
            snapshot
        }
        return slots.mapNotNull { (it as? PreloadDecodeSlot.Waiting)?.deferred }
    }

    internal fun ensureActiveForDataOp(): Long {
        // Fast path: reuse whatever session is active, recording it when it is the shared preload
        // one.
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
        // Called outside the lock; another session may become active meanwhile, so the active
        // pointer is read again and preferred.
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
            // An empty mirror on a live session is rebuilt after the lock is released; 0 is
            // returned when no session is available.
            activeNative to (activeNative != 0L && entries.isEmpty())
        }
        if (needsRebuild) {
            rebuildFromDataOperate()
        }
        return nativePtr
    }

    private fun ensureDefaultPlaceholderPath(): String? {
        synchronized(this) {
            val cached = defaultPlaceholderPath
            // The cached file is regenerated when unset, when it no longer exists, or when the
            // default bitmap is reported unavailable.
            if (cached.isNullOrEmpty() || !File(cached).exists() || PhotoMediaItem.checkDefaultBitmapNotAvailable()) {
                val defaultBitmap: Bitmap = PhotoMediaItem.getDefaultBitmap() ?: return null
                val file = File(ContextHolder.getInstance().getApplication().cacheDir, "clip_default_placeholder.jpg")
                BitmapUtils.saveBitmap(defaultBitmap, file.absolutePath)
                // Returns null when there is no default bitmap or the save produced no file; the
                // write happens under this lock, so concurrent callers wait for it.
                if (!file.exists()) {
                    return null
                }
                defaultPlaceholderPath = file.absolutePath
                return defaultPlaceholderPath
            }
            return cached
        }
    }

    internal fun ensureEntriesAlignedWithNative(nativePtr: Long, clips: List<MediaItem>): Boolean {
        // BUSY returns false without touching entries; EMPTY or a size mismatch falls through to
        // re-mirroring the clips.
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
        // With no clips there is nothing to re-mirror, so an empty or mismatched snapshot reports
        // false.
        if (clips.isEmpty()) {
            return false
        }
        synchronized(this) { entries.size }
        DebugLog.log()
        return remirrorClipsOntoActive(clips)
    }

    internal fun ensurePreloadDecodeListener() {
        // Installs the listener at most once; the flag is never reset here.
        if (!preloadListenerInstalled.compareAndSet(false, true)) {
            return
        }
        DebugLog.log()
        GLshowController.setPreloadDecodeListener { nativePtr, index, status ->
            onPreloadDecode(nativePtr, index, status)
        }
    }
}
