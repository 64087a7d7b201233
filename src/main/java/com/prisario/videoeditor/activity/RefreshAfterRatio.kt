/*
 * Delegates straight to the activity's notifyRatioFragments and holds no state of its own.
 */
package com.prisario.videoeditor.activity

internal class RefreshAfterRatio(
    private val activity: EditorActivity,
) {
    fun run() {
        activity.notifyRatioFragments()
    }
}
