/*
 * Performs one seek on the surface and derives the landed time in milliseconds, then launches a
 * seek queued meanwhile or ends the seek chain.
 */
package com.prisario.mediasdk.view

internal suspend fun MediaPreviewView.applySeekRequest(request: MediaPreviewView.SeekRequest) {
    val timeMs = when (request) {
        is MediaPreviewView.SeekRequest.ByTime -> {
            surfaceView.seekToAwait(request.progress.toLong(), false)
            request.progress
        }

        is MediaPreviewView.SeekRequest.ByIndex -> {
            if (request.skipIncoming) {
                surfaceView.seekToIndexSkipIncomingAwait(request.index)
            } else {
                surfaceView.seekToIndexAwait(request.index)
            }
            // Index seeks read the landed time back, so landing at 2500 ms sets progress to 2500.
            val ms = surfaceView.currentTimeMs.toInt()
            progress = ms
            ms
        }
    }
    val pending = pendingSeek
    pendingSeek = null
    if (pending != null) {
        launchSeekApplyOf(pending)
    } else {
        // With no queued seek the launched flag clears, a deferred time notification fires once,
        // and the result is applied.
        seekLaunched = false
        if (seekPending) {
            seekPending = false
            notifyPlaybackTime(timeMs)
        }
        applySeekResultOf(request, timeMs)
    }
}
