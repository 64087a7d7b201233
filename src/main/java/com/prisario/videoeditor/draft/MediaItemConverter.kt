/*
 * Converts between the editor's runtime media objects (clips, audio and stickers) and the
 * local-storage entities used for drafts, in both directions. BeanUtils copies plain fields by
 * reflection, while the key arrays name the fields that are skipped and converted by hand, such as
 * intervals, matrices, transitions, filters and sticker resource ids. Loading audio runs a
 * normalization pass that fills gaps in older records. Loading a sticker without a stored scale
 * recomputes that scale from the asset's real size and rotation. Copy failures are reported to
 * ExceptionHandler and then leave either a partly filled object or null, depending on the method.
 */
package com.prisario.videoeditor.draft

import android.graphics.BitmapFactory
import app.dimen.StickerChainMap
import app.filter.mapping.FilterCreator
import util.ExceptionHandler
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaMatrix
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.theme.manager.FilterManager
import com.prisario.videoeditor.theme.manager.FilterTypeMapper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.BeanUtils
import kotlin.collections.ArrayDeque as i_2
import java.io.File
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import org.libpag.PAGFile

/**
 * 原生领域对象 ↔ 本地存储实体转换：媒体 clip / 音频 / 贴纸(DoodleItem)，及贴纸的适配与音频的归一化。
 */
object MediaItemConverter {
    // 复制属性时跳过、需单独转换的字段
    private val mediaItemKeys = arrayOf(
        "transitiontype", "filtertype", "mediamatrix", "videocutinterval", "croprect"
    )

    /**
     * Used only by toMediaItemData; transitiontype and filtertype are not in this list, and those
     * target fields are then set from the clip's transition and filter objects when present.
     */
    private val matrixKeys = arrayOf("mediamatrix", "videocutinterval", "croprect")

    private val doodleKeys = arrayOf("durationinterval", "scale", "resourceId")
    private val doodleKeysNoScale = arrayOf("durationinterval", "resourceId")

    /**
     * The interval is rebuilt as its own object rather than copied by reference.
     */
    private val audioKeys = arrayOf("durationinterval")

    /** 按文件后缀判 pag/图片 取尺寸；路径为空或 PAG 加载失败返回 0,0。 */
    private fun getMediaSize(path: String?): Pair<Int, Int> {
        // An empty path gives 0x0, which makes computeFitScale fall back to a scale of 1.
        if (path.isNullOrEmpty()) {
            return 0 to 0
        }
        return if (path.endsWith(".pag")) {
            val pagFile = PAGFile.Load(path)
            if (pagFile == null) 0 to 0 else pagFile.width() to pagFile.height()
        } else {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.outWidth to options.outHeight
        }
    }

