/*
 * Reacts to each emitted play flag on the editor preview: it reveals an invisible preview, rewinds
 * and shows paste stickers when the flag is true, and then syncs the draft off the main thread.
 */
package com.prisario.videoeditor.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class DelayedPasteCollector(
    private val activity: EditorActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(isPlay: Boolean) {
        val pv = activity.binding.mediaPreview
        if (pv.visibility == View.INVISIBLE) {
            pv.visibility = View.VISIBLE
        }
        if (isPlay) {
            // Waits 200 ms before seeking, whereas PastePreviewCollector seeks at once.
            delay(200L)
            pv.requestSeek(0)
            pv.setPasteStickersVisible(true)
        }
        withContext(
            Dispatchers.IO,
            DraftSaveTask(activity)
        )
    }
}
