/*
 * Starts a media pick for result with request code 23, choosing the intent by mode and targeting
 * one fixed external picker activity.
 */
package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import app.util2.AdLogger
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

object MediaPicker {
    fun launchPicker(i: Int, activity: Activity) {
        // Mode 0 accepts any file type, 1 and 4 pick images, and 2 and 3 pick videos. Any other
        // value returns without launching.
        val intent = when (i) {
            0 -> Intent(Intent.ACTION_GET_CONTENT).apply { type = "*/*" }
            1, 4 -> Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            2, 3 -> Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            else -> return
        }
        // Modes 0, 3 and 4 allow selecting several items.
        if (i == 0 || i == 3 || i == 4) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // Because a fixed activity is named, launching throws on a device without it, and the
        // catch turns that into a no-app toast.
        try {
            intent.setClassName(
                "com.google.android.apps.photos",
                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
            )
            activity.startActivityForResult(intent, 23)
        } catch (e: Exception) {
            AdLogger.Instance.log()
            e.printStackTrace()
            ToastUtils.showToast(activity, activity.getString(R.string.p_no_app))
        }
    }
}
