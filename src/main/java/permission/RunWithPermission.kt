package permission

import app.permission2.PermissionRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [onGranted] once the requester's permissions are granted (asking for them if needed),
 * otherwise [onDenied].
 */
fun PermissionRequester.runWithPermission(
    coroutineScope: CoroutineScope,
    onDenied: (() -> Unit)? = null,
    onGranted: () -> Unit
) {
    checkPermissionOrDo(coroutineScope, onDenied, onGranted)
}
