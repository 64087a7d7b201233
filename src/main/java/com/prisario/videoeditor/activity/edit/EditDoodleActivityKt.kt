/*
 * Runs saveDoodles on a background dispatcher, then switches to the main thread for cancelAndExit,
 * so the exit only follows a finished save.
 */
package com.prisario.videoeditor.activity.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun observeDoodleState(activity: EditDoodleActivity) {
    activity.lifecycleScope.launch(Dispatchers.Default) {
        activity.saveDoodles()
        withContext(Dispatchers.Main) {
            activity.cancelAndExit()
        }
    }
}
