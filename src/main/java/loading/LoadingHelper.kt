package loading

import android.app.Dialog

/** The app's loading indicator: hide() dismisses the one being shown, if any. */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
