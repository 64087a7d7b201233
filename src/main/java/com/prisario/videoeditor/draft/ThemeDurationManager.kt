/*
 * Works out how long each photo lasts in a themed slideshow. loadTheme fills shared volatile
 * state: a per-position length table parsed from the theme's text asset and a hold-last flag, or
 * else a source built by ThemeFactory and a music-duration flag. getDuration reads that state,
 * trying the parsed table first and then the source, and returns null when neither gives a
 * positive length. applyDuration, resolveDuration and clipDurationMs build on getDuration.
 * loadTheme must run before any lookup, and reset or loading NONE clears all state.
 */
package com.prisario.videoeditor.draft

import android.util.Log
import app.imagecache.AppConfig
import app.music.BeatTagReader
import app.music.TransitionFrameSource
import app.music.TransitionSource
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeFactory
import com.prisario.mediasdk.module.opengl.theme.ThemeResolver
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.SlideshowEntity
import config.AppConstants

object ThemeDurationManager {

    private const val LOG_TAG = "TimeTheme"

    /**
     * Lengths by clip position from the theme asset; when non-empty they win over the music and
     * support checks.
     */
    @Volatile
    private var durations = LongArray(0)

    @Volatile
    private var holdLast = false

    @Volatile
    private var preTreatment: TransitionSource? = null

    @Volatile
    private var currentTheme: ThemeEnum = ThemeEnum.NONE

    @Volatile
    private var useMusicDuration = true

    /**
     * Clearing preTreatment first keeps the previous theme's source from answering lookups when
     * the asset table is used and the method returns early.
     */
    fun loadTheme(themeEnum: ThemeEnum, musicPath: String?, entity: SlideshowEntity?) {
        preTreatment = null
        useMusicDuration = true
        if (themeEnum == ThemeEnum.NONE) {
            reset()
            return
        }
        currentTheme = themeEnum
        // The theme's own music wins; musicPath is used only when that is null or empty, and
        // AppConfig.music is left as it was when both are empty.
        val resolvedMusic = themeEnum.music.orEmpty().ifEmpty { musicPath.orEmpty() }
        AppConfig.theme = themeEnum
        if (resolvedMusic.isNotEmpty()) {
            AppConfig.music = resolvedMusic
        }
        var parsed = false
        getAssetPath(themeEnum)?.let { path ->
            val text = runCatching {
                MyApplication.instance.assets.open(path)
                    .bufferedReader()
                    .use { it.readText() }
            }.onFailure {
                Log.w(LOG_TAG, "dur cache read fail $path ${it.message}")
            }.getOrDefault("")
            durations = parseDurations(text)
            holdLast = parseHoldLast(text)
            parsed = durations.isNotEmpty()
        } ?: run {
            // Without an asset path, the previous theme's table is dropped so it cannot leak into
            // this theme.
            durations = LongArray(0)
            holdLast = false
        }
        if (parsed) {
            return
        }
        preTreatment = runCatching { ThemeFactory.createSource(themeEnum) }
            .onFailure { Log.w(LOG_TAG, "createPreTreatment fail ${themeEnum.enumName} ${it.message}") }
            .getOrNull()
        (preTreatment as? TransitionFrameSource)?.let { source ->
            if (themeEnum.musicStartIndex >= 0 && themeEnum.musicBeatPart > 0 && themeEnum.musicBeatClips > 0) {
                BeatTagReader.setSourcePath(entity?.getMusicLocalPath())
                source.buildBeatTable()
            }
        }
        // The entity's theme index is preferred; when the index is 0 or lower, useMusicDuration
        // stays true.
        val themeIndex = entity?.getThemeEnum()?.index ?: themeEnum.index
        if (durations.isEmpty() && themeIndex > 0) {
            useMusicDuration = entity?.isUseMusicDuration ?: true
        }
    }

    fun reset() {
        durations = LongArray(0)
        holdLast = false
        preTreatment = null
        useMusicDuration = true
        currentTheme = ThemeEnum.NONE
    }

    /**
     * Example: with a table of [1000, 2000, 3000], index 4 wraps to 4 % 3 = 1 and gives 2000, but
     * with holdLast it gives 3000.
     */
    fun getDuration(index: Int): Long? {
        if (index < 0) return null
        // In music-duration mode every index gets the default, and neither the table nor the
        // source is consulted.
        if (needsMusicDuration()) return getDefaultDuration()
        val list = durations
        if (list.isNotEmpty()) {
            val dur = if (holdLast && index >= list.size) {
                list.last()
            } else {
                list[index % list.size]
            }
            return if (dur > 0) dur else null
        }
        val dur = preTreatment?.durationAt(index)
        return if (dur != null && dur > 0) dur else null
    }

    fun getDurationOrDefault(index: Int, fallback: Long): Long =
        getDuration(index) ?: fallback

    /**
     * Never below 1, even if the configured default is zero or negative.
     */
    fun getDefaultDuration(): Long = maxOf(AppConstants.defaultDuration, 1L)

    fun getThemeKey(themeEnum: ThemeEnum): String? =
        ThemeResolver.getAssetUrl(themeEnum)

    /**
     * True only when there is no table, the resolved theme is not NONE, its index is above 0, it
     * has no asset URL, and the use-music flag (the entity's, or else the stored one) is false.
     */
    fun needsMusicDuration(entity: SlideshowEntity? = null): Boolean {
        if (durations.isNotEmpty()) return false
        val theme = resolveTheme(entity)
        if (theme == ThemeEnum.NONE || theme.index <= 0) return false
        if (getThemeKey(theme) != null) return false
        return !(entity?.isUseMusicDuration ?: useMusicDuration)
    }

