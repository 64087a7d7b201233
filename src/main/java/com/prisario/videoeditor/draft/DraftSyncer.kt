/*
 * Clears the draft scope's locked flag and does nothing else.
 */
package com.prisario.videoeditor.draft

internal class DraftSyncer : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        scope.setLocked(false)
    }
}
