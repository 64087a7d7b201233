/*
 * Feeds a RecyclerView of music albums. setAlbums replaces the held list with the shared
 * favoriteAlbum followed by the given albums. Each position is handed to a MusicBannerHolder,
 * which gets the activity and the click callback.
 */
package com.prisario.videoeditor.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ItemMusicAlbumBinding
import com.prisario.videoeditor.entity.MusicAlbum

class MusicBannerAdapter(
    private val activity: BaseActivity,
    private val onAlbumClick: (MusicAlbum) -> Unit
) : RecyclerView.Adapter<MusicBannerHolder>() {

    /**
     * Only setAlbums rewrites this list, so after any call position 0 is the favorite entry.
     */
    private val albums = mutableListOf<MusicAlbum>()

    companion object {
        // Pinned at the head of every list passed to setAlbums
        val favoriteAlbum = MusicAlbum(
            name = "favorite",
            banner = "",
            translate = mapOf(),
            music = listOf()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicBannerHolder {
        val binding = ItemMusicAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MusicBannerHolder(binding, activity, onAlbumClick)
    }

    override fun onBindViewHolder(holder: MusicBannerHolder, position: Int) {
        val album = albums[position]
        holder.bind(album)
    }

    override fun getItemCount() = albums.size

    fun setAlbums(albums: List<MusicAlbum>) {
        this.albums.clear()
        // Even with an empty input the list holds one item, so getItemCount returns 1.
        this.albums.add(favoriteAlbum)
        this.albums.addAll(albums)
        notifyDataSetChanged()
    }
}
