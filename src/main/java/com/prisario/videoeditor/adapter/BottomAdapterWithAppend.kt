/*
 * Extends the bottom content list with one extra trailing cell for appending, placed after every
 * real item and bound with no data.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import photo.music.video.maker.slideshow.R

class BottomAdapterWithAppend(context: Context?, items: List<Any>?) :
    BottomContentRecyclerAdapter(context, items) {
    private var context: Context? = context
    private var items: List<Any>? = items

    override fun getItemCount(): Int {
        // Returns one more than the data size, so 3 items give 4 rows and the last one, at
        // position 3, is the append cell. items must be non-null here.
        return items!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == items!!.size) {
            return TYPE_ADD
        }
        return TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than its position: normal holders go to the base
        // binding, and anything else is the append cell.
        if (holder is MyViewHolder) {
            super.onBindViewHolder(holder, position)
        } else {
            val addHolder = holder as AddHolder
            addHolder.bind()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            return super.onCreateViewHolder(viewGroup, viewType)
        }
        // Any view type other than TYPE_NORMAL is inflated as the append cell, without a parent.
        val view = View.inflate(
            context,
            R.layout.item_add_clip_layout, null
        )
        return AddHolder(view)
    }

    class AddHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        // The append item has no data to bind
        fun bind() {
        }
    }

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_ADD = 1
    }
}
