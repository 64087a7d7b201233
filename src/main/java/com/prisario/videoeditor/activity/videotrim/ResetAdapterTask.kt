/*
 * Returns the trim screen to its empty state: shows the add-clip tip, hides the list and drag tip,
 * and zeroes the count.
 */
package com.prisario.videoeditor.activity.videotrim

import android.view.View

private class ResetAdapterTask(
    private val activity: VideoTrimActivity,
    private val view: View
) {
    suspend fun run() {
        activity.binding.addClipTip.visibility = View.VISIBLE
        activity.binding.recycler.visibility = View.INVISIBLE
        activity.binding.dragTip.visibility = View.INVISIBLE
        activity.selectedCount = 0
        // The adapter is cleared and the next button disabled in a posted callback, after the
        // visibility changes.
        view.post {
            resetAdapter(activity)
        }
    }

    private fun resetAdapter(activity: VideoTrimActivity) {
        activity.binding.buttonNext.isEnabled = false
        activity.adapter!!.clear()
        activity.adapter!!.notifyDataSetChanged()
    }
}
