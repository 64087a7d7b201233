/*
 * Awaits each deferred media load in list order, dropping null results, and returns the remaining
 * entities.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

suspend fun CollectClipEntities(deferredList: List<kotlinx.coroutines.Deferred<MediaEntity?>>): List<MediaEntity> {
    val entities = ArrayList<MediaEntity>()
    for (i in deferredList) {
        val entity = i.await()
        if (entity != null) {
            entities.add(entity)
        }
    }
    return entities
}
