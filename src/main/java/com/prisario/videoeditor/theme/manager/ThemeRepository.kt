/*
 * Holds the current theme catalog as one snapshot that applyThemeData rebuilds whole from a
 * ThemeDataInfo and a version string. That method collects the category keys, has
 * SlideshowEntityFactory build the per-category entity lists, indexes the entities by name and
 * computes each category's start offset in the flattened list. The subclass's buildThemeSnapshot
 * then finishes the snapshot before it is published. Readers such as getThemeData, themeSort and
 * hotThemes read themeState without locking, while the category helpers map between integer ids,
 * string keys and display titles.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeDataInfo
import java.io.File
import photo.music.video.maker.slideshow.R
import app.dimen.TemplateText
import locale.LocaleUtil

abstract class ThemeRepository {

    var themeVersion: String = ""
        private set

    /**
     * Replaced as a whole object, so a lock-free reader sees either the previous snapshot or the
     * new one, never a half-built mix.
     */
    @Volatile
    var themeState: ThemeSnapshot = ThemeSnapshot(
        themeSort = emptyList(),
        startIndex = emptyList(),
        themeData = linkedMapOf(),
        themeMap = emptyMap()
    )
        private set

    var badgeCategories: List<String> = emptyList()
        private set

    var badgeEndDate: String = ""
        private set

    private var categoryTranslate: Map<String, Map<String, String>> = emptyMap()

    abstract fun isLocalThemeAvailable(): Boolean

    abstract fun buildThemeSnapshot(data: ThemeDataInfo, snapshot: ThemeSnapshot): ThemeSnapshot


    /**
     * Synchronized so concurrent applies cannot interleave their writes. The badge fields and
     * themeVersion are set before themeState, so a reader can briefly see the new badges alongside
     * the old snapshot.
     */
    @Synchronized
    open fun applyThemeData(data: ThemeDataInfo, version: String) {
        badgeCategories = data.badgeCategories ?: emptyList()
        badgeEndDate = data.badgeEndDate ?: ""
        categoryTranslate = data.categoryTranslate ?: emptyMap()
        themeVersion = version

        // Works on a copy, and the shared name map is replaced only at setNameMap once the entity
        // map is built.
        val newNameMap = HashMap(ThemeEnum.getLocalNameMap())
        val dataMap = data.data

        val newThemeSort = ArrayList<String>()
        // Null keys are dropped, and category order follows the iteration order of dataMap.
        for (key in dataMap.keys) {
            if (key != null) {
                newThemeSort.add(key)
            }
        }

        val envMap: LinkedHashMap<String, List<SlideshowEntity>> =
            SlideshowEntityFactory.instance.createEntityMap(data.data, newNameMap)
        val list = mutableListOf<SlideshowEntity>()
        for (entity in envMap.entries) {
            list.addAll(entity.value)
        }
        // If two entities share a name, the later one wins but keeps the first one's position,
        // because LinkedHashMap preserves insertion order on re-put.
        val newDataMap: MutableMap<String, SlideshowEntity> = LinkedHashMap()
        for (themeEntity in list) {
            newDataMap[themeEntity.name] = themeEntity
        }

        var count = 0
        // When a local theme exists it occupies slot 0 of the flattened list, shifting every later
        // category's offset by one.
        if (isLocalThemeAvailable()) count++

        // Start offset of each category within the flattened theme list
        val newStartIndex = IntArray(newThemeSort.size)
        // Example with a local theme and categories A(3), B(2), C gives count 1, then 4, then 6,
        // so startIndex is [0, 4, 6]. Slot 0 stays 0 regardless. The !! throws if a sort key has
        // no list in envMap.
        for (i in 1 until newThemeSort.size) {
            val themeEntityList = envMap[newThemeSort[i - 1]]!!
            count += themeEntityList.size
            newStartIndex[i] = count
        }

        ThemeEnum.setNameMap(newNameMap)
        // The subclass receives both the raw data and the preliminary snapshot, and whatever it
        // returns is what gets published.
        val snapshot = buildThemeSnapshot(
            data, ThemeSnapshot(newThemeSort, newStartIndex.asList(), envMap, newDataMap)
        )
        themeState = snapshot
    }

    // ===== Theme title/category helpers =====

    fun getCategoryStringRes(type: String?): Int {
        return if ("valentine" == type || "Valentine" == type) {
            R.string.valentines_day
        } else {
            TemplateText.getCategoryTitleRes(type)
        }
    }

    /**
     * Id 25 has no key, and any unmapped id yields an empty string.
     */
    fun getCategoryKey(category: Int): String {
        return when (category) {
            0 -> "birthday"
            1 -> "valentine"
            2 -> "wedding"
            3 -> "baby"
            4 -> "holiday"
            5 -> "greeting"
            6 -> "celebration"
            7 -> "love"
            8 -> "travel"
            9 -> "hot"
            10 -> "holi"
            11 -> "independence"
            12 -> "shivratri"
            13 -> "rakshabandhan"
            14 -> "onam"
            15 -> "divali"
            16 -> "attitude"
            17 -> "beat"
            18 -> "friend"
            19 -> "christmas"
            20 -> "newyear"
            21 -> "daily"
            22 -> "food"
            23 -> "activity"
            24 -> "life"
            26 -> "fatherday"
            27 -> "childrenday"
            28 -> "motherday"
            29 -> "womenday"
            30 -> "teacherday"
            31 -> "easter"
            99 -> "common"
            100 -> "general"
            101 -> "valentine_compose"
            102 -> "celebration_compose"
            103 -> "halloween"
            104 -> "thanksgiving"
            else -> ""
        }
    }

    /**
     * Unknown or null keys fall back to 9, the id of "hot", so getCategoryId(getCategoryKey(25))
     * gives 9 rather than 25.
     */
    fun getCategoryId(key: String?): Int {
        return when (key) {
            "birthday" -> 0
            "valentine" -> 1
            "wedding" -> 2
            "baby" -> 3
            "holiday" -> 4
            "greeting" -> 5
            "celebration" -> 6
            "love" -> 7
            "travel" -> 8
            "hot" -> 9
            "holi" -> 10
            "independence" -> 11
            "shivratri" -> 12
            "rakshabandhan" -> 13
            "onam" -> 14
            "divali" -> 15
            "attitude" -> 16
            "beat" -> 17
            "friend" -> 18
            "christmas" -> 19
            "newyear" -> 20
            "daily" -> 21
            "food" -> 22
            "activity" -> 23
            "life" -> 24
            "fatherday" -> 26
            "childrenday" -> 27
            "motherday" -> 28
            "womenday" -> 29
            "teacherday" -> 30
            "easter" -> 31
            "common" -> 99
            "general" -> 100
            "valentine_compose" -> 101
            "celebration_compose" -> 102
            "halloween" -> 103
            "thanksgiving" -> 104
            else -> 9
        }
    }

    fun getCategoryTitle(type: String, res: Resources): String {
        // A server-supplied translation for the current locale wins over the resource title, and a
        // missing or empty translation falls back to the resource. The year replacement runs on
        // either result.
        val texts = categoryTranslate[type]
        var title = if (texts != null) {
            TemplateText.pickTranslation(LocaleUtil.getCurrentLocale(), texts)
        } else null
        if (title.isNullOrEmpty()) {
            title = res.getString(getCategoryStringRes(type))
        }
        return TemplateText.replaceYear(title)
    }

    fun getThemeEnumType(enum: ThemeEnum): Int {
        return enum.type
    }

    // ===== Theme list helpers =====

    fun getThemeData(): LinkedHashMap<String, List<SlideshowEntity>> {
        return themeState.themeData
    }

    /**
     * Concatenates all categories in snapshot order except "hot", whose themes are left out.
     */
    fun flattenCategories(): List<SlideshowEntity> {
        val list = mutableListOf<SlideshowEntity>()
        for (entry in getThemeData().entries) {
            val value = entry.value
            list.addAll(if (entry.key == "hot") emptyList() else value)
        }
        return list
    }

    /**
     * Returns -1 when the key is absent from list, which includes any id that getCategoryKey maps
     * to an empty string.
     */
    fun findCategoryIndex(categoryId: Int, name: String, list: List<String?>): Int {
        return list.indexOf(getCategoryKey(categoryId))
    }

    /** Each category key with its themes, in category order. */
    fun getTypeKeys(): Map<String, ArrayList<SlideshowEntity>> {
        // Each list is copied, so callers can modify the result without touching the published
        // snapshot.
        return getThemeData().mapValuesTo(LinkedHashMap()) { ArrayList(it.value) }
    }

    val themeSort: List<String?>
        get() = themeState.themeSort

    val hotThemes: List<SlideshowEntity>
        get() = getThemeData()["hot"] ?: emptyList()

    /**
     * Builds a new array on every access.
     */
    val startIndices: IntArray
        get() = themeState.startIndex.toIntArray()

    /**
     * Created on the first getCache call, and Kotlin's default lazy makes that creation
     * synchronized.
     */
    private val cache: Lazy<SimpleCache> = lazy { createVideoCache() }

    fun getCache(): SimpleCache {
        return cache.value
    }

    companion object {
        private fun createVideoCache(): SimpleCache {
            // 512 MiB, that is 536,870,912 bytes, after which the least recently used entries are
            // evicted.
            val cacheSize = 512L * 1024L * 1024L
            return SimpleCache(
                File(MyApplication.getInstance().cacheDir, "video_cache"),
                LeastRecentlyUsedCacheEvictor(cacheSize),
            )
        }
    }

    open class ThemeSnapshot(
        val themeSort: List<String>,
        val startIndex: List<Int>,
        val themeData: LinkedHashMap<String, List<SlideshowEntity>>,
        themeMap: Map<String, SlideshowEntity>,
    ) {
        val themeMap: Map<String, SlideshowEntity> = themeMap
    }
}
