/*
 * Adds a fixed bottom gap of bottomOffset pixels under every RecyclerView item, and no gap by
 * default.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DefaultHeightItemDecoration(private val bottomOffset: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This overwrites the bottom set by the base call; the other sides keep its values.
        outRect.bottom = bottomOffset
    }
}
