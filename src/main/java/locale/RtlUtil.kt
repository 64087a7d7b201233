package locale

import android.content.Context
import android.text.TextUtils
import android.view.View

/** Right-to-left layout test for the app's locale. */
object RtlUtil {
    /** True when the app's locale is written right to left (Arabic, Hebrew, Persian, Urdu...). */
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(LocaleHelper.getLocale()) == View.LAYOUT_DIRECTION_RTL

    /** True when the app [packageName] is installed. */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean = common.PackageUtils.isInstalled(context, packageName)
}
