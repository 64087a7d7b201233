/*
 * Loads the configured opening and closing credit animations from their saved paths. Each one is
 * stored, with its duration, on MediaDataRepository.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import app.imagecache.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.libpag.PAGFile

// 加载片头片尾
internal suspend fun local2CurrentCurrentThreadOpenCredits() {
    // PAGFile.Load reads the file from disk, so the work runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
        // If no type is set, or a path is null, the matching credit field keeps its previous
        // value.
        AppConfig.current.mOpenCreditsType?.let { type ->
            type.openSavePath?.let {
                MediaDataRepository.openCredit = MediaItemOpenCredit(
                    PAGFile.Load(it),
                    type.openDuration,
                )
            }
            type.endSavePath?.let {
                MediaDataRepository.endCredit = MediaItemOpenCredit(
                    PAGFile.Load(it),
                    type.endDuration,
                )
            }
        }
    }
}
