package com.prisario.videoeditor.entity

/**
 * 专辑转档 数据类
 */
data class MusicAlbumDataInfo(val data: List<MusicAlbum>)
