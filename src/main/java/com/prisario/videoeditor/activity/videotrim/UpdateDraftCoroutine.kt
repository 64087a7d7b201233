/*
 * Suspending wrapper that passes a clip's position and range to the draft repository.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.draft.DraftRepository

internal suspend fun VideoTrimActivity.updateDraft(position: Int, range: Int) {
    DraftRepository.updateClipRange(position, range)
}
