/*
 * Returns the adapter item at the activity's current index as a MediaEntity, passing it through if
 * it already is one, or else copying fields from a MediaItem.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.MediaEntity

internal fun mediaEntityLoader(activity: PreviewPhotoActivity): MediaEntity {
    val data = activity.adapter.items[activity.index]
    return when (data) {
        is MediaEntity -> data
        else -> {
            val entity = MediaEntity()
            // Any item that is neither type makes this cast throw ClassCastException.
            val item = data as MediaItem
            entity.setId(item.getId().toInt())
            entity.setType(item.getMediaType())
            entity.setPath(item.getPath())
            entity.setHeight(item.getHeight())
            entity.setWidth(item.getWidth())
            entity.setRotation(item.getRotation())
            entity.setVideoTrimCuttedValue(item)
            // Rotation is loaded on the calling thread, after the path has been set.
            entity.loadRotationCurrentThread()
            entity
        }
    }
}
