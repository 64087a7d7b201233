/*
 * Converts media-SDK project entities into the GL-SDK inputs for one export: export parameters, an
 * ordered clip list with cumulative timestamps and transition shaders, sticker records with
 * normalized size and position, and music tracks with cut and timeline ranges. Each public builder
 * is independent, keeps no state between calls and returns a fresh object, so callers assemble the
 * pieces themselves. Clip paths come from getMediaPath, transition shaders from resolveShader, and
 * picture stickers without a path fall back to PasteStickerMaterializer.
 */
package app.export.audio

import android.util.Log

import com.example.libvideoglsdk.GLshowController
import com.example.libvideoglsdk.RatioType
import com.example.libvideoglsdk.entity.DoodleInfo
import com.example.libvideoglsdk.entity.VExportInfo
import com.example.libvideoglsdk.entity.VfileInfo
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.opengl.transition.OpenGLTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.module.entity.RatioType as MediaRatioType

import app.imagecache.AppConfig
import app.util2.FileUtils
import app.util2.Logger
import app.util2.StringUtils
import app.filter.mapping.GlUtils

import java.io.File
import java.util.Locale

/**
 * Media SDK 数据模型 → GL SDK 数据模型的转换器。
 *
 * 将 MediaSdk 的 [MediaItem]/[DoodleItem]/[AudioMediaItem]/[MediaConfig]
 * 转换为 GlSdk 的 [VfileInfo]/[VExportInfo]/[DoodleInfo]/[GLshowController.MusicfileInfo]。
 */
object MediaItemConverter {

    /** 无转场效果时的默认片元着色器，视为没有可用转场 */
    private const val DEFAULT_FRAGMENT_SHADER =
        " precision mediump float;\n \n varying vec2 textureCoordinate;\n uniform sampler2D vTexture;\nvoid main()\n{\n     gl_FragColor = texture2D( vTexture, textureCoordinate );\n}"

    // ──────────────────── 公开 API ────────────────────

    /** 构建导出参数 */
    fun buildExportInfo(
        mediaConfig: MediaConfig,
        outPath: String,
        tempPath: String,
        primaryAudioPath: String?,
    ): VExportInfo {
        val exportInfo = VExportInfo()
        exportInfo.outPath = outPath
        exportInfo.outTemPath = tempPath
        // A missing primary audio path becomes an empty string, not null.
        exportInfo.inAuduioPath = primaryAudioPath ?: ""

        // Width and height are the first two entries of the array that getOutputSize returns.
        val baseSizes = mediaConfig.getOutputSize(false)
        exportInfo.width = baseSizes[0]
        exportInfo.height = baseSizes[1]
        // The bitrate level is clamped to 0..2, so 5 becomes 2 and -1 becomes 0.
        exportInfo.Bitrate = mediaConfig.bitrateLevel.coerceIn(0, 2)

        val frameType = mediaConfig.frameType
        // The frame type's own rate wins. Otherwise AppConfig.FRAME_RATE is used when it is
        // positive, and 25 is used when it is not.
        exportInfo.fps = if (frameType?.frame != null) {
            frameType.frame
        } else {
            val defaultFps = AppConfig.FRAME_RATE
            if (defaultFps > 0) defaultFps else 25
        }

        return exportInfo
    }

    /** 构建媒体文件列表 [VfileInfo]（含时间戳和转场信息） */
    fun buildVfileInfo(mediaList: List<MediaItem>, mediaConfig: MediaConfig): VfileInfo {
        val vFileInfo = VfileInfo()
        // This is the running timeline position. Each clip takes [start, start + finalDuration),
        // so durations 3000 and 2000 give [0, 3000) and [3000, 5000).
        var startTimeMs = 0L
        for ((index, mediaItem) in mediaList.withIndex()) {
            val path = resolvePath(mediaItem)
            // A clip with no resolvable path is skipped without advancing startTimeMs, so the next
            // clip closes the gap. The original list index is still passed on, so indices in the
            // result can jump.
            if (path.isEmpty()) continue
            val duration = mediaItem.finalDuration
            val videoCutStart = getVideoCutStart(mediaItem)
            val info = VfileInfo.MediaFileInfo(index, path)
            info.setVideo(mediaItem.isVideo)
            // Must run before isHighResVideo is read, because it can set that flag.
            mediaItem.markHighResVideoIfNeeded()
            info.setHighResVideo(mediaItem.isHighResVideo)
            info.setStartTime(startTimeMs)
            startTimeMs += duration
            info.setEndTime(startTimeMs)
            info.setCutStartMs(videoCutStart)
            // A transition belongs to the clip it leads into, so the clip at list index 0 never
            // carries one.
            if (index > 0) {
                buildTransitionInfo(mediaItem)?.let { info.setTransitionInfo(it) }
            }
            vFileInfo.addMediaFile(info)
        }
        return vFileInfo
    }

