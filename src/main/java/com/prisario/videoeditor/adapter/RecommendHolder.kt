/*
 * Holds a row for empty search results, looking up its suggestion text, empty-state icon and
 * empty-state message views once.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import photo.music.video.maker.slideshow.R

class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val suggestView: TextView
    private val emptyIcon: AppCompatImageView
    private val emptyText: TextView

    /**
     * The views are found once per holder and kept for later use, so the row layout must contain
     * all three ids.
     */
    init {
        suggestView = itemView.findViewById(R.id.tv_search_empty_suggest)
        emptyIcon = itemView.findViewById(R.id.iv_music_empty)
        emptyText = itemView.findViewById(R.id.tv_music_empty)
    }

    fun setEmpty(emptyTip: Boolean) {}
}
