/*
 * On error, dismisses loading, shows the app_error toast, logs, disables interaction, then leaves
 * through the back-press path.
 */
package com.prisario.videoeditor.activity

import app.util2.AdLogger
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

// 出错时提示并退出编辑页
suspend fun showAppError(activity: EditorActivity) {
    activity.dismissLoading()
    ToastUtils.show(activity, R.string.app_error)
    AdLogger.log()
    activity.setInteractionEnabled(false)
    activity.onBackPressed()
}
