/*
 * Shows the video_hw_decode_unsupported string as a toast; nothing here suspends.
 */
package com.prisario.videoeditor.activity

import toast.ToastUtils
import photo.music.video.maker.slideshow.R

internal suspend fun hwDecodeErrorToast(activity: PreviewPhotoActivity) {
    ToastUtils.showResource(activity, R.string.video_hw_decode_unsupported)
}
