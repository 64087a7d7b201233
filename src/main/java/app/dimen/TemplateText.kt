/*
 * Turns raw template catalogue data into display text. replaceYear swaps a fixed year in names for
 * a year computed when the object is first used. getCategoryTitleRes maps category keys to string
 * resource IDs, and pickTranslation chooses a title from a language-keyed map for a Locale. The
 * helpers are independent and share no state beyond that cached year.
 */
package app.dimen

import photo.music.video.maker.slideshow.R
import java.util.Calendar
import java.util.Locale

object TemplateText {
    /**
     * Computed once, the first time TemplateText is touched, and then kept for the life of the
     * process. In December the year is bumped, so a device clock in December of year Y gives Y +
     * 1, while any other month gives Y.
     */
    private val currentYear: String = run {
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, with January as 0, hence the + 1 before comparing with 12.
        if (calendar.get(Calendar.MONTH) + 1 == 12) {
            year += 1
        }
        year.toString()
    }

    /**
     * Replaces every occurrence of the literal, not just the first, and returns names without it
     * unchanged. If currentYear is X, "Party 2025" becomes "Party X".
     */
    fun replaceYear(name: String): String {
        return if (name.contains("2025")) {
            name.replace("2025", currentYear)
        } else {
            name
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Christmas" and "christmas" each need their own
     * branch. Several keys share one resource; for example "Newyear", "New Year" and "newyear" all
     * give R.string.new_year. Some case variants differ, though: "daily" gives R.string.daily,
     * while "Daily" gives R.string.filter_set_daily. Unlisted keys and null both return the
     * material library's label string, so every call yields a resource ID.
     */
    fun getCategoryTitleRes(category: String?): Int {
        return when (category) {
            // A missing category takes the same fallback as an unknown one.
            null -> com.google.android.material.R.string.label
            "Newyear" -> R.string.new_year
            "romantic" -> R.string.effect_romantic
            "halloween" -> R.string.halloween
            "shining" -> R.string.shining
            "nature" -> R.string.effect_nature
            "childrenday" -> R.string.childrenday
            "teacherday" -> R.string.teacherday
            "valentine_compose" -> R.string.valentine
            "greeting" -> R.string.greeting
            "Cartoon" -> R.string.transitions_cartoon
            "merge" -> R.string.transitions_merge
            "movie" -> R.string.effect_movie
            "independence" -> R.string.independence
            "easter" -> R.string.easter
            "activity" -> R.string.sport
            "daily" -> R.string.daily
            "fantasy" -> R.string.effect_fantasy
            "shivratri" -> R.string.shivratri
            "holi" -> R.string.holi
            "love" -> R.string.love
            "christmas" -> R.string.christmas
            "sport" -> R.string.sport
            "holiday" -> R.string.holiday
            "beat" -> R.string.beat
            "wedding" -> R.string.wedding
            "life" -> R.string.life
            "color" -> R.string.color
            "celebration" -> R.string.celebration
            "common" -> R.string.common
            "fatherday" -> R.string.fatherday
            "obon" -> R.string.obon
            "baby" -> R.string.baby
            "divali" -> R.string.divali
            "food" -> R.string.food
            "attitude" -> R.string.attitude
            "landscape" -> R.string.landscape
            "Hot" -> R.string.hot
            "Feature" -> R.string.feature
            "Game" -> R.string.music_game
            "My" -> R.string.my
            "Slide" -> R.string.transitions_slide
            "Fold" -> R.string.transitions_fold
            "Grid" -> R.string.transitions_grid
            "Blinds" -> R.string.transitions_blinds
            "Leap" -> R.string.transitions_leap
            "Float" -> R.string.transitions_float
            "Merge" -> R.string.transitions_merge
            "Classic" -> R.string.transitions_classic
            "Mix" -> R.string.transitions_mix
            "Particle" -> R.string.transitions_particle
            "Graph" -> R.string.transitions_graph
            "Interest" -> R.string.transitions_interest
            "Mg" -> R.string.transitions_mg
            "Rock" -> R.string.transitions_rock
            "Draw" -> R.string.draw
            "Dream" -> R.string.effect_dream
            "Fancy" -> R.string.effect_fantasy
            "Trending" -> R.string.frame_trending
            "Basic"-> R.string.effect_basic
            "Bling"-> R.string.effect_bling
            "Blink"-> R.string.effect_blink
            "Popular"-> R.string.effect_popular
            "Camera"-> R.string.camera
            "Happy"-> R.string.music_type_happy
            "Polaroid" -> R.string.innerborder_polaroid
            "Light" -> R.string.light
            "Glitch" -> R.string.glitch
            "Beauty" -> R.string.beauty
            "Shape" -> R.string.p_shape
            "Simple" -> R.string.effect_simple
            "Super" -> R.string.Super
            "popular" -> R.string.effect_popular
            "transition" -> R.string.transition
            "thanksgiving" -> R.string.thanksgiving
            "New Year" -> R.string.new_year
            "Holiday" -> R.string.holiday
            "Spring" -> R.string.frame_spring
            "Advanced" -> R.string.advanced
            "Celebration" -> R.string.celebration
            "Festival" -> R.string.festival
            "stars" -> R.string.effect_stars
            "weather" -> R.string.effect_weather
            "newyear" -> R.string.new_year
            "Style" -> R.string.frame_style
            "featured" -> R.string.featured
            "bling" -> R.string.effect_bling
            "basic" -> R.string.effect_basic
            "game" -> R.string.music_game
            "Sepia" -> R.string.particle_sepia
            "Love" -> R.string.particle_love
            "Weather" -> R.string.weather
            "Color" -> R.string.color
            "Daily" -> R.string.filter_set_daily
            "Atmosphere" -> R.string.particle_atmosphere
            "atmosphere" -> R.string.particle_atmosphere
            "rakshabandhan" -> R.string.rakshabandhan
            "Vignette" -> R.string.effect_vignette
            "celebration_compose" -> R.string.celebration
            "fashion" -> R.string.fashion
            "Romantic" -> R.string.romantic
            "Vlog" -> R.string.frame_vlog
            "Flower" -> R.string.innerborder_flower
            "Normal" -> R.string.frame_normal
            "Selfie" -> R.string.frame_selfie
            "travel" -> R.string.traveling
            "motherday" -> R.string.motherday
            "romance" -> R.string.effect_romantic
            "Meteor" -> R.string.meteor
            "Nature" -> R.string.natural
            "friend" -> R.string.friend
            "Romance" -> R.string.romantic
            "valentine" -> R.string.valentine_2
            "Shuffle" -> R.string.shuffle
            "Featured" -> R.string.featured
            "womenday" -> R.string.womenday
            "general" -> R.string.general
            "hot" -> R.string.hot
            "onam" -> R.string.onam
            "Erase" -> R.string.erase
            "shake" -> R.string.effect_shake
            "Halloween" -> R.string.halloween
            "Thanksgiving" -> R.string.thanksgiving
            "Valentine" -> R.string.valentine_2
            "birthday" -> R.string.birthday
            "Christmas" -> R.string.christmas
            "Common" -> R.string.common
            "dynamic" -> R.string.effect_dynamic
            else -> com.google.android.material.R.string.label
        }
    }

    /**
     * Chinese locales are split by region. CN and SG read "zh-CN" and fall back to "zh", while
     * every other region, such as TW or HK, reads only "zh-HK". Other languages use the bare
     * language code and then "en". A missing entry yields an empty string, never null.
     */
    fun pickTranslation(locale: Locale, translation: Map<String, String>): String {
        // Chinese never falls back to "en", so a zh_TW locale with only an "en" entry gets "".
        return if (locale.language == "zh") {
            when (locale.country) {
                "CN", "SG" -> translation["zh-CN"] ?: translation["zh"]
                else -> translation["zh-HK"]
            } ?: ""
        } else {
            // Only the language part of the locale is used, so a map keyed "fr" serves both fr_FR
            // and fr_CA. If neither that key nor "en" is present, the result is empty.
            translation[locale.language] ?: translation["en"] ?: ""
        }
    }

    /** Same as [pickTranslation]: a catalogue entry's title in the locale's language. */
    fun getTranslation(locale: Locale, translation: Map<String, String>): String = pickTranslation(locale, translation)

    /** A material title as shown: the year in it brought up to date (see [replaceYear]). */
    fun convert(name: String): String = replaceYear(name)
}
