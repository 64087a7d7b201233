package locale

import java.util.Locale

/** The locale the app's texts use, through [LocaleHelper]. */
object LocaleUtil {
    @JvmStatic
    fun getCurrentLocale(): Locale = LocaleHelper.getLocale()
}
