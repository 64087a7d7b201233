/*
 * Moves an item from position from to position to, and only then refreshes the scope through
 * DraftRepository.
 */
package com.prisario.videoeditor.draft

internal class DraftRefresher(private val from: Int, private val to: Int) : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        scope.moveItem(from, to)
        DraftRepository.refresh(scope)
    }
}
