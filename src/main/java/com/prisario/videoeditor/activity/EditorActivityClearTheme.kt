/*
 * Clears the theme in the view model and in the repository, copies image transforms to the active
 * state, then refreshes the editor UI on the main thread. Because ref is updated before each step,
 * a caller catching a failure can read which step threw.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class EditorActivityClearTheme(
    private val ref: Ref.ObjectRef<String>,
    private val activity: EditorActivity
) {
    suspend operator fun invoke() {
        // ref holds the name of the step currently running
        ref.element = "draftViewModel.clearTheme"
        activity.draftViewModel.clearTheme()
        ref.element = "DraftDataRepository.clearTheme"
        DraftDataRepository.clearTheme(0)
        ref.element = "mirrorImageTransformToActive"
        DraftDataRepository.mirrorImageTransformToActive()
        ref.element = "uiRefresh"
        withContext(Dispatchers.Main) {
            EditorActivityUiRefresh(activity)()
        }
    }
}
