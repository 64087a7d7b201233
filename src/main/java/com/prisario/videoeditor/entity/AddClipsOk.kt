/*
 * Mirrors a list of media clips onto the native draft. It can first hand the editor pointer off,
 * then clears all native clips and queues an asynchronous add for each clip. It then waits for any
 * preload decodes still pending. It returns false at the first failure that is not a cancellation.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import java.util.concurrent.CancellationException

internal suspend fun DraftDataRepository.addClipsOk(
    trace: DraftDataRepository.MirrorTrace,
    reclaimEditorToPreload: Boolean,
    clips: List<MediaItem>,
): Boolean {
    trace.enter(
        "draftNativeAcquired",
        "editorPtr=${GlSessionRegistry.peekEditorNative()} activePtr=${GlSessionRegistry.peekActiveNative()}",
    )
    if (reclaimEditorToPreload) {
        val editorPtr = GlSessionRegistry.peekEditorNative()
        // A zero pointer means no editor is registered, so there is nothing to hand off.
        if (editorPtr != 0L) {
            trace.enter("reclaimEditor", "editorPtr=$editorPtr")
            GlSessionRegistry.handoffEditorToSelectClip(editorPtr)
            trace.enter("reclaimEditorDone", "activePtr=${GlSessionRegistry.peekActiveNative()}")
        }
    }
    trace.enter("clearAll")
    // Clearing runs before the empty check, so an empty list still leaves the native draft empty
    // and returns true.
    clearAllOnNative()
    if (clips.isEmpty()) {
        trace.enter("clipsEmpty")
        return true
    }
    // The listener is set before the first add so that decode completions are observed.
    ensurePreloadDecodeListener()
    clips.forEachIndexed { index, item ->
        val path = resolvePreloadPath(item)
        try {
            trace.enter(
                "addClipJni",
                "i=$index/${clips.size} isVideo=${!item.isImage()} dur=${item.finalDuration} " +
                    "pending=[${pendingDecodeKeys()}] path=$path",
            )
            val decodeHandle = addClipAsyncOnNative(item)
            trace.enter(
                "addClipAwait",
                "i=$index completed=${decodeHandle.isCompleted} cancelled=${decodeHandle.isCancelled} " +
                    "pending=[${pendingDecodeKeys()}]",
            )
            // The handle is awaited only if it has already completed, so this await never
            // suspends; unfinished decodes are left to awaitPendingPreloads.
            if (decodeHandle.isCompleted) {
                val nativeIndex = decodeHandle.await()
                trace.enter("addClipDone", "i=$index nativeIndex=$nativeIndex")
            }
        } catch (e: CancellationException) {
            trace.fail(
                e,
                "addClip i=$index path=$path pending=[${pendingDecodeKeys()}]",
            )
            throw e
        } catch (e: Exception) {
            AdLogger.log()
            // Returns at the first failure, skipping the remaining clips and the pending-preload
            // wait.
            return false
        }
    }
    trace.enter("awaitPendingPreloads", "pending=${waitingPreloadCount()}")
    awaitPendingPreloads()
    trace.enter("awaitPendingPreloadsDone")
    return true
}
