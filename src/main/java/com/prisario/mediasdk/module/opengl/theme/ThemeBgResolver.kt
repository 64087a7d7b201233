/*
 * Resolves a background image file for a theme and output aspect ratio, and a fixed color string
 * for certain other themes. resolveBg looks up a BgSpec through findBgSpec, picks a name with
 * selectBgName and locates the file in the theme directory with findBgFile. It then decodes that
 * file and re-saves it as a PNG in the app cache through saveBitmapToCache. Both tables are fixed
 * once the object initializes, and managerSpecs is derived from bgSpecs the first time a direct
 * lookup misses. Extra tracing runs only for the theme whose enumName is "teacherday11".
 */
package com.prisario.mediasdk.module.opengl.theme

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.imagecache.ImageLoader
import app.util2.BitmapLoader
import util.TLog
import com.prisario.mediasdk.module.entity.RatioType
import java.io.File
import java.io.FileOutputStream

object ThemeBgResolver {
    /**
     * Extension-less file names per theme for portrait, landscape and square output; an entry
     * given one name uses it for all three ratios. Bare names such as "916" repeat across themes
     * but are resolved inside each theme's own directory.
     */
    private val bgSpecs = mapOf<ThemeEnum, BgSpec>(
        ThemeEnum.BIRTHDAY_ONE to createBgSpec(
            "bd_one_theme_bg916",
            "bd_one_theme_bg169",
            "bd_one_theme_bg11"
        ),
        ThemeEnum.BIRTHDAY_ELEVEN to createBgSpec("bd_eleven_theme_bg"),
        ThemeEnum.BIRTHDAY_TWELVE to createBgSpec("bd_twelve_theme_bg"),
        ThemeEnum.BIRTHDAY_THIRTEEN to createBgSpec(
            "bd_thirteen_theme_bg",
            "bd_thirdteen_bg169",
            "bd_thirdteen_bg11"
        ),
        ThemeEnum.BIRTHDAY_EIGHTEEN to createBgSpec(
            "bd_eightteen_theme_bg",
            "bd_eightteen_bg169",
            "bd_eightteen_bg11"
        ),
        ThemeEnum.BIRTHDAY_NINETEEN to createBgSpec(
            "bd_nineteen_theme_bg",
            "bd_nineteen_theme_bg169",
            "bd_nineteen_theme_bg11"
        ),
        ThemeEnum.BIRTHDAY_SEVEN to createBgSpec(
            "bd_seven_bg916",
            "bd_seven_bg169",
            "bd_seven_bg11"
        ),
        ThemeEnum.BIRTHDAY_EIGHT to createBgSpec(
            "bd_eight_theme_bg",
            "bd_eight_bg169",
            "bd_eight_bg11"
        ),
        ThemeEnum.BABY_ONE to createBgSpec("baby_one_theme_bg", "baby_one_bg169", "baby_one_bg11"),
        ThemeEnum.VALENTINE_THREE to createBgSpec(
            "vt_three_theme_bg",
            "vt_three_theme_bg169",
            "vt_three_theme_bg11"
        ),
        ThemeEnum.VALENTINE_FOUR to createBgSpec("vt_four_theme_bg"),
        ThemeEnum.VALENTINE33 to createBgSpec("bg"),
        ThemeEnum.VALENTINE_SEVEN to createBgSpec("vt_seven_theme_bg"),
        ThemeEnum.VALENTINE_TWELVE to createBgSpec("vt_twele_theme_bg"),
        ThemeEnum.VALENTINE_THIRTEEN to createBgSpec(
            "vt_thirteen_theme_bg",
            "vt_thirteen_theme_169_bg",
            "vt_thirteen_theme_bg"
        ),
        ThemeEnum.VALENTINE_FIFTEEN to createBgSpec(
            "vt_fifteen_theme_bg",
            "vt_fifteen_theme169_bg",
            "vt_fifteen_theme_bg11"
        ),
        ThemeEnum.WEDDING_ONE to createBgSpec(
            "wedding_one_bg",
            "wedding_one_theme_bg169",
            "wedding_one_theme_bg11"
        ),
        ThemeEnum.WEDDING_FOUR to createBgSpec(
            "wedding_four_theme11_bg_1",
            scaleMode = 9
        ),
        ThemeEnum.WEDDING_SEVEN to createBgSpec("916", "169", "11"),
        ThemeEnum.WEDDING_NINE to createBgSpec(
            "wed_nine_theme_bg916",
            "wed_nine_theme_bg169",
            "wed_nine_theme_bg11"
        ),
        ThemeEnum.TRAVEL_ONE to createBgSpec(
            "travel_one_theme_bg916",
            "travel_one_theme_bg169",
            "travel_one_theme_bg11"
        ),
        ThemeEnum.TRAVEL_SIX to createBgSpec(
            "travel_six_bg916",
            "travel_six_bg169",
            "travel_six_bg11"
        ),
        ThemeEnum.TRAVEL_SEVEN to createBgSpec(
            "travel_seven_bg916",
            "travel_seven_bg169",
            "travel_seven_bg11"
        ),
        ThemeEnum.TRAVEL_EIGHT to createBgSpec(
            "travel_eight_border916",
            "travel_eight_border169",
            "travel_eight_border11"
        ),
        ThemeEnum.TRAVEL_NINE to createBgSpec(
            "travel_nine_bg916",
            "travel_nine_bg169",
            "travel_nine_bg11"
        ),
        ThemeEnum.HOLIDAY_FOUR to createBgSpec("hd_four_theme_bg"),
        ThemeEnum.HOLIDAY_THIRTEEN to createBgSpec(
            "hd_thirteen_theme916_bg",
            "hd_thirteen_theme169_bg",
            "hd_thirteen_theme11_bg"
        ),
        ThemeEnum.TEACHERDAY_11 to createBgSpec("916", "169", "11"),
        ThemeEnum.TEACHERDAY_9 to createBgSpec("916", "169", "11"),
        ThemeEnum.TRAVEL_22 to createBgSpec("916", "169", "11"),
        ThemeEnum.TEACHERDAY_10 to createBgSpec("916_bg", "169_bg", "11_bg"),
        ThemeEnum.CHILDRENDAY_3 to createBgSpec("bg916", "bg169", "bg11"),
        ThemeEnum.CELEBRATION_THREE to createBgSpec(
            "cd_three_theme_bg916",
            "cd_three_theme_bg169",
            "cd_three_theme_bg11"
        ),
        ThemeEnum.CELEBRATION_FIVE to createBgSpec(
            "cd_five_theme_bg916",
            "cd_five_theme_bg169",
            "cd_five_theme_bg11"
        ),
        ThemeEnum.CELEBRATION_SIX to createBgSpec(
            "cd_six_theme_bg916",
            "cd_six_theme_bg169",
            "cd_six_theme_bg11"
        ),
        ThemeEnum.CELEBRATION_SEVEN to createBgSpec(
            "cd_seven_theme_bg916",
            "cd_seven_theme_bg169",
            "cd_seven_theme_bg11"
        ),
        ThemeEnum.HOLIDAY_SEVENTEEN to createBgSpec(
            "holiday17_bg916",
            "holiday17_bg169",
            "holiday17_bg11"
        ),
        ThemeEnum.HOLIDAY_TWENTYONE to createBgSpec(
            "holiday21_bg916",
            "holiday21_bg169",
            "holiday21_bg11"
        ),
        ThemeEnum.HOLIDAY_TWENTYSEVEN to createBgSpec(
            "holiday27_bg_9_16",
            "holiday27_bg_16_9",
            "holiday27_bg_1_1"
        ),
        ThemeEnum.HOLIDAY_THIRTYOTWO to createBgSpec(
            "holiday32_9_16",
            "holiday32_16_9",
            "holiday32_1_1"
        ),
    )

