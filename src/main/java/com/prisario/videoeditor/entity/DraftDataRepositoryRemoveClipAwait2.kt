package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItem

/**
 * Removes the clip matched by the item's resolved preload path.
 */
internal fun DraftDataRepository.removeClipAwait(item: MediaItem) {
    removeClipOnNative(resolvePreloadPath(item))
}
