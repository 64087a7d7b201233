/*
 * Rolls back a native clip add for one native index. Under the repository lock, it cancels that
 * index's pending deferred and removes any entries tied to it.
 */
package com.prisario.videoeditor.entity

import com.example.libvideoglsdk.GlSessionRegistry

private fun addClipAsyncOnNativeCleanup(ptr: Long, nativeIndex: Int) {
    val shouldCancelImage: Boolean
    synchronized(DraftDataRepository) {
        DraftDataRepository.run {
            this.cancelPendingDeferredLocked(nativeIndex)
            shouldCancelImage =
                DraftDataRepository.entries.any { it.second == nativeIndex }
            if (shouldCancelImage) {
                DraftDataRepository.entries.removeAll { it.second == nativeIndex }
                this.recomputeNextNativeIndexLocked()
            }
        }
    }
    // The preload is cancelled outside the lock, and only when an entry was actually removed.
    if (shouldCancelImage) {
        GlSessionRegistry.cancelPreloadImage(
            ptr,
            nativeIndex
        )
    }
}
