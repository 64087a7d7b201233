/*
 * Turns a dialog click into a one-shot Boolean for a suspended coroutine: true when the clicked
 * view is textView, false for any other view or for null.
 */
package com.prisario.videoeditor.activity

import android.view.View
import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ClickOnceListener internal constructor(
    private val textView: TextView,
    private val continuation: Continuation<Boolean>,
    private val activity: SelectClipActivity
) : View.OnClickListener {

    // Remembers the first answer so the continuation is resumed only once
    private var handled: Boolean? = null

    override fun onClick(v: View?) {
        if (handled == null) {
            (v == textView).apply {
                continuation.resume(this)
                handled = this
            }
        }
        // A null view comes from a dismissal, which is already closing the dialog, so dismiss is
        // not called again.
        if (v != null) {
            activity.alertDialog?.dismiss()
        }
    }
}
