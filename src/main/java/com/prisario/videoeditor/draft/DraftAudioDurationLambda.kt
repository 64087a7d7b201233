/*
 * Clears the duration interval of the draft's only audio item when the draft is modified, and
 * otherwise leaves it alone.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem

internal class DraftAudioDurationLambda {
    suspend fun EditableDraft.invokeOnScope() {
        if (audioItems.size == 1 && isModified) {
            (audioItems[0] as AudioMediaItem).durationInterval = null
        }
    }
}
