package music

import java.util.Locale

/**
 * Picks an album's name in the user's language from its translations (keyed by language code,
 * e.g. "zh-CN" or "zh"); falls back to the English entry, then to "".
 */
object MusicTranslator {
    @JvmStatic
    fun getTranslatedName(locale: Locale, translate: Map<String, String>?): String {
        if (translate.isNullOrEmpty()) return ""
        val tag = locale.language + "-" + locale.country
        return translate[tag] ?: translate[locale.language] ?: translate["en"] ?: ""
    }
}
