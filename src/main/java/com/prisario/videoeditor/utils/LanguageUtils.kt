/*
 * Builds Resources for a given locale while leaving the context's own configuration unchanged.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** Resources of the app in a chosen language. */
object LanguageUtils {
    @JvmStatic
    fun getLocaleResources(context: Context, locale: Locale): Resources {
        // A copy, so only the locale differs.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config).resources
    }
}
