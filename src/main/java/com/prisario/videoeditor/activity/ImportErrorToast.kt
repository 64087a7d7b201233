/*
 * Resolves the can_not_import string first, then shows it as a text toast.
 */
package com.prisario.videoeditor.activity

import toast.ToastUtils
import photo.music.video.maker.slideshow.R

internal suspend fun importErrorToast(activity: PreviewPhotoActivity) {
    ToastUtils.showText(activity, activity.getString(R.string.can_not_import))
}
