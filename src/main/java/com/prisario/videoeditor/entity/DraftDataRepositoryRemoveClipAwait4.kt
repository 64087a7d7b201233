package com.prisario.videoeditor.entity

/**
 * Forwards the index unchanged to the native clip removal.
 */
internal fun DraftDataRepository.removeClipAwait(index: Int) {
    removeClipOnNative(index)
}
