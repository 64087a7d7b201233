/*
 * Contract that opens TextFontActivity and returns the FontEntity parcelable stored under
 * "result".
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.photoeditor.entity.FontEntity

class TextFontContract : ActivityResultContract<Unit, FontEntity?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, TextFontActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): FontEntity? {
        // The result code is not checked, so only a missing intent gives null.
        return if (intent != null) {
            intent.getParcelableExtra("result")
        } else null
    }
}
