package com.prisario.videoeditor.draft

/** One change of the draft's clip list: its [type] and the clip [position] it touched (-1: all clips). */
class ClipChange(val type: Int, val position: Int) {
    companion object {
        /** A clip was edited (filter, duration, trim ...). */
        const val CHANGED = 1

        /** A clip was removed; [position] is where it stood. */
        const val REMOVED = 3
    }
}
