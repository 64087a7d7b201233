/*
 * Shows a single message row for an empty music list, with the text defaulting to
 * search_not_found, and exposes one shared MusicEntity instance through getEmptyEntity.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.entity.MusicEntity
import photo.music.video.maker.slideshow.R

class ItemMusicEmptyHolder(itemView: View, private val messageRes: Int = R.string.search_not_found) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        private val emptyEntity = MusicEntity()
        fun getEmptyEntity(): MusicEntity {
            return emptyEntity
        }
    }

    init {
        itemView.findViewById<TextView>(R.id.tv_music_empty).setText(messageRes)
    }
}
