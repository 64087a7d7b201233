/*
 * Ignores the coroutine scope and returns whatever DraftRepository.buildDrafts produces for the
 * given projects.
 */
package com.prisario.videoeditor.draft

import com.prisario.videoeditor.entity.Project
import kotlinx.coroutines.CoroutineScope

internal class DraftListLoader(private val drafts: List<Project>) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return DraftRepository.buildDrafts(drafts)
    }
}
