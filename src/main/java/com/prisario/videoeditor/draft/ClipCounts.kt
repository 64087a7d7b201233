package com.prisario.videoeditor.draft

/**
 * Photo / video clip counts.
 * 计算在 [countByType]。
 */
data class ClipCounts(val photo: Int, val video: Int) {
    companion object {
        /**
         * Same result countByType gives for an empty list.
         */
        val EMPTY = ClipCounts(photo = 0, video = 0)
    }
}
