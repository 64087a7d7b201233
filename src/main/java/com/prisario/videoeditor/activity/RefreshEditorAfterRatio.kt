/*
 * Forwards to the activity's notifyRatioFragments; it holds only the activity reference.
 */
package com.prisario.videoeditor.activity

internal class RefreshEditorAfterRatio(
    private val activity: EditorActivity,
) {
    fun run() {
        activity.notifyRatioFragments()
    }
}
