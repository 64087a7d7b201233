/*
 * Handles the notification posting permission in two ways. checkOrRequest uses the base class's
 * system permission request on API 33 and later, optionally after a rationale prompt.
 * requestPermissions shows a custom dialog at most once per install, guarded by a shared
 * preference flag, and offers to open the notification settings. Both suspend the caller on a
 * continuation that a button or result callback resumes. Both report grants as read from the
 * runtime permission state.
 */
package app.permission2

import android.Manifest
import android.content.Context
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
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.hideView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import photo.music.video.maker.slideshow.R

class NotificationPermissionRequester private constructor(host: Any) : PermissionRequester(host) {

    companion object {
        private val notificationPermissions = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
        )

        /**
         * Only activity hosts get a factory. The positive dialog button later casts host to
         * Context, which a ComponentActivity satisfies.
         */
        fun create(activity: ComponentActivity): NotificationPermissionRequester {
            return NotificationPermissionRequester(activity)
        }
    }

    /**
     * Holds the coroutine waiting on the custom dialog's buttons.
     */
    @Volatile
    private var continuation4: Continuation<Unit>? = null
    private val permissionsForRequest = notificationPermissions
    private val requestPermissions = permissionsForRequest
    private val resultCallback4 = ActivityResultCallback<ActivityResult> {
        onActivityResult(it)
    }
    /**
     * Registered at construction, as AndroidX requires before the host starts. A non-Activity,
     * non-Fragment host fails the cast.
     */
    private val launcher4: ActivityResultLauncher<Intent> = if (host is ComponentActivity) {
        host.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback4)
    } else {
        (host as Fragment).registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback4)
    }

    override val permissions: Array<String> get() {
        return requestPermissions
    }

    override val permissionsToRequest: Array<String> get() {
        return permissionsForRequest
    }

    /**
     * Returns true at once if already granted. On API 33+ the rationale is confirmed only once,
     * because of the break after the first permission that needs one, and a refusal returns false.
     * Below API 33 a missing grant returns false without asking.
     */
    override suspend fun checkOrRequest(): Boolean {
        if (hasPermissions()) {
            return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (permission in permissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    val accept = confirmRationale()
                    if (!accept) {
                        return false
                    }
                    break
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The continuation is handed to the base class, whose launcher callback is expected to
            // resume it with the result map. It is cleared again afterwards.
            val result = suspendCoroutine {
                setContinuation(it)
                launcher.launch(permissionsToRequest)
            }
            setContinuation(null)
            // The result maps permission name to granted flag, and a missing key counts as denied.
            // For example, {POST_NOTIFICATIONS=true} gives true, and an empty map gives false.
            result as Map<String, Boolean>
            return permissions.map { result.containsKey(it) && result[it]!! }.all { it }
        }
        return false
    }

    override suspend fun requestPermissions(): Boolean {
        // The prompt is shown only once and only while notifications are disabled
        if (!SharedPreferencesUtil.getBoolean("notification_permission", true) || NotificationManagerCompat.from(MyApplication.getInstance()).areNotificationsEnabled()) {
            return false
        }
        // Both buttons resume the same continuation. The positive one resumes before opening
        // settings, so the caller does not wait for the user to come back.
        suspendCoroutine<Unit> {
            continuation4 = it
            val dialog = NotificationPermissionDialog(activity)
            dialog.show(Runnable { continuation4?.resume(Unit) }, Runnable {
                continuation4?.resume(Unit)
                openNotificationSettings(host as Context)
            })
            // The flag is written when the dialog appears, not when it is answered, so it will not
            // show again even if no button is ever tapped.
            SharedPreferencesUtil.putBoolean("notification_permission", false)
        }
        continuation4 = null
        // Because the caller resumes before any settings change, this reflects the grant at the
        // moment of the tap.
        return notificationPermissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }


    fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()
            // Both branches use the same action. API 26+ passes the package through the platform
            // extra, and older versions pass package and uid under plain string keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra("app_package", context.getPackageName())
                intent.putExtra("app_uid", context.getApplicationInfo().uid)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", context.packageName, null))
            context.startActivity(intent)
        }
    }

    private fun onActivityResult(it: ActivityResult) {
        continuation4?.resume(Unit)
    }

    class NotificationPermissionDialog(activity: ComponentActivity) : PermissionDialog(activity) {
        override fun setButtons(negativeButton: TextView, positiveButton: TextView) {
            negativeButton.setText(R.string.p_cancel)
            positiveButton.setText(R.string.permission_open)
        }

        override fun setMessageViews(messageView: TextView, messageDetailView: TextView) {
            // There is only a single message, so the detail view is hidden.
            messageView.setText(R.string.permission_notification)
            messageDetailView.hideView()
        }

        override fun setTitleView(titleView: TextView) {
            titleView.setText(R.string.permission_title)
        }

    }
}
