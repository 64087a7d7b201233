package com.prisario.videoeditor.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class DelayedPasteCollector(
    private val activity: EditorActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(isPlay: Boolean) {
        val pv = activity.binding.mediaPreview
        if (pv.visibility == 4) {
            pv.visibility = 0
        }
        if (isPlay) {
            // Suspends this collector for 200 ms, delaying the seek, stickers and the draft save.
            delay(200L)
            pv.requestSeek(0)
            pv.setPasteStickersVisible(true)
        }
        // emit suspends until the draft sync finishes on IO.
        withContext(
            Dispatchers.IO,
            DraftSaveTask(activity)
        )
    }
}
