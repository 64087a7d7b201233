package com.prisario.videoeditor.entity

import gif.MitmapFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.util.concurrent.ConcurrentHashMap

internal suspend fun loadGifs(
    sources: Array<Array<String>>,
    deferredMap: ConcurrentHashMap<String, Deferred<List<MitmapFrame>>>,
    map: ConcurrentHashMap<String, List<MitmapFrame>>,
    scope: CoroutineScope
) {
    sources.forEach { arr ->
        arr.forEach { url ->
            if (deferredMap[url]?.isCancelled != false) {
                // All loads start before any await, so they run concurrently. A URL that is
                // already in the map is not loaded again unless its earlier load failed.
                deferredMap[url] = scope.async {
                    loadGifsItem(url)
                }
            }
        }
    }
    // This awaits every entry in the map, including loads started by earlier calls. If one load
    // failed, await rethrows and the entries after it are not copied.
    deferredMap.forEach { (url, deferred) ->
        map[url] = try {
            deferred.await()
        } catch (e: Throwable) {
            deferredMap.remove(url, deferred)
            throw e
        }
    }
}

/** Decodes the animated picture file at [url] into its frames, in order, each with its delay. */
private fun loadGifsItem(url: String): List<MitmapFrame> =
    com.prisario.mediasdk.module.playControl.FrameDecoder
        .decodeFile(com.prisario.videoeditor.base.MyApplication.getInstance(), url)
        .frames.map { MitmapFrame(it.delay, it.bitmap) }
