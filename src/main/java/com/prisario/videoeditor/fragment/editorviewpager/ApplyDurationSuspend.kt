/*
 * Applies a new display duration to one clip or, when the apply-all switch is on, to every
 * non-video clip, writing it into both the draft and the preview. A bulk change is checked first
 * and aborts with a toast, changing nothing, when any transitioned clip is found while
 * getDurationValue is below 0.2. After any change, the caller's callback runs and then the
 * activity refreshes the total time.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.widget.Switch
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal suspend fun EditPhotoFragment.applyDuration(
    applyAllSwitch: Switch,
    imagePosition: Int,
    list: List<MediaItem>,
    duration: Long,
    onApplied: () -> Unit,
) {
    if (applyAllSwitch.isChecked) {
        // Index 0 is skipped, so only clips from the second onward are checked for an existing
        // transition.
        for (i in 1 until list.size) {
            if (list[i].transitionFilter != null && list[i].transitionFilter.existTransition() && getDurationValue() < 0.2f) {
                ToastUtils.show(
                    requireContext(),
                    getString(R.string.min_transition_duration)
                )
                return
            }
        }
        for (position in list.indices) {
            if (list[position].mediaType != MediaType.VIDEO) {
                draftViewModel.modifyClipAt(position) {
                    it.duration = duration
                    // pagDuration is capped at the new duration, e.g. duration 2000 with
                    // pagDuration 3000 leaves both at 2000.
                    if (it.pagDuration > it.duration) {
                        it.pagDuration = it.duration
                    }
                }
                editorActivity.mediaPreview.setImageShowTime(position, duration)
            }
        }
    } else {
        // In the single-clip path the draft is updated even for a video clip; only the preview
        // update below is limited to non-video clips.
        draftViewModel.modifyClipAt(imagePosition) {
            it.duration = duration
            if (it.pagDuration > it.duration) {
                it.pagDuration = it.duration
            }
        }
        if (list[imagePosition].mediaType != MediaType.VIDEO) {
            editorActivity.mediaPreview.setImageShowTime(imagePosition, duration)
        }
    }
    onApplied()
    editorActivity.refreshDraftWithTotalTime()
}
