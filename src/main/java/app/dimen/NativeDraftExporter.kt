/*
 * Exports a draft to a single video file by rendering video in a headless native session while
 * composing audio in parallel, then muxing the two. exportDraft drives everything: it configures
 * the session, mirrors the draft state into it through runNativeExport, starts audio and video
 * work as concurrent jobs, and polls native progress. When the video finishes, it is moved to a
 * kept path and the session is released. The audio job then gets a bounded wait, and
 * muxFinalOutput combines the result with the video, falling back to other audio sources or to the
 * video alone. activeSession is shared state that lets cancelActiveExport reach the export in
 * progress from outside the coroutine.
 */
package app.dimen

import com.example.libvideoglsdk.HeadlessExportSession
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.CommonTaskHandle
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.utils.StoragePaths
import app.export.audio.AudioExportComposer
import app.export.audio.MediaItemConverter
import app.util2.FileUtils
import app.util2.Logger
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Exports a draft through a headless native session: the draft state is mirrored into
 * the session, the video is rendered natively while the audio is composed in parallel,
 * and both are muxed into the output file.
 */
object NativeDraftExporter {

    /**
     * Set while an export owns the session and cleared only if it still points at that same
     * session, so a newer export's registration is not wiped.
     */
    @Volatile private var activeSession: HeadlessExportSession? = null

    /**
     * Native rendering is mapped onto 0..92 percent; the later stages report 95, 99 and 100.
     */
    private const val EXPORT_PROGRESS_PERCENT = 92
    private const val MIN_AUDIO_COMPOSE_TIMEOUT_MS = 90_000L
    private const val MAX_AUDIO_COMPOSE_TIMEOUT_MS = 180_000L

    /**
     * Sums the items' final durations and clamps the sum to a timeout in milliseconds; for
     * example, a total of 45_000 gives 90_000 and a total of 250_000 gives 180_000.
     */
    private fun sumFinalDurations(items: List<MediaItem>): Long {
        var total = 0L
        for (item in items) total += item.getFinalDuration()
        // Audio compose timeout: total duration clamped to 90s..180s.
        return total.coerceAtLeast(1L).coerceIn(
            MIN_AUDIO_COMPOSE_TIMEOUT_MS,
            MAX_AUDIO_COMPOSE_TIMEOUT_MS,
        )
    }

    private suspend fun composeAudioWithTimeout(
        jobComposeAudio: Deferred<String?>,
        timeoutMs: Long,
    ): String? {
        // A job that is still running gets at most timeoutMs and yields null on timeout; a job
        // that has already completed is awaited at once, with any failure mapped to null.
        val audioPath = if (!jobComposeAudio.isCompleted) {
            withTimeoutOrNull(timeoutMs) { jobComposeAudio.await() }
        } else {
            runCatching { jobComposeAudio.await() }.getOrNull()
        }
        // isActive still being true here means the timeout expired, so the job is cancelled and
        // the caller falls back to other audio.
        if (jobComposeAudio.isActive) {
            Logger.warn("NativeDraftExporter", "audio compose timeout ${timeoutMs}ms, try origin mux")
            cancelNativeExport(jobComposeAudio)
        }
        return audioPath
    }

    /**
     * Completed jobs are left alone, which makes repeated calls, including the one in
     * exportDraft's finally block, harmless.
     */
    private suspend fun cancelNativeExport(jobComposeAudio: Deferred<String?>) {
        if (jobComposeAudio.isCompleted) return
        jobComposeAudio.cancel()
        // Cancelling the deferred alone does not stop the shared audio task handle, so it is
        // cancelled there too, with any exception swallowed.
        runCatching { CommonTaskHandle.get().cancelAudioExport() }
        // Joining under NonCancellable ensures the audio job has really finished even when the
        // caller is itself being cancelled.
        withContext(NonCancellable) {
            runCatching { jobComposeAudio.join() }
        }
    }

    /**
     * Rejects null or empty paths, paths containing the silence marker and files that do not
     * exist.
     */
    private fun isUsableAudioFile(path: String?): Boolean {
        return !path.isNullOrEmpty() &&
            !path.contains("silence_origin_audio_") &&
            FileUtils.exists(path)
    }

