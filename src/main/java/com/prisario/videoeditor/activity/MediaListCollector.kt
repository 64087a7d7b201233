/*
 * Forwards each emitted media list to the activity's refreshList, but drops it while the adapter
 * is missing or busy.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal class MediaListCollector(
    private val activity: SelectClipActivity,
) : FlowCollector<List<MediaItem>> {
    override suspend fun emit(value: List<MediaItem>) {
        if (activity.isDestroyed) {
            // Throwing cancellation ends collection once the activity has been destroyed.
            throw CancellationException()
        }
        val currentAdapter = activity.adapter ?: return
        if (currentAdapter.isBusy()) return
        activity.refreshList(value)
    }
}
