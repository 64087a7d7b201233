package com.prisario.videoeditor.entity

import android.media.MediaMetadataRetriever
import com.prisario.mediasdk.module.entity.AudioMediaItem
import android.os.Environment
import com.lb.library.ApplicationHolder
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import android.graphics.Bitmap
import app.imagecache.AppConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.duplicateItemAt
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ProjectCleaner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import java.io.File

object MediaDataRepository {

    private const val TAG = "MediaDataRepository"

    /**
     * With no replay or buffer, emit waits for every collector, and a file emitted with none
     * subscribed is lost.
     */
    val fileDeleteFlow: MutableSharedFlow<File> = MutableSharedFlow()

    suspend fun remove(file: File) {
        fileDeleteFlow.emit(file)
    }

    /** The preview frame the add-doodle screen draws on; set before that screen opens. */
    @get:JvmName("getmScreenShotBitmap") @set:JvmName("setmScreenShotBitmap") var mScreenShotBitmap: Bitmap? = null

    var openCredit: MediaItemOpenCredit? = null
    var endCredit: MediaItemOpenCredit? = null

    suspend fun setCurrentSlideEntity(slideEntity: SlideshowEntity) {
        // Credits load only while openCredit is null, so a later slide entity never replaces them.
        // If the theme has no credits type, both stay null and the next call tries again.
        if (openCredit == null) {
            // PAG credit files are loaded off the calling thread
            withContext(Dispatchers.IO) {
                slideEntity.themeEnum.mOpenCreditsType?.let {
                    openCredit = MediaItemOpenCredit(PAGFile.Load(it.openSavePath), it.openDuration)
                    endCredit = MediaItemOpenCredit(PAGFile.Load(it.endSavePath), it.endDuration)
                }
            }
        }
    }

    /** For callers outside a coroutine: [onResult] gets true on the main thread unless setting the entity throws. */
    fun setCurrentSlideEntity(slideEntity: SlideshowEntity, onResult: (Boolean) -> Unit) {
        scope.launch(Dispatchers.Main) {
            onResult(runCatching { setCurrentSlideEntity(slideEntity) }.isSuccess)
        }
    }

    suspend fun updateOriginTrimVideo(operate: MediaItem) {
        val mmr = MediaMetadataRetriever()
        // A missing source, absent duration metadata or a non-numeric value is caught, leaving
        // both durations unchanged.
        try {
            mmr.setDataSource(operate.trimPath)
            // 视频时长 毫秒
            val duration =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                    .toLong()
            Logger.logInfo(TAG, "updateOriginTrimVideo-duration:${duration}")
            operate.tempDuration = duration
            operate.duration = duration
            mmr.release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }
    }



    /** Result of loading a saved draft from the database. */
    interface LoadDBSuccess {
        /** Loaded; [clipLost] when some clip files no longer exist. */
        fun onSuccess(clipLost: Boolean)

        /** The draft could not be read. */
        fun fail()

        fun fail(msg: String)
    }

    // ---- the open draft, read through the repository that holds it (DraftRepository)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun getInstance(): MediaDataRepository = this

    /** The draft's clips in play order. */
    @JvmStatic
    fun getDataOperate(): List<MediaItem> = DraftRepository.getClips()

    @JvmStatic
    fun getAllDoodle() = DraftRepository.doodlesFlow.value

    /** Copies of the draft's clips, so a screen can edit them and still put the originals back. */
    @JvmStatic
    fun getDataOperateCopy(): List<MediaItem> = DraftRepository.getClips().map { it.clone() }

    /** Makes [items] the draft's clips (a screen's edited list, or the copy it took on opening). */
    @JvmStatic
    fun overideData(items: List<MediaItem?>?) = DraftRepository.replaceClips(items.orEmpty().filterNotNull())

    /** A copy of the draft's background, for a preview config that must not change the draft's. */
    @JvmStatic
    fun getBackroundInfoCopy(): BGInfo? = DraftRepository.getThemeConfig().background?.let { bg ->
        BGInfo().apply {
            backroundType = bg.backroundType
            colorValue = bg.colorValue
            blurLevel = bg.blurLevel
            rgbs = bg.rgbs?.copyOf()
            customBitmap = bg.customBitmap
            imageScaleMode = bg.imageScaleMode
            zoomScale = bg.zoomScale
        }
    }

    @JvmStatic
    fun getRecordList(): List<AudioMediaItem> = DraftRepository.getRecordList()

    /** Copies of the draft music (intervals included), so edits to them can be discarded. */
    @JvmStatic
    fun getAudioListCopy(): List<AudioMediaItem> = DraftRepository.getAudioList().map { it.clone() }

    /** The draft music the user added: the music list less the theme's own music. */
    @JvmStatic
    val extAudioList: ArrayList<AudioMediaItem>
        get() = ArrayList(DraftRepository.getExtAudioList())