    private fun logFileState(path: String, label: String) {
        val file = File(path)
        val freeBytes = file.parentFile?.usableSpace ?: -1L
        Logger.error(
            "NativeDraftExporter",
            "$label path=$path exists=${file.exists()} length=${if (file.exists()) file.length() else -1L} free=$freeBytes",
        )
    }

    /**
     * Returns true only if dst ends up holding the data: an empty or missing source fails, and the
     * same path counts as success.
     */
    private fun moveOrCopyFile(src: String, dst: String): Boolean {
        val srcFile = File(src)
        val dstFile = File(dst)
        if (!srcFile.exists() || srcFile.length() == 0L) {
            logFileState(src, "moveOrCopy src")
            return false
        }
        if (srcFile.absolutePath == dstFile.absolutePath) return true
        dstFile.parentFile?.mkdirs()
        // Removes any existing destination so the rename cannot fail because of it.
        if (dstFile.exists()) dstFile.delete()
        if (srcFile.renameTo(dstFile) && dstFile.exists() && dstFile.length() > 0L) {
            Logger.info("NativeDraftExporter", "rename ${srcFile.path} -> ${dstFile.path} size=${dstFile.length()}")
            return true
        }
        Logger.warn("NativeDraftExporter", "rename 失败，回退 copy src=$src dst=$dst")
        // Copies the file when the rename fails; the source is deleted only after the copy exists,
        // and any exception yields false.
        return runCatching {
            FileUtils.copyFile(src, dst, false)
            FileUtils.exists(dst).also { ok ->
                if (ok) FileUtils.delete(src)
            }
        }.getOrDefault(false)
    }

    /**
     * Tries sources in priority order: the composed audio, then the primary path from alAudio,
     * then the original audio track of a single video.
     */
    private fun resolveAudioPath(
        audioPath: String?,
        jobItems: List<MediaItem>,
        alAudio: List<AudioMediaItem?>?,
        asAudio: List<AudioMediaItem>?,
    ): String? {
        if (isUsableAudioFile(audioPath)) return audioPath
        val primary = MediaItemConverter.resolvePrimaryAudioPath(alAudio)
        if (isUsableAudioFile(primary)) return primary
        return fallbackOriginAudioPath(jobItems, alAudio, asAudio).also { fallback ->
            if (fallback != null) Logger.info("NativeDraftExporter", "fallback mux origin audio: $fallback")
        }
    }

    private fun fallbackOriginAudioPath(
        jobItems: List<MediaItem>,
        alAudio: List<AudioMediaItem?>?,
        asAudio: List<AudioMediaItem>?,
    ): String? {
        // Falls back only when no audio item has a path at all, since muxing the raw track would
        // otherwise drop the user's audio.
        if (alAudio?.any { !it?.path.isNullOrEmpty() } == true || asAudio?.any { !it.path.isNullOrEmpty() } == true) {
            return null
        }
        if (jobItems.size != 1) return null
        val video = jobItems[0] as? VideoMediaItem ?: return null
        // Muted clips and clips whose speed differs noticeably from 1 are rejected; a speed of 0
        // is allowed, 1.005 passes and 1.02 fails.
        if (video.volume <= 0f || (video.speed != 0f && abs(video.speed - 1f) > 0.01f)) return null
        val cut = video.videoCutInterval
        // A cut starting past 100 would shift the video against the unedited source track, so no
        // fallback is offered.
        if (cut != null && cut.startDuration > 100) return null
        // Prefers the trimmed file, then the original path, and accepts either only if it is an
        // existing media file.
        val candidate = video.trimPath.takeIf { !it.isNullOrEmpty() && FileUtils.isFile(it) }
            ?: video.path.takeIf { FileUtils.isFile(it) }
            ?: return null
        return if (FileUtils.isMediaFile(candidate)) candidate else null
    }

