/*
 * Supplies clip durations, PAG item lists and transitions for music-synced slideshows, all driven
 * by the current theme in AppConfig. When the theme's beat settings are valid, beat durations come
 * from the tag read by BeatTagReader. Otherwise they come from a per-song table chosen by the
 * theme's music name, with 2000 as the fallback. buildBeatTable groups those beats into clip
 * lengths that getDurationAt then serves, so it has to run after the theme and any beat tag are
 * set, and again whenever they change. Items are numbered PAG files per aspect ratio. Transitions
 * come from a PAG file on disk when one exists, otherwise from the theme's list.
 */
package app.music

import app.imagecache.AppConfig
import app.util2.FileUtils
import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import beats.ChristmasStoryBeats
import beats.ChristmasTreeBeats
import beats.CitySunshineBeats
import beats.ConnectDotsBeats
import beats.DancingGrassBeats
import beats.DifficultSubjectBeats
import beats.EverydayBeats
import beats.FunDayBeats
import beats.HappyAcousticBeats
import beats.HappyChristmasBeats
import beats.HappyHolidayBeats
import beats.HappyThanksgivingBeats
import beats.HappyTimesBeats
import beats.InTheNowBeats
import beats.JustRelaxBeats
import beats.MaybeThisTimeBeats
import beats.ModernChristmasBeats
import beats.MyLoveBeats
import beats.NewYearBeats
import beats.NewYearGreetingsBeats
import beats.PositiveHappyBeats
import beats.RainyDayGamesBeats
import beats.RodeoShowBeats
import beats.ShiningStarsBeats
import beats.SnackTimeBeats
import beats.SplashingAroundBeats
import beats.SunsetBeats
import beats.ThanksgivingBeats
import beats.ThanksgivingPopBeats
import beats.UkuleleBeats
import beats.UpbeatFunkBeats
import beats.WeddingDayBeats
import beats.WeddingDreamBeats
import beats.WeddingLoveBeats
import beats.BeyondDreamsBeats
import beats.AmazingGraceBeats
import org.libpag.PAGFile

open class TransitionFrameSource : PagTemplate() {

    /**
     * Stays empty until buildBeatTable succeeds. The table is replaced whole rather than edited,
     * so readers on other threads see either the old table or the new one.
     */
    @Volatile
    private var beatTable: LongArray = longArrayOf()

    /**
     * Checked once per instance, on first use. transition.pag wins over transition2.pag, and a
     * file that appears later is not noticed.
     */
    private val transitionVariantLazy = lazy {
        if (FileUtils.exists("${AppConfig.pagDir}/transition.pag")) {
            1
        } else if (FileUtils.exists("${AppConfig.pagDir}/transition2.pag")) {
            2
        } else {
            0
        }
    }

    private fun getBeatDuration(index: Int): Long {
        val theme = AppConfig.currentTheme

        // The tag is consulted only when all three beat settings are valid, matching the checks in
        // buildBeatTable. A null from BeatTagReader, as when no tagged file has been loaded, falls
        // back to the per-song tables.
        if (theme.musicStartIndex >= 0 && theme.musicBeatPart > 0 && theme.musicBeatClips > 0) {
            val tagDuration = BeatTagReader.getBeat(index)
            if (tagDuration != null) {
                return tagDuration
            }
        }

        return getMusicDuration(index)
    }

    private fun getMusicDuration(index: Int): Long {
        // Music names must match exactly, including case, spaces and punctuation. An unknown song
        // gets 2000 for every beat.
        return when (AppConfig.currentTheme.music) {
            "A_Difficult_Subject" -> DifficultSubjectBeats.getDuration(index)
            "MyLove" -> MyLoveBeats.getDuration(index)
            "DancingonGreenGrass" -> DancingGrassBeats.getDuration(index)
            "Sunset" -> SunsetBeats.getDuration(index)
            "Happy Thanksgiving" -> HappyThanksgivingBeats.getDuration(index)
            "City Sunshine" -> CitySunshineBeats.getDuration(index)
            "positive_happy" -> PositiveHappyBeats.getDuration(index)
            "Christmas Story" -> ChristmasStoryBeats.getDuration(index)
            "WeddingDream" -> WeddingDreamBeats.getDuration(index)
            "happy-acoustic" -> HappyAcousticBeats.getDuration(index)
            "SplashingAround" -> SplashingAroundBeats.getDuration(index)
            "in-the-now" -> InTheNowBeats.getDuration(index)
            "just-relax" -> JustRelaxBeats.getDuration(index)
            "RainyDayGames" -> RainyDayGamesBeats.getDuration(index)
            "A Christmas Tree In Every Home" -> ChristmasTreeBeats.getDuration(index)
            "RodeoShow" -> RodeoShowBeats.getDuration(index)
            "New Year, New Beginning" -> NewYearBeats.getDuration(index)
            "ShiningStars" -> ShiningStarsBeats.getDuration(index)
            "Happy Times" -> HappyTimesBeats.getDuration(index)
            "Thanksgiving - Cheerful Holiday Pop" -> ThanksgivingPopBeats.getDuration(index)
            "Wedding love Story" -> WeddingLoveBeats.getDuration(index)
            "Happy Christmas Inspiring" -> HappyChristmasBeats.getDuration(index)
            "Everyday" -> EverydayBeats.getDuration(index)
            "New Year Greetings" -> NewYearGreetingsBeats.getDuration(index)
            "Amazing Grace of Christmas" -> AmazingGraceBeats.getDuration(index)
            "Upbeat Funk Pop " -> UpbeatFunkBeats.getDuration(index)
            "Thanksgiving" -> ThanksgivingBeats.getDuration(index)
            "Beyond Dreams" -> BeyondDreamsBeats.getDuration(index)
            "Fun_Day" -> FunDayBeats.getDuration(index)
            "ConnecttheDots" -> ConnectDotsBeats.getDuration(index)
            "FeelsLikeaWeddingDay" -> WeddingDayBeats.getDuration(index)
            "MaybeThisTime" -> MaybeThisTimeBeats.getDuration(index)
            "Happy Ukulele" -> UkuleleBeats.getDuration(index)
            "happy-holiday" -> HappyHolidayBeats.getDuration(index)
            "Modern Christmas Full no Santa" -> ModernChristmasBeats.getDuration(index)
            "SnackTime" -> SnackTimeBeats.getDuration(index)
            else -> 2000
        }
    }

