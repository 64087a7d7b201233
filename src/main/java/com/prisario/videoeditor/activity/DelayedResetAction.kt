/*
 * Commits the draft, stops and releases the background executor, then syncs drafts, in that order.
 */
package com.prisario.videoeditor.activity

import app.imagecache.BackgroundExecutor
import kotlinx.coroutines.withTimeout

internal suspend fun delayedResetAction(activity: SelectClipActivity) {
    // Past 6000 ms the block is cancelled and TimeoutCancellationException reaches the caller.
    withTimeout(6000) {
        activity.draftViewModel.commitDraft()
        BackgroundExecutor.getInstance().stopAll()
        BackgroundExecutor.getInstance().release()
        activity.draftViewModel.syncDrafts()
    }
}