    /** Mirrors the draft state into the native session. */
    private suspend fun runNativeExport(
        session: HeadlessExportSession,
        config: MediaConfig,
        jobItems: List<MediaItem>,
    ) {
        withContext(Dispatchers.Default) {
            val vi0 = jobItems.firstOrNull()
            var totalDuration = 0L
            for (item in jobItems) totalDuration += item.getFinalDuration()
            // When every item has zero duration, the config's total duration is used instead.
            val exportDuration = totalDuration.takeIf { it > 0L } ?: config.totalDuration()

            val draft = DraftRepository.themeConfig
            // Only NONE and CUSTOM ratios pass a concrete size: the configured custom size if both
            // sides are nonzero, otherwise the adapter or computed size. Every other ratio passes
            // 0 x 0.
            val sizeInfo = when (draft.ratio) {
                RatioType.NONE, RatioType.CUSTOM ->
                    if (config.customWidth() == 0 || config.customHeight() == 0) {
                        DraftRepository.getAdapterSizeOrComputed()
                    } else {
                        Pair(config.customWidth(), config.customHeight())
                    }
                else -> Pair(0, 0)
            }

            val bgInfo = config.bgInfo
            val (loadedBgInfo, loadedBgPath) = DraftRepository.loadBackground(bgInfo, config.backgroundPath())

            val sessionPtr = session.sessionPtr()
            DraftDataRepository.mirrorFullStateToNative(
                sessionPtr, jobItems, draft.ratio, draft.theme,
                draft.transitionSeries, draft.particles, draft.innerBorder,
                loadedBgInfo, loadedBgPath, exportDuration, vi0?.width ?: 0, vi0?.height ?: 0,
                sizeInfo.first, sizeInfo.second, 0L,
            )
            // Blocks until the session has applied the mirrored commands, so session.export does
            // not start on a partially mirrored state.
            session.awaitPendingNativeCommands()
        }
    }

    /** Moves the native temp video to [keptPath]; returns true on success. */
    private fun keepVideo(dVideoTemp: String, keptPath: String): Boolean {
        // Any exception while checking or moving the file counts as failure.
        return runCatching {
            if (!FileUtils.exists(dVideoTemp)) {
                logFileState(dVideoTemp, "native temp missing")
                false
            } else if (moveOrCopyFile(dVideoTemp, keptPath)) {
                true
            } else {
                logFileState(keptPath, "keep video failed")
                false
            }
        }.getOrDefault(false)
    }

    /**
     * Mux [keptPath] (video) with an audio source into [outputPath], or move the video there
     * when muxing is not possible; returns true only if [outputPath] then exists on disk.
     */
    private fun muxFinalOutput(
        keptPath: String,
        audioPath: String?,
        outputPath: String,
        jobItems: List<MediaItem>,
        alAudio: List<AudioMediaItem?>?,
        asAudio: List<AudioMediaItem>?,
    ): Boolean {
        val effectiveAudio = resolveAudioPath(audioPath, jobItems, alAudio, asAudio)
        Logger.info("NativeDraftExporter", "native export done, audioPath=$effectiveAudio kept=$keptPath")
        if (!FileUtils.exists(keptPath)) {
            logFileState(keptPath, "kept video missing before mux")
            return false
        }
        // Muxing is attempted only with a usable audio file; without one, or if the mux fails, the
        // silent video is moved to outputPath instead.
        val muxOk = isUsableAudioFile(effectiveAudio) &&
            CommonTaskHandle.get().muxVideoCopyAudio(keptPath, effectiveAudio, outputPath)
        if (muxOk || moveOrCopyFile(keptPath, outputPath)) {
            // The output is checked again because both paths report success before the file has
            // been confirmed on disk.
            val success = FileUtils.exists(outputPath)
            if (!success) logFileState(outputPath, "final output missing")
            return success
        }
        logFileState(outputPath, "final copy failed")
        return false
    }

