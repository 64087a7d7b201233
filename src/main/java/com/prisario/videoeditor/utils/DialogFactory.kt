/*
 * Builds alert dialogs and styles their windows for the editor screens. The show and create
 * methods wrap a given view in an AppCompat alert dialog. The dialogs that are shown here then get
 * a window 90% of the screen wide, as tall as their content, with a rounded background. The
 * save-draft dialog wires its ok and cancel buttons to private handlers that dismiss first and
 * then notify an optional DialogCallback. Focus flags, a preset drag-dialog builder and a common
 * dialog are separate helpers.
 */
package com.prisario.videoeditor.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.R as AppCompatR
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.prisario.videoeditor.view.dialog.CommonDialog
import dialogs.DragViewHolder
import photo.music.video.maker.slideshow.R
import common.ScreenUtils

/**
 * 对话框的创建与窗口样式设置
 */
object DialogFactory {
    /**
     * Dismisses before calling onConfirm, so the callback runs with the dialog already closing. A
     * null callback only closes the dialog.
     */
    private fun onOkClicked(
        dialog: AlertDialog,
        callback: DialogCallback?,
        view: View
    ) {
        dialog.dismiss()
        callback?.onConfirm()
    }

    /**
     * Same order as the ok handler, but reports cancel() instead.
     */
    private fun onCancelClicked(
        dialog: AlertDialog,
        callback: DialogCallback?,
        view: View
    ) {
        dialog.dismiss()
        callback?.cancel()
    }

    /**
     * 显示提示框
     *
     * @param context   Context
     * @param view      对话框内容
     */
    @JvmStatic
    fun showViewDialog(context: Context?, view: View?): AlertDialog {
        // The context must be non-null, since a null one throws at the !! before any dialog is
        // built.
        val builder = AlertDialog.Builder(context!!, AppCompatR.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // Window styling runs after show(), once the dialog's window is set up. For example, a
        // 1080-pixel-wide screen gives a 972-pixel-wide dialog.
        applyLightDialogWindow(context, dialog)
        return dialog
    }


    /**
     * Implemented by callers of showSaveDraftDialog: onConfirm follows the ok button and cancel
     * follows the cancel button.
     */
    interface DialogCallback {
        fun onConfirm()
        fun cancel()
    }

    @JvmStatic
    fun setNotFocusable(dialog: Dialog) {
        // The same flag is passed as value and mask, so only FLAG_NOT_FOCUSABLE is turned on, and
        // clearNotFocusable undoes it. Throws if the dialog has no window.
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    @JvmStatic
    fun createCommonDialog(context: Context?): CommonDialog {
        return CommonDialog(context!!)
    }

    @JvmStatic
    fun ignoreView(view: View?) {

    }
    @JvmStatic
    fun createDialogBuilder(context: Context): DragViewHolder.Builder {
        // Returns the builder unbuilt so the caller can adjust it further. Primary and accent both
        // take colorPrimary, and a single ripple drawable object serves as both background and
        // foreground.
        val builder = DragViewHolder.Builder.create(context)
        builder.background = context.resources.getDrawable(R.drawable.dialog_background)
        builder.isCancelable = true
        val colorPrimary = context.resources.getColor(R.color.colorPrimary)
        builder.primaryColor = colorPrimary
        builder.accentColor = colorPrimary
        builder.pressedColor = 0xDB000000.toInt()
        builder.unpressedColor = 0x8A000000.toInt()
        val rippleDrawable =
            context.resources.getDrawable(R.drawable.ripple_radius18)
        builder.rippleBackground = rippleDrawable
        builder.rippleForeground = rippleDrawable
        return builder
    }

    @JvmStatic
    fun clearNotFocusable(dialog: Dialog) {
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Width is 90% of the screen width, truncated by toInt, and height wraps the content. The
     * decor view's padding is removed around the content.
     */
    fun applyLightDialogWindow(context: Context, dialog: Dialog) {
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = (ScreenUtils.getScreenWidth(context) * 0.9f).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        window.decorView.setPadding(0, 0, 0, 0)
    }
    /**
     * Same sizing and padding as applyLightDialogWindow, but with the dark rounded background, and
     * it takes an AlertDialog rather than any Dialog.
     */
    fun applyDarkDialogWindow(context: Context, dialog: AlertDialog) {
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = (ScreenUtils.getScreenWidth(context) * 0.9f).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background_dark))
        window.decorView.setPadding(0, 0, 0, 0)
    }
    fun showSaveDraftDialog(
        context: Context?,
        message: String?,
        callback: DialogCallback?
    ) {
        // Inflated with no parent. The message text is set on the view before the dialog is built.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_save_draft_layout, null)
        val builder = AlertDialog.Builder(context!!, AppCompatR.style.Theme_AppCompat_Dialog_Alert)
        val messageText = view.findViewById<View>(androidx.transition.R.id.message) as TextView
        messageText.text = message
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // Repeats the light window sizing and background but leaves the decor view padding
        // unchanged.
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = (ScreenUtils.getScreenWidth(context) * 0.9f).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        // Both buttons must exist in the layout, or the !! throws. The listeners are attached
        // after show().
        view.findViewById<View>(R.id.ok)!!
            .setOnClickListener { view1 -> onOkClicked(dialog, callback, view1) }
        view.findViewById<View>(R.id.cancel)!!
            .setOnClickListener { view1 -> onCancelClicked(dialog, callback, view1) }
    }

    fun createViewDialog(
        context: Context,
        view: View?
    ): AlertDialog {
        // Built but neither shown nor sized: the caller must call show() and may apply a window
        // style afterwards. Only the rounded background is set here.
        val builder = AlertDialog.Builder(context, AppCompatR.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)
        val dialog = builder.create()
        val window = dialog.window!!
        window.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        return dialog
    }
}