    /**
     * The default argument is worked out at each call, through resolveTheme's fallback order.
     */
    fun supportsTheme(themeEnum: ThemeEnum = resolveTheme(null)): Boolean {
        if (durations.isNotEmpty()) return true
        if (themeEnum == ThemeEnum.NONE) return false
        return ThemeFactory.isSupported(themeEnum)
    }

    private fun getAssetPath(themeEnum: ThemeEnum): String? =
        ThemeResolver.getThemePath(themeEnum)

    /**
     * A video never takes a theme length: its no-theme length is synced when still 0 and restored
     * otherwise.
     */
    fun applyDuration(
        item: MediaItem,
        index: Int,
        syncNoTheme: Boolean = false,
        restoreOnly: Boolean = false
    ) {
        if (!item.isImage) {
            if (item.noneThemeDuration == 0L) {
                item.synNothemeDuration()
            } else {
                item.resumeNothemeDuration()
            }
            return
        }
        // restoreOnly makes sure a no-theme length exists, then puts it back as the item's length.
        if (restoreOnly) {
            initNoThemeDuration(item, syncNoTheme)
            item.resumeNothemeDuration()
            return
        }
        val duration = getDuration(index)
        if (duration != null) {
            initNoThemeDuration(item, syncNoTheme)
            item.duration = duration
            item.tempDuration = duration
        } else {
            initNoThemeDuration(item, false)
        }
    }

    fun resolveDuration(index: Int, defaultDuration: Long, customFixed: Boolean): Long {
        // A fixed custom length bypasses the theme completely.
        if (customFixed) return defaultDuration
        return if (supportsTheme()) {
            getDuration(index) ?: defaultDuration
        } else {
            defaultDuration
        }
    }

    /**
     * The length native gives a clip added at [index]: a video keeps its own [durationMs], a photo
     * takes the theme's length for that position when the theme has one.
     */
    fun clipDurationMs(index: Int, durationMs: Long, isVideo: Boolean): Long =
        if (isVideo) durationMs else resolveDuration(index, durationMs, false)

    /**
     * Order: the entity's theme, then the loaded theme unless it is NONE, then the draft's saved
     * theme config.
     */
    private fun resolveTheme(entity: SlideshowEntity?): ThemeEnum =
        entity?.getThemeEnum()
            ?: currentTheme.takeIf { it != ThemeEnum.NONE }
            ?: DraftRepository.getThemeConfig().theme

    private fun initNoThemeDuration(mediaItem: MediaItem, syncNoTheme: Boolean) {
        // An existing non-zero no-theme length is kept; a sync is tried only on request, and the
        // configured value (at least 1) is the fallback.
        if (mediaItem.noneThemeDuration != 0L) return
        if (syncNoTheme) {
            mediaItem.synNothemeDuration()
            if (mediaItem.noneThemeDuration != 0L) return
        }
        mediaItem.noneThemeDuration = maxOf(AppConstants.noThemeDuration, 1L)
    }

    /**
     * Text after '#' is ignored. Example: "action", "seg ms 500", "seg ms 700", "action", "seg ms
     * 1000" gives [1200, 1000]. The last "action_dur 800 x 0 900" line overrides all of this and
     * gives [800, 900].
     */
    fun parseDurations(text: String): LongArray {
        val actionLine = ArrayList<Long>()
        val actions = ArrayList<Long>()
        var segCum = 0L
        var segFrac = false
        var inAction = false

        fun flushAction() {
            if (!inAction) return
            // A frac segment or a zero total stores 0, which later makes the whole result empty.
            actions.add(if (segFrac) 0L else segCum.takeIf { it > 0L } ?: 0L)
            segCum = 0L
            segFrac = false
            inAction = false
        }

        for (rawLine in text.lineSequence()) {
            val line = rawLine.substringBefore('#').trim()
            if (line.isEmpty()) continue
            val parts = line.split(Regex("\\s+"))
            when (parts[0]) {
                "action_dur" -> {
                    actionLine.clear()
                    for (j in 1 until parts.size) {
                        parts[j].toLongOrNull()?.takeIf { it > 0L }?.let { actionLine.add(it) }
                    }
                }

                "action" -> {
                    flushAction()
                    inAction = true
                }

                "seg" -> {
                    // Seg lines outside an action or without a kind are skipped; a negative ms
                    // counts as 0, and so does one that does not parse.
                    if (!inAction || parts.size < 2) continue
                    when (parts[1]) {
                        "ms" -> if (parts.size >= 3) {
                            segCum += maxOf(parts[2].toLongOrNull() ?: 0L, 0L)
                        }

                        "frac" -> segFrac = true
                    }
                }
            }
        }
        // Records the final action, which has no following "action" line to flush it.
        flushAction()

        if (actionLine.isNotEmpty()) return actionLine.toLongArray()
        if (actions.isEmpty()) return LongArray(0)
        // 未给 action_dur 且某一 action 无确定时长 → 必须动态
        if (actions.any { it <= 0L }) return LongArray(0)
        return actions.toLongArray()
    }

    private fun parseHoldLast(text: String): Boolean {
        // The first dur_hold_last line decides: any value except "0" (for example "1") turns
        // hold-last on.
        for (rawLine in text.lineSequence()) {
            val line = rawLine.substringBefore('#').trim()
            if (line.isEmpty()) continue
            val parts = line.split(Regex("\\s+"))
            if (parts.size >= 2 && parts[0] == "dur_hold_last") {
                return parts[1] != "0"
            }
        }
        return false
    }

}
