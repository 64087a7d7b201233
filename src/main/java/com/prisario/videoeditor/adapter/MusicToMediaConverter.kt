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

/**
 * The reverse, for a local audio file read as a MediaEntity: title becomes the name, the file is
 * both path and local path, duration is narrowed to Int and the size text is parsed (throws
 * NumberFormatException when it is not a number).
 */
fun MediaEntity.toMusicEntity(): MusicEntity {
    val musicEntity = MusicEntity()
    musicEntity.id = id
    musicEntity.name = title
    musicEntity.path = originPath ?: path
    musicEntity.localPath = originPath ?: path
    musicEntity.duration = duration.toInt()
    musicEntity.size = size.toLong()
    musicEntity.isLocal = true
    return musicEntity
}
