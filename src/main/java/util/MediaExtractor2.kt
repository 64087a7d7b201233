package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import app.ui.strip.FlowBitmapRenderer
import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Thumbnails for a clip strip: as many frames as the strip renderer has slots, taken at the middle
 * of each equal part of the clips' total play time. The list is emitted again after each frame, so
 * the strip fills in while the frames are read.
 */
object MediaExtractor2 {
    private const val THUMB_SIZE = 160

    /**
     * [totalTime] is the play length (ms) of all [items]; [exact] takes the frame at the exact time
     * instead of the nearest key frame.
     */
    @JvmStatic
    fun extract(items: List<Any>, totalTime: Int, exact: Boolean, renderer: FlowBitmapRenderer.Companion): Flow<List<Bitmap>> = flow {
        val clips = items.filterIsInstance<MediaItem>()
        val count = renderer.getSpacing()
        if (clips.isEmpty() || count <= 0) return@flow
        val total = if (totalTime > 0) totalTime.toLong() else clips.sumOf { it.finalDuration }
        val frames = ArrayList<Bitmap>(count)
        val retrievers = HashMap<String, MediaMetadataRetriever>()
        try {
            for (i in 0 until count) {
                val at = total * (2 * i + 1) / (2 * count)
                val bitmap = frameAt(clips, at, exact, retrievers) ?: continue
                frames.add(bitmap)
                emit(ArrayList(frames))
            }
        } finally {
            retrievers.values.forEach { it.release() }
        }
    }

    private fun frameAt(clips: List<MediaItem>, time: Long, exact: Boolean, retrievers: HashMap<String, MediaMetadataRetriever>): Bitmap? {
        var start = 0L
        var clip = clips.last()
        for (c in clips) {
            if (time < start + c.finalDuration) {
                clip = c
                break
            }
            start += c.finalDuration
        }
        val path = clip.path ?: return null
        if (clip.isImage) return decodeImage(path)
        val speed = if (clip.speed > 0f) clip.speed else 1f
        val sourceMs = ((time - start).coerceAtLeast(0) * speed).toLong() + (clip.videoCutInterval?.startDuration ?: 0)
        return try {
            val retriever = retrievers.getOrPut(path) {
                MediaMetadataRetriever().apply {
                    try {
                        setDataSource(path)
                    } catch (e: RuntimeException) {
                        release()
                        throw e
                    }
                }
            }
            val option = if (exact) MediaMetadataRetriever.OPTION_CLOSEST else MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            retriever.getScaledFrameAtTime(sourceMs * 1000, option, THUMB_SIZE, THUMB_SIZE)
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun decodeImage(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
