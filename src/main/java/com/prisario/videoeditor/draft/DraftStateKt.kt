package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance

fun DraftState.draftOrNull(): DraftSource? = (this as? DraftState.Ready)?.draft

// Emits ready states again only when the draft id or a version of one of the given scopes changes
fun Flow<DraftState>.readyOn(vararg scopes: DraftScope): Flow<DraftState.Ready> {
    // With no scopes given, the default scopes are compared instead, so an empty call still
    // filters on versions.
    val scopeSet = if (scopes.isEmpty()) DraftScope.defaultScopes() else scopes.toSet()
    return filterIsInstance<DraftState.Ready>().distinctUntilChangedBy { ready ->
        Pair(ready.draft.draftId, scopeSet.map { ready.getVersion(it) })
    }
}
