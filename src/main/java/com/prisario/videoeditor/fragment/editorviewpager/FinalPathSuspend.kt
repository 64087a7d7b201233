/*
 * Gets a video item's final path, with true as the flag, and resolves it through MediaPathUtil.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.module.entity.VideoMediaItem
import app.util2.MediaPathUtil

internal suspend fun VideoMediaItem.finalPathOrComputed(): String? {
    val path = getFinalPath(true)
    return MediaPathUtil.resolvePath(path)
}
