/*
 * Makes the editor ViewModel's isReady flow emit true, tied to the fragment reaching the RESUMED
 * state through withResumed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

internal class WhenResumedLauncher(private val fragment: EditPhotoFragment) {

    suspend fun launchWhenResumed() {
        // Waits until the fragment is resumed, then signals readiness
        fragment.withResumed {
            // The withResumed block cannot suspend, so the suspending emit runs in a new coroutine
            // on lifecycleScope, which is cancelled if the fragment is destroyed.
            fragment.lifecycleScope.launch {
                fragment.editorViewModel.isReady.emit(true)
            }
        }
    }
}
