/*
 * Suspends on the editor activity's draft view model to ensure the draft at the given path is
 * loaded.
 */
package com.prisario.videoeditor.activity

suspend fun draftLoadCoroutine(
    activity: EditorActivity,
    path: String
) = activity.draftViewModel.ensureDraft(path)
