/*
 * Serves a fixed four-page pager of search results, built from PVMusicListHolder pages that share
 * one recycled view pool. The position alone picks each page's type string and data source: all,
 * local and online search results from the view model, then the recommend list. Only "play"
 * payloads refresh a page in place. A holder's loading is cancelled when its view is recycled.
 */
package com.prisario.videoeditor.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prisario.videoeditor.adapter.holder.PVMusicListHolder
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.base.BaseActivity

class MusicSearchPagerAdapter(
    private val activity: BaseActivity,
    private val dataViewModel: MusicDataViewModel,
    private val previewCallbacks: MusicPreviewCallbacks,
    private val initData: MusicListInitData,
    private val musicListSharedRecycledViewPool: RecyclerView.RecycledViewPool
) : RecyclerView.Adapter<PVMusicListHolder>() {

    /**
     * This count must match the positions mapped in onBindViewHolder, and any extra position would
     * also get the recommend list.
     */
    override fun getItemCount(): Int = 4

    override fun onBindViewHolder(holder: PVMusicListHolder, position: Int) {
        // Position 3, and any higher one, falls to "recommend".
        val type = when (position) {
            0 -> "search_all"
            1 -> "search_local"
            2 -> "search_online"
            else -> "recommend"
        }
        holder.setMusicTypeAndFlow(
            type, when (position) {
                0 -> dataViewModel.searchAllResults
                1 -> dataViewModel.searchLocalResults
                2 -> dataViewModel.searchOnlineResults
                else -> dataViewModel.getMusicList("recommend")
            })
    }

    override fun onBindViewHolder(
        holder: PVMusicListHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind, while non-empty ones without "play" leave the page
            // untouched.
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains("play")) {
                holder.notifyPlayChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PVMusicListHolder {
        return PVMusicListHolder(
            LayoutInflater.from(parent.context),
            activity,
            previewCallbacks,
            initData,
            musicListSharedRecycledViewPool
        )
    }

    override fun onViewRecycled(holder: PVMusicListHolder) {
        // Stops the holder's pending load before its view is reused for another position.
        holder.cancelLoading()
    }
}