    /**
     * Color strings in #AARRGGBB form, all with alpha FF.
     */
    private val colors = mapOf<ThemeEnum, String>(
        ThemeEnum.COMMON_TWELVE to "#FF000000",
        ThemeEnum.COMMON_TWENTY to "#FFFFFFFF",
        ThemeEnum.BIRTHDAY_SIX to "#FFFFFFFF",
        ThemeEnum.BIRTHDAY_FOUR to "#FF077B88",
        ThemeEnum.BIRTHDAY_THREE to "#FF1a457c",
        ThemeEnum.BIRTHDAY_NINE to "#FF1a457c",
        ThemeEnum.BIRTHDAY_SIXTEEN to "#FF1e4d86",
        ThemeEnum.BIRTHDAY_FOURTEEN to "#FF815383",
        ThemeEnum.HOLIDAY_FIVE to "#FF0f4c82",
        ThemeEnum.HOLIDAY_SEVEN to "#FF204374",
        ThemeEnum.CELEBRATION_TWO to "#FF0f4c82",
    )

    // Specs keyed by theme manager class, used as a fallback for subclasses.
    private val managerSpecs: Map<Class<*>, BgSpec> by lazy {
        // Only themes whose enum reports a non-null manager class are kept; if two themes share a
        // manager class, toMap keeps the spec of the later entry.
        bgSpecs.mapNotNull { (catEnum, bgSpec) ->
            catEnum.getThemeManagerClass()?.let { it to bgSpec }
        }.toMap(LinkedHashMap<Class<*>, BgSpec>())
    }