    /** The draft's music tracks; setting replaces them (null clears them). */
    var multiAudio: List<AudioMediaItem>?
        get() = DraftRepository.getAudioList()
        set(value) = DraftRepository.setAudioList(value.orEmpty())


    @JvmStatic
    fun getAudioList() = DraftRepository.getAudioList()

    /** The music that came with the draft's theme, or null. */
    @JvmStatic
    val themeAudio: AudioMediaItem?
        get() = DraftRepository.getThemeMusic()

    /** Whether some clip is a video. */
    @JvmStatic
    fun checkExistVideo(): Boolean = !DraftRepository.hasNoVideoClips()

    /** Whether the clips' own sound plays (not muted). */
    @JvmStatic
    fun checkNotSilenceVoice(): Boolean = DraftRepository.originalSoundFlow.value

    /** Whether the draft may pick its music at random; off once the user chooses music. */
    @JvmStatic
    fun setRandomMusic(enabled: Boolean) = DraftRepository.srcIntent(enabled)

    /** The theme widget pictures laid over the clips, in clip order. */
    @JvmStatic
    fun getWidgetMimaps(): List<Bitmap> = DraftRepository.getClips().flatMap { it.mimapBitmaps.orEmpty() }

    /** Whether the draft plays a theme. */
    @JvmStatic
    fun checkIsTheme(): Boolean = DraftRepository.hasTheme()

    @JvmStatic
    fun getProjectID(): String? = DraftRepository.projectId

    @JvmStatic
    fun getCurrentProject(): Project? = DraftRepository.currentDraft?.getProject()

    /** The ratio the preview shows when the draft fixes none: the first clip's. */
    @JvmStatic
    fun calcPreviewRatio(): RatioType = DraftRepository.ratioFromClips

    /** A draft without music gets its theme's music (when default music is on). */
    @JvmStatic
    fun setDefaultMusic() {
        if (AppConfig.isDefaultMusicEnabled() && DraftRepository.getAudioList().isEmpty()) {
            DraftRepository.addThemeMusic()
        }
    }

    /**
     * Makes [project] the open draft (clips, music and settings read back from the database) and
     * tells [callback] on the main thread: success with whether some clip file is gone, or failure.
     */
    @JvmStatic
    fun local2Current(project: Project, callback: LoadDBSuccess) {
        scope.launch {
            val result = DraftRepository.switchToDraft(project.projectId)
            val clipLost = result is DraftRepository.LoadResult.Success &&
                DraftRepository.getClips().any { it.path.isNullOrEmpty() || !File(it.path).exists() }
            withContext(Dispatchers.Main) {
                if (result is DraftRepository.LoadResult.Success) callback.onSuccess(clipLost) else callback.fail()
            }
        }
    }

    /** The clip at [index] got a new crop (cropPath / cropRect set on it): the draft publishes it again. */
    @JvmStatic
    fun cropPreTreament(index: Int) = DraftRepository.updateClipAt(index) {}

    /** The clips changed: the music loses its timeline interval, so the preview spans it over the new length. */
    @JvmStatic
    fun resetMusic() = DraftRepository.clearAudioDurationInterval()

    /** Adds [entity] as a clip at the end of the draft, and with [toNative] to the preview engine too, then calls [onDone]. */
    @JvmStatic
    fun addMediaItemWhole(entity: MediaEntity, toNative: Boolean, onDone: () -> Unit) {
        if (DraftRepository.addEntity(entity) && toNative) {
            DraftRepository.getLastClip()?.let { DraftDataRepository.addClipOnNative(it) }
        }
        onDone()
    }

    /** Duplicates the clip at [index] right after it, in the draft and the preview engine; the copy, or null for a bad index. */
    suspend fun copyMediaItem(index: Int): MediaItem? {
        if (index !in getDataOperate().indices) return null
        // the renderer first: a mirror it still has to build is built from the clips before the copy
        DraftDataRepository.onDraftNative { copyClipAwait(index, index + 1) } // a blocking native call: off Main
        DraftRepository.editClips { it.duplicateItemAt(index, index + 1) }
        return getDataOperate().getOrNull(index + 1)
    }

    /** Deletes the project (its rows, folder and stored settings) in the background. */
    @JvmStatic
    fun launchDeleteProject(project: Project) {
        scope.launch { ProjectCleaner.deleteProject(project) }
    }

    /** Deletes the crash logs kept from earlier runs (CrashLogWriter's Documents/<package>/error/ folder). */
    @JvmStatic
    fun clearHistoryCrashData() {
        val context = ApplicationHolder.getInstance().getApplication()
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), context.packageName + "/error/").deleteRecursively()
    }

    /** Drops what this object holds for the finished draft (the credits), then calls [onDone]. */
    @JvmStatic
    @JvmOverloads
    fun onDestory(onDone: (() -> Unit)? = null) {
        openCredit = null
        endCredit = null
        onDone?.invoke()
    }
}
