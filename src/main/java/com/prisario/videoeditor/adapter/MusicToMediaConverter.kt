package com.prisario.videoeditor.adapter

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity

/**
 * Path and origin path, and duration and origin duration, start out identical.
 */
fun toMediaEntity(musicEntity: MusicEntity): MediaEntity {
    val mediaEntity = MediaEntity()
    mediaEntity.id = musicEntity.id.toInt()
    mediaEntity.path = (musicEntity.localPath)
    mediaEntity.title = (musicEntity.name)
    mediaEntity.duration = musicEntity.getDuration().toLong()
    mediaEntity.originDuration = (musicEntity.getDuration().toLong())
    mediaEntity.originPath = (musicEntity.localPath)
    mediaEntity.size = (musicEntity.size.toString())
    mediaEntity.type = musicEntity.type
    mediaEntity.mainText = musicEntity.preview
    mediaEntity.extraText = (musicEntity.copyRight)
    return mediaEntity
}
