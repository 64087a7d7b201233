/*
 * Opens the transition list in "return" mode and turns the "result" string it sends back into a
 * TransitionGroup by lookup in allTransitions.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

open class TransitionSelectContract : ActivityResultContract<Unit, TransitionGroup?>() {
    override fun createIntent(
        context: Context,
        input: Unit,
    ): Intent =
        Intent(
            context,
            TransitionSeriesActivity::class.java,
        ).apply { putExtra("mode", "return") }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): TransitionGroup? {
        // resultCode is never checked; only a non-null intent with a "result" string extra can
        // produce a group, and every other case returns null.
        if (intent != null) {
            val result = intent.getStringExtra("result")

            if (result != null) {
                return TransitionGroup.allTransitions().get(result)
            }
        }
        return null
    }
}
