/*
 * Loads each clip item concurrently in the given scope and collects the non-null results. If any
 * exist, it dismisses the activity's dialog and posts them to the recycler view for display.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class ClipThumbnailLoader(
    private val clip: ClipData,
    private val activity: VideoTrimActivity
) {
    suspend fun load(scope: CoroutineScope) {
        val deferreds = (0 until clip.itemCount).map { index ->
            scope.async {
                loadClipItem(activity, clip, index)
            }
        }

        val resultHolder = scope.async {
            val result = ArrayList<Any>(deferreds.size)
            // Awaiting in list order keeps results in item order although the loads run in
            // parallel; null results are skipped.
            deferreds.forEach { deferred ->
                deferred.await()?.let { result.add(it) }
            }
            result
        }

        // Show the loading indicator only when loading takes longer than a second
        val finished: List<Any>? = withTimeoutOrNull(1000L) { resultHolder.await() }
        // On timeout the indicator is shown and the same deferred is awaited again, so no load
        // restarts.
        val resultList = finished ?: run {
            activity.showLoading("")
            resultHolder.await()
        }

        activity.dismissLoading()
        // When every item yields null, the list stays empty and nothing follows the dismissed
        // indicator.
        if (resultList.isNotEmpty()) {
            activity.dialog?.dismiss()
            activity.binding.recycler.post {
                showResult(activity, resultList)
            }
        }
    }

    /**
     * Shows the indicator again before launching in the activity's lifecycle scope.
     */
    private fun showResult(activity: VideoTrimActivity, list: List<Any>) {
        activity.showLoading("")
        activity.lifecycleScope.launch {
            loadResult(activity, list)
        }
    }
}
