/*
 * Converts a cut music item into either the SDK audio item or a MediaEntity, copying its path,
 * durations, title, size, type and cut range. The audio conversion also reads the project id and
 * the volume from the current draft.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil

/**
 * 将CutMusicItem转换为AudioMediaItem
 */
fun CutMusicItem.convertToAudioMediaItem(): AudioMediaItem {
    val audioMediaItem = AudioMediaItem()
    val repository = DraftRepository
    // A missing draft project id becomes an empty string, so the volume key is then just
    // key_video_volume.
    val projectId = repository.projectId ?: ""
    audioMediaItem.projectId = projectId
    audioMediaItem.path = path
    audioMediaItem.duration = duration
    audioMediaItem.originDuration = originDuration
    audioMediaItem.originPath = originPath
    audioMediaItem.size = size
    audioMediaItem.title = title

    val audios = repository.getAudioList()
    // A volume stored for the project wins. Otherwise the first draft audio's volume is used, or
    // 100 when the draft has no audio.
    val volume = SharedPreferencesUtil.getFloat(
        projectId + "key_video_volume",
        if (audios.isEmpty()) 100f else (audios[0] as AudioMediaItem).volume
    )
    audioMediaItem.volume = volume
    audioMediaItem.cutStart = cutStart
    audioMediaItem.cutEnd = cutEnd
    audioMediaItem.type = type

    return audioMediaItem
}

/**
 * 将CutMusicItem转换为MediaEntity
 */
fun CutMusicItem.toMediaEntity(): MediaEntity {
    return MediaEntity().apply {
        title = this@toMediaEntity.title
        duration = this@toMediaEntity.duration
        originDuration = this@toMediaEntity.originDuration
        path = this@toMediaEntity.path
        originPath = this@toMediaEntity.originPath
        size = this@toMediaEntity.size.toString()
        type = this@toMediaEntity.type
        // The cut bounds are narrowed with toInt for DurationInterval.
        videoCutInterval = DurationInterval(this@toMediaEntity.cutStart.toInt(), this@toMediaEntity.cutEnd.toInt())
    }
}
