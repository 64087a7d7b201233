/*
 * Builds photo or video MediaItems from MediaEntity records and assigns their transitions. Each
 * item gets its durations first, then a transition picked from a TransitionGroup by its main-track
 * index. Setting a transition also enforces a 200 ms minimum duration. createTransitionSeries
 * derives the group from a theme's transition list or from PAG files in a directory, and the is*
 * checks compare an item's transition with the current pick.
 */
package com.prisario.videoeditor.draft

import app.util2.FileUtils
import app.util2.StringUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaRotationUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import photo.music.video.maker.slideshow.R
import config.AppConstants

object TransitionHelper {

    /**
     * 统一转场应用入口：根据 type 设置 filter 并校准时长。
     */
    private fun applyTransition(item: MediaItem, type: TransitionType?) {
        // A null type clears any filter and skips clamping.
        if (type == null) {
            item.setTransitionFilter(null)
            return
        }
        item.setTransitionFilter(TransitionFilterFactory.create(type))
        // Must follow the filter assignment, since the clamp reads the filter back from the item.
        clampTransitionDuration(item)
    }

    /**
     * 设置 item 的转场效果（主题风格）。
     */
    fun applyNorsaNex(item: MediaItem, index: Int, series: TransitionGroup, theme: ThemeEnum) {
        applyTransition(item, NorsaNexPicker.pickTransition(theme, series, index))
    }

    /**
     * 设置 item 的转场效果（转场风格）。
     */
    fun applySeriesTransition(item: MediaItem, index: Int, series: TransitionGroup) {
        applyTransition(item, pickTransitionType(series, index))
    }

    /**
     * 带转场的素材时长至少为200ms
     */
    private fun clampTransitionDuration(item: MediaItem) {
        val transitionFilter = item.getTransitionFilter() ?: return
        if (transitionFilter.transitionType == TransitionType.NONE) return

        // Tests tempDuration but writes duration: a tempDuration of 150 sets duration to 200.
        // pagDuration is then capped at the current duration either way, so 500 drops to 200.
        if (item.getTempDuration() < 200) {
            item.setDuration(200)
        }
        if (item.getPagDuration() > item.getDuration()) {
            item.setPagDuration(item.getDuration())
        }
    }

    /**
     * 按索引循环选取转场系列中的转场类型，首个素材不加转场。
     *
     * @param series 转场系列
     * @param index 在主轨中的索引
     */
    private fun pickTransitionType(series: TransitionGroup, index: Int): TransitionType? {
        if (index == 0 || series == TransitionGroup.EMPTY || series.transitionTypes.isEmpty()) return null
        // With types [X, Y, Z], index 1 gets X, index 3 gets Z and index 4 wraps back to X.
        return series.transitionTypes[(index - 1) % series.transitionTypes.size]
    }

    /**
     * 从目录中检测 PAG 文件类型，若不存在则返回 null。
     */
    fun findTransitionType(path: String?): TransitionType? {
        if (path.isNullOrEmpty()) return null
        return when {
            // transition.pag is checked first, so a directory holding both files yields
            // PAG_NONE_BG.
            FileUtils.exists("$path/transition.pag") -> TransitionType.PAG_NONE_BG
            FileUtils.exists("$path/transition2.pag") -> TransitionType.PAG_TWO_BG
            else -> null
        }
    }

    /**
     * 构建单条 [MediaItem]。
     */
    suspend fun createMediaItem(
        entity: MediaEntity,
        projectId: String,
        index: Int,
        series: TransitionGroup
    ): MediaItem {
        return when (entity.type) {
            // Type 1 builds a photo item; any other value builds a video item.
            1 -> buildPhotoItemInternal(entity, projectId, index, series)
            else -> createVideoItem(entity, projectId, index, series)
        }
    }

    fun indexOfClip(clips: List<MediaItem>, entity: MediaEntity): Int {
        for (i in clips.indices) {
            val item = clips[i]
            // A nonzero id equal to the entity id matches, but a path match also counts even when
            // the ids differ. The method returns the first match, or -1 if none.
            if (item.id != 0) {
                if (item.id == entity.id) {
                    return i
                }
            }
            if (item.path == entity.path) {
                return i
            }
        }
        return -1
    }

    /**
     * An item with no filter counts as matching when the pick is null, for example at index 0 in
     * isSeriesTransition.
     */
    fun isNorsaNex(item: MediaItem, index: Int, series: TransitionGroup, theme: ThemeEnum): Boolean {
        return item.transitionFilter?.transitionType ==
            NorsaNexPicker.pickTransition(theme, series, index)
    }

