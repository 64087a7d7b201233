/*
 * Hides the loading indicator, then toasts the generic app error message.
 */
package com.prisario.videoeditor.activity

import photo.music.video.maker.slideshow.R
import toast.ToastUtils

suspend fun SelectClipActivity.showAppError() {
    dismissLoading()
    ToastUtils.showToast(this, getString(R.string.app_error))
}
