/*
 * Collects play flags: it reveals an invisible preview, and on true updates the draft time and
 * seeks to the current item index. Every emission then syncs the draft on Dispatchers.IO.
 */
package com.prisario.videoeditor.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PreviewVisibilityCollector(
    private val activity: EditorActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(isPlay: Boolean) {
        val pv = activity.binding.mediaPreview
        if (pv.visibility == View.INVISIBLE) {
            pv.visibility = View.VISIBLE
        }
        if (isPlay) {
            activity.updateDraftTime()
            pv.seekToItem(pv.curIndex)
        }
        withContext(
            Dispatchers.IO,
            DraftSaveCoroutine(activity)
        )
    }
}
