package app.dimen

import android.content.Context
import android.content.res.Resources
import app.util2.Logger
import com.prisario.videoeditor.entity.MusicDataInfo
import com.prisario.videoeditor.entity.MusicEntity
import locale.LocaleUtil
import music.MusicTranslator
import photo.music.video.maker.slideshow.R
import java.io.File
import java.util.Locale

/**
 * The online music catalogue ("music" config): tracks grouped by category in the catalogue's order,
 * keyed by their local path (the download target without extension, see MusicDataInfo), the
 * category titles in the user's language, the badge data and the catalogue version.
 * ThemeDownloadManager applies each loaded catalogue.
 */
object MusicManager {

    /** The manager itself, for Java callers (MusicManager.instance.getMusicList()). */
    @JvmField
    val instance: MusicManager = this

    /** Category shown first and used for the default tracks. */
    private const val RECOMMEND = "recommend"

    @Volatile
    private var groups: LinkedHashMap<String, List<MusicEntity>> = LinkedHashMap()

    @Volatile
    private var musicMap: LinkedHashMap<String, MusicEntity> = LinkedHashMap()

    @Volatile
    private var categoryTranslate: Map<String, Map<String, String>> = emptyMap()

    @Volatile
    private var badgeCategories: List<String> = emptyList()

    @Volatile
    private var badgeEndDate: String? = null

    @Volatile
    private var version: String = ""

    private val colorResIds = listOf(
        R.color.music_index_color0, R.color.music_index_color1, R.color.music_index_color2,
        R.color.music_index_color3, R.color.music_index_color4, R.color.music_index_color5,
    )

    private val alphaColorResIds = listOf(
        R.color.music_index_alpha_color0, R.color.music_index_alpha_color1, R.color.music_index_alpha_color2,
        R.color.music_index_alpha_color3, R.color.music_index_alpha_color4, R.color.music_index_alpha_color5,
    )

    /** Takes a loaded catalogue and its version. */
    @JvmStatic
    fun applyData(data: MusicDataInfo?, version: String) {
        if (data == null) return
        val map = LinkedHashMap<String, MusicEntity>()
        for (list in data.data.values) {
            for (entity in list) {
                val key = entity.localPath ?: continue
                if (!map.containsKey(key)) map[key] = entity
            }
        }
        groups = LinkedHashMap(data.data)
        musicMap = map
        categoryTranslate = data.categoryTranslate
        badgeCategories = data.badgeCategories
        badgeEndDate = data.badgeEndDate
        this.version = version
    }

    /** The category keys in catalogue order. */
    @JvmStatic
    fun getMusicTypes(): List<String> = ArrayList(groups.keys)

    @JvmStatic
    fun getCategoryNames(): List<String> = getMusicTypes()

    /** The categories' titles in the user's language, in the order of [getCategoryNames]. */
    @JvmStatic
    fun getCategoryTitles(): List<String> = groups.keys.map { title(it) }

    @JvmStatic
    fun getMusicGroups(): Map<String, List<MusicEntity>> = groups

    /** The tracks of a category; empty for an unknown one. */
    @JvmStatic
    fun getCategoryMusic(category: String): List<MusicEntity> = groups[category] ?: emptyList()

    @JvmStatic
    fun getMusicByType(type: String): List<MusicEntity> = getCategoryMusic(type)

    /** Every track of the catalogue, each once. */
    @JvmStatic
    fun getAllMusic(): List<MusicEntity> = ArrayList(musicMap.values)

    @JvmStatic
    fun allMusic(): List<MusicEntity> = getAllMusic()

    /** Tracks keyed by local path. */
    @JvmStatic
    fun getMusicMap(): Map<String, MusicEntity> = musicMap

    @JvmStatic
    fun getCache(): Map<String, MusicEntity> = musicMap

    @JvmStatic
    fun getMusicByPath(path: String?): MusicEntity? = if (path == null) null else musicMap[path]

    /** Tracks whose file has been downloaded, keyed by local path. */
    @JvmStatic
    fun getDownloadedMusicMap(): Map<String, MusicEntity> =
        musicMap.filterValues { isDownloaded(it) }

    @JvmStatic
    fun getDownloadedMusicList(): List<MusicEntity> = ArrayList(getDownloadedMusicMap().values)

    private fun isDownloaded(entity: MusicEntity): Boolean {
        val local = entity.localPath ?: return false
        return File(local).exists()
    }

    /** The tracks offered when nothing else is: the recommended category, else the first one. */
    @JvmStatic
    val defaultMusics: List<MusicEntity>
        get() = groups[RECOMMEND] ?: groups.values.firstOrNull() ?: emptyList()

    @JvmStatic
    fun getDefaultItems(): List<MusicEntity> = defaultMusics

    @JvmStatic
    fun getMusicList(): List<MusicEntity> = defaultMusics

    /** A track's page: the position of its category among [getMusicTypes], 0 if unknown. */
    @JvmStatic
    fun getMediaType(typeName: String?): Int = getMusicTypes().indexOf(typeName).coerceAtLeast(0)

    /** A category's title in the user's language, else the key with a capital letter. */
    private fun title(category: String, locale: Locale = LocaleUtil.getCurrentLocale()): String {
        val translated = MusicTranslator.getTranslatedName(locale, categoryTranslate[category])
        if (translated.isNotEmpty()) return translated
        return category.replace('_', ' ').replaceFirstChar { it.titlecase(Locale.ROOT) }
    }

    @JvmStatic
    fun getTypeName(type: String, resources: Resources): String = title(type, locale(resources))

    @JvmStatic
    fun getTypeTitle(type: String, resources: Resources): String = title(type, locale(resources))

    @JvmStatic
    fun getCategoryTitle(category: String, context: Context): String = title(category, locale(context.resources))

    /** The title of a category in the locale of the given resources. */
    @JvmStatic
    fun getCategoryTitle(category: String, resources: Resources): String = title(category, locale(resources))

    private fun locale(resources: Resources): Locale {
        val locales = resources.configuration.locales
        return if (locales.isEmpty) LocaleUtil.getCurrentLocale() else locales[0]
    }

    @JvmStatic
    fun getBadgeCategories(): List<String> = badgeCategories

    @JvmStatic
    fun getBadgeEndDate(): String = badgeEndDate ?: ""

    @JvmStatic
    fun getVersion(): String = version

    /** Row colours of the music lists' index, cycled by position. */
    @JvmStatic
    fun getColorResIds(): List<Int> = colorResIds

    @JvmStatic
    fun getAlphaColorResIds(): List<Int> = alphaColorResIds

    @JvmStatic
    fun getColorResList(): List<Int> = colorResIds

    @JvmStatic
    fun getDrawableColorResList(): List<Int> = alphaColorResIds

    /** Called once the online music tabs are built from [getMusicTypes]. */
    @JvmStatic
    fun onTabsReady() {
        Logger.info("MusicManager", "music tabs: " + groups.size + " categories, version " + version)
    }
}
