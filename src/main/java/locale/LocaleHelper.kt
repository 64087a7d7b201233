package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The locale the app shows its texts in: English when the installed [LocaleProvider] forces it,
 * else the system's locale.
 */
object LocaleHelper {
    /** Tells whether the user chose English over the system language. */
    interface LocaleProvider {
        fun isForceEnglish(): Boolean
    }

    private var provider: LocaleProvider? = null

    @JvmStatic
    fun setLocaleManager(provider: LocaleProvider?) {
        this.provider = provider
    }

    /** The system's current locale (the first of the user's languages). */
    @JvmStatic
    fun getSystemLocale(): Locale {
        val locales = android.content.res.Resources.getSystem().configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    /** The locale the app's texts use. */
    @JvmStatic
    fun getLocale(): Locale = if (provider?.isForceEnglish() == true) Locale.ENGLISH else getSystemLocale()

    @JvmStatic
    fun getCurrentLocale(): Locale = getLocale()

    /** Applies the app's locale to [context]'s resources after a configuration change. */
    @JvmStatic
    fun updateConfiguration(context: Context, newConfig: Configuration) {
        val locale = getLocale()
        val config = Configuration(newConfig)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
