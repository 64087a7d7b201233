package com.prisario.videoeditor.utils

import android.content.Context
import android.widget.ImageView

/** Loads material thumbnails into recycled list cells. */
object ThumbnailLoader {
    /**
     * Loads [path] (a downloaded file or a URL) and shows it only while the view's tag under
     * [tagKey] still equals [key].
     */
    @JvmStatic
    fun load(context: Context, path: String, view: ImageView, tagKey: Int, key: Int, isDownloaded: Boolean) {
        ImageLoader.loadImage(context, path, view, tagKey, key, false)
    }
}