    /**
     * Returns null for any theme not listed in colors.
     */
    @JvmStatic
    fun getThemeColor(themeEnum: ThemeEnum): String? = colors[themeEnum]

    /**
     * Returns null when the theme is NONE, the directory is empty, no spec matches, no candidate
     * file exists, or the cache write fails; otherwise returns a file path plus the spec's
     * scaleMode.
     */
    @JvmStatic
    fun resolveBg(
        themeEnum: ThemeEnum,
        themeDir: String,
        ratio: RatioType?
    ): ResolvedThemeBg? {
        if (themeEnum == ThemeEnum.NONE || themeDir.isEmpty()) {
            return null
        }
        // findBgSpec also accepts a spec inherited through the theme manager's superclasses, not
        // only an exact enum entry.
        val bgSpec = findBgSpec(themeEnum) ?: run {
            if (themeEnum.enumName == "teacherday11") {
                TLog.log()
            }
            return null
        }
        val bgName = selectBgName(bgSpec, ratio)
        if (themeEnum.enumName == "teacherday11") {
            TLog.log()
        }
        // Trailing separators are stripped first, so "/data/theme/" becomes "/data/theme".
        val bgFile = findBgFile(themeDir.trimEnd('/', '\\'), bgName) ?: run {
            if (themeEnum.enumName == "teacherday11") {
                dumpThemeDir(themeDir, bgName)
            }
            return null
        }
        if (themeEnum.enumName == "teacherday11") {
            TLog.log()
        }
        // If decoding returns null, the source file path is used as is; if decoding succeeds but
        // saving fails, saveBitmapToCache returns null and resolveBg returns null instead of
        // falling back to the source path.
        val bgBitmap = BitmapLoader.decodeFile(bgFile.absolutePath)
        val bgPath = (if (bgBitmap != null) {
            saveBitmapToCache(bgBitmap, "${themeEnum.enumName}_$bgName")
        } else {
            bgFile.absolutePath
        })?.takeIf { it.isNotEmpty() } ?: run {
            if (themeEnum.enumName == "teacherday11") {
                TLog.log()
            }
            return null
        }
        // scaleMode is copied from the spec: -2 unless the entry sets another value, as
        // WEDDING_FOUR does with 9.
        return ResolvedThemeBg(
            path = bgPath,
            scaleMode = bgSpec.scaleMode
        )
    }

