/*
 * Mixes one export audio track from three sources: song items, recorded items, and the original
 * sound of each non-photo video clip, with the video clips laid end to end on the timeline.
 * composeAudio wraps mixTimeline. mixTimeline first sizes the timeline, then prepares every song
 * and record through prepareAudioItems and every video through prepareVideoAudio. These steps
 * write processed file paths back onto the items, such as murgePath, volumePath, speedPath and the
 * extracted-audio cache fields. The clips are built from each item's volumePath, so preparation
 * has to run first. The collected clips then go to the native runAudioExportPlan together with
 * fixed fade and record settings.
 */
package app.export.audio

import app.util.ListUtils
import app.imagecache.MediaPathHelper
import app.math.MathUtil
import app.util2.FileUtils
import app.util2.Logger
import app.util2.StringUtils
import com.prisario.mediasdk.module.entity.AudioExportPlanInfo
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.AudioMixClipInfo
import com.prisario.mediasdk.module.entity.AudioPrepareInfo
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.CommonTaskHandle
import com.prisario.mediasdk.module.playControl.MediaConfig
import java.io.File
import kotlin.math.min

object AudioExportComposer {

    /**
     * Returns the path of the mixed m4a, or null for an empty timeline, no usable clips or a
     * failed mix. Any throwable is logged and also becomes null, so callers only have to check for
     * null.
     */
    @JvmStatic
    fun composeAudio(
        mediaConfig: MediaConfig,
        videos: List<MediaItem>?,
        songItems: List<AudioMediaItem>?,
        recordItems: List<AudioMediaItem>?
    ): String? {
        Logger.info("ExportAudioComposer", "compose start items=${videos?.size} audios=${songItems?.size} records=${recordItems?.size}")
        return try {
            mixTimeline(mediaConfig, videos, songItems, recordItems).also {
                Logger.info("ExportAudioComposer", "compose end path=$it")
            }
        } catch (t: Throwable) {
            Logger.error("ExportAudioComposer", "compose exception: ${t.message}")
            t.printStackTrace()
            null
        }
    }

