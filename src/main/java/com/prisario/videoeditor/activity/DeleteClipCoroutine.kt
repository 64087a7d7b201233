/*
 * Removes the clip at the given index from both draft stores, with no offset and no event posted.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository

internal suspend fun deleteClipCoroutine(index: Int) {
    DraftRepository.removeClipAndResetAdapter(index)
    DraftDataRepository.removeClipAwait(index)
}