    /**
     * Sums beats 0 to count-1 directly, ignoring musicStartIndex and the clip table. A count of 0
     * or less gives 0.
     */
    fun getTotalDuration(count: Int): Long {
        var total = 0L
        for (i in 0 until count) {
            total += getBeatDuration(i)
        }
        return total
    }

    fun buildBeatTable() {
        val theme = AppConfig.currentTheme
        val start = theme.musicStartIndex
        val beatPart = theme.musicBeatPart
        val beatClips = theme.musicBeatClips
        if (start < 0 || beatPart <= 0 || beatClips <= 0) {
            beatTable = longArrayOf()
            return
        }

        // Clip i covers beatPart beats starting at start + i*beatPart. With start 2, beatPart 3
        // and 2 clips, clip 0 sums beats 2 to 4 and clip 1 sums beats 5 to 7.
        val table = LongArray(beatClips)
        for (clip in 0 until beatClips) {
            val base = start + clip * beatPart
            var sum = 0L
            for (index in base until base + beatPart) {
                sum += getBeatDuration(index)
            }
            table[clip] = sum
        }
        // The table is filled in a local and published in one write, so getDurationAt never sees a
        // partly built table.
        beatTable = table
    }

    override fun getDurationAt(index: Int): Long {
        val table = beatTable
        // Before a table is built, or when the theme has no beat settings, each index maps to a
        // single beat.
        if (table.isEmpty()) {
            return getBeatDuration(index)
        }

        // Indexes past the last clip wrap around: with 2 clips, index 3 returns the length of clip
        // 1.
        val mod = index % table.size
        val safeIndex = if (mod < 0) mod + table.size else mod
        return table[safeIndex]
    }

    override fun loadItems(): MutableList<PAGFile> {
        // Theme index 1 uses the template's own PAG files. Any other index counts the numbered
        // files to load.
        if (AppConfig.currentTheme.index == 1) {
            return getDefaultItems()
        }

        // Files are named by number and ratio, with any colon removed, so theme index 3 asks for
        // 1_<ratio>.pag through 3_<ratio>.pag. An index below 1 gives no files, and files that
        // fail to load leave the list shorter.
        val type = AppConfig.aspectRatio.name.replace(":", "")
        val files = mutableListOf<String>()
        for (index in 1..AppConfig.currentTheme.index) {
            files.add("${AppConfig.pagDir}/${index}_$type.pag")
        }

        return loadPagFiles(PAGFile::Load, *files.toTypedArray())
    }

    override fun fillItems(list: MutableList<PAGFile>?) {
        // The list is replaced only when the theme has no ratio type. Otherwise it is left
        // untouched.
        if (AppConfig.currentTheme.ratioType == null) {
            list?.clear()
            list?.addAll(loadItems())
        }
    }

    override fun getTransition(index: Int): TransitionFilter? {
        // Variants 1 and 2 load their PAG file again and build a new filter on every call.
        return when (getTransitionVariant()) {
            1 -> PAGDownloadFilter(TransitionType.PAG_NONE_BG).apply {
                setPAGFile(PAGFile.Load("${AppConfig.pagDir}/transition.pag"))
            }
            2 -> PAGDownTwoTransitionFilter(TransitionType.PAG_TWO_BG).apply {
                setPAGFile(PAGFile.Load("${AppConfig.pagDir}/transition2.pag"))
            }
            else -> AppConfig.currentTheme.transitionTypes?.let {
                // Without a transition file, the theme's types repeat in order: with 3 types,
                // index 4 uses the second one. A theme with no type list gives null.
                TransitionFactory.create(it[index % it.size])
            }
        }
    }

    /**
     * Returns 1 or 2 for whichever transition file was found, and 0 when neither exists.
     */
    fun getTransitionVariant(): Int {
        return transitionVariantLazy.value
    }

    /** The render-based theme (index 1) plays no numbered PAG files: the template's own list. */
    private fun getDefaultItems(): MutableList<PAGFile> = getPagFiles().toMutableList()

    /** Loads each path with [loader]; files that do not load are left out. */
    private fun loadPagFiles(loader: (String) -> PAGFile?, vararg paths: String): MutableList<PAGFile> =
        paths.mapNotNull { loader(it) }.toMutableList()
}
