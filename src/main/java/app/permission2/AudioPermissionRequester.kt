/*
 * Asks the user to allow audio or storage access through a custom dialog that can send them to
 * this app's system settings page, then reports whether every storage permission is now held. The
 * permission set is chosen once by SDK level. requestPermissions suspends the caller until the
 * dialog's cancel button is tapped or the user returns from the settings screen. It then rechecks
 * the grants itself, so the dialog's answer only decides when the caller wakes up. The settings
 * launcher is registered while the object is constructed.
 */
package app.permission2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import photo.music.video.maker.slideshow.R

class AudioPermissionRequester private constructor(host: Any) : PermissionRequester(host) {

    companion object {
        /**
         * From API 33 storage access is split by media type, so only audio reading is needed
         * there. Older versions use the read/write external storage pair.
         */
        private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        fun getStoragePermissions(): Array<String> {
            return storagePermissions
        }

        /**
         * Only fragment hosts get a public factory, although the constructor also accepts a
         * ComponentActivity host.
         */
        fun create(fragment: Fragment): AudioPermissionRequester {
            return AudioPermissionRequester(fragment)
        }
    }

    /**
     * Non-null while a request is suspended. Volatile makes a write from one thread visible to
     * callbacks on another.
     */
    @Volatile
    private var continuation3: Continuation<Unit>? = null
    private val permissionsForRequest = storagePermissions
    private val requestPermissions = permissionsForRequest
    private val resultCallback3 = ActivityResultCallback<ActivityResult> {
        onActivityResult(it)
    }
    /**
     * AndroidX requires result launchers to be registered before the host is started, so this runs
     * during construction. A host that is neither a ComponentActivity nor a Fragment fails the
     * cast with ClassCastException.
     */
    private val launcher3: ActivityResultLauncher<Intent> = if (host is ComponentActivity) {
        host.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback3)
    } else {
        (host as Fragment).registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback3)
    }

    override val permissions: Array<String> get() {
        return requestPermissions
    }

    override val permissionsToRequest: Array<String> get() {
        return permissionsForRequest
    }

    /**
     * The boolean is not taken from the dialog. After resuming, every storage permission is
     * checked again, so on API 33 the result is true only if READ_MEDIA_AUDIO was switched on in
     * settings.
     */
    override suspend fun requestPermissions(): Boolean {
        suspendCoroutine<Unit> {
            val pending = continuation3
            continuation3 = joined(pending, it)
            // A dialog already shows for an earlier caller; both resume with its answer.
            if (pending != null) return@suspendCoroutine
            showRationale()
        }
        // Cleared after resuming, so a later call shows a new dialog instead of joining this
        // finished one.
        continuation3 = null

        return storagePermissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun showRationale() {
        val dialog = AudioPermissionDialog(activity)
        dialog.show(Runnable { onCancelClick() }, Runnable { openAppSettings() })
    }

    /**
     * Resumes the waiting request at once, and the caller then reads the unchanged grant state.
     */
    private fun onCancelClick() {
        continuation3?.resume(Unit)
    }

    /**
     * Opens this app's details page in system settings, where the user has to change the
     * permission themselves.
     */
    private fun openAppSettings() {
        launcher3.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.packageName, null)))
    }

    /**
     * Runs when the user comes back from settings, whatever the result code. The ActivityResult is
     * ignored because the grants are rechecked.
     */
    private fun onActivityResult(it: ActivityResult) {
        continuation3?.resume(Unit)
    }

    class AudioPermissionDialog(activity: ComponentActivity) : PermissionDialog(activity) {
        override fun setButtons(negativeButton: TextView, positiveButton: TextView) {
            negativeButton.setText(R.string.p_cancel)
            positiveButton.setText(R.string.permission_open)
        }

        override fun setMessageViews(messageView: TextView, messageDetailView: TextView) {
            // Three resource strings are joined with newlines into the detail text, with the
            // audio-specific line last.
            val sb = StringBuffer()
            sb.append(activity.getString(R.string.permission_alert_1)).append("\n")
                .append(activity.getString(R.string.permission_alert_2)).append("\n")
                .append(activity.getString(R.string.permission_alert_audio_3))
            messageView.setText(R.string.permission_audio_title)
            messageDetailView.setText(sb.toString())
        }

        override fun setTitleView(titleView: TextView) {
            titleView.setText(R.string.permission_title)
        }

    }
}
