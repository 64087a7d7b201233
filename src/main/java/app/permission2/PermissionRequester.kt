package app.permission2

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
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

/**
 * The host must be a ComponentActivity or a Fragment; any other type throws ClassCastException
 * when the launcher is registered.
 */
abstract class PermissionRequester(fragmentOrActivity: Any) {

    val host = fragmentOrActivity

    @Volatile
    private var continuation: Continuation<Map<String, Boolean>>? = null

    private val resultCallback = ActivityResultCallback<Map<String, Boolean>> { onResult(it) }

    /**
     * Registered during construction, so the requester must be created before its host reaches
     * STARTED, as the activity result API requires.
     */
    val launcher: ActivityResultLauncher<Array<String>> =
        if (host is ComponentActivity)
            host.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), resultCallback)
        else (host as Fragment).registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), resultCallback)


    val activity
        get() =
            if (host is ComponentActivity) host
            else (host as Fragment).requireActivity()


    abstract val permissions: Array<String>

    abstract val permissionsToRequest: Array<String>

    open fun onAllGranted() {}

    /**
     * Fallback used when [checkOrRequest] returns false; its result decides whether the granted
     * or the denied callback runs.
     */
    abstract suspend fun requestPermissions(): Boolean


    /**
     * Check if all required [permissions] are already granted
     *
     * @return true if already granted
     */
    fun hasPermissions(): Boolean =
        permissions.find {
            // An empty permissions array finds nothing, so it counts as all granted.
            ContextCompat.checkSelfPermission(
                activity,
                it
            ) != PackageManager.PERMISSION_GRANTED
        } == null


    open suspend fun confirmRationale() = true


    /**
     * A result that arrives when no request is pending is dropped.
     */
    private fun onResult(result: Map<String, Boolean>) {
        continuation?.resume(result)
    }


    protected fun setContinuation(
        continuation: Continuation<Map<String, Boolean>>?
    ) {
        this.continuation = continuation
    }

    /** [next] alone, or, while [pending] still waits, one continuation that resumes both with the same result. */
    protected fun <T> joined(pending: Continuation<T>?, next: Continuation<T>): Continuation<T> =
        if (pending == null) next else Continuation(pending.context) { result ->
            pending.resumeWith(result)
            next.resumeWith(result)
        }


    open suspend fun checkOrRequest(): Boolean {
        if (hasPermissions()) {
            return true
        }

        // The rationale step runs only on API levels above 23. If the user declines it, no request
        // is launched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            when (permissions.any { activity.shouldShowRequestPermissionRationale(it) }) {
                true -> if (!confirmRationale()) {
                    return false
                }
                else -> {}
            }
        }

        // The continuation is stored before launching so the result callback can resume it. It is
        // cleared afterwards so a later stray result is ignored.
        return suspendCoroutine<Map<String, Boolean>> {
            val pending = continuation
            setContinuation(joined(pending, it))
            // A request already awaiting its result gives both callers that same result.
            if (pending == null) launcher.launch(permissionsToRequest)
        }.also {
            setContinuation(null)
        }.let {
            // a permission missing from the result counts as denied
            permissions.map { perm -> it.containsKey(perm) && it[perm]!! }.all { granted -> granted }
        }.also { granted ->
            if (granted) {
                // Runs only after a request completed with every permission granted, not when they
                // were already held.
                onAllGranted()
            }
        }
    }

    /**
     * Convenience to call [checkOrRequest] from a coroutine, falling back to [requestPermissions] when it
     * returns false, then invoke [onGranted] if either returns true or [onDenied] otherwise.
     *
     * @param onDenied invoked if both [checkOrRequest] and [requestPermissions] return false
     * @param onGranted invoked if [checkOrRequest] or [requestPermissions] returns true
     */
    fun checkPermissionOrDo(
        scope: CoroutineScope,
        onDenied: (() -> Unit)? = null,
        onGranted: (() -> Unit)?
    ) {
        scope.launch {
            // The || short-circuits, so requestPermissions runs only when checkOrRequest returned
            // false.
            when (checkOrRequest() || requestPermissions()) {
                true -> onGranted?.invoke()
                else -> onDenied?.invoke()
            }
        }
    }


    fun checkPermissionWithCallback(
        scope: CoroutineScope,
        successOrNotCallBack: suspend (granted: Boolean) -> Unit
    ) {
        scope.launch {
            successOrNotCallBack(checkOrRequest() || requestPermissions())
        }
    }

}
