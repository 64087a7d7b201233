/*
 * Opens InnerBorderActivity with no input and maps the integer "result" extra it returns to an
 * InnerBorder from InnerBorder.getBorders().
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.InnerBorder

open class InnerBorderSelectContract : ActivityResultContract<Unit, InnerBorder?>() {

    override fun parseResult(resultCode: Int, intent: Intent?): InnerBorder? {
        // A null intent gives null; the result code is not checked, and a missing extra uses -100
        // as the lookup key.
        return if (intent != null) InnerBorder.getBorders().get(intent.getIntExtra("result", -100)) else null
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, InnerBorderActivity::class.java)
    }
}
