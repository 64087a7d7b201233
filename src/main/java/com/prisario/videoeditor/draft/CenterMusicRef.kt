/*
 * Immutable value holding a music title, origin path and path, each nullable.
 */
package com.prisario.videoeditor.draft

data class CenterMusicRef(
    val title: String?,
    val originPath: String?,
    val path: String?,
)