    fun isSeriesTransition(item: MediaItem, index: Int, series: TransitionGroup): Boolean {
        return item.transitionFilter?.transitionType == pickTransitionType(series, index)
    }

    fun createTransitionSeries(theme: ThemeEnum, path: String?): TransitionGroup {
        // Null entries and NONE are dropped, and a theme with no list counts as empty.
        val availableTransitions = theme.transitionTypes
            ?.let { it.filterNotNull() }
            ?.filter { it != TransitionType.NONE }
            ?: emptyList()
        // With no types, falls back to a single PAG type found under path, else EMPTY. One type
        // makes a single-type group, and more types build a group named by the theme's enumName.
        return when {
            availableTransitions.isEmpty() -> {
                findTransitionType(path)?.let { TransitionGroup(it) } ?: TransitionGroup.EMPTY
            }

            availableTransitions.size == 1 -> {
                TransitionGroup(availableTransitions[0])
            }

            else -> {
                TransitionGroup(
                    theme.enumName,
                    -1,
                    R.string.array_none,
                    Array(availableTransitions.size) { availableTransitions[it] }
                )
            }
        }
    }

    /**
     * 构建图片 MediaItem。
     */
    private suspend fun buildPhotoItemInternal(
        entity: MediaEntity,
        projectId: String,
        index: Int,
        series: TransitionGroup
    ): PhotoMediaItem {
        val photoItem = PhotoMediaItem()
        try {
            // Rotation lookup failures are ignored, leaving the default rotation.
            photoItem.setRotation(MediaRotationUtils.getRotation(entity.path, entity.rotation))
        } catch (_: Exception) {
        }

        photoItem.setProjectId(projectId)
        photoItem.setPath(entity.path)
        if (!StringUtils.isEmpty(entity.size)) {
            photoItem.setSize(entity.size.toLong())
        }
        // When the image_duration_apply_all preference is on, the global image duration replaces
        // the entity's own. Either value is then passed through ThemeDurationManager with the
        // index.
        var duration = if (SharedPreferencesUtil.getBooleanOrDefaultSuspend(
                "image_duration_apply_all",
                false
            )
        ) {
            AppConstants.imageDuration
        } else {
            entity.duration
        }
        duration = ThemeDurationManager.getDurationOrDefault(index, duration)
        photoItem.setDuration(duration)
        photoItem.setTempDuration(duration)
        photoItem.setWidth(entity.width)
        photoItem.setHeight(entity.height)
        photoItem.setName(entity.title)
        photoItem.setId(entity.id)
        photoItem.setExtra(entity)
        // Applied after both durations are set, so the 200 ms clamp tests the final tempDuration.
        applySeriesTransition(photoItem, index, series)

        return photoItem
    }

    /**
     * 构建视频 MediaItem。
     */
    private fun createVideoItem(
        entity: MediaEntity,
        projectId: String,
        index: Int,
        series: TransitionGroup
    ): VideoMediaItem {
        val videoItem = VideoMediaItem()
        videoItem.setProjectId(projectId)
        videoItem.setPath(entity.path)
        videoItem.setSize(if (entity.size == null) 0 else entity.size.toLong())
        videoItem.setDuration(entity.duration)
        // An originDuration of 0 falls back to the entity duration.
        videoItem.setVideoOriginDuration(
            if (entity.originDuration == 0L) entity.duration else entity.originDuration
        )
        videoItem.setWidth(entity.width)
        videoItem.setHeight(entity.height)
        videoItem.markHighResVideoIfNeeded()
        videoItem.setName(entity.title)
        videoItem.setId(entity.id)
        videoItem.setVideoCutInterval(entity.videoCutInterval)
        videoItem.setTrimPath(entity.trimPath)
        videoItem.setRotation(entity.rotation)
        videoItem.setAfterRotation(entity.rotation)

        // In cut mode, tempDuration is start + originDuration - end, e.g. 1000 + 10000 - 4000 =
        // 7000; otherwise it is the interval. Without a cut interval, tempDuration is not set
        // here.
        videoItem.videoCutInterval?.let { cutInterval ->
            videoItem.tempDuration = if (cutInterval.isModeCut) {
                (cutInterval.startDuration + videoItem.videoOriginDuration - cutInterval.endDuration).toLong()
            } else {
                cutInterval.interval.toLong()
            }
        }
        // Runs after tempDuration is derived, since the clamp tests it.
        applySeriesTransition(videoItem, index, series)
        return videoItem
    }
}
