package com.prisario.videoeditor.activity

/**
 * Passes copies.size minus lastClipCount to copyClip: sizes 5 and 3 give 2.
 */
internal suspend fun updateClipIndexAction(activity: SelectClipActivity, index: Int, copies: List<*>) {
    activity.draftViewModel.run {
        copyClip(index, copies.size - activity.lastClipCount)
    }
}
