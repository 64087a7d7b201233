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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import photo.music.video.maker.slideshow.R

/**
 * Asks for the permissions to read the user's photos and videos: READ_MEDIA_IMAGES and
 * READ_MEDIA_VIDEO from Android 13 on, the read/write storage pair before. When the system
 * request is refused, a dialog offers the app's settings screen, as AudioPermissionRequester does
 * for audio.
 */
class StoragePermissionRequester private constructor(host: Any) : PermissionRequester(host) {

    companion object {
        private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        @JvmStatic
        fun getRequestPermissions(): Array<String> {
            return storagePermissions
        }

        @JvmStatic
        fun create(activity: ComponentActivity): StoragePermissionRequester {
            return StoragePermissionRequester(activity)
        }

        @JvmStatic
        fun create(fragment: Fragment): StoragePermissionRequester {
            return StoragePermissionRequester(fragment)
        }

        /** Same as create: the requester registers with the activity while it is being built. */
        @JvmStatic
        fun attach(activity: ComponentActivity): StoragePermissionRequester {
            return StoragePermissionRequester(activity)
        }
    }

    @Volatile
    private var settingsContinuation: Continuation<Unit>? = null
    private val settingsCallback = ActivityResultCallback<ActivityResult> {
        settingsContinuation?.resume(Unit)
    }

    /** Registered during construction, as the Activity Result API requires. */
    private val settingsLauncher: ActivityResultLauncher<Intent> = if (host is ComponentActivity) {
        host.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), settingsCallback)
    } else {
        (host as Fragment).registerForActivityResult(ActivityResultContracts.StartActivityForResult(), settingsCallback)
    }

    override val permissions: Array<String>
        get() = storagePermissions

    override val permissionsToRequest: Array<String>
        get() = storagePermissions

    /**
     * Shows the dialog that leads to the settings screen and suspends until the user cancels it or
     * comes back; the answer is whether every permission is granted then.
     */
    override suspend fun requestPermissions(): Boolean {
        suspendCoroutine<Unit> {
            val pending = settingsContinuation
            settingsContinuation = joined(pending, it)
            // A dialog already shows for an earlier caller; both resume with its answer.
            if (pending != null) return@suspendCoroutine
            StoragePermissionDialog(activity).show(
                Runnable { settingsContinuation?.resume(Unit) },
                Runnable {
                    settingsLauncher.launch(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.packageName, null))
                    )
                })
        }
        settingsContinuation = null
        return storagePermissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Runs [block] once the permissions are granted, otherwise [onDenied]. */
    fun runWithPermission(scope: CoroutineScope, onDenied: (() -> Unit)? = null, block: () -> Unit) {
        checkPermissionOrDo(scope, onDenied, block)
    }

    /** Runs [onGranted] once the permissions are granted, otherwise [onDenied]. */
    fun execute(scope: CoroutineScope, onDenied: () -> Unit, onGranted: () -> Unit) {
        checkPermissionOrDo(scope, onDenied, onGranted)
    }

    /** Runs [onGranted] once the permissions are granted, otherwise [onDenied]. */
    fun runWithCheck(scope: CoroutineScope, onDenied: () -> Unit, onGranted: () -> Unit) {
        checkPermissionOrDo(scope, onDenied, onGranted)
    }

    /** Asks for the permissions if needed and tells [callback] whether they are granted. */
    fun requestThen(scope: CoroutineScope, callback: suspend (Boolean) -> Unit) {
        scope.launch { callback(checkOrRequest() || requestPermissions()) }
    }

    /** Asks for the permissions if needed and tells [callback] whether they are granted. */
    fun requestPermission(scope: CoroutineScope, callback: suspend (Boolean) -> Unit) {
        requestThen(scope, callback)
    }

    class StoragePermissionDialog(activity: ComponentActivity) : PermissionDialog(activity) {
        override fun setButtons(negativeButton: TextView, positiveButton: TextView) {
            negativeButton.setText(R.string.p_cancel)
            positiveButton.setText(R.string.permission_open)
        }

        override fun setMessageViews(messageView: TextView, messageDetailView: TextView) {
            messageView.setText(R.string.permission_title)
            messageDetailView.text = activity.getString(R.string.permission_alert_1) + "\n" +
                activity.getString(R.string.permission_alert_2)
        }

        override fun setTitleView(titleView: TextView) {
            titleView.setText(R.string.permission_title)
        }
    }
}
