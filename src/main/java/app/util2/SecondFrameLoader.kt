/*
 * Produces small square preview thumbnails for a timeline of photos and videos, one per second of
 * playback, and delivers them to FrameCaptureListener callbacks from IO coroutines launched on the
 * supplied scope. loadSecondFrames handles a timeline under one second by capturing one frame from
 * the first item. Otherwise it has buildPlan turn the list into per-second tasks, and processTasks
 * runs them in an order steered by a caller-supplied index provider. requestFrame captures a
 * single preview for one position. The companion flows emit one shared, growing list of evenly
 * spaced frames that starts out filled with transparent placeholders. Listeners live in fields
 * that each new call overwrites and reset clears, so a running coroutine reports to whichever
 * listener is current when it fires.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Build
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.FrameCaptureListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * All loading runs in coroutines launched on scope, and cancelling it stops work at the isActive
 * checks.
 */
class SecondFrameLoader(
    private val scope: CoroutineScope,
) {
    /**
     * PHOTO tasks reuse one thumbnail per photo, VIDEO tasks decode the frame at their second, and
     * REMAIN tasks pad carried-over milliseconds with a video's last-second frame.
     */
    private enum class FrameKind {
        PHOTO,
        VIDEO,
        REMAIN
    }

    /**
     * globalIndex is the timeline second reported to onFrameCaptured and equals the task's
     * position in the plan. videoSlot indexes the video slot arrays and stays -1 for photos.
     * videoFrameSize is that video's whole-second count.
     */
    private data class SecondFrameTask(
        val globalIndex: Int,
        val mediaIndex: Int,
        val localSecond: Int,
        val kind: FrameKind,
        val videoSlot: Int = -1,
        val videoFrameSize: Int = 0
    )

    /**
     * One entry per non-photo item, in list order; frameSize is its whole seconds and may be 0.
     */
    private data class VideoSlotInfo(
        val mediaIndex: Int,
        val frameSize: Int
    )

    private data class SecondFramePlan(
        val tasks: List<SecondFrameTask>,
        val videoCount: Int
    )

    private var photoCallback: FrameCaptureListener? = null
    private var videoCallback: FrameCaptureListener? = null
    private var remainCallback: FrameCaptureListener? = null
    private var singleCallback: FrameCaptureListener? = null
    /**
     * Listener for loadSecondFrames and processTasks; singleCallback serves requestFrame.
     */
    private var callback: FrameCaptureListener? = null

    /**
     * 逐秒拿帧，优先从 preferredIndexProvider 给出的位置开始
     */
    fun loadSecondFrames(
        list: List<MediaItem?>?,
        totalDuration: Int,
        preferredIndexProvider:  () -> Int,
        listener: FrameCaptureListener?,
    ) {
        // Assigned before any check, so even an empty list replaces the listener that an earlier,
        // still-running load reports to.
        callback = listener
        AdLogger.mark()
        // An empty list returns without onFinish.
        if (StringUtils.isEmpty(list)) {
            AdLogger.mark()

            return
        }
        // Under one second there is no per-second plan: only item 0 is used, it must be non-null,
        // and its frame at time 0 is reported as index 0.
        if (totalDuration<1000) {
            AdLogger.mark()

            list?.let{
                scope.launch(Dispatchers.IO) {
                    val mediaItem=list[0]!!
                    if (mediaItem.isImage) {
                        val bitmap = loadPhotoThumbnail(list[0]!!)
                        // A missing thumbnail ends the coroutine without onFinish.
                        if (bitmap == null) {
                            return@launch
                        }
                        callback?.onFrameCaptured(0, bitmap)
                        callback?.onFinish()
                    } else {
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(list[0]!!.path)
                            val frame = retriever.getFrameAtTime(0)
                            val origin: Bitmap = BitmapLoader.centerSquareScaleBitmap(frame, 100)
                            // Checked after decoding, so a cancelled scope drops the frame and
                            // skips onFinish; the finally below still releases the retriever.
                            if (!isActive) {
                                Logger.log("MediaViewUtil", "${retriever.hashCode()} scope stop")
                               return@launch
                            }
                            Logger.log("MediaViewUtil", "${retriever.hashCode()}getVideoTrimFrame 6")

                            callback?.onFrameCaptured(0, origin)
                            callback?.onFinish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A failed decode still ends the request with onFinish, just with no
                            // frame.
                            callback?.onFinish()
                        } finally {
                            retriever.release()
                        }
                    }
                }
            }

        } else {


            list?.let{
                scope.launch(Dispatchers.IO) {
                    // The launch's own scope is passed so processTasks can stop between tasks once
                    // it is cancelled.
                    processTasks(this,list,preferredIndexProvider)
                }
            }

        }
    }
    /**
     * Decodes the show path at 100x100 with afterRotation, then center-crops it to a 100 square.
     * The intermediate is recycled only when the crop produced a different bitmap, so the returned
     * bitmap is never recycled here. Returns null for a null or empty path.
     */
    private fun loadPhotoThumbnail(mediaItem: MediaItem): Bitmap? {
        val showPath = mediaItem.getShowPath()
        if (!showPath.isNullOrEmpty()) {
            AdLogger.mark()
            val origin = BitmapLoader.loadBitmap(showPath, mediaItem.afterRotation, 100, 100)
            val output = BitmapLoader.centerSquareScaleBitmap(origin, 100)
            if (origin != null && output != origin && !origin.isRecycled) {
                origin.recycle()
            }
            return output
        } else {
            AdLogger.mark()

        }
        return null
    }

    /**
     * Reuses one retriever per mediaIndex from the caller's map and resets its data source on
     * every call. rotate picks path plus afterRotation; otherwise finalPath is used as is. Any
     * exception is printed and yields null. The caller releases the retrievers.
     */
    private fun loadVideoFrame(
        retrieverMap: MutableMap<Int, MediaMetadataRetriever>,
        mediaIndex: Int,
        videoItem: VideoMediaItem,
        localSecond: Int,
        rotate: Boolean
    ): Bitmap? {
        val retriever = retrieverMap.getOrPut(mediaIndex) { MediaMetadataRetriever() }
        var bitmap: Bitmap? = null
        try {
            if (rotate) {
                retriever.setDataSource(videoItem.path)
            } else {
                retriever.setDataSource(videoItem.finalPath)
            }
            // Seconds to microseconds, e.g. localSecond 3 becomes 3_000_000.
            val frame = retriever.getFrameAtTime(localSecond * 1_000_000L)
            Logger.log("MediaViewUtil", "${retriever.hashCode()}getVideoTrimFrame 7")

            if (frame == null) {
                return null
            }
            val compressed = BitmapLoader.centerSquareScaleBitmap(frame, 100)
            if (compressed != frame && !frame.isRecycled) {
                frame.recycle()
            }
            bitmap = if (rotate) {
                val rotated = BitmapLoader.rotateBitmap(compressed, videoItem.afterRotation)
                if (rotated != compressed && compressed != null && !compressed.isRecycled) {
                    compressed.recycle()
                }
                rotated
            } else {
                compressed
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Circular scan: first unused index from start to the end, then from 0 up to start. With used
     * = [F, T, T] and start 1 it checks 1 and 2, then returns 0. Returns -1 once all are used;
     * start must lie within 0..size.
     */
    private fun nextUnusedIndex(used: BooleanArray, start: Int): Int {
        for (i in start until used.size) {
            if (!used[i]) {
                return i
            }
        }
        for (i in 0 until start) {
            if (!used[i]) {
                return i
            }
        }
        return -1
    }

    /**
     * Null items are skipped but keep their index, so mediaIndex always points into the original
     * list. Tasks are appended with consecutive globalIndex values: photos and videos in list
     * order, then REMAIN tasks at the end.
     */
    private fun buildPlan(mediaList: List<MediaItem?>): SecondFramePlan {
        val tasks = mutableListOf<SecondFrameTask>()
        val videoSlots = mutableListOf<VideoSlotInfo>()
        // 不足一秒的余量累计起来，最后用视频的最后一帧补齐
        var leftoverMilliseconds = 0
        var globalIndex = 0
        for (mediaIndex in mediaList.indices) {
            val mediaItem = mediaList[mediaIndex] ?: continue
            if (mediaItem.getMediaType() == MediaType.PHOTO) {
                // A photo absorbs the carried milliseconds: with 400 carried and a 2700 ms photo,
                // total 3100 gives 3 tasks and carries 100.
                val total = (mediaItem.getFinalDuration() + leftoverMilliseconds).toInt()
                val seconds = total / 1000
                leftoverMilliseconds = total % 1000
                for (localSecond in 0 until seconds) {
                    tasks.add(
                        SecondFrameTask(
                            globalIndex = globalIndex++,
                            mediaIndex = mediaIndex,
                            localSecond = localSecond,
                            kind = FrameKind.PHOTO
                        )
                    )
                }
            } else {
                // A video's fractional second is added to the carry rather than used by the video
                // itself. Every non-photo item gets a slot, even one with 0 whole seconds and no
                // tasks.
                val seconds = (mediaItem.getFinalDuration() / 1000).toInt()
                if (mediaItem.getFinalDuration() % 1000 != 0L) {
                    leftoverMilliseconds+= (mediaItem.getFinalDuration() % 1000).toInt()

                }
                val videoSlot = videoSlots.size
                videoSlots.add(
                    VideoSlotInfo(
                        mediaIndex = mediaIndex,
                        frameSize = seconds
                    )
                )
                for (localSecond in 0 until seconds) {
                    tasks.add(
                        SecondFrameTask(
                            globalIndex = globalIndex++,
                            mediaIndex = mediaIndex,
                            localSecond = localSecond,
                            kind = FrameKind.VIDEO,
                            videoSlot = videoSlot,
                            videoFrameSize = seconds
                        )
                    )
                }
            }
        }
        // Each whole second left in the carry becomes one REMAIN task, using video slots 0, 1, …
        // in turn; seconds beyond the slot count are dropped. For example, videos of 1500 and 2600
        // ms carry 1100, which gives one REMAIN task on slot 0 at localSecond 0.
        val remainentries = leftoverMilliseconds / 1000
        for (videoSlot in 0 until remainentries) {
            if (videoSlot >= videoSlots.size) {
                break
            }
            val slot = videoSlots[videoSlot]
            tasks.add(
                SecondFrameTask(
                    globalIndex = globalIndex++,
                    mediaIndex = slot.mediaIndex,
                    localSecond = (slot.frameSize - 1).coerceAtLeast(0),
                    kind = FrameKind.REMAIN,
                    videoSlot = videoSlot,
                    videoFrameSize = slot.frameSize
                )
            )
        }
        return SecondFramePlan(tasks, videoSlots.size)
    }

/**
 * Before each task it asks firstIndexCallback again, clamps the answer to the task range and runs
 * the first unused task there or after it, wrapping. A changing provider therefore moves loading
 * to the new position mid-run. Because task i is timeline second i, the provider value works as a
 * second.
 */
private suspend fun processTasks(
        scope: CoroutineScope,
        mediaList: List<MediaItem?>,
        firstIndexCallback:  () -> Int,
) {
    val plan = buildPlan(mediaList)
    AdLogger.mark()
    // No tasks means onFinish right away.
    if (plan.tasks.isEmpty()) {
        AdLogger.mark()
        callback?.onFinish()

        return
    }
    // used marks dispatched tasks. The maps hold one retriever and one photo thumbnail per media
    // index. videoFrameByFrame keeps each video slot's last-second frame for REMAIN tasks.
    val used = BooleanArray(plan.tasks.size)
    val retrieverMap = HashMap<Int, MediaMetadataRetriever>()
    val photoCache = HashMap<Int, Bitmap?>()
    val videoFrameByFrame = arrayOfNulls<Bitmap>(plan.videoCount)
    try {
        for (time in 0 until plan.tasks.size) {
            // Cancellation returns without onFinish; the finally still releases every retriever.
            if(!scope.isActive){
                Logger.log("MediaViewUtil","scope stop")
                return
            }
            val next =
                nextUnusedIndex(used, firstIndexCallback().coerceIn(0, plan.tasks.lastIndex))
            if (next <0) {
                break
            }
            used[next]=true
            val task=plan.tasks[next]
            AdLogger.mark()
            when (task.kind) {
                FrameKind.PHOTO -> {
                    // Every second of one photo receives the same Bitmap instance.
                    val bitmap = photoCache.getOrPut(task.mediaIndex) {
                       mediaList[task.mediaIndex]?.let {  loadPhotoThumbnail(it) }

                    }
                    callback?.onFrameCaptured(task.globalIndex, bitmap)

                        Logger.log("MediaViewUtil","get Photo Preview")


                }
                FrameKind.VIDEO -> {
                    // VIDEO tasks exist for any non-photo type, so an item that is not a
                    // VideoMediaItem is skipped here with no callback for its index.
                    val mediaItem = mediaList[task.mediaIndex] as? VideoMediaItem ?: continue
                    val bitmap = loadVideoFrame(
                        retrieverMap = retrieverMap,
                        mediaIndex = task.mediaIndex,
                        videoItem = mediaItem,
                        localSecond = task.localSecond,
                        rotate = false
                    )

                    // Storing the last-second frame lets a later REMAIN task for this slot reuse
                    // it without decoding.
                    if (task.localSecond == task.videoFrameSize - 1) {
                        videoFrameByFrame[task.videoSlot] = bitmap
                    }
                        callback?.onFrameCaptured(task.globalIndex, bitmap)

                }
                FrameKind.REMAIN -> {
                    // The cached last frame is used if that VIDEO task already ran. Otherwise, a
                    // video with 0 whole seconds decodes frame 0 from its path with rotation, and
                    // any other video decodes its last second from finalPath. The result is cached
                    // in the slot either way.
                    var bitmap = videoFrameByFrame[task.videoSlot]
                    if (bitmap == null) {
                        val mediaItem = mediaList[task.mediaIndex] as? VideoMediaItem
                        if (mediaItem != null) {
                            val rotate = task.videoFrameSize == 0
                            bitmap = if (rotate) {
                                loadVideoFrame(
                                    retrieverMap = retrieverMap,
                                    mediaIndex = task.mediaIndex,
                                    videoItem = mediaItem,
                                    localSecond = 0,
                                    rotate = true
                                )
                            } else {
                                loadVideoFrame(
                                    retrieverMap = retrieverMap,
                                    mediaIndex = task.mediaIndex,
                                    videoItem = mediaItem,
                                    localSecond = task.videoFrameSize - 1,
                                    rotate = false
                                )
                            }
                            videoFrameByFrame[task.videoSlot] = bitmap
                        }
                    }
                        callback?.onFrameCaptured(task.globalIndex, bitmap)

                }
            }
        }
        // Reached only when the loop was not cancelled; exceptions from the listener skip it but
        // still reach the finally.
        callback?.onFinish()
        AdLogger.mark()
    } finally {
        for (retriever in retrieverMap.values) {
            retriever.release()
        }
    }
}


    //单帧预览
    fun requestFrame(
        sortData: List<MediaItem?>?,
        currentMediaItem: MediaItem?,
        globalIndex: Int,
        listener: FrameCaptureListener?,
    ) {
        // Replaces the listener that any still-running requestFrame coroutine reports to.
        singleCallback = listener
         AdLogger.mark()
        if (sortData == null) {
            return
        }
        if (sortData.isEmpty()) {
            AdLogger.mark()

            return
        }
        // Only the first item's type picks the branch. The photo branch thumbnails item 0 and
        // ignores currentMediaItem.
        val sortDatum=sortData[0]!!
        if (sortDatum.isImage) {
            scope.launch(Dispatchers.IO) {
                val bitmap = loadPhotoThumbnail(sortData[0]!!)
                AdLogger.mark()
                    singleCallback?.onFrameCaptured(globalIndex, bitmap)

            }
        } else {

            if (currentMediaItem == null) {
                AdLogger.mark()
                // Reported synchronously on the caller's thread, not in a coroutine.
                singleCallback?.onFrameCaptured(globalIndex,null)
                return
            }

            scope.launch(Dispatchers.IO) {
                val mmr = MediaMetadataRetriever()
                try {
                    // A non-video currentMediaItem throws here and is reported as a null frame by
                    // the catch. The seek is 3 s for items longer than 3000 ms, otherwise 1 s, in
                    // microseconds.
                    val videoItem = currentMediaItem as VideoMediaItem
                    mmr.setDataSource(videoItem.getFinalPath())
                    val seekTime = if (currentMediaItem.getDuration() > 3000) 3000_000L else 1000_000L
                    if (singleCallback != null) {
                           AdLogger.mark()

                            singleCallback!!.onFrameCaptured(globalIndex, extractScaledFrame(mmr, seekTime))
                        if(!isActive){
                            Logger.log("MediaViewUtil","${mmr.hashCode()} scope stop")
                            return@launch
                        }
                        Logger.log("MediaViewUtil", "${mmr.hashCode()}getVideoTrimFrame 5")

                        }
                } catch (e: Exception) {
                     AdLogger.mark()
                    e.printStackTrace()
                    singleCallback?.onFrameCaptured(globalIndex,null)

                } finally {
                    mmr.release()
                }
            }
        }
    }
    /**
     * On API 27 and above it decodes straight at a size whose short side is 100. For 1920x1080 the
     * scale is 100/1080, which gives 177x100 before the square crop. It falls back to a full-size
     * decode when the dimensions are unknown, the scaled decode returns null, or the API is older.
     * OPTION_CLOSEST_SYNC takes the nearest sync frame, not the exact time.
     */
    private fun extractScaledFrame(retriever: MediaMetadataRetriever, timeUs: Long): Bitmap? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            if (width > 0 && height > 0) {
                val shortSide = minOf(width, height)
                val targetShortSide = 100
                val scale = targetShortSide.toFloat() / shortSide.toFloat()
                val scaledWidth = (width * scale).toInt().coerceAtLeast(1)
                val scaledHeight = (height * scale).toInt().coerceAtLeast(1)
                val scaledFrame = retriever.getScaledFrameAtTime(
                    timeUs,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    scaledWidth,
                    scaledHeight
                )
                if (scaledFrame != null) {
                    return scaleAndRecycle(scaledFrame, 100)
                }
            }
        }
        val origin = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        if (origin == null) return null
        return scaleAndRecycle(origin, 100)
    }

    /**
     * If cropping returns null, origin is returned unrecycled; origin is recycled only when a
     * distinct output exists.
     */
    private fun scaleAndRecycle(origin: Bitmap, targetShortSide: Int): Bitmap {
        val output = BitmapLoader.centerSquareScaleBitmap(origin, targetShortSide)
        if (output != null && output != origin && !origin.isRecycled) {
            origin.recycle()
        }
        return output ?: origin
    }

    //从 preferredMs 对应的秒开始拿帧

    fun requestPreferred(
        mediaList: List<MediaItem?>?,
        totalDuration: Int,
        preferredMs: Int,
        listener: FrameCaptureListener?
    ) {

        // preferredMs becomes whole seconds, for example 4500 becomes 4, and is used as the fixed
        // starting task index.
        loadSecondFrames(mediaList, totalDuration,  { preferredMs / 1000 }, listener)
    }

    fun requestDefault(
        mediaList: List<MediaItem?>?,
        totalDuration: Int,
        listener: FrameCaptureListener?
    ) {
        // Loading starts from the first second.
        requestPreferred(mediaList, totalDuration, 0, listener)
    }

    /**
     * Running coroutines continue, but their ?. callback calls become no-ops once these are null.
     */
    fun reset() {
        photoCallback = null
        videoCallback = null
        remainCallback = null
        singleCallback = null
        callback = null
    }

    companion object FrameFlows {
        /**
         * 从指定视频路径按时间插值拿帧
         */
        fun framesFromPath(path:String,frameCount: Int):Flow<List<Bitmap>> =
            flow {

                // The same mutable list instance is emitted every time, so collectors see it
                // change in place. The first emission is empty, and every slot then holds one
                // shared placeholder until its frame arrives.
                val list: MutableList<Bitmap> = ArrayList(frameCount)
                emit(list)
                val placeholder: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                placeholder.eraseColor(Color.TRANSPARENT)
                repeat(frameCount) {
                    list.add(placeholder)
                }

                val intervalMs: Long
                val retriever = MediaMetadataRetriever()
                try{
                    retriever.setDataSource(path)
                    // A missing duration throws here and propagates to the collector after the
                    // retriever is released; frameCount must be above zero because it divides the
                    // duration.
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                    intervalMs = duration / frameCount

                    for (i in 0 until frameCount) {
                        // Milliseconds to microseconds: a 10000 ms video with 10 frames samples at
                        // 0 s, 1 s, … 9 s.
                        val time = (i * intervalMs* 1000)

                        val bitmap = BitmapLoader.scaleBitmap(
                            retriever.getFrameAtTime(time), 150,
                            200
                        )
                        Logger.log("MediaViewUtil","${retriever.hashCode()}getVideoTrimFrame 9")
                        // A failed frame leaves the placeholder but still emits.
                        if (bitmap != null) {
                            list[i] = bitmap
                        }
                        emit(list)
                    }



                } finally {
                    retriever.release()
                }
            }

        /**
         * 从媒体列表按时间插值拿帧
         */
        fun framesFromMedia(
            mediaList: List<MediaItem?>,
            totalDurationMs: Int,
            showSelected: Boolean,
            frameCount: Int
        ): Flow<List<Bitmap>> {
            //单个item时从它的视频路径拿帧
            if (mediaList.size == 1 && mediaList[0] is VideoMediaItem) {
                // A single video item uses its own path. Any other single item goes through the
                // list path below.
                val videoItem = mediaList[0] as VideoMediaItem
                // The single-video case delegates to framesFromPath using
                // getFinalPath(showSelected).
                return framesFromPath(
                    videoItem.getFinalPath( showSelected),
                    frameCount = frameCount
                )
            }
            return flow<MutableList<Bitmap>> {
                val list: MutableList<Bitmap> = ArrayList(frameCount)
                emit(list)
                val placeholder: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                placeholder.eraseColor(Color.TRANSPARENT)
                repeat(frameCount) {
                    list.add(placeholder)
                }

                // A global clock advances by intervalMs per frame over totalDurationMs.
                // photoHoldMs is the start time of the current item, that is, the summed durations
                // of the items already passed.
                val intervalMs = totalDurationMs.toLong() / frameCount
                var globalTimeMs = 0L
                var photoHoldMs = 0L
                var currentIndex = 0
                var currentMediaPath: String? = null
                var currentDuration = 0L
                val retriever = MediaMetadataRetriever()
                try{
                    for (i in 0 until frameCount) {

                        val mediaItem = mediaList[currentIndex]!!
                        // Reopens the retriever only when the path changes. Duration comes from
                        // metadata, with getFinalDuration as the fallback. Items must be non-null.
                        if (currentMediaPath != mediaItem.path) {
                            retriever.setDataSource(mediaList[currentIndex]!!.path)
                            currentMediaPath = mediaList[currentIndex]!!.path
                            currentDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: mediaItem.getFinalDuration()
                        }
                        var timeInCurrentMs: Long = globalTimeMs - photoHoldMs

                        // Moves on until the clock falls inside the current item. For items of
                        // 3000 and 5000 ms with a total of 8000 and 4 frames, the times 0, 2000,
                        // 4000 and 6000 map to item 0 at 0 and 2000, then item 1 at 1000 and 3000.
                        while (timeInCurrentMs >= currentDuration) {
                            currentIndex++
                            photoHoldMs += currentDuration
                            timeInCurrentMs -= currentDuration
                            if (currentIndex >= mediaList.size) {
                                // Past the last item the flow ends, and the remaining slots keep
                                // their placeholders.
                                return@flow
                            }
                            retriever.setDataSource(mediaList[currentIndex]!!.path)
                            currentMediaPath = mediaList[currentIndex]!!.path
                            currentDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: mediaList[currentIndex]!!.getFinalDuration()
                        }

                        val frameTime = timeInCurrentMs
                        val bitmap = BitmapLoader.scaleBitmap(
                            retriever.getFrameAtTime(frameTime * 1000), 150,
                            200
                        )
                        Logger.log("MediaViewUtil","${retriever.hashCode()}getVideoTrimFrame 10")
                        if (bitmap != null) {
                            list[i] = bitmap
                        }

                        emit(list)
                        globalTimeMs += intervalMs
                    }
                } catch (e: Exception) {
                    // Errors are printed and the flow completes normally with whatever frames were
                    // filled in.
                    e.printStackTrace()
                }finally {
                    retriever.release()
                }

            }
        }

    }
}
