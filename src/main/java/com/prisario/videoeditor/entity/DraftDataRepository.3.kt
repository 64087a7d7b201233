package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.draft.DraftRepository
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import app.util2.AdLogger

/**
 * 草稿与原生会话对齐：
 * 1. [entries] 是 (文件路径, 稳定 fileIndex)，调整顺序后按 fileIndex 把渲染顺序同步给原生。
 * 2. 预载解码异步完成：等待方与提前到达的解码结果经 [preloadDecodeSlots] 对接。
 */
object DraftDataRepository {

    private var handedOffToEditor = false

    @Volatile
    private var nativePreparedBeforeEditorLaunch = false

    private var nextNativeIndex = 0

    private var preloadPtr = 0L

    /** (文件路径, 稳定 fileIndex)，列表顺序即渲染顺序。 */
    private val entries: MutableList<Pair<String, Int>> = ArrayList()

    // ========================== 原生会话生命周期 ==========================

    fun handoffToEditorOnNative() {
        synchronized(this) {
            // Both fields change together under the lock.
            preloadPtr = 0L
            handedOffToEditor = true
        }
        AdLogger.Instance.log()
    }

    fun markNativePreparedBeforeEditorLaunchOnNative() {
        nativePreparedBeforeEditorLaunch = true
    }

    // ========================== Project ↔ GLshowController 镜像 ==========================

    private suspend fun mirrorOpenDraftToNative(handoffToEditor: Boolean): Boolean {
        val traceName = if (handoffToEditor) "mirrorOpenDraftToNativeForEditor" else "mirrorOpenDraftToNativeForShare"
        val trace = MirrorTrace(traceName)
        trace.enter("start", "handoffToEditor=$handoffToEditor")
        try {
            if (!remirrorDraftClipsToNative(trace, true)) {
                trace.enter("remirrorFailed")
                return false
            }
            if (handoffToEditor) {
                trace.enter("handoffWaitDraftNative")
                onDraftNative { handoffToEditorOnNative() }
            }
            trace.enter("success")
            return true
        } catch (e: CancellationException) {
            trace.fail(e)
            throw e
        }
    }

    // ========================== 预载解码 ==========================

    private sealed class PreloadDecodeSlot {
        class Waiting(val deferred: CompletableDeferred<Int>) : PreloadDecodeSlot()
        class Early(val status: Int) : PreloadDecodeSlot()
    }

    private val preloadDecodeSlots = ConcurrentHashMap<Int, PreloadDecodeSlot>()

    private val preloadDecodeSlotLock = Any()

    /**
     * Stable ids are snapshotted once, and only when entries has exactly count items; on a
     * mismatch with a non-zero session, entries are rebuilt from native once and checked again.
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
        // Maps a position to its stable fileIndex; yields -1 when the position is out of range or
        // no matching snapshot was available.
        return { given -> ids?.getOrNull(given) ?: -1 }
    }

    // 解码结果已提前到达时直接取走其状态，否则登记等待方
    private fun installPreloadWaiter(stableIndex: Int, token: CompletableDeferred<Int>): Int? = synchronized(preloadDecodeSlotLock) {
        // Lookup and insert share one lock so an early result cannot land between them; an Early
        // slot is consumed once, and an existing Waiting slot is replaced by the new token.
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

    private fun finishPreloadDeferred(deferred: CompletableDeferred<Int>, index: Int, status: Int) {
        // status：0 = OK，2 = CANCELLED，其余视为失败，失败时尝试替换为默认素材
        when (status) {
            // Status 1 and any unknown value take the else branch, completing normally only if the
            // default replacement succeeds.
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

    private fun pendingDecodeKeys(): String = synchronized(preloadDecodeSlotLock) {
        preloadDecodeSlots.entries.mapNotNull { (k, v) ->
            k.takeIf { v is PreloadDecodeSlot.Waiting }
        }.sorted().joinToString(",")
    }

    // ========================== 草稿列表 ==========================

    fun moveRenderOrder(from: Int, to: Int) {
        val session = ensureActiveForDataOp()
        if (session == 0L) return
        val ordered = synchronized(this) {
            // This return leaves the whole function, so a no-op or out-of-range move sends nothing
            // to native.
            if (from == to || from !in entries.indices || to !in entries.indices) return
            val item = entries.removeAt(from)
            entries.add(to, item)
            // Example: ids [0,1,2] moved from 0 to 2 become [1,2,0]; the copy is made under the
            // lock so native gets a consistent order.
            entries.mapTo(ArrayList(entries.size)) { it.second }
        }
        GlSessionRegistry.updateRenderOrder(session, ordered)
        AdLogger.Instance.log()
    }

    private enum class NativeSnapshotResult {
        UPDATED,
        EMPTY,
        BUSY,
    }

    private fun rebuildEntriesFromNative(sessionPtr: Long): NativeSnapshotResult {
        // A null snapshot means native is busy; entries are left untouched.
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
        // Clips without a path are dropped; if none remain, this is treated the same as an empty
        // snapshot.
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
        synchronized(this) {
            entries.clear()
            entries.addAll(fromNative)
            nextNativeIndex = nextIdx
        }
        AdLogger.Instance.log()
        return NativeSnapshotResult.UPDATED
    }

    // 原生快照忙时每 10ms 重试一次
    private suspend fun rebuildEntriesFromNativeWithRetry(sessionPtr: Long, attempts: Int = 20): NativeSnapshotResult {
        // With the default 20 attempts, a busy snapshot is retried for about 200ms in total.
        repeat(attempts) {
            val result = rebuildEntriesFromNative(sessionPtr)
            if (result != NativeSnapshotResult.BUSY) return result
            delay(10L)
        }
        return NativeSnapshotResult.BUSY
    }

    /**
     * Caller must hold the lock on this. Returns null unless every clip claims a distinct entry
     * and no entry is left over.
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
        if (ordered.size != entries.size || ordered.size != clips.size) {
            return null
        }
        return ordered to renderEntries
    }

    private fun findUnusedEntryIndex(item: MediaItem, used: BooleanArray): Int {
        // The preload path is tried before item.path, and each is tried only once.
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

    private fun materialRatio(type: RatioType?): RatioType? =
        if (type == null || type == RatioType.NONE) DraftRepository.ratioType else type

    // 优先取边界后一段的 PAG 时长，其次取当前段，都无效时用 fallback
    private fun pagDurationAtBoundary(fallback: Long): (Int) -> Long {
        // Durations are read once here; later clip changes are not seen by the returned function.
        val pagDurations = DraftRepository.getClips().map { it.getPagDuration() }
        return pagDuration@{ index ->
            val next = pagDurations.getOrNull(index + 1)
            if (next != null && next > 0L) return@pagDuration next
            val current = pagDurations.getOrNull(index)
            if (current != null && current > 0L) return@pagDuration current
            fallback
        }
    }
}