    private fun mixTimeline(
        config: MediaConfig,
        videos: List<MediaItem>?,
        songItems: List<AudioMediaItem>?,
        recordItems: List<AudioMediaItem>?
    ): String? {
        // The timeline is the larger of the summed video durations and the config duration. For
        // example, videos of 3000 and 4500 ms with a config duration of 6000 give 7500.
        val total = totalDuration(videos, config.getDuration())
        if (total <= 0L) {
            Logger.error("ExportAudioComposer", "project duration=0")
            return null
        }
        val handle = CommonTaskHandle.get()
        val path = config.getProjectId() ?: "export"
        // The path helpers return .mp3 names, and every output is renamed to .m4a. The work
        // directory is the silence file's parent folder, and a path with no parent ends the mix
        // with null.
        val silencePath = MediaPathHelper.createSilenceAudioPath(path).replace(".mp3", ".m4a")
        var mergePath = MediaPathHelper.createAudioOutputPath(path)
        mergePath = mergePath.replace(".mp3", ".m4a")
        val workDir = File(silencePath).parent ?: return null
        val songs = songItems?.let { ListUtils.copyOf(it) } ?: ListUtils.emptyList()
        // This Int value is the default interval for items that have none, and it is the upper
        // limit on how long a prepared song or record can be.
        val totalMs = total.toInt()
        // Songs follow the project fade setting, while records are always prepared with loopFade
        // off.
        prepareAudioItems(handle, songs, config, totalMs, config.isFading())
        prepareAudioItems(handle, recordItems ?: ListUtils.emptyList(), config, totalMs, false)
        val clips = ArrayList<AudioMixClipInfo>()
        for (song in songs) {
            // A song is left out when preparation skipped it and it has no volumePath, or when it
            // has no interval. Songs keep their own start and end, so they are not placed by the
            // video cursor.
            if (StringUtils.isEmpty(song.volumePath) || song.durationInterval == null) {
                continue
            }
            clips.add(
                AudioMixClipInfo(
                    song.volumePath,
                    song.durationInterval.startDuration,
                    song.durationInterval.endDuration,
                    false
                )
            )
        }
        // The cursor is the running timeline position in ms, and every item moves it forward by
        // its duration whether or not its audio is used. This keeps later clips aligned. For
        // example, a 2000 ms photo followed by a 3000 ms video gives a video clip from 2000 to
        // 5000.
        var originCount = 0
        var cursor = 0
        if (!StringUtils.isEmptyList(videos)) {
            for (video in videos!!) {
                val dur = getItemDuration(video)
                // Photos and items that are not VideoMediaItem only add time to the cursor.
                if (video.mediaType != MediaType.PHOTO && video is VideoMediaItem) {
                    if (prepareVideoAudio(handle, video, config)) {
                        val path = video.volumePath
                        if (!StringUtils.isEmpty(path)) {
                            clips.add(AudioMixClipInfo(path, cursor, cursor + dur, false))
                            originCount++
                            cursor += dur
                            // The cursor has already moved for this clip, so continue prevents a
                            // second advance below.
                            continue
                        }
                    }
                    Logger.info("ExportAudioComposer", "skip origin audio at ${cursor}ms, clip=$dur")
                }
                cursor += dur
            }
        }
        for (record in (recordItems ?: ListUtils.emptyList())) {
            // Records shorter than 800 ms are dropped, which matches plan.minRecordMs.
            if (StringUtils.isEmpty(record.volumePath) || record.durationInterval == null || record.durationInterval.interval < 800) {
                continue
            }
            clips.add(
                AudioMixClipInfo(
                    record.volumePath,
                    record.durationInterval.startDuration,
                    record.durationInterval.endDuration,
                    false
                )
            )
        }
        val plan = AudioExportPlanInfo()
        plan.projectDurationMs = total
        plan.fadingEnabled = config.isFading()
        // These fixed values go to the native planner unchanged.
        plan.fadeSecond = 2
        plan.fadeMinIntervalMs = 3000
        plan.minRecordMs = 800
        plan.delayCount = 6
        plan.workDir = workDir
        plan.silencePath = silencePath
        plan.mixedAudioPath = mergePath
        plan.videoSilentPath = null
        plan.finalOutputPath = null
        plan.clips = clips.toTypedArray()
        // The plan is filled before this check, but when there are no clips nothing is run and the
        // result is null.
        if (clips.isEmpty()) {
            Logger.info("ExportAudioComposer", "no audio clips, skip silence mux")
            return null
        }
        val ok = handle.runAudioExportPlan(plan)
        // Success needs both a true result from the native call and a valid file at mergePath.
        if (ok && FileUtils.isValid(mergePath)) {
            Logger.info(
                "ExportAudioComposer",
                "mixed ok: $mergePath clips=${clips.size} origin=$originCount timeline=${total}ms"
            )
            return mergePath
        }
        Logger.error("ExportAudioComposer", "native mix fail, clips=${clips.size} origin=$originCount")
        return null
    }

    /**
     * Adds up each item's duration, with negative values counted as zero. A null or empty list
     * yields minDuration.
     */
    private fun totalDuration(videos: List<MediaItem>?, minDuration: Long): Long {
        var total: Long = 0
        if (videos != null && !videos.isEmpty()) {
            for (video in videos) {
                total += getItemDuration(video).toLong()
            }
        }
        return Math.max(total, minDuration)
    }

