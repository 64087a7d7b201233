/*
 * Estimates output sizes for the first draft clip and re-encodes it at a lower resolution and
 * bitrate, publishing results through the LiveData fields. initialize must succeed first. It picks
 * the clip, derives the current and target resolution types and the duration, then on the IO
 * dispatcher measures the file to get the bitrate and fills the size option list. startCompress
 * turns the level, the target resolution and the clip geometry into a VideoEditManager command. It
 * queues that command on the current AppSessionManager session, and a listener reports progress,
 * failure or the saved output path.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.DurationUtils
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.StoragePaths
import app.util2.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.AppSessionManager
import java.io.File
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.ceil

class CompressViewModel : ViewModel() {

    /**
     * Receives percent values from the running task's progress callback, starting at 0.
     */
    val progressLiveData = MutableLiveData(0)
    val resolutionLiveData = MutableLiveData<RateQualityType>()
    val sizeTextLiveData = MutableLiveData<String>()
    /**
     * Filled by updateSizeOptions with one entry per RateQualityType, followed by three per-level
     * entries.
     */
    val sizeOptionsLiveData = MutableLiveData<List<String>>()
    val outputPathLiveData = MutableLiveData<String>()
    /**
     * Receives "error" when a task fails and no retry is pending.
     */
    val statusLiveData = MutableLiveData<String>()

    private val sizeFormat = DecimalFormat("0.##")
    /**
     * Clip duration in milliseconds, copied from the media item in initialize; estimateFileSize
     * divides by 8000 on that basis.
     */
    var duration = 0
        private set
    /**
     * Bits per second, set in initialize on the IO dispatcher from file size and duration; the size
     * options are computed there once it is known.
     */
    var bitrate = 0
    /**
     * When true, the next task failure is absorbed once instead of posting "error".
     */
    var pendingRetry = false

    lateinit var mediaItem: MediaItem
    /**
     * Holds the draft clip list and the built MediaConfig; its initialization is one of the two
     * checks in isReady.
     */
    lateinit var mediaConfig: Array<Any>
    lateinit var targetResolutionType: RateQualityType

    /**
     * Compression level 0, 1 or 2, used by startCompress and by the size estimate in initialize;
     * any other value makes estimateBitrate return 0.
     */
    var level = 0

    /**
     * Detaches the session-wide task listener, then calls stopAll on the current session.
     */
    fun cancel() {
        AppSessionManager.setTaskListener(null)
        AppSessionManager.current().stopAll()
    }

    /**
     * Types whose ordinal is below the given resolution's get an empty string, so the list stays
     * index-aligned with RateQualityType.entries. The others get the size at the given level,
     * scaled from the resolution's width to their own width. The three trailing entries are sizes
     * at levels 0, 1 and 2 for targetResolutionType.
     */
    fun updateSizeOptions(level: Int = 2, resolution: RateQualityType = resolutionLiveData.value!!) {
        val targetOrdinal = resolution.ordinal
        val result = mutableListOf<String>()
        RateQualityType.entries.forEach {
            if (it.ordinal >= targetOrdinal) {
                val bytes = estimateFileSize(level, resolution.width, it.width)
                result.add(formatSize(bytes))
            } else {
                result.add("")
            }
        }
        repeat(3) {
            val bytes = estimateFileSize(it, resolution.width, targetResolutionType.width)
            result.add(formatSize(bytes))
        }
        sizeOptionsLiveData.postValue(result)
    }

    /**
     * The level picks a share of the source bitrate (0 gives 80%, 1 gives 50%, 2 gives 30%), which
     * is then scaled by the squared width ratio. Example: bitrate 4,000,000 at level 1 gives
     * 2,000,000; going from 1080 to 720 gives 2,000,000 × 518,400 / 1,166,400 ≈ 888,889.
     */
    fun estimateBitrate(level: Int, currentResolution: Int, targetResolution: Int): Long {
        val factor = when (level) {
            0 -> 0.8
            1 -> 0.5
            2 -> 0.3
            else -> return 0L
        }
        val reducedBitrate = ceil(bitrate * factor).toLong()
        // scale the reduced bitrate by the ratio of the squared widths
        return DurationUtils.divide(
            reducedBitrate * targetResolution.toLong() * targetResolution,
            currentResolution.toLong() * currentResolution
        ).toLong()
    }

    /**
     * Bytes = duration in ms × bits per second / 8000. Levels outside 0..2 yield -1. Example:
     * 60,000 ms at 888,889 bit/s gives about 6,666,667 bytes, shown as "6.36MB".
     */
    fun estimateFileSize(level: Int, currentResolution: Int, targetResolution: Int): Float {
        return when (level) {
            0 -> DurationUtils.divide(duration * estimateBitrate(level, currentResolution, targetResolution), 8000L)
            1 -> DurationUtils.divide(duration * estimateBitrate(level, currentResolution, targetResolution), 8000L)
            2 -> DurationUtils.divide(duration * estimateBitrate(level, currentResolution, targetResolution), 8000L)
            else -> -1.0f
        }
    }

    fun startCompress() {
        // Returns without effect until initialize has set mediaItem and mediaConfig.
        if (!isReady()) return
        val inputPath = mediaItem.path
        val outputPath = StoragePaths.compressOutputPath()!!
        val outputRoot = StoragePaths.outputDir
        // The name is the text between the output directory prefix and the last dot, so outputPath
        // must start with outputRoot and contain an extension.
        val outputName = outputPath.substring(outputRoot.length, outputPath.lastIndexOf("."))
        FileUtils.createDirectory(outputRoot)
        var width: Int
        var height: Int
        // Rotations of 90 or 270 swap the stored width and height, so the sizing below works on
        // the displayed orientation.
        if (mediaItem.rotation == 90 || mediaItem.rotation == 270) {
            width = mediaItem.height
            height = mediaItem.width
        } else {
            width = mediaItem.width
            height = mediaItem.height
        }
        val dest: IntArray
        // the short side takes the target width, the long side keeps the aspect ratio and is made even
        if (width < height) {
            // Example: 1080×1920 with target width 720 gives 720×1280; 1000×1778 gives
            // ceil(1280.16) = 1281, which is lowered to 1280.
            dest = intArrayOf(targetResolutionType.width, ceil(targetResolutionType.width.toDouble() * height / width).toInt())
            if (dest[1] and 1 == 1) {
                dest[1] -= 1
            }
        } else {
            // The landscape or square case mirrors the portrait one: 1920×1080 with target width
            // 720 gives 1280×720.
            dest = intArrayOf(ceil(targetResolutionType.width.toDouble() * width / height).toInt(), targetResolutionType.width)
            if (dest[0] and 1 == 1) {
                dest[0] -= 1
            }
        }
        // The bitrate is divided by 1024 before it is passed, and the clip's millisecond duration
        // is passed in seconds.
        val command = VideoEditManager.videoBitResolution(
            inputPath,
            outputPath,
            estimateBitrate(level, resolutionLiveData.value!!.width, targetResolutionType.width) / 1024,
            dest,
            false,
            mediaItem.duration / 1000.0f,
            null
        )
        val task = BackroundTask(command, FfmpegTaskType.COMMON_TASK)
        val listener: AppSessionManager.TaskListener = object : AppSessionManager.TaskListener {
            override fun progress(percent: Int) {
                progressLiveData.postValue(percent)
            }

            override fun onFailure() {
                // A pending retry absorbs exactly this one failure and is then cleared.
                if (pendingRetry) {
                    pendingRetry = false
                } else {
                    statusLiveData.postValue("error")
                }
            }

            override fun onSuccess(taskId: String) {
                // Successes of other tasks reaching this listener are ignored by comparing task
                // ids.
                if (task.id != taskId) return
                val resultVideo = ProjectVideo().apply {
                    duration = mediaItem.duration
                    createTime = Date()
                    updateTime = Date()
                    path = outputPath
                    name = outputName
                }
                // Records the result as a ProjectVideo and runs the media scan and gallery
                // notification before the path is posted.
                ProjectRepository.insertProjectVideo(resultVideo)
                FileUtil.scanMedia(outputPath)
                FileUtil.notifyGallery(outputPath)
                outputPathLiveData.postValue(outputPath)
            }

            override fun finish() = Unit
        }
        AppSessionManager.current().addTask(task, mediaItem.duration.toInt(), listener)
    }

    /**
     * Steps are powers of 1024, and "0.##" drops trailing zeros; for example, 1,536 becomes
     * "1.5KB".
     */
    fun formatSize(size: Float): String = when {
        size < 1024.0f -> "${size.toInt()}B"
        size / 1024.0f < 1024.0f -> "${sizeFormat.format(size / 1024.0f)}KB"
        size / 1048576.0f < 1024.0f -> "${sizeFormat.format(size / 1048576.0f)}MB"
        else -> "${sizeFormat.format(size / 1073741824.0f)}GB"
    }

    /**
     * targetResolutionType is not checked here; it is assigned in the same initialize call, after
     * both of these.
     */
    fun isReady(): Boolean = ::mediaItem.isInitialized && ::mediaConfig.isInitialized

    /**
     * Returns false, changing nothing, when the draft holds no clips; only the first clip is used.
     */
    fun initialize(): Boolean {
        val selectedClips = DraftRepository.getClips()
        if (selectedClips.isEmpty()) return false
        mediaItem = selectedClips[0]
        val ratioType = DraftRepository.ratioFromSize(
            mediaItem.width,
            mediaItem.height,
            mediaItem.rotation
        )
        val mediaConfiguration = MediaConfig.Builder().setRatioType(ratioType).build()
        mediaConfig = arrayOf(selectedClips, mediaConfiguration)
        val minEdge = minOf(mediaItem.width, mediaItem.height)
        // The target is the floorType of the type matched to the shorter edge.
        targetResolutionType = RateQualityType.getResolutionByWidth(minEdge).floorType
        duration = mediaItem.duration.toInt()
        val currentResolution = RateQualityType.getResolutionByWidth(minEdge)
        resolutionLiveData.postValue(currentResolution)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val fileSize = File(mediaItem.path).length()
                // fileSize × 8000 / duration in ms gives bits per second; for example, 30,000,000
                // bytes over 60,000 ms gives 4,000,000.
                bitrate = DurationUtils.divide(fileSize * 8000, duration.toLong()).toInt()
                sizeTextLiveData.postValue(formatSize(fileSize.toFloat()))
                // currentResolution is passed explicitly because postValue may not yet have reached
                // resolutionLiveData.
                updateSizeOptions(level, currentResolution!!)
            }
        }
        return true
    }
}
