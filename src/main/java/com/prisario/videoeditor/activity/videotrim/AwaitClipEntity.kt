/*
 * Suspends until the deferred media load completes and returns its possibly-null result.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

suspend fun AwaitClipEntity(deferred: kotlinx.coroutines.Deferred<MediaEntity?>): MediaEntity? {
    return deferred.await()
}
