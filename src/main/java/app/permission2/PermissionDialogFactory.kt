/*
 * Builds a permission dialog on the shared layout from a mutable DialogParams object, as a
 * DialogCreator implementation. The constructor fills any missing title and button texts from
 * string resources, writing them into the caller's params. createDialog inflates the layout and
 * applies one cancelable flag to both back press and outside taps. It then copies the texts, hides
 * an empty detail line and wires each button to dismiss and then notify its listener with the
 * matching button constant.
 */
package app.permission2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.hideView
import app.util2.StringUtils
import app.dialog.DialogCreator
import photo.music.video.maker.slideshow.R

class PermissionDialogFactory(context: Context, private val dialogParams: DialogParams) : DialogCreator {
    /**
     * Defaults are written into the passed params object itself, so a caller reusing that instance
     * keeps them. Message and messageDetail get no default.
     */
    init {
        if (dialogParams.title == null) {
            dialogParams.title = context.getString(R.string.permission_title)
        }
        if (dialogParams.positiveText == null) {
            dialogParams.positiveText = context.getString(R.string.permission_open)
        }
        if (dialogParams.negativeText == null) {
            dialogParams.negativeText = context.getString(R.string.cancel)
        }
    }

    /**
     * The listener receives BUTTON_POSITIVE, so one listener can tell the two buttons apart. A
     * null listener leaves only the dismiss.
     */
    private fun onPositiveClick(
        dialog: AlertDialog,
        listener: DialogInterface.OnClickListener?,
        view: View
    ) {
        dialog.dismiss()
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }
    }

    /**
     * The mirror of the positive handler, passing BUTTON_NEGATIVE.
     */
    private fun onNegativeClick(
        dialog: AlertDialog,
        listener: DialogInterface.OnClickListener?,
        view: View
    ) {
        dialog.dismiss()
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    override fun createDialog(
        activity: Activity,
        cancelable: Boolean,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ): Dialog {
        val view = activity.layoutInflater.inflate(R.layout.permission_layout_dialog, null)
        // A view can have only one parent, so any parent is detached before the view is given to
        // the dialog.
        val parent = view.parent
        (if (parent is ViewGroup) parent else null)?.removeView(view)
        val dialogUtils2 = DialogUtils2.showViewDialog(activity, view)
        // Unlike PermissionDialog, callers may allow closing without a button. In that case
        // neither listener runs.
        dialogUtils2.setCanceledOnTouchOutside(cancelable)
        dialogUtils2.setCancelable(cancelable)

        val titleView = view.findViewById<TextView>(R.id.dialog_title)!!
        val positiveButton = view.findViewById<TextView>(R.id.dialog_positive_button)!!
        val negativeButton = view.findViewById<TextView>(R.id.dialog_negative_button)!!
        val messageView = view.findViewById<TextView>(R.id.dialog_message)!!
        val messageDetailView = view.findViewById<TextView>(R.id.message_detail)!!
        titleView.text = dialogParams.title
        positiveButton.text = dialogParams.positiveText
        negativeButton.text = dialogParams.negativeText
        messageView.text = dialogParams.message
        // A null or empty detail hides its view. Setting the text afterwards does not make the
        // view visible again.
        if (StringUtils.isEmpty(dialogParams.messageDetail)) {
            messageDetailView.hideView()
        }
        messageDetailView.text = dialogParams.messageDetail

        positiveButton.setOnClickListener {
            onPositiveClick(dialogUtils2, positiveListener, it)
        }
        negativeButton.setOnClickListener {
            onNegativeClick(dialogUtils2, negativeListener, it)
        }
        // The returned dialog is the one the helper created, with listeners attached.
        return dialogUtils2
    }

    /**
     * Open for subclassing. Null title or button texts are replaced in the factory's constructor,
     * while a null message is shown as empty text.
     */
    open class DialogParams {
        var title: String? = null
        var message: String? = null
        var messageDetail: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
    }

}
