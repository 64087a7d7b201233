/*
 * Checks whether a package is installed by asking PackageManager for its package info.
 */
package common

import android.content.Context
import android.content.pm.PackageManager

/** Installed-app queries. */
object PackageUtils {
    /** True when the app [packageName] is installed. */
    @JvmStatic
    fun isInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            // Only whether the lookup succeeds matters. NameNotFoundException means the package is
            // not installed, and other exceptions propagate.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
