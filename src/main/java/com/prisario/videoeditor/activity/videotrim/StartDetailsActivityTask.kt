/*
 * Opens the trim details screen with a plain intent carrying no extras.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent

class StartDetailsActivityTask(private val activity: VideoTrimActivity) {
    suspend fun run() {
        val intent = Intent(activity, VideoTrimDetailsActivity::class.java)
        activity.startActivity(intent)
    }
}
