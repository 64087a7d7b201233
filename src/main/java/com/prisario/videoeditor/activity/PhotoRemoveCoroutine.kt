/*
 * Replaces the clip at the activity's pendingPosition with the given entity behind a loading
 * indicator, then seeks the preview to startBTime and hides the preview when isPreview is set.
 */
package com.prisario.videoeditor.activity

import android.widget.ImageView
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import kotlinx.coroutines.delay
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger

suspend fun photoRemoveCoroutine(
    activity: EditorActivity,
    photoFragment: EditPhotoFragment?,
    entity: MediaEntity,
    startBTime: Int,
    isPreview: Boolean
) {
    activity.showLoading("")
    // Waits 200 ms after showing the loader before any list or draft changes.
    delay(200)
    // The hasBinding checks skip the view work when the fragment has no view, and the old
    // thumbnail is cleared only if its row is on screen.
    if (photoFragment?.hasBinding() == true) {
        photoFragment.recyclerView.findViewHolderForAdapterPosition(activity.pendingPosition)
            ?.itemView?.findViewById<ImageView>(R.id.iv_icon)
            ?.setImageDrawable(null)
    }
    activity.draftViewModel.replaceClip(activity.pendingPosition, entity)
    AdLogger.log()
    if (photoFragment?.hasBinding() == true) {
        photoFragment.refreshAdapterIfShown()
    }
    // The seek and the dismissal of the loader happen after the replacement, so the preview shows
    // the new clip.
    activity.mediaPreview.seekTo(startBTime)
    activity.dismissLoading()
    if (isPreview) {
        activity.hidePreview()
    }
}
