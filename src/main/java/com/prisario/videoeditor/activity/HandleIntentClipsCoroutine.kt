/*
 * Turns the clip data of an incoming intent into media entries and hands them on for processing.
 * Each item is resolved in parallel on the IO dispatcher. Results are awaited in index order, so
 * the list keeps the intent's order and drops items that resolve to null.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class HandleIntentClipsCoroutine(
    private val intent: Intent?,
    private val activity: SelectClipActivity
) {
    suspend fun run(scope: CoroutineScope) {
        val clipData = intent?.clipData ?: return
        if (clipData.itemCount <= 0) return
        val deferredList = (0 until clipData.itemCount).map { index ->
            scope.async(Dispatchers.IO) {
                ResolveClipItemCoroutine(activity, clipData, index).run()
            }
        }
        val mediaList = ArrayList<MediaEntity>()
        for (deferred in deferredList) {
            val entity = deferred.await()
            if (entity != null) {
                mediaList.add(entity)
            }
        }
        // Loading is shown, and processing started, only when at least one item resolved.
        if (mediaList.isNotEmpty()) {
            activity.showLoading("")
            withContext(Dispatchers.IO) {
                ProcessClipListCoroutine(activity, mediaList).run()
            }
        }
    }
}
