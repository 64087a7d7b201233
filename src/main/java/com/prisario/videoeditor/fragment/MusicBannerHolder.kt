/*
 * Shows one album tile and keeps the favorite tile's count live by collecting the favorite
 * preference store in the activity's lifecycle scope. bind records the album, then either starts
 * that collection or cancels it and shows static data. Attach and detach callbacks restart or
 * cancel the collection. startCollect cancels any earlier job first, so at most one collector runs
 * per holder.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ItemMusicAlbumBinding
import com.prisario.videoeditor.entity.MusicAlbum
import com.prisario.videoeditor.utils.DataStoreUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import locale.LocaleHelper
import app.dimen.TemplateText
import photo.music.video.maker.slideshow.R
import resource.ResourcePaths

class MusicBannerHolder(
    private val binding: ItemMusicAlbumBinding,
    private val activity: BaseActivity,
    private val onAlbumClick: (MusicAlbum) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var album: MusicAlbum? = null
    private var collectJob: Job? = null

    init {
        binding.root.setOnClickListener {
            album?.let { onAlbumClick(it) }
        }
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts collection when a recycled favorite tile is reattached, and skips it
                // while a job is still active, so no second collector starts.
                if (album != null && album == MusicBannerAdapter.favoriteAlbum && collectJob?.isActive != true) {
                    startCollect()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The job stays non-null after cancelling, so reattachment checks isActive rather
                // than null.
                collectJob?.cancel()
            }
        })
    }

    private fun startCollect() {
        collectJob?.cancel()
        // The favorite count follows the stored preferences while this item is bound
        collectJob = activity.lifecycleScope.launch {
            // Each emission rewrites the count as the map size minus one; for example, three
            // stored entries show 2 followed by songsText.
            DataStoreUtil.favoriteStore.data.collect { pref ->
                binding.albumCount.text = "${pref.asMap().size - 1} $songsText"
            }
        }
    }

    val songsText: String = activity.getString(R.string.songs)

    fun bind(album: MusicAlbum) {
        this.album = album
        val url = ResourcePaths.BANNER_PREFIX + album.banner
        if (album == MusicBannerAdapter.favoriteAlbum) {
            Glide.with(binding.albumCover)
                .load(R.mipmap.album_favorite)
                .centerCrop()
                .into(binding.albumCover)
            binding.albumName.text = activity.getString(R.string.favorite)
            collectJob?.cancel()
            // When the view is not yet attached, the attach listener starts the collection
            // instead.
            if (binding.root.isAttachedToWindow) {
                startCollect()
            }
        } else {
            // A holder reused from the favorite tile must stop its collector, or later emissions
            // would overwrite this album's count.
            collectJob?.cancel()
            Glide.with(binding.albumCover)
                .load(url)
                .placeholder(R.mipmap.pvm_image_error_dark_square)
                .centerCrop()
                .into(binding.albumCover)
            val locale = LocaleHelper.getCurrentLocale()
            binding.albumName.text = TemplateText.pickTranslation(locale, album.translate)
            binding.albumCount.text = "${album.music.size} $songsText"
        }
    }
}
