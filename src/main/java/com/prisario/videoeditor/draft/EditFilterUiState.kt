/*
 * Filter editing state: a strip of per-clip snapshots, the selected index and the panel.
 */
package com.prisario.videoeditor.draft

import app.util.ListUtils

data class EditFilterUiState(
    val clipStrip: List<ClipFilterSnapshot>,
    val selectedIndex: Int,
    val panel: ClipFilterPanelUi,
) {
    companion object {
        val EMPTY = EditFilterUiState(ListUtils.emptyList(), 0, ClipFilterPanelUi.EMPTY)
    }
}