    /** 构建涂鸦/贴纸/PAG 信息列表（含路径、时间戳、位姿、缩放比例） */
    fun buildDoodleInfos(doodleList: List<DoodleItem>?, width: Int, height: Int): ArrayList<DoodleInfo> {
        val arrayList = ArrayList<DoodleInfo>()
        // A null or empty list yields an empty result.
        if (doodleList != null && !doodleList.isEmpty()) {
            var index = 0
            for (doodleItem in doodleList) {
                val waterMarkType = doodleItem.waterMarkType
                // Only CHARACTER, PICTURE and PAG items are kept. Skipped items do not use up an
                // index, so the kept items are numbered 0, 1, 2 and so on.
                if (waterMarkType != WaterMarkType.CHARACTER && waterMarkType != WaterMarkType.PICTURE && waterMarkType != WaterMarkType.PAG) {
                    continue
                }
                val doodleInfo = DoodleInfo()
                doodleInfo.projectId = waterMarkType?.id ?: 0
                doodleInfo.path = resolvePastePath(doodleItem)
                val nextIndex = index + 1
                doodleInfo.index = index
                doodleInfo.stackingOrder = doodleItem.priority
                val interval = doodleItem.durationInterval
                // With no duration interval, both show times are 0.
                doodleInfo.start_show_time = interval?.startDuration?.toLong() ?: 0L
                doodleInfo.end_show_time = interval?.endDuration?.toLong() ?: 0L
                // The item's width and height are multiplied by its scale factor.
                val scale = doodleItem.width * doodleItem.scale
                val scale2 = doodleItem.height * doodleItem.scale
                val showPosition = doodleItem.rotateWidthHeight
                val tranx = doodleItem.tranx
                // The center is the translation plus half of the rotated bounding size. For
                // example, tranx 100 with rotateWidthHeight[0] = 200 gives showX 200.
                val showX = tranx + (showPosition[0] * 0.5f)
                val trany = doodleItem.trany
                val showY = trany + (showPosition[1] * 0.5f)
                val baseW = doodleItem.baseW
                // The size is given as a fraction of the base size. Width 200 with scale 1.5 over
                // baseW 600 gives 0.5, and a non-positive base gives 0.
                doodleInfo.sizeOfBaseW = if (baseW > 0.0f) scale / baseW else 0.0f
                val baseH = doodleItem.baseH
                doodleInfo.sizeOfBaseH = if (baseH > 0.0f) scale2 / baseH else 0.0f
                doodleInfo.baseW = 0
                doodleInfo.baseH = 0
                doodleInfo.layoutShowW = -1
                doodleInfo.layoutShowH = -1
                // The center is normalized and clamped to [0, 1], so showX 200 over baseW 800
                // gives 0.25. A non-positive base places the sticker at the 0.5 midpoint.
                doodleInfo.posx = if (baseW > 0.0f) (showX / baseW).coerceIn(0.0f, 1.0f) else 0.5f
                doodleInfo.posy = if (baseH > 0.0f) (showY / baseH).coerceIn(0.0f, 1.0f) else 0.5f
                doodleInfo.angle = doodleItem.angle
                // Only the low two bits of flipState are passed on.
                doodleInfo.flipState = doodleItem.flipState and 3
                // 0 = 静态, 1 = GIF, 2 = PAG
                var animType = 1
                // The PAG type always gives 2, and an item flagged gif stays 1. Otherwise the
                // extension decides, ignoring case: "A.PAG" gives 2, "b.gif" gives 1 and "c.png"
                // gives 0.
                if (doodleItem.waterMarkType == WaterMarkType.PAG) {
                    animType = 2
                } else if (!doodleItem.gif) {
                    val lowerCase = doodleItem.path?.lowercase(Locale.ROOT) ?: ""
                    if (lowerCase.endsWith(".pag")) {
                        animType = 2
                    } else if (!lowerCase.endsWith(".gif")) {
                        animType = 0
                    }
                }
                doodleInfo.animatedsticker = animType
                arrayList.add(doodleInfo)
                index = nextIndex
            }
        }
        return arrayList
    }

