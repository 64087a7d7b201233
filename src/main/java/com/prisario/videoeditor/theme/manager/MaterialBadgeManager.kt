/*
 * Decides which material categories show a badge and records when the user has seen one. Per-kind
 * version, badge categories and end date come from the theme, transition, inner border, particle
 * and music managers, and read state lives in a Preferences DataStore. A category shows a badge
 * while the kind has a non-empty version, its end date has not passed, the category is listed, and
 * the stored value for it differs from the current version. markBadgeRead stores that version, so
 * publishing a new version lights the badges again.
 */
package com.prisario.videoeditor.theme.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.utils.materialBadgeDataStore as materialBadgeDataStore2
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import app.dimen.MusicManager

object MaterialBadgeManager {

    private fun categoryKey(type: MaterialBadgeType, category: String): String {
        // For a category "Flower", the stored key is "cat_" plus the type's storeKey plus
        // "_Flower".
        return "cat_${type.storeKey}_${category}"
    }

    private fun parseEndDate(result: String): Long? {
        // Parsing is strict and uses the device's default time zone. The date-only pattern comes
        // last because parse accepts trailing text and would otherwise cut the time off full
        // timestamps.
        val formats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
        for (pattern in formats) {
            try {
                val date = SimpleDateFormat(pattern, Locale.US).apply {
                    isLenient = false
                }.parse(result)
                if (date != null) {
                    var timeMillis = date.time
                    // A date without a time stays valid until the end of that day
                    if (pattern == "yyyy-MM-dd") {
                        // One day minus one millisecond, so a date-only end such as midnight lasts
                        // until 23:59:59.999 that day.
                        timeMillis += 86399999L
                    }
                    return timeMillis
                }
            } catch (_: Exception) {
            }
        }
        // When no pattern matches, a raw millisecond count is accepted. Otherwise null is
        // returned, which isBadgeExpired treats as not expired.
        return result.toLongOrNull()
    }

    fun getBadgeCategories(type: MaterialBadgeType): List<String> {
        // The trailing elvis turns a null list from any source into no badge categories.
        return when (type) {
            MaterialBadgeType.THEME -> ThemeRepository2.badgeCategories
            MaterialBadgeType.TRANSITION -> DefaultTransitionManager.getBadgeCategories()
            MaterialBadgeType.INNERBORDER -> InnerBorderManager.badgeCategories
            MaterialBadgeType.PARTICLE -> ParticleManager.badgeCategories
            MaterialBadgeType.MUSIC -> MusicManager.getBadgeCategories()
        } ?: emptyList()
    }

    fun getBadgeEndDate(type: MaterialBadgeType): String {
        return when (type) {
            MaterialBadgeType.THEME -> ThemeRepository2.badgeEndDate
            MaterialBadgeType.TRANSITION -> DefaultTransitionManager.getBadgeEndDate()
            MaterialBadgeType.INNERBORDER -> InnerBorderManager.badgeEndDate
            MaterialBadgeType.PARTICLE -> ParticleManager.badgeEndDate
            MaterialBadgeType.MUSIC -> MusicManager.getBadgeEndDate()
        }
    }

    fun getPreferencesData(): Flow<Preferences> {
        return MyApplication.instance.materialBadgeDataStore2.data
    }

    fun getVersion(type: MaterialBadgeType): String {
        return when (type) {
            MaterialBadgeType.THEME -> ThemeRepository2.themeVersion
            MaterialBadgeType.TRANSITION -> DefaultTransitionManager.getVersion()
            MaterialBadgeType.INNERBORDER -> InnerBorderManager.version
            MaterialBadgeType.PARTICLE -> ParticleManager.version
            MaterialBadgeType.MUSIC -> MusicManager.getVersion()
        }
    }

    fun isBadgeExpired(type: MaterialBadgeType): Boolean {
        val trim = getBadgeEndDate(type).trim()
        if (trim.isEmpty()) return false
        val endTime = parseEndDate(trim) ?: return false
        return System.currentTimeMillis() > endTime
    }

    fun getBadgeStates(
        prefs: Preferences,
        type: MaterialBadgeType,
        count: Int,
        categoryKeyProvider: (Int) -> String?,
    ): List<Boolean> {
        val version = getVersion(type)
        // With no version or an expired end date, every badge is off and prefs is never read.
        if (version.isEmpty() || isBadgeExpired(type)) {
            return List(count) { false }
        }
        val supported = getBadgeCategories(type).toSet()
        // Example: supported {"Flower"}, version "7", stored "6": the Flower index is true. A
        // stored value of "7", a null category or an unlisted one gives false.
        return List(count) { index ->
            val category = categoryKeyProvider(index)
            category != null && category in supported &&
                prefs[stringPreferencesKey(categoryKey(type, category))] != version
        }
    }

    suspend fun markBadgeRead(type: MaterialBadgeType, category: String) {
        val version = getVersion(type)
        // Writing nothing here matches getBadgeStates, which shows no badges for an empty version.
        if (version.isEmpty()) return
        writeValue(categoryKey(type, category), version)
    }

    private suspend fun writeValue(key: String, value: String) {
        // edit applies the change as one transaction and suspends until it is persisted.
        MyApplication.instance.materialBadgeDataStore2.edit {
            it[stringPreferencesKey(key)] = value
        }
    }
}
