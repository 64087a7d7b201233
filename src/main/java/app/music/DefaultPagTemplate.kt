/*
 * Builds the default PAG setup for a music track. The PAG file is chosen by aspect ratio, and
 * transitions come from AppConfig.musicInitData. Per-item durations come from a beat table picked
 * by the current track name. pagSuffix is the single place mapping a ratio to a file name, used
 * for both the init-data ratio and the global fallback.
 */
package app.music

import app.imagecache.AppConfig
import app.music.beats.AmazingGraceBeats
import app.music.beats.BeyondDreamsBeats
import app.music.beats.ChristmasStoryBeats
import app.music.beats.ChristmasTreeBeats
import app.music.beats.CitySunshineBeats
import app.music.beats.DancingGrassBeats
import app.music.beats.DifficultSubjectBeats
import app.music.beats.EverydayBeats
import app.music.beats.HappyAcousticBeats
import app.music.beats.HappyChristmasBeats
import app.music.beats.HappyHolidayBeats
import app.music.beats.HappyThanksgivingBeats
import app.music.beats.HappyTimesBeats
import app.music.beats.InTheNowBeats
import app.music.beats.JustRelaxBeats
import app.music.beats.MaybeThisTimeBeats
import app.music.beats.ModernChristmasBeats
import app.music.beats.MyLoveBeats
import app.music.beats.NewYearBeats
import app.music.beats.NewYearGreetingsBeats
import app.music.beats.PositiveHappyBeats
import app.music.beats.RainyDayGamesBeats
import app.music.beats.RodeoShowBeats
import app.music.beats.ShiningStarsBeats
import app.music.beats.SnackTimeBeats
import app.music.beats.SplashingAroundBeats
import app.music.beats.SunsetBeats
import app.music.beats.ThanksgivingBeats
import app.music.beats.ThanksgivingPopBeats
import app.music.beats.UkuleleBeats
import app.music.beats.UpbeatFunkBeats
import app.music.beats.WeddingDayBeats
import app.music.beats.WeddingDreamBeats
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import org.libpag.PAGFile

open class DefaultPagTemplate : PagTemplate() {

    override fun loadPags(): List<PAGFile> {
        // The ratio in musicInitData wins when set. Otherwise AppConfig.ratioType decides, so the
        // result is always a one-element list.
        val initData = AppConfig.musicInitData
        val ratioType = initData.ratioType
        if (ratioType != null) {
            return listOf(PAGFile.Load(AppConfig.basePath + pagSuffix(ratioType)))
        }
        return listOf(PAGFile.Load(AppConfig.basePath + pagSuffix(AppConfig.ratioType)))
    }

    /**
     * The list is cleared before adding so no old file stays next to the new one. For a null list
     * the safe calls skip both steps, and loadPags is not run at all.
     */
    override fun reloadPags(list: MutableList<PAGFile>?) {
        list?.clear()
        list?.addAll(loadPags())
    }

    override fun createTransition(index: Int): TransitionFilter? {
        // Returns null when musicInitData has no transition types. Otherwise the index wraps: 5
        // types and index 7 give element 2. The index must be non-negative and the list non-empty,
        // since a negative remainder or index % 0 throws.
        return AppConfig.musicInitData.transitionTypes?.let {
            TransitionFilterFactory.create(it[index % it.size])
        }
    }

    override fun durationAt(index: Int): Long {
        // The track name must match a key exactly, case and spaces included, so "Upbeat Funk Pop "
        // needs its trailing space. The index goes unchanged to that track's beat object. Any
        // other or null name yields 2000L for every index.
        when (AppConfig.musicName) {
            "A_Difficult_Subject" ->
                return DifficultSubjectBeats.durationAt(index)

            "MyLove" ->
                return MyLoveBeats.durationAt(index)

            "DancingonGreenGrass" ->
                return DancingGrassBeats.durationAt(index)

            "Sunset" ->
                return SunsetBeats.durationAt(index)

            "Happy Thanksgiving" ->
                return HappyThanksgivingBeats.durationAt(index)

            "City Sunshine" ->
                return CitySunshineBeats.durationAt(index)

            "positive_happy" ->
                return PositiveHappyBeats.durationAt(index)

            "Christmas Story" ->
                return ChristmasStoryBeats.durationAt(index)

            "WeddingDream" ->
                return WeddingDreamBeats.durationAt(index)

            "happy-acoustic" ->
                return HappyAcousticBeats.durationAt(index)

            "SplashingAround" ->
                return SplashingAroundBeats.durationAt(index)

            "in-the-now" ->
                return InTheNowBeats.durationAt(index)

            "just-relax" ->
                return JustRelaxBeats.durationAt(index)

            "RainyDayGames" ->
                return RainyDayGamesBeats.durationAt(index)

            "A Christmas Tree In Every Home" ->
                return ChristmasTreeBeats.durationAt(index)

            "RodeoShow" ->
                return RodeoShowBeats.durationAt(index)

            "New Year, New Beginning" ->
                return NewYearBeats.durationAt(index)

            "ShiningStars" ->
                return ShiningStarsBeats.durationAt(index)

            "Happy Times" ->
                return HappyTimesBeats.durationAt(index)

            "Thanksgiving - Cheerful Holiday Pop" ->
                return ThanksgivingPopBeats.durationAt(index)

            "Happy Christmas Inspiring" ->
                return HappyChristmasBeats.durationAt(index)

            "Everyday" ->
                return EverydayBeats.durationAt(index)

            "New Year Greetings" ->
                return NewYearGreetingsBeats.durationAt(index)

            "Amazing Grace of Christmas" ->
                return AmazingGraceBeats.durationAt(index)

            "Upbeat Funk Pop " ->
                return UpbeatFunkBeats.durationAt(index)

            "Thanksgiving" ->
                return ThanksgivingBeats.durationAt(index)

            "Beyond Dreams" ->
                return BeyondDreamsBeats.durationAt(index)

            "FeelsLikeaWeddingDay" ->
                return WeddingDayBeats.durationAt(index)

            "MaybeThisTime" ->
                return MaybeThisTimeBeats.durationAt(index)

            "Happy Ukulele" ->
                return UkuleleBeats.durationAt(index)

            "happy-holiday" ->
                return HappyHolidayBeats.durationAt(index)

            "Modern Christmas Full no Santa" ->
                return ModernChristmasBeats.durationAt(index)

            "SnackTime" ->
                return SnackTimeBeats.durationAt(index)

            else -> return 2000L
        }
    }

    companion object {
        fun pagSuffix(ratioType: RatioType): String {
            // The suffix is appended to AppConfig.basePath, so _9_16 loads basePath + "/916.pag".
            // Every ratio not listed here shares "/11.pag".
            return when (ratioType) {
                RatioType._16_9 -> "/169.pag"
                RatioType._4_3 -> "/43.pag"
                RatioType._3_4 -> "/34.pag"
                RatioType._9_16 -> "/916.pag"
                else -> "/11.pag"
            }
        }
    }
}
