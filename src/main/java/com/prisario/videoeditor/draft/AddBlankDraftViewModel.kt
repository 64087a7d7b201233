/*
 * Produces a solid-color image file for a new blank draft and emits a media entity describing it.
 * getAspectRatio picks a ratio from the theme config, then the adapter size, then the first clip,
 * then 9:16, and resolveSize fits dimensions to that ratio. createBlankDraft lets one save run at
 * a time, draws and writes the bitmap on the IO dispatcher, then sends the entity to the buffered
 * channel that entityFlow exposes. getSession reads the current draft id once and caches it.
 */
package com.prisario.videoeditor.draft

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.BitmapFileSaver
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.TimeFormatter
import constants.AppConstants
import app.util2.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * 新建空白草稿页面的状态：生成纯色图片，并通过单一通道发出对应的 [MediaEntity]。
 */
class AddBlankDraftViewModel : ViewModel() {

    data class PageSession(
        val projectId: String,
    )

    /**
     * Guards createBlankDraft so overlapping calls are dropped; it is cleared in a finally block,
     * so a failed save does not block later ones.
     */
    private val saving = AtomicBoolean(false)
    private val entityChannel = Channel<MediaEntity>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each entity to only one collector, even if several collect.
     */
    val entityFlow: Flow<MediaEntity> = entityChannel.receiveAsFlow()

    private var initialized = false
    /**
     * Holds an empty project id until getSession first runs.
     */
    private var session = PageSession(projectId = "")

    fun hasDraftCapacity(): Boolean {
        // Up to 200 clips always has room; above that, room depends only on the photo item count
        // staying under 200.
        if (DraftRepository.clipCount <= 200) return true
        return DraftRepository.countPhotoItems() < 200
    }

    fun getSession(): PageSession {
        // Caches the first result, so a later change of the current draft is not picked up.
        if (!initialized) {
            val projectId = DraftRepository.getCurrentDraft()?.draftId.orEmpty()
            session = PageSession(projectId = projectId)
            initialized = true
        }
        return session
    }

    fun getAspectRatio(): Float {
        val ratioType = DraftRepository.themConfig.ratio
        // Fixed ratio types return their value directly; NONE, ADAPTER and CUSTOM fall through to
        // the derived sizes.
        if (ratioType != RatioType.NONE && ratioType != RatioType.ADAPTER && ratioType != RatioType.CUSTOM) {
            return ratioType.ratioValue
        }

        val adapterSize = DraftRepository.getAdapterSizeOrComputed()
        if (adapterSize.first > 0 && adapterSize.second > 0) {
            return adapterSize.first * 1f / adapterSize.second
        }

        val firstMedia: MediaItem? = DraftRepository.clips.firstOrNull()
        if (firstMedia != null && firstMedia.width > 0 && firstMedia.height > 0) {
            // When reverseRotaion returns true, the sides are swapped: a 1920x1080 clip gives
            // 1080/1920 = 0.5625.
            return if (firstMedia.reverseRotaion()) {
                firstMedia.height * 1f / firstMedia.width
            } else {
                firstMedia.width * 1f / firstMedia.height
            }
        }
        return 9f / 16f
    }

    /** 在给定尺寸内按当前比例取最大区域；未给尺寸时退回适配尺寸，再退回 1080 宽。 */
    fun resolveSize(longEdge: Int, fallbackLongEdge: Int): Pair<Int, Int> {
        val ratio = getAspectRatio()
        if (longEdge > 0 && fallbackLongEdge > 0) {
            val requestedRatio = longEdge.toFloat() / fallbackLongEdge.toFloat()
            // With ratio 0.5625 and a 1080x1080 box, 1.0 > 0.5625, so height is kept and width
            // becomes round(1080 × 0.5625) = 608.
            if (requestedRatio > ratio) {
                return maxOf(1, (fallbackLongEdge * ratio).roundToInt()) to fallbackLongEdge
            }
            return longEdge to maxOf(1, (longEdge / ratio).roundToInt())
        }
        val adapterSize = DraftRepository.getAdapterSizeOrComputed()
        if (adapterSize.first > 0 && adapterSize.second > 0) {
            return adapterSize
        }
        // With ratio 0.5625 this gives 1080x1920.
        return 1080 to maxOf(1, (1080 / ratio).roundToInt())
    }

    fun createBlankDraft(path: String, color: Int, width: Int, height: Int) {
        // A call made while a save is running returns without any signal to the caller.
        if (!saving.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                val entity = withContext(Dispatchers.IO) {
                    // Non-positive sizes fall back to 1080x1920 regardless of the current ratio.
                    val drawWidth = if (width > 0) width else 1080
                    val drawHeight = if (height > 0) height else 1920
                    val bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888)
                    try {
                        Canvas(bitmap).drawColor(color)
                        // A null file ends the block with null, so nothing is sent, and the
                        // finally block still recycles the bitmap.
                        val file = FileUtils.createFile(path) ?: return@withContext null
                        BitmapFileSaver.save(file, bitmap)
                        buildBlankEntity(file, drawWidth, drawHeight)
                    } finally {
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                }
                if (entity != null) {
                    // send suspends when the buffer is full, so the saving flag stays set until
                    // delivery.
                    entityChannel.send(entity)
                }
            } finally {
                saving.set(false)
            }
        }
    }

    private fun buildBlankEntity(file: File, width: Int, height: Int): MediaEntity {
        return MediaEntity().apply {
            type = 1
            path = file.path
            duration = AppConstants.DEFAULT_PHOTO_DURATION
            mimeType = "image/jpg"
            size = "0"
            title = file.name
            dateAdd = System.currentTimeMillis()
            val dateString = TimeFormatter.format(dateAdd, "yyyyMMdd")
            // The id is the yyMMdd date digits times 1000 plus the day sequence from
            // ProjectRepository.
            id = dateString.substring(2).toInt() * 1000 + ProjectRepository.nextBlankDaySeq()
            this.width = width
            this.height = height
        }
    }

    companion object
}
