/*
 * Reads width, height, bitrate, rotation and duration from a video file into a VideoMediaItem with
 * MediaMetadataRetriever. extractMetadataAsync launches a load on a one-thread IO scope and tracks
 * the job in pendingJobs until it completes. awaitPendingJobs lets callers wait for those jobs,
 * each with its own timeout. loadMetadataForAll uses the same dispatcher, so batch loads and async
 * jobs run one at a time. Parse and retriever errors are caught and reported through AdLogger, and
 * the retriever is released in every case.
 */
package com.prisario.videoeditor.draft

import android.media.MediaMetadataRetriever
import app.util2.AdLogger
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * VideoMetadataLoader · 异步抽取 VideoMediaItem 的视频元数据
 */
object VideoMetadataLoader {

    /**
     * This view of IO runs at most one task at a time, so loads that go through it never overlap.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * SupervisorJob keeps one failed load from cancelling the scope or the other loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * The set is insertion-ordered and synchronized, and iterating it must hold its lock, as
     * awaitPendingJobs does.
     */
    private val pendingJobs = Collections.synchronizedSet(LinkedHashSet<Job>())

    /**
     * Called from each job's completion handler, whether the job finished, failed or was
     * cancelled.
     */
    private fun removeJob(job: Job, cause: Throwable?) {
        pendingJobs.remove(job)
    }

    /**
     * 等待当前所有待处理任务完成，每个任务单独限时
     */
    suspend fun awaitPendingJobs(timeoutMillis: Long) {
        // Snapshots the set under its lock, so jobs that remove themselves on completion don't
        // disturb the loop.
        val jobs = synchronized(pendingJobs) { pendingJobs.toList() }
        jobs.forEach { job ->
            withTimeoutOrNull(timeoutMillis) {
                job.join()
            }
        }
    }

    fun extractMetadataAsync(item: VideoMediaItem) {
        val job = scope.launch {
            loadMetadata(item)
        }
        // The job is added after launch. If it has already finished, invokeOnCompletion runs the
        // handler at once and removes it, so no stale entry is left.
        pendingJobs.add(job)
        job.invokeOnCompletion { cause -> removeJob(job, cause) }
    }

    fun needsMetadata(item: VideoMediaItem): Boolean {
        // Returns true only when duration is not positive and a path exists, e.g. duration 0 with
        // a path gives true. A non-null but empty trimPath is not replaced by path, so it gives
        // false.
        return item.duration <= 0L && !(item.trimPath ?: item.path).isNullOrEmpty()
    }

    fun loadMetadata(item: VideoMediaItem) {
        // trimPath wins whenever it is non-null, even if it is empty, in which case the method
        // returns early.
        val path = item.trimPath ?: item.path
        if (path.isNullOrEmpty()) return
        val metadataRetriever = MediaMetadataRetriever()
        try {
            // 主动读取视频路径的元数据
            metadataRetriever.setDataSource(path)
            // Each key is written only when present. A non-numeric value throws
            // NumberFormatException, which is caught below and leaves every later field unchanged.
            var width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            if (width != null) {
                item.width = Integer.parseInt(width)
            }
            var height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            if (height != null) {
                item.height = Integer.parseInt(height)
            }
            var bitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            if (bitrate != null) {
                item.bitRate = Integer.parseInt(bitrate)
            }
            // Starts from the item's current rotation, so a missing key keeps it. Both rotation
            // fields are written together after all parsing.
            var rotation = item.rotation
            var rotationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            if (rotationString != null) {
                rotation = Integer.parseInt(rotationString)
            }
            val durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (durationString != null) {
                val duration = java.lang.Long.parseLong(durationString)
                // A zero duration is ignored, and the item keeps its previous duration values.
                if (duration != 0L) {
                    item.duration = duration
                    // Without trimPath the value is the source's full length. With trimPath it is
                    // the trimmed file's length.
                    if (item.trimPath == null) {
                        item.videoOriginDuration = duration
                    } else {
                        // 更新VmtTrimDuration
                        item.vmtTrimDuration = duration
                        // 更新视频截取区间的时间段
                        item.videoCutInterval?.let {
                            if (it.interval != duration.toInt()) {
                                // Keeps startDuration and moves endDuration so the interval
                                // matches the trimmed length, e.g. start 2000 with duration 5000
                                // gives end 7000.
                                it.endDuration = it.startDuration + duration.toInt()
                            }
                        }

                    }
                }
            }
            // Reached only when every parse above succeeded.
            item.rotation = rotation
            item.afterRotation = rotation
        } catch (e: Exception) {
            AdLogger.INSTANCE.onError()
        } finally {
            metadataRetriever.release()
        }
    }

    suspend fun loadMetadataForAll(items: Iterable<MediaItem>) {
        // Runs on the same one-thread dispatcher as the async jobs, so it never overlaps them.
        // Items that are not VideoMediaItem are skipped.
        withContext(dispatcher) {
            items.forEach { item ->
                if (item is VideoMediaItem) {
                    loadMetadata(item)
                }
            }
        }
    }

    /**
     * 提取视频宽高、旋转信息到VideoMediaItem中去
     */
    fun loadMetadataFromPath(item: VideoMediaItem, path: String?) {
        // Unlike loadMetadata, this reads only size and rotation from the given path, leaving
        // duration and bitrate untouched, and it changes rotation only when the key is present.
        if (path.isNullOrEmpty()) return
        val metadataRetriever = MediaMetadataRetriever()
        try {
            // 使用给定的路径设置数据源
            metadataRetriever.setDataSource(path)

            // 提取视频宽度、高度和旋转角度信息
            val width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            if (width != null) {
                item.width = Integer.parseInt(width)
            }

            val height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            if (height != null) {
                item.height = Integer.parseInt(height)
            }

            val rotationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            if (rotationStr != null) {
                val rotation = Integer.parseInt(rotationStr)
                item.rotation = rotation
                item.afterRotation = rotation
            }
        } catch (e: Exception) {
            AdLogger.INSTANCE.onError()
        } finally {
            metadataRetriever.release()
        }
    }
}