    /** 构建音乐文件信息列表（含裁剪区间和时间轴区间） */
    fun buildMusicInfos(audioList: List<AudioMediaItem?>?): ArrayList<GLshowController.MusicfileInfo> {
        val arrayList = ArrayList<GLshowController.MusicfileInfo>()
        // A null or empty list yields an empty result.
        if (audioList != null && !audioList.isEmpty()) {
            for (audioItem in audioList) {
                if (audioItem == null) continue
                val path = audioItem.path
                // Null entries and entries with a null or empty path are dropped.
                if (path == null || path.isEmpty()) continue
                val musicInfo = GLshowController.MusicfileInfo()
                musicInfo.musicpath = path
                // starttimeMs and endtimeMs hold the cut range inside the source file. The
                // timeline fields below hold where the track sits in the project, and they keep
                // their MusicfileInfo defaults when the interval is null.
                musicInfo.starttimeMs = audioItem.cutStart
                musicInfo.endtimeMs = audioItem.cutEnd
                val interval = audioItem.durationInterval
                if (interval != null) {
                    musicInfo.timelineStartMs = interval.startDuration.toLong()
                    musicInfo.timelineEndMs = interval.endDuration.toLong()
                }
                // Volume is converted from a percentage to a fraction, so 80 becomes 0.8.
                musicInfo.volume = audioItem.volume / 100.0f
                arrayList.add(musicInfo)
            }
        }
        return arrayList
    }

    // ──────────────────── 辅助方法 ────────────────────

    /** 构建转场信息 */
    private fun buildTransitionInfo(item: MediaItem): VfileInfo.TransitionInfo? {
        // Returns null when there is no filter, when existTransition is false, for PAG filters,
        // when no usable shader is found, or when the duration is not positive.
        val transitionFilter = item.transitionFilter ?: return null
        if (!transitionFilter.existTransition()) return null
        if (transitionFilter is PAGTransitionFilter) return null
        val shaderCode = resolveShader(transitionFilter) ?: return null
        // A filter without a duration interval defaults to 1800 ms.
        val interval = transitionFilter.durationInterval?.interval?.toLong() ?: 1800L
        return if (interval <= 0) null else VfileInfo.TransitionInfo(shaderCode, interval)
    }

    /** 打印时间轴各段的起止时间、类型和路径 */
    @JvmStatic
    fun logTimeline(tag: String, items: List<MediaItem>?) {
        // A null or empty list logs a single line.
        if (items == null || items.isEmpty()) {
            Logger.debug(tag, "Java 时间轴: 空")
            return
        }
        val sb = StringBuilder()
        sb.append("Java 时间轴: ").append(items.size).append(" 段")
        // This accumulates times as buildVfileInfo does, but it also counts items whose path is
        // empty. The logged times therefore match the built clip list only when no clip was
        // skipped there.
        var accMs = 0L
        for ((index, item) in items.withIndex()) {
            val duration = item.finalDuration
            val typeStr = if (item.isVideo) "视频" else "图片"
            sb.append("\n  [").append(index).append("] ").append(typeStr)
            sb.append(" [").append(accMs).append(", ").append(accMs + duration).append(") ")
            sb.append("段长=").append(duration).append("ms")
            sb.append(" path=").append(resolvePath(item))
            accMs += duration
        }
        sb.append("\n  总时长=").append(accMs).append("ms")
        Logger.debug(tag, sb.toString())
    }

