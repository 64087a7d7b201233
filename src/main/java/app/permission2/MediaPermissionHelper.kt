package app.permission2

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Both launchers are registered in the constructor, so the helper must be created before the
 * activity reaches STARTED.
 */
class MediaPermissionHelper(private val activity: ComponentActivity) {

    private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> onMediaPermissionsResult(result) }

    private val settingsLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onSettingsResult(result) }

    val clickListener: View.OnClickListener =
        View.OnClickListener { v -> onClick(v) }

    private var grantCallback: ((Boolean) -> Unit)? = null

    /** Set once the system prompt for the media permissions has returned a result. */
    private var mediaPermissionsRequested = false

    /** Set once a request or the settings screen has come back: the user has gone through the prompt. */
    val isContinueGo = AtomicBoolean(false)

    /** The helper asks for media permissions only on Android 13 and above. */
    val canSetupAndHandlePermission: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * True when some media can be read: below Android 13 always (as [hasMissingMediaPermissions]),
     * else with the images or the video permission, or on Android 14 with access to selected items.
     */
    fun haveReadMediaPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        if (activity.checkSelfPermission(READ_MEDIA_IMAGES) == PERMISSION_GRANTED ||
            activity.checkSelfPermission(READ_MEDIA_VIDEO) == PERMISSION_GRANTED
        ) return true
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            activity.checkSelfPermission(READ_MEDIA_VISUAL_USER_SELECTED) == PERMISSION_GRANTED
    }

    /** A permission prompt can be pushed over [host]: it is still showing and access is missing. */
    fun canSetupVideoPusher(host: Activity): Boolean =
        !host.isFinishing && !host.isDestroyed && hasMissingMediaPermissions()

    /** Pushes the permission prompt, as a click on the permission card does. */
    fun show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showRationaleOrRequest()
        }
    }

    /**
     * Returns true on Android 13 and above when the video or the images permission is not granted.
     */
    fun hasMissingMediaPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val missingVideo = activity.checkSelfPermission(READ_MEDIA_VIDEO) != PERMISSION_GRANTED
            val missingImages = activity.checkSelfPermission(READ_MEDIA_IMAGES) != PERMISSION_GRANTED
            return missingVideo || missingImages
        }
        // Below API 33 nothing is reported missing, so callers proceed as if access were granted.
        return false // not checked below Android 13
    }

    fun requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsLauncher.launch(arrayOf(READ_MEDIA_VIDEO, READ_MEDIA_IMAGES))
        }
    }

    /**
     * Handles the actual user click on your UI.
     */
    private fun onClick(view: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showRationaleOrRequest()
        }
    }

    /**
     * Decide whether to show Rationale or to request immediately.
     */
    fun showRationaleOrRequest() {

        val rationale1 = activity.shouldShowRequestPermissionRationale(READ_MEDIA_VIDEO)
        val rationale2 = activity.shouldShowRequestPermissionRationale(READ_MEDIA_IMAGES)

        // If the prompt was never shown, or either permission still allows a rationale, the system
        // prompt is launched. Otherwise the dialog that leads to app settings is shown instead.
        when {
            // 1️⃣  Never asked or Rationale says YES → show request
            !mediaPermissionsRequested || rationale1 || rationale2 -> {
                permissionsLauncher.launch(
                    arrayOf(
                        READ_MEDIA_VIDEO,
                        READ_MEDIA_IMAGES
                    )
                )
            }
            // 2️⃣  Rationale says NO → show custom dialog
            else -> {
                MediaRationaleDialog(activity).show(
                    cancel = { doNothing() },
                    positive = { openAppSettings() }
                )
            }
        }
    }

    private fun onMediaPermissionsResult(result: Map<String, Boolean>) {
        // A permission absent from the result counts as not granted.
        val granted = result[READ_MEDIA_VIDEO] == true && result[READ_MEDIA_IMAGES] == true
        mediaPermissionsRequested = true
        isContinueGo.set(true)
        // The callback argument means "still missing": true unless both were granted. This matches
        // what onSettingsResult passes.
        grantCallback?.invoke(granted == false)
    }

    private fun onSettingsResult(result: ActivityResult) {

        // The settings screen returns no useful result code, so the current grant state is read
        // again.
        isContinueGo.set(true)
        if (grantCallback != null) {
            grantCallback?.invoke(hasMissingMediaPermissions())
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A "package" URI built from this app's name opens its own details page.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        settingsLauncher.launch(intent)
    }

    private fun doNothing() {
    }

    fun setGrantCallback(grantCallback: ((Boolean) -> Unit)?) {
        this.grantCallback = grantCallback
    }
}
