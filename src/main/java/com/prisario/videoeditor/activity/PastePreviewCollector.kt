/*
 * Collects play flags for the preview: it makes an invisible preview visible, seeks to position 0
 * and shows paste stickers when the flag is true, and then syncs the draft.
 */
package com.prisario.videoeditor.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PastePreviewCollector(
    private val activity: EditorActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(isPlay: Boolean) {
        val pv = activity.binding.mediaPreview
        if (pv.visibility == View.INVISIBLE) {
            pv.visibility = View.VISIBLE
        }
        if (isPlay) {
            pv.requestSeek(0)
            pv.setPasteStickersVisible(true)
        }
        // emit suspends until the IO sync returns, so the flow's next flag is collected only after
        // the draft is saved.
        withContext(
            Dispatchers.IO,
            PasteDraftSaveCoroutine(activity)
        )
    }
}
