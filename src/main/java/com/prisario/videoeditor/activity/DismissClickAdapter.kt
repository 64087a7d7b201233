/*
 * Reports a dialog dismissal as a null click, so an unanswered wait resumes with false.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface

internal class DismissClickAdapter(val listener: ClickOnceListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.onClick(null)
    }
}
