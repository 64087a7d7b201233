package com.prisario.videoeditor.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.prisario.videoeditor.view.dialog.CommonDialog
import photo.music.video.maker.slideshow.R

/**
 * The dialog steps of the save/stop-export dialogs, in the order callers use them: create (not
 * shown), style before show, then fit the shown window. Each is DialogFactory's step of the same
 * job; callers whose calls match DialogFactory import it under this name instead.
 */
object DialogUtils2 {

    /** A dialog around the view, with the rounded light background, not yet shown. */
    @JvmStatic
    fun createDialog(context: Context, view: View?): AlertDialog = DialogFactory.createViewDialog(context, view)

    @JvmStatic
    fun createViewDialog(context: Context, view: View?): AlertDialog = DialogFactory.createViewDialog(context, view)

    @JvmStatic
    fun createCommonDialog(context: Context?): CommonDialog = DialogFactory.createCommonDialog(context)

    /** Before show: the rounded light background on the dialog window. */
    @JvmStatic
    fun prepareDialog(dialog: Dialog) {
        dialog.window?.setBackgroundDrawable(AppCompatResources.getDrawable(dialog.context, R.drawable.round_background))
    }

    @JvmStatic
    fun initDialogStyle(dialog: Dialog) = prepareDialog(dialog)

    @JvmStatic
    fun setupDialog(dialog: Dialog) = prepareDialog(dialog)

    /** No padding around the content, so it reaches the edges of the rounded background. */
    @JvmStatic
    fun setupDecorView(decorView: View) {
        decorView.setPadding(0, 0, 0, 0)
    }

    /** After show: 90% of the screen width, height by content. */
    @JvmStatic
    fun adjustDialogWindow(dialog: Dialog) = DialogFactory.applyLightDialogWindow(dialog.context, dialog)

    @JvmStatic
    fun fitDialogWidth(context: Context, dialog: Dialog) = DialogFactory.applyLightDialogWindow(context, dialog)

    @JvmStatic
    fun fitDialogWindow(context: Context, dialog: Dialog) = DialogFactory.applyLightDialogWindow(context, dialog)
}
