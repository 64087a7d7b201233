/*
 * On each emitted draft id, rebuilds the reorder list from a snapshot of the view model's drafts,
 * and throws CancellationException to stop collecting once the activity is destroyed.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal class RefreshListCollector(private val activity: ReorderActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (activity.isDestroyed) throw CancellationException()
        ReorderActivity.updateAdapterList(activity, ReorderActivity.reorderViewModelOf(activity).snapshotDrafts())
    }
}
