package com.prisario.videoeditor.entity

/**
 * Uses the path as given, with no preload path resolution.
 */
internal fun DraftDataRepository.removeClipAwait(path: String) {
    removeClipOnNative(path)
}
