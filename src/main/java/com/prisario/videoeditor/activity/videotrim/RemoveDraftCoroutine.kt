/*
 * Suspending wrapper that removes the draft clip at the given position.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.draft.DraftRepository

internal suspend fun VideoTrimActivity.removeDraft(position: Int) {
    DraftRepository.removeClipAndResetAdapter(position)
}