    private suspend fun releaseAndDelete(
        session: HeadlessExportSession,
        native: Ref.BooleanRef,
        tempDir: String?,
    ) {
        // native.element is true once exportDraft has already released the session with
        // releaseAndWait, so the session is released here only if that never happened.
        if (!native.element) {
            if (activeSession === session) activeSession = null
            session.release()
        }
        // Runs under NonCancellable so the temp directory is removed even when the export is
        // cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
            FileUtils.delete(tempDir)
        }
    }

    /**
     * Does nothing when no export is registered.
     */
    fun cancelActiveExport() {
        activeSession?.cancel()
    }

    /** Deletes the native export temp directories. */
    fun clearTempDirectory() {
        FileUtils.delete(StoragePaths.nativeExportTempDir)
        FileUtils.delete(StoragePaths.tempDir + "native_draft_export" + File.separator)
    }

    /**
     * 导出草稿并混音。[progress] 为 0..100。
     * @return true 成功，输出文件位于 [outputPath]。
     */
    suspend fun exportDraft(
        mc: MediaConfig,
        jobItems: List<MediaItem>,
        doodleItems: List<DoodleItem>,
        alAudio: List<AudioMediaItem?>,
        asAudio: List<AudioMediaItem>,
        outputPath: String,
        fullMirror: Boolean,
        progress: (Int) -> Unit,
    ): Boolean = coroutineScope {
        // fullMirror always creates a fresh session; otherwise an existing session is reused if
        // one can be acquired. A null session ends the export with false.
        val session = if (fullMirror) {
            HeadlessExportSession.create()
        } else {
            HeadlessExportSession.acquire() ?: HeadlessExportSession.create()
        } ?: return@coroutineScope false
        val tempDir = StoragePaths.nativeExportTempDir
        // The timestamp gives each run a distinct temp video name.
        val dVideoTemp = tempDir + "video_" + System.currentTimeMillis() + ".mp4"
        val native = Ref.BooleanRef()
        var jobComposeAudio: Deferred<String?>? = null
        var success = false
        try {
            // Registered before any work so cancelActiveExport can stop the session during setup
            // as well.
            activeSession = session
            withContext(Dispatchers.IO) {
                // Clears leftovers from earlier runs before the native side writes into the
                // directory.
                FileUtils.delete(tempDir)
                FileUtils.mkdirs(tempDir)
            }

            MediaItemConverter.logTimeline("NativeDraftExporter", jobItems)
            session.setTimeline(MediaItemConverter.buildVfileInfo(jobItems, mc))
            val size = mc.outputSize(false)
            session.setDoodles(MediaItemConverter.buildDoodleInfos(doodleItems, size[0], size[1]))
            session.setProportion(mc.proportion())

            runNativeExport(session, mc, jobItems)

            val exportInfo = MediaItemConverter.buildExportInfo(mc, dVideoTemp, tempDir!!, null)

            // 音频与 native 视频并行合成。
            jobComposeAudio = async(Dispatchers.IO) {
                AudioExportComposer.composeAudio(mc, jobItems, alAudio.filterNotNull(), asAudio)
            }
            // Starts only after the state has been mirrored, and runs concurrently with the audio
            // job.
            val jobNativeExport = async(Dispatchers.Default) { session.export(exportInfo) }

            // Starting at -1 guarantees the first poll is reported, even a 0.
            var pct = -1
            while (!jobNativeExport.isCompleted) {
                // Makes the polling loop respond to cancellation of the calling coroutine.
                ensureActive()
                val np = session.getProgress().coerceIn(0, EXPORT_PROGRESS_PERCENT)
                if (np != pct) {
                    pct = np
                    progress(np)
                }
                delay(200)
            }
            // Rethrows any failure from the native export, which skips straight to the finally
            // block.
            jobNativeExport.await()
            progress(EXPORT_PROGRESS_PERCENT)

            val keptPath = tempDir + "kept_video.mp4"
            // A missing or unmovable native video aborts the export, stopping the audio work as
            // well.
            if (!withContext(Dispatchers.IO) { keepVideo(dVideoTemp, keptPath) }) {
                cancelNativeExport(jobComposeAudio!!)
                return@coroutineScope false
            }
            progress(95)

            // Releases the native session before waiting on audio; setting native.element tells
            // releaseAndDelete not to release it again.
            withContext(Dispatchers.IO) {
                if (activeSession === session) activeSession = null
                session.releaseAndWait()
                native.element = true
            }

            // Uses the clamped duration sum as the wait limit; a null result leaves
            // resolveAudioPath to pick a fallback.
            var audioPath = composeAudioWithTimeout(jobComposeAudio!!, sumFinalDurations(jobItems))
            progress(99)

            success = withContext(Dispatchers.IO) {
                muxFinalOutput(keptPath, audioPath, outputPath, jobItems, alAudio, asAudio)
            }
            if (success) progress(100)
            success
        } finally {
            // Stops audio work that is still running after failure or cancellation; it is a no-op
            // once the job has completed.
            jobComposeAudio?.let { cancelNativeExport(it) }
            releaseAndDelete(session, native, tempDir)
        }
    }
}
