/*
 * Sets the lone video item's duration interval to 0..durationMs, but only on a locked draft with
 * exactly one video item.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval

internal suspend fun EditableDraft.setAudioDuration(durationMs: Int) {
    if (videoItems.size != 1 || !isLocked) return
    val item = videoItems[0] as AudioMediaItem
    item.durationInterval = DurationInterval(0, durationMs)
}
