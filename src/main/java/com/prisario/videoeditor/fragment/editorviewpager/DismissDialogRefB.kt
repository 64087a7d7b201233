/*
 * Callable wrapper that closes the given AlertDialog each time it is invoked.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

internal class DismissDialogRefB(private val dialog: AlertDialog) : () -> Unit {
    override fun invoke() { dialog.dismiss() }
}
