package app.permission2

import android.widget.TextView
import androidx.activity.ComponentActivity
import photo.music.video.maker.slideshow.R

class MediaRationaleDialog(activity: ComponentActivity) : PermissionDialog(activity) {
    /**
     * Set the button labels
     *
     * @param negativeButton the negative action button
     * @param positiveButton the positive action button
     */
    override fun setButtons(negativeButton: TextView, positiveButton: TextView) {
        // The positive action opens app settings in MediaPermissionHelper, hence the "open" label.
        positiveButton.apply { setText(R.string.permission_open) }
        negativeButton.apply { setText(R.string.p_cancel) }
    }

    /**
     * Set the message views including title view and message view (that contains the explanation of
     * the rational
     *
     * @param titleView the title view on the dialog
     * @param messageView the message view containing the rational for the permission request
     */
    override fun setMessageViews(titleView: TextView, messageView: TextView) {

        // Joins the four alert lines with single newlines and no trailing newline.
        val notes = StringBuffer()
            .append(activity.getString(R.string.permission_alert_1))
            .append("\n")
            .append(activity.getString(R.string.permission_alert_2))
            .append("\n")
            .append(activity.getString(R.string.permission_alert_3))
            .append("\n")
            .append(activity.getString(R.string.permission_alert_4))
        // The message views set the gallery title. setTitleView sets a different title string on
        // the title view.
        titleView.setText(R.string.permission_gallery_title)
        messageView.setText(notes.toString())
    }

    /**
     * Set the text of the dialog's title view
     *
     * @param titleView the title text view
     */
    override fun setTitleView(titleView: TextView) {
        titleView.setText(R.string.permission_title)
    }

}
