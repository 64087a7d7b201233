/*
 * Dismisses the wrapped dialog when invoked, for places that expect a no-argument callback.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

internal class DismissDialogRefA(private val dialog: AlertDialog) : () -> Unit {
    override fun invoke() { dialog.dismiss() }
}