    /**
     * For example, RatioType._4_3 maps to w, so TRAVEL_ONE gives "travel_one_theme_bg169"; a null
     * or unlisted ratio falls to the portrait name.
     */
    private fun selectBgName(bgSpec: BgSpec, ratio: RatioType?): String {
        return when (ratio) {
            RatioType._9_16, RatioType._3_4 -> bgSpec.h
            RatioType._16_9, RatioType._4_3 -> bgSpec.w
            RatioType._1_1 -> bgSpec.s
            else -> bgSpec.h
        }
    }

    /**
     * Candidates are tried in order: name plus AppConfig.suffix, the bare name, then name plus
     * ".png". The first existing regular file wins, and directories with a matching name are
     * skipped by isFile.
     */
    private fun findBgFile(themeDir: String, bgName: String): File? {
        return arrayOf(
            File(themeDir, bgName + AppConfig.suffix),
            File(themeDir, bgName),
            File(themeDir, "$bgName.png")
        ).firstOrNull { it.isFile }
    }

    // Diagnostic trace for a background file that could not be found.
    private fun dumpThemeDir(themeDir: String, bgName: String) {
        // Rebuilds the same three candidates as findBgFile, using an empty string when
        // AppConfig.suffix is null, then takes at most the first 12 entry names. When the
        // directory does not exist, listFiles returns null and the listing is skipped.
        val dir = themeDir.trimEnd('/', '\\')
        val expected = arrayOf(
            File(dir, bgName + (AppConfig.suffix ?: "")),
            File(dir, bgName),
            File(dir, "$bgName.png")
        )
        expected.forEach {
            TLog.log()
        }
        File(dir).listFiles()?.take(12)?.joinToString(",") { it.name }
        TLog.log()
    }

    @JvmStatic
    fun findBgSpec(themeEnum: ThemeEnum): BgSpec? {
        // An exact enum entry takes priority over any match found through the class hierarchy.
        bgSpecs[themeEnum]?.let { return it }
        var current: Class<*>? = themeEnum.getThemeManagerClass()
        // Walks from the manager class up through its superclasses and stops at null or
        // Any::class.java. If manager B extends A, and A is the manager of a mapped theme, B's
        // theme gets A's spec unless B itself has an entry.
        while (current != null && current != Any::class.java) {
            managerSpecs[current]?.let { return it }
            current = current.superclass
        }
        return null
    }

    /**
     * Landscape and square default to the portrait name, so createBgSpec("hd_four_theme_bg") gives
     * h = w = s = "hd_four_theme_bg" with scaleMode -2.
     */
    private fun createBgSpec(
        portraitName: String,
        landscapeName: String = portraitName,
        squareName: String = portraitName,
        scaleMode: Int = -2
    ): BgSpec {
        return BgSpec(
            h = portraitName,
            w = landscapeName,
            s = squareName,
            scaleMode = scaleMode
        )
    }

    private fun saveBitmapToCache(bitmap: Bitmap, themeName: String): String? {
        val cacheDir = File(ImageLoader.context.cacheDir, "theme_bg")
        // The bitmap is recycled before the early return, so every exit from this method leaves it
        // recycled.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            bitmap.recycle()
            return null
        }
        // '/' becomes '_' so the name cannot create subdirectories, e.g. "a/b" is written as
        // "a_b.png"; an existing cache file with the same name is overwritten.
        val file = File(cacheDir, themeName.replace('/', '_') + ".png")
        // Any exception while opening or writing the stream yields null.
        return try {
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            file.absolutePath
        } catch (e: Exception) {
            null
        } finally {
            // Runs on success and failure alike, so the caller must not use the bitmap after this
            // call; resolveBg keeps only the returned path.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * path points either to the cached PNG copy or, when decoding failed, to the source file in
     * the theme directory.
     */
    data class ResolvedThemeBg(
        val path: String,
        val scaleMode: Int
    )

    /**
     * h, w and s hold the portrait, landscape and square names, as filled in by createBgSpec and
     * read by selectBgName.
     */
    data class BgSpec(
        val h: String,
        val w: String,
        val s: String,
        val scaleMode: Int
    )
}
