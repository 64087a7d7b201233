/*
 * Pure functions turn draft fields into view-state values: a ratio inferred from clip sizes,
 * policy flags from appearance, clips, audios and mode, a resolved audio list, and an appearance
 * snapshot. None keeps state, so calls may come in any order.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import app.theme.render.ActionFactory
import app.util.ListUtils

/**
 * 从草稿当前字段构建 View state 的纯函数。
 */
object DraftStateBuilder {

    /**
     * 按裁剪后媒体的宽高（考虑旋转）推断画面比例。
     */
    fun computeRatioType(clips: List<MediaItem>): RatioType {
        // Starts at zero, so an empty clip list matches no range below and yields 9:16.
        var maxRatio = 0.0f
        for (item in clips) {
            var ratio = item.width.toFloat() / item.height
            // A 90 or 270 degree rotation swaps the shown width and height, so the ratio is
            // inverted; 1080x1920 rotated 90 gives 1.78.
            if (item.rotation == 90 || item.rotation == 270) {
                ratio = item.height.toFloat() / item.width
            }
            // The first clip wider than 1.33 ends the scan with 16:9, whatever the other clips
            // are.
            if (ratio > 1.33f) {
                return RatioType._16_9
            }
            if (ratio > maxRatio) {
                maxRatio = ratio
            }
        }
        // Clips at 1.0 and 0.75 give a maximum of 1.0, so 1:1; a maximum of 0.6 falls through to
        // 9:16.
        return when {
            maxRatio > 1.0f && maxRatio <= 1.33f -> RatioType._4_3
            maxRatio == 1.0f -> RatioType._1_1
            maxRatio < 1.0f && maxRatio >= 0.75f -> RatioType._3_4
            else -> RatioType._9_16
        }
    }

    /**
     * 将裁剪媒体、音轨与外观状态归为设置项 [EditorPolicyUiState]。
     */
    fun buildEditorPolicy(appearance: Appearance, clips: List<MediaItem>, audios: List<AudioMediaItem>,
                          themeAudio: AudioMediaItem?, mode: Int): EditorPolicyUiState {
        // Mode 1 counts as a theme even when no theme is set.
        val isTheme = appearance.theme != ThemeEnum.NONE || mode == 1
        // A theme is time-based when one is set and its manager class is not an ActionFactory
        // type.
        val isThemeOfTime = appearance.theme != ThemeEnum.NONE && !ActionFactory::class.java.isAssignableFrom(appearance.theme.themeManagerClass)
        val notExistPhoto = clips.none { it is PhotoMediaItem }
        val existVideo = clips.any { it is VideoMediaItem }
        // Music may be added only when no clip is a video; an empty list allows it.
        val canAddMusic = clips.none { it is VideoMediaItem }
        // True exactly when resolveAudios would return a non-empty list.
        val hasAudio = audios.isNotEmpty() || themeAudio != null
        return EditorPolicyUiState(
            isTheme = isTheme,
            isThemeOfTime = isThemeOfTime,
            notExistPhoto = notExistPhoto,
            existVideo = existVideo,
            canAddMusic = canAddMusic,
            hasAudio = hasAudio,
        )
    }

    /**
     * [audios] 非空时直接返回；否则退回仅含 [themeAudio] 的列表，两者皆无时返回空列表。
     */
    fun resolveAudios(audios: List<AudioMediaItem>, themeAudio: AudioMediaItem?): List<AudioMediaItem> {
        return when {
            audios.isNotEmpty() -> audios
            themeAudio != null -> ListUtils.listOf(themeAudio)
            else -> ListUtils.emptyList()
        }
    }

    /**
     * 由当前外观与转场系列构建 [AppearanceSelectionUiState] 快照。
     */
    fun buildSnapshot(appearance: Appearance, transitionSeries: TransitionGroup): AppearanceSelectionUiState {
        return AppearanceSelectionUiState(
            theme = appearance.theme,
            particles = appearance.particles,
            innerBorder = appearance.innerBorder,
            transitionSeries = transitionSeries,
            ratio = appearance.ratio
        )
    }
}
