package com.prisario.videoeditor.draft

import android.graphics.Rect
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.lang.reflect.Type

/**
 * Per-project (draft) settings stored through SharedPreferencesUtil,
 * exposed as suspend functions, plus related helpers
 * (crop rects, PAG duration, ratio resolution).
 */
object DraftSettings {

    // ---- Data classes ----

    data class Snapshot(
        val ratio: RatioType,
        val zoomScale: Float,
        val imageScaleMode: Int,
        val blurBackground: Boolean,
        val backgroundColorIndex: Int,
        val randomMusic: Boolean,
        val autoFill: Boolean,
    )

    data class ExportPrefs(
        val resolution: ResolutionType,
        val frameType: FrameType,
        val bitRateIndex: Int,
    )

    // Default export preferences.
    val defaultExportPrefs: ExportPrefs = ExportPrefs(
        ResolutionType._720p_,
        FrameType._25F,
        1,
    )

    // ---- Static data loading ----

    /**
     * Load cropped local photo rects from SP into the corresponding PhotoMediaItem fields.
     * No-op if SP has no entries.
     */
    suspend fun restoreCropRects(key: String, mediaItemList: List<MediaItem>) {
        /**
         * The cast is unchecked because generic types are erased at runtime. If nothing is stored,
         * or the stored value is not a map, this returns early without touching the list.
         */
        @Suppress("UNCHECKED_CAST")
        val cropRectMap = SharedPreferencesUtil.getObjectSuspend(
            "save_local_crop_rect$key",
            CROP_RECT_MAP_TYPE,
        ) as? Map<Int?, Rect?>
            ?: return
        /**
         * Indexes are positions in the list passed to saveCropRects, so both calls must see the
         * clips in the same order.
         */
        for ((index, rect) in cropRectMap) {
            if (index == null) continue
            // An index past the end of the list, or one that points at a non-photo item, is
            // skipped.
            val item = mediaItemList.getOrNull(index)
            if (item !is PhotoMediaItem) continue
            item.cropRect = rect
        }
    }

    /**
     * Apply pagDuration to all clips; clips shorter than 1200 also take it as
     * their duration, and the PAG duration never exceeds a clip's own duration.
     */
    fun applyPagDuration(clips: List<MediaItem>, pagDuration: Int) {
        val duration = pagDuration.toLong()
        for (item in clips) {
            when {
                // Clips under 1200 take pagDuration as their own duration too. For example, 800
                // with pagDuration 3000 makes both fields 3000.
                item.duration < 1200 -> {
                    item.pagDuration = duration
                    item.duration = duration
                }
                // This caps the PAG duration at the clip's length. For example, a clip of 2000
                // with pagDuration 3000 gets pagDuration 2000.
                item.duration < duration -> item.pagDuration = item.duration
                else -> item.pagDuration = duration
            }
        }
    }

    // ---- Runtime load ----

    suspend fun loadBackgroundInfo(key: String): SpBgInfo? {
        // With an empty key the read would hit the bare "edit_background" entry, so it is skipped.
        if (key.isEmpty()) return null
        val string = SharedPreferencesUtil.getStringSuspend("edit_background$key")
        // Gson returns null for a null string, so a missing entry yields null.
        return SharedPreferencesUtil.gson.fromJson(string, SpBgInfo::class.java)
    }

    suspend fun loadPagDuration(key: String): Int? {
        if (key.isEmpty()) return null
        // These keys put the project key first, unlike the others. Reordering would orphan stored
        // values.
        return SharedPreferencesUtil.getIntSuspend("${key}key_pag_duration")
    }

    suspend fun savePagDuration(key: String, duration: Int) {
        if (key.isEmpty()) return
        SharedPreferencesUtil.putIntSuspend("${key}key_pag_duration", duration)
    }

    suspend fun loadRecordVolume(key: String): Float {
        if (key.isEmpty()) return 0f
        return SharedPreferencesUtil.getFloatOrDefaultSuspend("${key}key_record_volume", 0f)
    }

