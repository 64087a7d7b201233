package com.prisario.videoeditor.entity

import android.media.MediaMetadataRetriever
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import com.prisario.videoeditor.utils.Logger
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


}
