/*
 * Applies one queued filter change to the preview surface, then runs the next queued change if
 * another arrived meanwhile.
 */
package com.prisario.mediasdk.view

internal suspend fun MediaPreviewView.applyFilterChange(change: MediaPreviewView.FilterChange) {
    when (change) {
        is MediaPreviewView.FilterChange.ByStrength -> {
            val filterType = currentFilterType
            if (filterType != null) {
                // Progress is clamped to 0..100 and scaled, so 45 gives 0.45 and 150 gives 1.0.
                val alpha = change.progress.coerceIn(0, 100) / 100f
                strength = alpha
                surfaceView.UdpateFilterAwait(
                    filterType = filterType,
                    value = filterId,
                    index = imageIndex,
                    alpha = alpha
                )
            }
        }

        is MediaPreviewView.FilterChange.ByInfo -> {
            applyFilterInfoOf(change.info)
            surfaceView.UdpateFilterAwait(change.info)
        }
    }
    // The applying flag is cleared before the pending change is taken and launched.
    setFilterApplying(false)
    val pending = pendingFilter
    pendingFilter = null
    if (pending != null) {
        launchFilterApplyOf(pending)
    }
}