    /**
     * Prepares each item in two passes: a trim or loop to the target length into murgePath, then a
     * volume change into volumePath. If a native pass fails, that pass falls back to its input
     * path, so every item that is not skipped ends with a volumePath.
     */
    private fun prepareAudioItems(
        handle: CommonTaskHandle,
        items: List<AudioMediaItem>,
        config: MediaConfig,
        totalDuration: Int,
        loopFade: Boolean
    ) {
        for (item in items) {
            // An unusable file or a zero duration skips the item and leaves its volumePath
            // untouched.
            if (!FileUtils.isValid(item.path) || item.duration == 0L) {
                continue
            }
            if (item.durationInterval == null) {
                // An item with no interval is given one that spans the whole timeline.
                item.setDurationInterval(DurationInterval(0, totalDuration))
            }
            // The target is the interval capped at the timeline length. For example, an interval
            // of 9000 on a 7500 ms timeline gives 7500.
            val target = min(item.durationInterval.interval.toDouble(), totalDuration.toDouble())
                .toInt()
            // A target under 100 ms is not processed, and the source file is used as it is.
            if (target < 100) {
                item.murgePath = item.path
            } else {
                val takeId = if (item.projectId != null) item.projectId else config.getProjectId()
                val `in` = MediaPathHelper.createAudioMurgePath(takeId)
                var out = `in`.replace(".mp3", ".m4a")
                val plan = AudioPrepareInfo()
                plan.inputPath = item.path
                plan.outputPath = out
                plan.targetDurationMs = target
                val cutStart = MathUtil.atLeastLong(item.cutStart, 0L)
                val cutEnd = item.cutEnd
                // The cut is applied only when cutEnd is after the clamped start. For example,
                // cutStart -50 and cutEnd 4000 give a start of 0 and a length of 4000. Otherwise
                // the start is 0 and cutDurationMs is not set.
                if (cutEnd > cutStart) {
                    plan.cutStartMs = cutStart.toInt()
                    plan.cutDurationMs = (cutEnd - cutStart).toInt()
                } else {
                    plan.cutStartMs = 0
                }
                plan.volumePercent = 100f
                plan.speed = 1f
                plan.loopFade = loopFade
                if (!handle.prepareAudioClip(plan)) {
                    out = item.path
                }
                item.murgePath = out
            }
            // A volume of exactly 100 skips the volume pass.
            if (item.volume == 100f) {
                item.volumePath = item.murgePath
                continue
            }
            val `in` = MediaPathHelper.createAudioVolumePath(config.getProjectId())
            var out = `in`.replace(".mp3", ".m4a")
            val plan = AudioPrepareInfo()
            plan.inputPath = item.murgePath
            plan.outputPath = out
            plan.targetDurationMs = 0
            plan.volumePercent = item.volume
            plan.speed = 1f
            if (!handle.prepareAudioClip(plan)) {
                out = item.murgePath
            }
            item.volumePath = out
        }
    }