    /**
     * Load all per-project settings from SP one after another, given the current theme.
     * The stored ratio falls back to the one resolved from the theme.
     */
    suspend fun loadSnapshot(
        key: String,
        theme: ThemeEnum,
        pipSize: Int = 0,
    ): Snapshot {
        val spBg = loadBackgroundInfo(key)
        val rawRatio = SharedPreferencesUtil.getIntOrDefaultSuspend(
            "edit_ratio_select$key",
            resolveRatioType(theme, pipSize).key,
        )
        // An unrecognised stored value falls back to NONE, not to the theme's ratio.
        val ratio = RatioType.getRatioType(rawRatio) ?: RatioType.NONE
        // A stored color flag of 0, or none at all, means blur. Unset random-music and auto-fill
        // flags (null) count as enabled.
        return Snapshot(
            ratio = ratio,
            zoomScale = spBg?.zoomScale ?: 1.0f,
            imageScaleMode = spBg?.imageScaleMode ?: BGInfo().imageScaleMode,
            blurBackground = SharedPreferencesUtil.getIntOrDefaultSuspend(
                "edit_background_color$key",
                0,
            ) == 0,
            backgroundColorIndex = SharedPreferencesUtil.getIntOrDefaultSuspend(
                "edit_background_color_value$key",
                5,
            ),
            randomMusic = SharedPreferencesUtil.isRandomMusicEnabledSuspend(key) != false,
            autoFill = SharedPreferencesUtil.isAutoFillEnabledSuspend(key) != false,
        )
    }

    /**
     * This writes the auto-fill flag.
     */
    suspend fun saveFlagValue(key: String, value: Boolean) {
        if (key.isEmpty()) return
        SharedPreferencesUtil.putAutoFillEnabledSuspend(key, value)
    }

    /**
     * This writes the random-music flag.
     */
    suspend fun saveBooleanValue(key: String, value: Boolean) {
        if (key.isEmpty()) return
        SharedPreferencesUtil.putRandomMusicEnabledSuspend(key, value)
    }

    /**
     * Persist cropped local photo rects back to SP. Saves, by list index, every
     * PhotoMediaItem of the given list that has a non-null cropRect; stores null
     * when there is none.
     */
    suspend fun saveCropRects(key: String, mediaItems: List<MediaItem>) {
        val toSave = HashMap<Int, Rect>()
        mediaItems.forEachIndexed { index, item ->
            val photo = item as? PhotoMediaItem ?: return@forEachIndexed
            photo.cropRect?.let { toSave[index] = it }
        }
        // An empty result is written as null instead of an empty map.
        SharedPreferencesUtil.putObjectSuspend(
            "save_local_crop_rect$key",
            if (toSave.isEmpty()) null else toSave,
        )
    }

    /**
     * Observe export preferences (resolution / frame type / bit rate), combined
     * into one stream.
     */
    fun exportPrefsFlow(): Flow<ExportPrefs> {
        // These defaults must match defaultExportPrefs.
        val resolutionFlow = SharedPreferencesUtil.stringFlow("sp_resolution", "_720p_")
        val frameTypeFlow = SharedPreferencesUtil.stringFlow("sp_frame_type", "_25F")
        val bitRateFlow = SharedPreferencesUtil.intFlow("sp_bitrate_type", 1)
        // combine emits only once all three flows have emitted, then on any later change.
        return combine(resolutionFlow, frameTypeFlow, bitRateFlow) { resName, frameType, bitRate ->
            ExportPrefs(
                ResolutionType.getResolutionByName(resName),
                FrameType.getFameTypeByName(frameType),
                bitRate,
            )
        }
    }

    /**
     * Resolve the ratio from the theme and PiP size.
     */
    fun resolveRatioType(theme: ThemeEnum, pipSize: Int): RatioType {
        // pipSize 1 with ThemeEnum.NONE still takes this path, using NONE's ratio or 9:16.
        if (theme != ThemeEnum.NONE || pipSize == 1) {
            return theme.ratioType ?: RatioType._9_16
        }
        return RatioType.NONE
    }

    private val CROP_RECT_MAP_TYPE: Type =
        TypeToken.getParameterized(Map::class.java, Int::class.javaObjectType, Rect::class.java).type
}
