package com.prisario.videoeditor.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * For a list shown under a bottom sheet: the last item gets [space] pixels below it so every
 * item can scroll clear of the sheet, and items inside the bottom [space] pixels of the list
 * fade out towards its bottom edge.
 */
class BottomSheetAlphaDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position == count - 1) outRect.bottom = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (space <= 0) return
        val bandTop = parent.height - space
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.top + child.translationY
            child.alpha = if (top <= bandTop) 1f else ((parent.height - top) / space).coerceIn(0f, 1f)
        }
    }
}
