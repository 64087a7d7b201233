package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

fun List<MediaItem>.countByType(): ClipCounts {
    var photos = 0
    var videos = 0
    for (mi in this) {
        // The image check runs first; items that are neither image nor video are counted nowhere.
        if (mi.isImage()) photos++
        else if (mi.isVideo()) videos++
    }
    return ClipCounts(photo = photos, video = videos)
}

/** Clip-list helpers the draft view models call by class name. */
object MediaListUtils {
    @JvmStatic
    fun countByType(list: List<MediaItem>): ClipCounts = list.countByType()
}
