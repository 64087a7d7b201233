/*
 * Feeds a pager of music lists, with one page per type string in types. Each page is a
 * PVMusicListHolder built from the shared activity, callbacks, init data, recycled view pool and
 * permission helpers, then bound to its type and the list the view model returns for that type.
 * setTypes fills the pager and rebinds every page. String payloads refresh download state, play
 * state or permission UI on a page without rebinding its list.
 */
package com.prisario.videoeditor.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.permission2.AudioPermissionRequester

import com.prisario.videoeditor.adapter.holder.PVMusicListHolder
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.base.BaseActivity

import permissionui.LocalPermissionRowUiModeProvider

import app.util.ListUtils

class MusicPagerAdapter(
    private val activity: BaseActivity,
    private val dataViewModel: MusicDataViewModel,
    private val previewCallbacks: MusicPreviewCallbacks,
    private val initData: MusicListInitData,
    private val musicListSharedRecycledViewPool: RecyclerView.RecycledViewPool,
    private val musicPermission: AudioPermissionRequester,
    private val localPermissionRowUiModeProvider: LocalPermissionRowUiModeProvider
) : RecyclerView.Adapter<PVMusicListHolder>() {

    /**
     * A type's index here is its adapter position, so setTypes(listOf("online", "local")) puts
     * local at position 1.
     */
    private var types: List<String> = ListUtils.defaultList()

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: PVMusicListHolder, position: Int) {
        val type = types[position]
        holder.setMusicTypeAndFlow(type, dataViewModel.getMusicList(type))
    }

    override fun onBindViewHolder(
        holder: PVMusicListHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base adapter falls through to the two-argument onBindViewHolder,
        // which rebinds both the type and its list.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Each check runs on its own, so a batch holding both "play" and "download_state"
            // triggers both refreshes, and unknown payload strings do nothing.
            if (payloads.contains("download_state")) {
                holder.notifyDownloadStateChanged()
            }
            if (payloads.contains("play")) {
                holder.notifyPlayChanged()
            }
            if (payloads.contains("permission_ui")) {
                holder.notifyPermissionChanged()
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
            musicListSharedRecycledViewPool,
            musicPermission,
            localPermissionRowUiModeProvider,
        )
    }

    fun setTypes(newTypes: List<String>) {
        types = newTypes
        notifyDataSetChanged()
    }

    /**
     * Returns -1 when no "local" page exists, so callers must check the result before using it as
     * a position.
     */
    fun getLocalIndex(): Int = types.indexOf("local")
}
