package com.prisario.videoeditor.entity

/**
 *专辑
 */
data class MusicAlbum(
    val name: String,
    var banner: String?,
    var music: List<String>,
    val translate: Map<String, String>
)
