/*
 * Holds display data for one clip in the clip strip: its position, thumbnail, type, duration and
 * selection.
 */
package com.prisario.videoeditor.draft

data class ClipStripItemUi(
    val index: Int,
    val thumbPath: String,
    val isImage: Boolean,
    val durationMs: Long,
    val isSelected: Boolean,
)
