/*
 * Base for the permission dialogs built on one shared layout. show inflates the layout and creates
 * a dialog through a helper with back-press and outside-tap closing turned off. Both buttons
 * dismiss the dialog first and then run the caller's Runnable. Three abstract hooks let subclasses
 * fill in the title, message and button texts just before the dialog is shown.
 */
package app.permission2

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import photo.music.video.maker.slideshow.R

abstract class PermissionDialog(val activity: Activity) {

    fun show(cancel: Runnable, positive: Runnable) {
        val view = activity.layoutInflater.inflate(R.layout.permission_layout_dialog, null)
        val dialogUtils2 = DialogUtils2.showViewDialog(activity, view)
        // Both flags are off so a requester suspended on this dialog is resumed through a button,
        // not left waiting after a stray tap or back press.
        dialogUtils2.setCanceledOnTouchOutside(false)
        dialogUtils2.setCancelable(false)

        // The !! makes a layout missing any of these ids fail immediately with
        // NullPointerException.
        val titleView = view.findViewById<TextView>(R.id.dialog_title)!!
        val positiveButton = view.findViewById<TextView>(R.id.dialog_positive_button)!!
        val negativeButton = view.findViewById<TextView>(R.id.dialog_negative_button)!!
        val messageView = view.findViewById<TextView>(R.id.dialog_message)!!
        val messageDetailView = view.findViewById<TextView>(R.id.message_detail)!!

        positiveButton.setOnClickListener {
            onPositiveClick(dialogUtils2, positive, it)
        }
        negativeButton.setOnClickListener {
            onNegativeClick(dialogUtils2, cancel, it)
        }
        // The hooks run after the listeners are attached and before show, in the order title,
        // messages, buttons. This lets subclasses set texts or hide views before the dialog
        // appears.
        setTitleView(titleView)
        setMessageViews(messageView, messageDetailView)
        setButtons(negativeButton, positiveButton)
        dialogUtils2.show()
    }

    private fun onPositiveClick(
        dialog: AlertDialog,
        runnable: Runnable,
        view: View
    ) {
        // Dismissing first means the dialog is gone before the runnable, for example, launches a
        // settings screen.
        dialog.dismiss()
        runnable.run()
    }

    private fun onNegativeClick(
        dialog: AlertDialog,
        runnable: Runnable,
        view: View
    ) {
        dialog.dismiss()
        runnable.run()
    }

    /**
     * Each hook is called once per show with views from the freshly inflated layout.
     */
    abstract fun setButtons(negativeButton: TextView, positiveButton: TextView)
    abstract fun setMessageViews(messageView: TextView, messageDetailView: TextView)
    abstract fun setTitleView(titleView: TextView)

}
