/*
 * Passes the offset, narrowed to Int, to DraftSettings.applyPagDuration for the draft's clips and
 * returns the draft's id.
 */
package com.prisario.videoeditor.draft

internal class ApplyTimelineOffsetLambda(
    private val offset: Long
) : suspend (EditableDraft) -> Any {
    override suspend fun invoke(draft: EditableDraft): Any {
        DraftSettings.applyPagDuration(draft.stickerItems, offset.toInt())
        return draft.draftId
    }
}
