/*
 * Centres an item in a linear list after layout, and measures it again after a second layout pass
 * when it was off screen.
 */
package com.prisario.videoeditor.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Scrolling a list to an item. */
object RecyclerScrollUtils {
    /** Scrolls [recyclerView] so item [position] sits at the middle of the list. */
    @JvmStatic
    fun scrollTo(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, position: Int) {
        if (position < 0) return
        recyclerView.post {
            val size = if (layoutManager.orientation == RecyclerView.HORIZONTAL) recyclerView.width else recyclerView.height
            val item = layoutManager.findViewByPosition(position)
            val itemSize = if (item == null) 0 else if (layoutManager.orientation == RecyclerView.HORIZONTAL) item.width else item.height
            // The offset is half the free space, e.g. a 1000 px list and a 200 px item give 400;
            // an unmeasured item counts as 0.
            layoutManager.scrollToPositionWithOffset(position, (size - itemSize) / 2)
            // Once the scroll has laid the item out, its real size corrects the offset.
            if (item == null) recyclerView.post {
                val laidOut = layoutManager.findViewByPosition(position) ?: return@post
                val laidOutSize = if (layoutManager.orientation == RecyclerView.HORIZONTAL) laidOut.width else laidOut.height
                layoutManager.scrollToPositionWithOffset(position, (size - laidOutSize) / 2)
            }
        }
    }
}
