/*
 * Loads a cover frame and then per-second thumbnail frames for a clip list, streaming them as
 * ThumbEvent values over an unlimited channel. Each load call resets the previous loader, cancels
 * its job, drops queued events and starts a new SecondFrameLoader under its own SupervisorJob. The
 * cover callback triggers the per-second pass. The current index is handed to the loader as a
 * supplier, so later updateCurrentIndex calls are visible to it. Each non-recycled bitmap
 * delivered is kept in an identity map, so onCleared can recycle them.
 */
package com.prisario.videoeditor.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.playControl.FrameCaptureListener
import app.util2.AdLogger
import app.util2.SecondFrameLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicInteger

class EditPreviewThumbsViewModel : ViewModel() {

    sealed class ThumbEvent {
        data class Cover(val durationMs: Int, val bitmap: Bitmap?) : ThumbEvent()
        data class Frame(val second: Int, val bitmap: Bitmap?) : ThumbEvent()
        object FinishEvent : ThumbEvent()
    }

    /**
     * With unlimited capacity, trySend never drops an event for lack of space; receiveAsFlow hands
     * each event to only one collector.
     */
    private val eventChannel = Channel<ThumbEvent>(Channel.UNLIMITED)
    val events: Flow<ThumbEvent> = eventChannel.receiveAsFlow()
    private val thumbs = mutableListOf<Bitmap?>()
    /**
     * Keyed by reference identity, so each distinct bitmap object is tracked once, regardless of
     * equals.
     */
    private val trackedBitmaps = IdentityHashMap<Bitmap, Boolean>()
    /**
     * Written by load and updateCurrentIndex with negatives clamped to 0, and read through the
     * supplier given in loadThumbs.
     */
    private val currentIndex = AtomicInteger(0)
    private var lastBitmap: Bitmap? = null
    private var thumbLoader: SecondFrameLoader? = null
    private var loadJob: Job? = null


    @Suppress("ControlFlowWithEmptyBody", "ReturnCount")
    fun load(clips: List<MediaItem>?, selectedClip: MediaItem?, start: Int, index: Int) {
        // Null or empty clips leave any earlier load running untouched.
        if (clips.isNullOrEmpty()) {
            AdLogger.log()
            return
        }
        currentIndex.set(index.coerceAtLeast(0))
        AdLogger.log()
        thumbLoader?.reset()
        loadJob?.cancel()
        drainChannel()
        thumbs.clear()
        lastBitmap = null
        // The new SupervisorJob is a child of the view model's job, so clearing the view model
        // cancels it. Cancelling it on the next load leaves the view model scope alive.
        val parentJob = viewModelScope.coroutineContext[Job]
        val currentJob = SupervisorJob(parentJob)
        loadJob = currentJob
        val scope = CoroutineScope(viewModelScope.coroutineContext + currentJob)
        val loader = SecondFrameLoader(scope)
        thumbLoader = loader
        loader.requestFrame(clips, selectedClip, start, object : FrameCaptureListener {
            // The cover arrives first; only then does the per-second pass start from the same
            // start value.
            override fun onFrameCaptured(durationMs: Int, bitmap: Bitmap?) {
            trackBitmap(bitmap)
            lastBitmap = bitmap
            eventChannel.trySend(ThumbEvent.Cover(durationMs, bitmap))
            AdLogger.log()
            loadThumbs(loader, clips, start)
            }

            override fun onFinish() {}
        })
    }

    private fun loadThumbs(loader: SecondFrameLoader, clips: List<MediaItem>, durationMs: Int) {
        loader.loadSecondFrames(
            clips,
            durationMs,
            { currentIndex.get() },
            object : FrameCaptureListener {
                override fun onFrameCaptured(durationMs: Int, bitmap: Bitmap?) {
                    trackBitmap(bitmap)
                    // The value passed as durationMs is used as a list index. The list is padded
                    // with nulls up to it, and the bound check keeps negative values out.
                    padThumbs(durationMs)
                    if (durationMs >= 0 && durationMs < thumbs.size) {
                        thumbs[durationMs] = bitmap
                    }
                    eventChannel.trySend(ThumbEvent.Frame(durationMs, bitmap))
                    // Logs only the first three frames and every tenth.
                    if (durationMs < 3 || durationMs % 10 == 0) {
                        AdLogger.log()
                    }
                }

                override fun onFinish() {
                    eventChannel.trySend(ThumbEvent.FinishEvent)
                    AdLogger.log()
                }
            }
        )
    }

    private fun padThumbs(durationMs: Int) {
        while (thumbs.size <= durationMs) {
            thumbs += null
        }
    }

    private fun trackBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            trackedBitmaps[bitmap] = true
        }
    }

    fun updateCurrentIndex(index: Int) {
        val clampedIndex = index.coerceAtLeast(0)
        // Logs only when the index actually changes.
        val previousIndex = currentIndex.getAndSet(clampedIndex)
        if (previousIndex != clampedIndex) {
            AdLogger.log()
        }
    }

    /**
     * Stops the loader and cancels the job, then recycles every tracked bitmap.
     */
    override fun onCleared() {
        thumbLoader?.reset()
        loadJob?.cancel()
        thumbLoader = null
        releaseBitmaps()
        super.onCleared()
    }

    private fun releaseBitmaps() {
        trackedBitmaps.keys.forEach { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        trackedBitmaps.clear()
        thumbs.clear()
        lastBitmap = null
    }

    // discards events still queued from a previous load
    private fun drainChannel() {
        // Loops until tryReceive fails, which happens on an empty or a closed channel.
        do {
            val result = eventChannel.tryReceive()
        } while (!result.isFailure && !result.isClosed)
    }

    companion object
}
