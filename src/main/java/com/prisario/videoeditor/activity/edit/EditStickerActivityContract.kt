/*
 * Launch contract for EditStickerActivity. It writes the MediaConfig and group under the keys
 * createFragment reads, and returns true only when the activity finishes with RESULT_OK.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.prisario.mediasdk.module.playControl.MediaConfig

class EditStickerActivityContract : ActivityResultContract<Pair<MediaConfig, String>, Boolean>() {
    override fun createIntent(context: Context, input: Pair<MediaConfig, String>): Intent {
        // first is the config and second is the group, so launches through this contract skip the
        // activity's fallback config.
        val (mediaConfig, group) = input
        return Intent(context, EditStickerActivity::class.java).apply {
            putExtra("mediaConfig", mediaConfig)
            putExtra("group", group)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
