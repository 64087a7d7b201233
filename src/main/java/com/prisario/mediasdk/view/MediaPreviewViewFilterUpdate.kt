/*
 * Pushes an adjust-filter list at a timeline position to the surface, clears the paste-applying
 * flag, then launches any filters stored meanwhile.
 */
package com.prisario.mediasdk.view

internal suspend fun MediaPreviewView.applyFilterUpdate(update: MediaPreviewView.FilterUpdate) {
    when (update) {
        is MediaPreviewView.FilterUpdate.ByList ->
            surfaceView.UdpateAdjustFiltersAwait(update.timelinePos, update.filters)
    }
    setPasteApplying(false)
    val pending = pendingFilters
    pendingFilters = null
    if (pending != null) {
        launchPendingFiltersOf(pending)
    }
}
