package i18n

import android.content.Context

/**
 * Display names of shop resource groups (sticker and background packs). A group whose name has a
 * string resource of the same name (lower case, other characters as '_') is shown translated;
 * any other group keeps its own name.
 */
object GroupNameTranslator {

    @JvmStatic
    fun translate(context: Context?, groupName: String?): String? {
        if (context == null || groupName.isNullOrEmpty()) return groupName
        val key = groupName.lowercase().replace(Regex("[^a-z0-9_]"), "_")
        val resId = context.resources.getIdentifier(key, "string", context.packageName)
        return if (resId != 0) context.getString(resId) else groupName
    }
}
