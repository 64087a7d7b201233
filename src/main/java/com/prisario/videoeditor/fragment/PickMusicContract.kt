/*
 * Opens a GET_CONTENT picker limited to audio MIME types and returns the chosen content Uri, or
 * null when the result is not OK or carries no data.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class PickMusicContract : ActivityResultContract<Unit, Uri?>() {
    override fun createIntent(context: Context, input: Unit): Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "audio/*"
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? = when {
        resultCode != Activity.RESULT_OK -> null
        else -> intent?.data
    }
}
