package helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import photo.music.video.maker.slideshow.R

/** Dialog state and the pre-cut tip of the video-trim screen. */
object DialogFactory {
    /** Set while a shared file is being imported into the draft. */
    @Volatile
    private var loading = false

    @JvmStatic
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /** Shows the cutting tip; its OK button (the only way out) runs [onConfirm]. */
    @JvmStatic
    fun showConfirm(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.cutting_tip)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .show()
    }
}
