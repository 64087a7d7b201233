/*
 * Applies each stored filter snapshot to the clip at its clipIndex; snapshots whose index is
 * outside the current clip list are skipped.
 */
package com.prisario.videoeditor.draft

internal class ApplyItemConfigsLambda(
    private val snapshots: List<ClipFilterSnapshot>
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        snapshots.forEach { snapshot ->
            draft.stickerItems.getOrNull(snapshot.clipIndex)?.let { item ->
                FilterSnapshotMapper.applySnapshot(item, snapshot)
            }
        }
    }
}