    private fun resolveShader(transitionFilter: TransitionFilter): String? {
        var shader: String?
        if (transitionFilter is OpenGLTransitionFilter) {
            shader = GlUtils.readRawResource(transitionFilter.glslResource)
            if (shader == null) return null
            shader = transitionFilter.bakeVariantIntoShader(shader)
        } else {
            shader = try {
                // Any reflection failure, such as a missing field or an access error, is caught
                // and turns into a null shader.
                val f = TransitionFilter::class.java.getDeclaredField("mFragmentShader")
                f.isAccessible = true
                f.get(transitionFilter) as? String
            } catch (_: Exception) {
                null
            }
        }

        // A null or blank shader, or the plain pass-through default, means there is no real
        // transition.
        if (shader == null || shader.isBlank() || shader == DEFAULT_FRAGMENT_SHADER) {
            return null
        }

        // The flash transitions swap the color uniform declaration for a fixed black or white
        // constant. The replacement needs an exact text match, so a shader worded differently is
        // left as it is.
        when (transitionFilter.transitionType) {
            TransitionType.FLASH_BLACK ->
                shader = shader.replace("uniform vec3 color;", "const vec3 color = vec3(0.0, 0.0, 0.0);", false)
            TransitionType.FLASH_WHITE ->
                shader = shader.replace("uniform vec3 color;", "const vec3 color = vec3(1.0, 1.0, 1.0);", false)
            else -> Unit
        }
        return shader
    }

    private fun resolvePath(item: MediaItem): String = getMediaPath(item)

    private fun resolvePastePath(item: DoodleItem): String {
        // The item's own non-empty path wins. Without one, only PICTURE items may fall back to a
        // materialized resource, and every other type gets an empty string.
        item.path?.takeIf { it.isNotEmpty() }?.let { return it }
        if (item.waterMarkType != WaterMarkType.PICTURE) return ""
        PasteStickerMaterializer.resolveDoodlePath(item)?.takeIf { it.isNotEmpty() }?.let { return it }
        // A warning is logged only when a real resource id was given. The ids 0 and -1 mean no
        // resource here, as in resolveStickerPath.
        if (item.resourceId != 0 && item.resourceId != -1) {
            Logger.warn("MediaItemConverter", "resolvePastePath: resourceId=${item.resourceId} materialize 失败")
        }
        return ""
    }

    private fun getVideoCutStart(item: MediaItem): Long {
        // Images always start at 0. A video whose trimmed file exists also starts at 0, since the
        // cut is already applied to that file. Otherwise the start of a positive cut interval is
        // used, floored at 0.
        if (!item.isVideo) return 0L
        if (!StringUtils.isEmpty(item.trimPath) && FileUtils.exists(item.trimPath)) return 0L
        val cutInterval = item.videoCutInterval
        return if (cutInterval != null && cutInterval.interval > 0) {
            cutInterval.startDuration.toLong().coerceAtLeast(0L)
        } else 0L
    }

    /** 将 MediaSdk 的 [MediaRatioType] 映射为 GlSdk 的 [RatioType] */
    fun toRatioType(ratioType: MediaRatioType): RatioType = when (ratioType) {
        MediaRatioType._16_9 -> RatioType.WIDE_16_9
        MediaRatioType._9_16 -> RatioType.PORTRAIT_9_16
        MediaRatioType._1_1 -> RatioType.SQUARE_1_1
        MediaRatioType.CUSTOM -> RatioType.CUSTOM
        MediaRatioType.ADAPTER -> RatioType.ADAPTER
        MediaRatioType.NONE -> RatioType.NONE
        else -> RatioType.FIXED
    }

    /** 从音频列表中找到第一条非空路径 */
    fun resolvePrimaryAudioPath(audioList: List<AudioMediaItem?>?): String? {
        if (audioList == null || audioList.isEmpty()) return null
        // Picks the first entry with a non-empty path. A path to a missing file is only logged as
        // a warning and is still returned.
        val audio = audioList.firstOrNull { it?.path?.isNotEmpty() == true } ?: return null
        val path = audio.path ?: return null
        if (!File(path).exists()) {
            Log.w("MediaItemConverter", "resolvePrimaryAudioPath: File.exists=false，仍使用 path=$path")
        }
        return path
    }

    /** 获取媒体路径 */
    fun getMediaPath(mediaItem: MediaItem): String {
        // For a VideoMediaItem the order is final path, then video path, then path. Other videos
        // use video path, then path, and images use show path, then path. The result is an empty
        // string when none is set.
        return if (mediaItem.isVideo) {
            if (mediaItem is VideoMediaItem) {
                mediaItem.getFinalPath() ?: (mediaItem.getVideoPath() ?: mediaItem.path ?: "")
            } else {
                mediaItem.videoPath ?: mediaItem.path ?: ""
            }
        } else {
            mediaItem.showPath ?: mediaItem.path ?: ""
        }
    }
}
