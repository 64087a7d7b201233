/*
 * Sets a new duration on draft clips by index, inside a coroutine bound to the given lifecycle
 * owner, then runs the optional completion. Indices are processed one after another in a single
 * coroutine, and each index goes through the same per-clip rules before the next starts.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.launch

/**
 * 统一处理素材时长调整：
 * - 视频素材不处理
 * - 自定义主题时只更新 noneThemeDuration
 * - 否则同时更新 duration，并调用 [com.prisario.videoeditor.entity.DraftDataRepository.mirrorClipDuration] 同步
 */
object ClipDurationSync {

    @JvmStatic
    fun updateIndexAsync(owner: LifecycleOwner, clipIndex: Int, durationMs: Long, completion: Runnable?) {
        updateIndicesAsync(owner, intArrayOf(clipIndex), durationMs, completion)
    }

    @JvmStatic
    fun updateIndicesAsync(owner: LifecycleOwner, indices: IntArray, durationMs: Long, completion: Runnable?) {
        // lifecycleScope cancels this coroutine when the owner is destroyed, so a cancelled loop
        // never reaches the completion callback.
        owner.lifecycleScope.launch {
            for (clipIndex in indices) {
                updateMediaDuration(clipIndex, durationMs)
            }
            completion?.run()
        }
    }

    private suspend fun updateMediaDuration(clipIndex: Int, durationMs: Long) {
        // getOrNull turns a negative or too-large index into a silent skip, e.g. index 5 on a
        // three-clip draft changes nothing.
        val clip: MediaItem = DraftRepository.getClips().getOrNull(clipIndex) ?: return

        if (clip.mediaType == MediaType.VIDEO) return // ignore

        if (DraftRepository.hasCustomTheme()) {
            DraftRepository.updateClipAt(clipIndex) {
                setNoneThemeDuration(durationMs)
            }
        }else{
            DraftRepository.updateClipAt(clipIndex) {
                setDuration(durationMs)
                noneThemeDuration = durationMs
                // Caps pagDuration at the new duration, e.g. pagDuration 5000 with duration 3000
                // becomes 3000.
                if (pagDuration > duration) pagDuration = duration
            }
            // Mirroring happens only in this branch, after the clip update.
            DraftDataRepository.mirrorClipDuration(clipIndex)
        }
    }
}