    /**
     * Returns true with volumePath set once the audio has been extracted, sped up if needed and
     * volume-adjusted. It returns false when the clip is muted, the source is missing, the source
     * has no audio track, or the extract or speed step fails.
     */
    private fun prepareVideoAudio(
        handle: CommonTaskHandle,
        item: VideoMediaItem,
        config: MediaConfig
    ): Boolean {
        if (item.volume <= 0f) {
            Logger.info("ExportAudioComposer", "video origin muted volume=${item.volume}")
            return false
        }
        var duration = item.videoCutInterval
        // When a trim file exists it is used as the source and cutStart stays 0, so no further
        // offset is applied to it.
        val useTrim =
            !StringUtils.isEmpty(item.trimPath) && FileUtils.exists(item.trimPath)
        var cutStart = 0
        if (!useTrim && duration != null && duration.interval > 0) {
            cutStart = duration.startDuration
        }
        // The length comes from the first of these that applies: trim tempDuration, the cut
        // interval, tempDuration, then duration. For example, with no trim and a cut of 1500 to
        // 4500, the start is 1500 and the length is 3000.
        var cutDuration = if (useTrim && item.tempDuration > 0) {
            item.tempDuration.toInt()
        } else if (duration != null && duration.interval > 0) {
            duration.interval
        } else if (item.tempDuration > 0) {
            item.tempDuration.toInt()
        } else {
            item.duration.toInt()
        }
        cutDuration = MathUtil.atLeast(cutDuration, 0)
        val sourcePath = if (useTrim) item.trimPath else {
            if (!FileUtils.exists(item.path)) {
                Logger.error("ExportAudioComposer", "video path missing")
                return false
            }
            item.path
        }
        if (!FileUtils.hasAudio(sourcePath)) {
            Logger.info("ExportAudioComposer", "video no audio: $sourcePath")
            return false
        }
        // Audio extracted earlier is reused from the trim field when the trim file is used, or
        // from the origin field when there is no trim path and no start offset.
        val trimmedCache =
            useTrim && FileUtils.exists(item.videoTrimAudioPath) && cutStart <= 0
        val originCache =
            cutStart <= 0 && StringUtils.isEmpty(item.trimPath) &&
                FileUtils.exists(item.extracAudioPath)
        var workPath: String
        workPath = if (trimmedCache) {
            item.videoTrimAudioPath
        } else if (originCache) {
            item.extracAudioPath
        } else {
            val takeId = config.getProjectId() ?: "trim"
            val `in` = MediaPathHelper.createExtractVideo2Audio(takeId, "")
            var out = `in`.replace(".mp3", ".m4a")
            val plan = AudioPrepareInfo()
            plan.inputPath = sourcePath
            plan.outputPath = out
            plan.cutStartMs = cutStart
            plan.targetDurationMs = if (cutDuration > 0) cutDuration else 0
            plan.volumePercent = 100f
            plan.speed = 1f
            if (!handle.prepareAudioClip(plan)) {
                Logger.error(
                    "ExportAudioComposer",
                    "extract origin audio fail: $sourcePath cut=$cutStart len=$cutDuration"
                )
                return false
            }
            // A new extraction is cached in the trim field when the trim file is used, or in the
            // origin field only when it covers the whole source file.
            if (useTrim) {
                item.setVideoTrimAudioPath(out)
            } else if (cutStart <= 0 && (duration == null || duration.interval <= 0)) {
                item.setExtracAudioPath(out)
            }
            out
        }
        // Speeds of 0 and 1 skip this pass. An existing speedPath is reused as the output, and the
        // chosen path is written back to the item.
        if (item.speed != 0f && item.speed != 1f) {
            val `in`: String
            if (StringUtils.isEmpty(item.speedPath)) {
                val takeId = item.projectId ?: config.getProjectId()
                `in` = MediaPathHelper.createVideoSpeedPath(takeId).replace(".mp3", ".m4a")
            } else {
                `in` = item.speedPath.replace(".mp3", ".m4a")
            }
            item.speedPath = `in`
            val plan = AudioPrepareInfo()
            plan.inputPath = workPath
            plan.outputPath = `in`
            plan.targetDurationMs = 0
            plan.cutStartMs = 0
            plan.volumePercent = 100f
            plan.speed = item.speed
            if (!handle.prepareAudioClip(plan)) {
                Logger.error("ExportAudioComposer", "speed origin audio fail speed=${item.speed}")
                return false
            }
            workPath = `in`
        }
        // A failed volume pass falls back to the unadjusted audio and still returns true.
        if (item.volume == 100f) {
            item.volumePath = workPath
            return true
        }
        val `in` = MediaPathHelper.createAudioVolumePath(config.getProjectId())
        var out = `in`.replace(".mp3", ".m4a")
        val plan = AudioPrepareInfo()
        plan.inputPath = workPath
        plan.outputPath = out
        plan.targetDurationMs = 0
        plan.cutStartMs = 0
        plan.volumePercent = item.volume
        plan.speed = 1f
        if (!handle.prepareAudioClip(plan)) {
            out = workPath
        }
        item.volumePath = out
        return true
    }

    /**
     * Truncates finalDuration to Int and clamps negative values to 0.
     */
    private fun getItemDuration(item: MediaItem): Int {
        return MathUtil.atLeast(item.finalDuration.toInt(), 0)
    }
}
