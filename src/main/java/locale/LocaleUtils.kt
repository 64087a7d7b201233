package locale

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The app's locale and the user's country. */
object LocaleUtils {
    @JvmStatic
    fun getCurrentLocale(): Locale = LocaleHelper.getLocale()

    /**
     * The user's country as an upper-case ISO code: the SIM's, else the network's, else the
     * system locale's.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = tm?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: LocaleHelper.getSystemLocale().country
        return code.uppercase(Locale.ROOT)
    }
}