    /** 取资源位图尺寸，非 raw 资源按密度换算。 */
    @Suppress("DEPRECATION")
    private fun getResourceSize(resId: Int): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val resources = MyApplication.getAppContext().resources
        BitmapFactory.decodeResource(resources, resId, options)
        val type = resources.getResourceTypeName(resId)
        var w = options.outWidth
        var h = options.outHeight
        // Raw resources keep their decoded size, while other resources are scaled from source to
        // target density with rounding; for example, 100 px at density 160 with target 480 gives
        // 100*480/160+0.5 = 300.5, truncated to 300.
        if (type != "raw") {
            val density = options.inDensity
            val targetDensity = options.inTargetDensity
            if (density != 0 && targetDensity != 0 && density != targetDensity) {
                w = (w * targetDensity / density.toFloat() + 0.5f).toInt()
                h = (h * targetDensity / density.toFloat() + 0.5f).toInt()
            }
        }
        return w to h
    }

    /**
     * 就地补全 legacy / 缺字段场景：
     * 0 时长补取、originPath 兜底、音量量纲归一、cutEnd 与 size 兜底。
     */
    private fun normalizeAudioItem(item: AudioMediaItem) {
        val path = item.path
        // A zero duration is read from the file itself, and originDuration then inherits it, so
        // this step must come first.
        if (item.getDuration() == 0L && path != null) {
            item.setDuration(AndroidUtil2.getAudioDuration(path))
        }
        if (item.getOriginPath().isNullOrEmpty()) {
            item.setOriginPath(path)
        }
        if (item.getOriginDuration() == 0L) {
            item.setOriginDuration(item.getDuration())
        }
        // 路径与 originPath 不一致时以当前路径为准，并清除旧裁剪
        if (!path.isNullOrEmpty() && !item.getOriginPath().isNullOrEmpty()
            && path != item.getOriginPath()
        ) {
            item.setOriginPath(path)
            item.setCutStart(0L)
            item.setCutEnd(0L)
            if (item.getDuration() > 0) {
                item.setOriginDuration(item.getDuration())
            }
        } else if (item.getCutEnd() == 0L && item.getCutStart() > 0) {
            // This is reached only when the path is unchanged: a start cut without an end means
            // the cut runs to the end, so cutStart 2000 with cutEnd 0 and duration 9000 gives
            // cutEnd 9000.
            item.setCutEnd(item.getDuration())
        }
        // Volume is kept on a 0–100 scale: 1.0 and fractions become percentages, so 0.35 becomes
        // 35, while 0 and values above 1 stay as they are.
        if (item.getVolume() == 1.0f) {
            item.setVolume(100.0f)
        } else if (item.getVolume() > 0 && item.getVolume() < 1.0f) {
            item.setVolume(item.getVolume() * 100)
        }
        if (path != null) {
            val file = File(path)
            // Size is refreshed on every load, so a file that no longer exists is recorded as 0
            // bytes.
            item.setSize(if (file.exists()) file.length() else 0L)
        }
    }

    /**
     * 按素材原始尺寸与旋转角算出适配原宽高的 scale，并以原始尺寸覆盖 width/height；
     * 文字水印改用传入的缩放值。
     */
    private fun fitDoodleItem(item: DoodleItem, canvas: i_2<Float>?) {
        // A nonzero resourceId takes precedence over path when measuring the asset.
        val size = if (item.resourceId != 0) getResourceSize(item.resourceId)
        else getMediaSize(item.path)
        // Scale is computed against the stored width and height before they are replaced by the
        // asset's own size, so the two assignments below must stay after this call.
        item.scale = computeFitScale(
            size.first.toDouble(), size.second.toDouble(),
            item.width.toDouble(), item.height.toDouble(), item.angle.toDouble()
        )
        item.width = size.first
        item.height = size.second
        if (item.waterMarkType == WaterMarkType.CHARACTER) {
            val density = if (canvas != null) canvas.removeFirstOrNull() else null
            if (density == null) {
                item.scale = 1.0f
            } else {
                item.scale = density
                if (density != 0.0f) {
                    item.width = (item.width / density).toInt()
                    item.height = (item.height / density).toInt()
                }
            }
        }
    }

    /**
     * Fits the rotated bounding box of an srw x srh source into dw x dh, and the angle goes
     * through Math.toRadians, so it is treated as degrees. For example, 200x100 at 90 degrees
     * gives about a 100x200 box, and fitting that into 100x100 gives min(1.0, 0.5) = 0.5; a box
     * with no area returns 1.
     */
    private fun computeFitScale(
        srw: Double, srh: Double, dw: Double, dh: Double, radian: Double
    ): Float {
        val angle = radian.let { Math.toRadians(it) }
        val p = abs(cos(angle))
        val q = abs(sin(angle))
        val w = p * srw + q * srh
        val h = q * srw + p * srh
        return if (w <= 0 || h <= 0) 1.0f else min(dw / w, dh / h).toFloat()
    }

    // ---------- 音频 ----------

    /** 源 → 原生，并做 legacy 归一化。 */
    @JvmStatic
    fun toAudioMediaItem(data: AudioMediaItemData): AudioMediaItem {
        val r = AudioMediaItem()
        try {
            // If the copy throws, the error is reported, and the item is still normalized and
            // returned with whatever fields were set.
            BeanUtils.copyPropertiesExcept(data, r, *audioKeys)
            val d = DurationInterval()
            // The interval is copied into a new DurationInterval instead of being shared with the
            // storage entity.
            BeanUtils.copyProperties(data.durationInterval, d)
            r.setDurationInterval(d)
        } catch (e: Exception) {
            ExceptionHandler.onException()
        }
        normalizeAudioItem(r)
        return r
    }

    /** 音频 + 区间：复制同名基础字段，回填 projectId，新建时长区间（源区间空或复制失败返回 null）。 */
    @JvmStatic
    fun toAudioMediaItemData(
        audio: AudioMediaItem, projectId: String
    ): Pair<AudioMediaItemData, DurationIntervalData>? {
        // Audio without an interval is not converted, and the caller gets null.
        val interval = audio.getDurationInterval() ?: return null
        val data = AudioMediaItemData()
        try {
            BeanUtils.copyPropertiesExcept(audio, data, *audioKeys)
        } catch (e: Exception) {
            ExceptionHandler.onException()
            return null
        }
        data.projectId = projectId
        // The interval entity is keyed by projectId and the copied audioId, so it must be built
        // after the copy; it is attached to data and also returned for separate storage.
        val cut = DurationIntervalData(
            projectId, data.audioId,
            interval.startDuration, interval.endDuration, interval.interval
        )
        data.durationInterval = cut
        return data to cut
    }

    // ---------- 媒体 clip ----------

    @JvmStatic
    fun toMediaItem(data: MediaItemData): MediaItem {
        // The concrete clip class follows mediaType, so any value other than VIDEO gives a photo
        // item.
        val r: MediaItem =
            if (data.mediaType == MediaType.VIDEO) VideoMediaItem() else PhotoMediaItem()
        try {
            BeanUtils.copyPropertiesExcept(data, r, *mediaItemKeys)
            // A zero tempDuration in the stored data falls back to the full duration.
            if (data.tempDuration == 0L) {
                r.tempDuration = data.duration
            }
            r.setTransitionFilter(TransitionFilterFactory.create(data.transitionType))
            // Stored filter types are remapped through FilterTypeMapper when an entry exists;
            // otherwise the stored value is used directly as the filter index.
            var idx = FilterTypeMapper.getTypeMap()[data.filterType]
            if (idx == null) {
                idx = data.filterType
            }
            r.setAfilter(FilterCreator.createFilter(idx, FilterManager.getFilterLabel(idx)))
            // Matrix and cut interval are optional, and when absent the new item keeps its
            // defaults. An exception in any step is reported, and the partly built item is still
            // returned.
            data.mediaMatrix?.let { matrix ->
                val mm = MediaMatrix()
                BeanUtils.copyProperties(matrix, mm)
                r.mediaMatrix = mm
            }
            data.videoCutInterval?.let { cut ->
                val dc = DurationInterval()
                BeanUtils.copyProperties(cut, dc)
                r.setVideoCutInterval(dc)
            }
        } catch (e: Exception) {
            ExceptionHandler.onException()
        }
        return r
    }

    @JvmStatic
    fun toMediaItemData(clip: MediaItem): MediaItemData {
        val target = MediaItemData()
        try {
            // A failed copy is reported, but the transition and filter types are still filled in
            // below.
            BeanUtils.copyPropertiesExcept(clip, target, *matrixKeys)
        } catch (e: Exception) {
            ExceptionHandler.onException()
        }
        // These fields are set only when the clip has a transition or filter; otherwise the values
        // left by the reflective copy remain.
        clip.transitionFilter?.let { target.transitionType = (it as com.prisario.mediasdk.module.opengl.transition.TransitionFilter).transitionType }
        clip.afilter?.let { target.filterType = (it as app.gl.filter.BaseGlFilter).filterType }
        return target
    }

    @JvmStatic
    fun toDurationIntervalData(
        clip: MediaItem, mediaId: String, projectId: String
    ): DurationIntervalData? {
        // No cut interval means no interval row, so null is returned.
        val cut = clip.getVideoCutInterval() ?: return null
        return DurationIntervalData(
            projectId, mediaId,
            cut.startDuration, cut.endDuration, cut.interval
        )
    }

    @JvmStatic
    fun toMediaMatrixData(
        clip: MediaItem, mediaId: String, projectId: String
    ): MediaMatrixData? {
        // No matrix means nothing to store; otherwise angle, scale, offsets and mirror flag are
        // passed field by field.
        val mm = clip.getMediaMatrix() ?: return null
        return MediaMatrixData(mediaId, projectId, mm.angle, mm.scale, mm.offsetX, mm.offsetY, mm.isMirror)
    }

    // ---------- 贴纸 ----------

    /**
     * 源 → 原生；旧草稿（缺 scale）按素材尺寸与旋转角重新适配。
     * resourceId 映射失败时抛出的异常被 catch 吞掉，返回 null。
     */
    @JvmStatic
    fun toDoodleItem(data: DoodleItemData, canvas: i_2<Float>?): DoodleItem? {
        val r = DoodleItem()
        try {
            BeanUtils.copyPropertiesExcept(data, r, *doodleKeys)
            // Stored ids go through StickerChainMap to get the runtime resource id, and 0 means no
            // resource and is kept as 0. A missing mapping makes the cast fail, which lands in the
            // catch and returns null.
            r.resourceId = if (data.resourceId == 0) 0
            else StickerChainMap.INSTANCE.chain[data.resourceId] as Int
            // A stored scale means the draft already holds fitted values; without one,
            // fitDoodleItem measures the asset and recomputes scale, width and height.
            if (data.scale == null) {
                fitDoodleItem(r, canvas)
            } else {
                r.setScale(data.scale!!)
            }
            val d = DurationInterval()
            BeanUtils.copyProperties(data.durationInterval, d)
            r.setDurationInterval(d)
            return r
        } catch (e: Exception) {
            ExceptionHandler.onException()
        }
        return null
    }

    /**
     * 原生 → 贴纸 + 区间：复制除区间与 resourceId 外的字段，resourceId 经映射反查转换；
     * waterMarkType 为空或转换失败时返回 null。
     */
    @JvmStatic
    fun toDoodleItemData(
        doodle: DoodleItem, projectId: String
    ): Pair<DoodleItemData, DurationIntervalData>? {
        val target = DoodleItemData()
        try {
            // Unlike loading, this copy includes scale, so the saved scale is used on the next
            // load instead of a refit.
            BeanUtils.copyPropertiesExcept(doodle, target, *doodleKeysNoScale)
            // If the reflective copy left waterMarkType null, it is set directly, and a sticker
            // that still has no type is not saved.
            if (target.waterMarkType == null) {
                target.waterMarkType = doodle.waterMarkType
            }
            if (target.waterMarkType == null) {
                return null
            }
            // The reverse lookup turns the runtime resource id back into the stored id, and an id
            // with no mapping fails the cast and returns null.
            target.resourceId = if (doodle.resourceId == 0) 0
            else StickerChainMap.INSTANCE.chain.inverse()[doodle.resourceId] as Int
        } catch (e: Exception) {
            ExceptionHandler.onException()
            return null
        }
        // The interval row uses the doodleId copied above, so it must be built after the copy.
        val interval = DurationIntervalData(
            projectId, target.doodleId,
            doodle.durationInterval.startDuration,
            doodle.durationInterval.endDuration,
            doodle.durationInterval.interval
        )
        target.durationInterval = interval
        return target to interval
    }
}
