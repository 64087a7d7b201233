/*
 * Applies a crop result to one clip: it stores the path and optional rectangle for the clip at
 * index in the draft, then rebuilds the editor preview.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.graphics.Rect

internal class CropReplaceTask(
    private val fragment: EditPhotoFragment,
    private val index: Int,
    private val pair: Pair<String, Rect?>,
) {

    suspend fun replace() {
        fragment.draftViewModel.updateClipRect(
            index,
            pair.first,
            pair.second
        )
        // Runs after the draft update so the preview is built from the new clip data.
        fragment.editorActivity.initPreviewAsync()
    }
}
