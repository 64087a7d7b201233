/*
 * Reports a failed import by hiding loading, showing a short error toast, turning off draft saving
 * and leaving through back navigation.
 */
package com.prisario.videoeditor.activity

import android.widget.Toast
import photo.music.video.maker.slideshow.R

internal class EditorActivityImportError(private val activity: EditorActivity) {
    suspend operator fun invoke() {
        activity.dismissLoading()
        Toast.makeText(
            activity, R.string.app_error, 0
        ).show()
        activity.setShouldSaveDraft(false)
        activity.onBackPressed()
    }
}
