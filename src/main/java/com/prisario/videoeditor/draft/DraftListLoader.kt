package com.prisario.videoeditor.draft

import kotlinx.coroutines.CoroutineScope

internal class DraftListLoader(private val drafts: List<DraftEntity>) : suspend CoroutineScope.() -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        // The coroutine scope is unused; the result is whatever buildDrafts returns.
        return DraftRepository.buildDrafts(drafts)
    }
}
