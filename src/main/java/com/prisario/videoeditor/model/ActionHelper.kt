package com.prisario.videoeditor.model

import android.app.Activity

/** Runs a screen's follow-up action (open the next screen) while the screen is still alive. */
object ActionHelper {
    @JvmStatic
    fun execute(activity: Activity, action: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            action()
        }
    }
}
