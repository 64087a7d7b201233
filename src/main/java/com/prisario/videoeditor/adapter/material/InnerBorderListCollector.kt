/*
 * Collects a flow of Ints: each emission, whatever its value, reloads the inner borders of the
 * holder's category and replaces the adapter's items.
 */
package com.prisario.videoeditor.adapter.material

import com.prisario.videoeditor.fragment.material.MaterialInnerBorderAdapter
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import kotlinx.coroutines.flow.FlowCollector

internal class InnerBorderListCollector(private val holder: InnerBorderPageHolder) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {

        updateBorders(value)
    }

    private fun updateBorders(value: Int) {
        val items = InnerBorderManager.getInnerBordersOfType(holder.category)
        (holder.adapter as MaterialInnerBorderAdapter).setItems(items)
        // Posting defers the scroll to the first item until the RecyclerView has handled the data
        // change.
        holder.binding.root.post {
            scrollToTop(holder)
        }
    }

    private fun scrollToTop(holder: InnerBorderPageHolder) {
        holder.binding.root.scrollToPosition(0)
    }

}
