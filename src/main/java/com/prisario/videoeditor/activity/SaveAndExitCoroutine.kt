/*
 * Finishes the preview with RESULT_OK. When the serial-number toggle is not selected it first adds
 * the current clip; otherwise it only posts ClipChangedEvent.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding

internal suspend fun saveAndExitCoroutine(activity: PreviewPhotoActivity) {
    if (!(activity.binding as ActivityPreviewPhotoBinding).mediaItemSerialNumberToggle.isSelected) {
        activity.addCurrentClip()
    } else {
        AppBus.getInstance().post(ClipChangedEvent())
    }
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
}
