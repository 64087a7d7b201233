/*
 * Adds per-section collapse to the date-grouped media list. Collapsing a section moves its media
 * out of proxy.mediaByDate into collapsedChildren and leaves an empty list behind, so the base
 * adapter sees no children there. Expanding moves the media back. An empty list in mediaByDate is
 * therefore the collapsed marker, and both the click handler and the header binding read it, the
 * latter to choose the button icon.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import photo.music.video.maker.slideshow.R
import app.util.ListUtils

class CollapsibleMediaRecyclerAdapter(proxy: MediaAdapterProxy) :
    MediaRecyclerAdapter(proxy) {
    /**
     * Media stashed for collapsed sections, keyed by the same section key used in mediaByDate.
     */
    private val collapsedChildren = HashMap<String, List<MediaEntity>?>()

    override fun getHeaderLayoutId(): Int {
        return R.layout.item_time_collapsible_head_recycler_layout
    }

    private fun onCollapseClick(
        holder: HeaderViewHolder,
        adapter: CollapsibleMediaRecyclerAdapter,
        button: AppCompatImageButton,
        view: View
    ) {
        // The position is read at click time, and the section's children occupy the rows right
        // after the header.
        var adapterPosition = holder.bindingAdapterPosition
        val time = adapter.getSectionKey(adapter.getSectionForPosition(adapterPosition))
        val list = adapter.proxy.mediaByDate.get(time)!!
        // An empty list means the section is collapsed, so this branch expands it. With the header
        // at 5 and 3 stashed items, the items are restored and rows 6 to 8 are inserted.
        if (list.isEmpty()) {
            button.setImageResource(R.drawable.vector_drawable_collapse)
            val children: List<MediaEntity> = adapter.collapsedChildren.remove(time)!!
            adapter.proxy.mediaByDate[time] = children
            adapterPosition++
            adapter.notifyItemRangeInserted(adapterPosition, children.size)
        } else {
            // Collapses the section: the list is stashed, an empty list is left in its place, and
            // its rows after the header are removed. With the header at 5 and 3 items, rows 6 to 8
            // are removed.
            button.setImageResource(R.drawable.vm_vector_down)
            adapter.collapsedChildren[time] = adapter.proxy.mediaByDate.get(time)
            adapter.proxy.mediaByDate[time] = ListUtils.emptyList()
            adapterPosition++
            adapter.notifyItemRangeRemoved(adapterPosition, list.size)
        }
    }


    override fun onBindHeaderViewHolder(holder: HeaderViewHolder?, position: Int) {
        super.onBindHeaderViewHolder(holder, position)
        if (holder != null) {
            val btnCollapse = holder.itemView.findViewById<AppCompatImageButton>(R.id.btn_collapse)
            val time = getSectionKey(position)
            if (proxy.mediaByDate[time]!!.isEmpty()) {
                btnCollapse.setImageResource(R.drawable.vm_vector_down)
            } else {
                btnCollapse.setImageResource(R.drawable.vector_drawable_collapse)
            }
        }
    }

    override fun onCreateHeaderViewHolder(group: ViewGroup, viewType: Int): HeaderViewHolder {
        val holder = super.onCreateHeaderViewHolder(group, viewType)
        val btnCollapse = holder.itemView.findViewById<AppCompatImageButton>(R.id.btn_collapse)
        btnCollapse.setOnClickListener { v: View ->
            onCollapseClick(
                holder,
                this@CollapsibleMediaRecyclerAdapter,
                btnCollapse,
                v
            )
        }
        return holder
    }
}
