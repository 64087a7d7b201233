/*
 * Shows one flat list of music rows in a RecyclerView, where a few marker rows, matched by
 * identity, become a search-empty or recommend header, an open-local button or a local-permission
 * prompt instead of a song. submitMusics replaces the list, either by a full reset or by a diff
 * computed on the IO dispatcher and then applied on the caller's context. Payload binds refresh
 * only download state, play state or permission UI. sectionAt and positionOf convert between
 * positions and pinyin letters.
 */
package com.prisario.videoeditor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util2.StringUtils
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import app.permission2.AudioPermissionRequester
import photo.music.video.maker.slideshow.R
import com.prisario.videoeditor.adapter.PermissionMusicEntities.INSTANCE as SentinelRows

/**
 * The provider lambdas are called at each bind, so every bind reads their current value.
 */
internal class SingleGroupMusicAdapter(
    private val mActivity: BaseActivity,
    private val lifecycleScope: CoroutineScope,
    private val bindParamsProvider: () -> MusicListBindParams,
    private val initData: MusicListInitData,
    private val musicPermissionProvider: () -> AudioPermissionRequester?,
    private val localPermissionRowUiModeProvider: () -> LocalPermissionRowUiMode,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list behind the positions; submitMusics and clear replace its contents.
     */
    val items = ArrayList<MusicEntity>()
    var flag: Boolean = false
    val selected = HashSet<Any>()

    private data class MusicRowUi(
        val path: String,
        val name: String?,
        val artist: String?,
        val duration: Int,
        val size: Long,
        val source: String?,
        val preview: String?,
        val copyright: String?,
    )

    /**
     * A null localPath becomes "", so two rows that both lack a local path compare as the same
     * item in the diff.
     */
    private fun MusicEntity.toRowUi(): MusicRowUi = MusicRowUi(
        this.localPath ?: "",
        this.name,
        this.artist,
        this.duration,
        this.size,
        this.path,
        this.preview,
        this.copyRight,
    )

    override fun getItemCount(): Int = items.size

    // 0: recommend / search empty, 1: music, 2: open local, 3: local permission
    override fun getItemViewType(position: Int): Int {
        // Marker rows are found with ===, so an equal but distinct entity still shows as a music
        // row.
        val item = items[position]
        return when {
            // Both headers share type 0, and onBindViewHolder tells them apart.
            item === SentinelRows.secondEntity || item === SentinelRows.firstEntity -> 0
            item === SentinelRows.thirdEntity -> 2
            item === SentinelRows.permissionEntity -> 3
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            2 -> {
                val itemView =
                    mActivity.layoutInflater.inflate(R.layout.item_open_local_music, parent, false)
                OpenLocalHolder(itemView)
            }

            3 -> {
                // Creating a permission row needs a non-null requester, otherwise it throws.
                val p = musicPermissionProvider()
                    ?: throw IllegalStateException("permission viewType without MusicPermission")
                PermissionHolder(
                    mActivity.layoutInflater.inflate(
                        R.layout.item_music_local_permission,
                        parent,
                        false,
                    ),
                    p,
                    lifecycleScope,
                )
            }

            0 -> {
                val searchEmptyView =
                    mActivity.layoutInflater.inflate(R.layout.item_search_empty, parent, false)
                RecommendHolder(searchEmptyView)
            }

            else -> {
                val musicView =
                    mActivity.layoutInflater.inflate(R.layout.item_list_music, parent, false)
                MusicHolder(musicView, mActivity, initData)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecommendHolder -> {
                // Only secondEntity shows the empty state; firstEntity binds with false.
                holder.setEmpty(items[position] === SentinelRows.secondEntity)
            }
            is MusicHolder -> {
                holder.bindItem(items[position], bindParamsProvider(), lifecycleScope)
            }
            is PermissionHolder -> {
                // With no requester at bind time, the holder keeps whatever it showed before.
                val p = musicPermissionProvider() ?: return
                holder.bindPermissionState(
                    localPermissionRowUiModeProvider(),
                    p,
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // If both payloads arrive together, download_state wins and the play refresh is
            // skipped.
            if (payloads.contains("download_state")) {
                (holder as? MusicHolder)?.loadMusicState(lifecycleScope)
            } else if (payloads.contains("play")) {
                (holder as? MusicHolder)?.refreshPlayState()
            }
            // Checked apart from the music payloads, so permission_ui also applies alongside them.
            if (payloads.contains("permission_ui")) {
                val permHolder = holder as? PermissionHolder
                val p = musicPermissionProvider() ?: return
                permHolder?.bindPermissionState(
                    localPermissionRowUiModeProvider(),
                    p,
                )
            }
        }
    }

    suspend fun submitMusics(list: List<MusicEntity>) {
        val newList = ArrayList(list)
        val oldList = ArrayList<MusicEntity>(items)
        // Example: old size 150 and new size 250 give 250, which is at least 200, so the list is
        // reset without a diff.
        val pairCount = maxOf(oldList.size, newList.size)
        if (pairCount >= 200) { // 数据量大时直接刷新,无动画
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        } else {
            // The diff works on snapshots, so the adapter list stays untouched until the result is
            // applied.
            val result = withContext(Dispatchers.IO) {
                val mapOld: List<MusicRowUi> = oldList.map { it.toRowUi() }
                val mapNew: List<MusicRowUi> = newList.map { it.toRowUi() }
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = mapOld.size
                    override fun getNewListSize() = mapNew.size
                    // Rows count as the same item when their localPath matches; areContentsTheSame
                    // then compares every mapped field.
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        mapOld[oldItemPosition].path == mapNew[newItemPosition].path
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        mapOld[oldItemPosition] == mapNew[newItemPosition]
                }, false)
            }
            // If the coroutine was cancelled during the diff, this throws before items changes, so
            // the list still matches what the RecyclerView shows.
            coroutineContext.ensureActive()
            // items must hold the new list before dispatchUpdatesTo, because the notifications it
            // sends can bind rows from items.
            items.clear()
            items.addAll(newList)
            result.dispatchUpdatesTo(this)
        }
    }

    fun clear() {
        // An empty list needs no notification.
        if (items.isEmpty()) return
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * 获取section
     */
    fun sectionAt(position: Int): Char {
        // Returns '#' for an empty list or an out-of-range position, so callers need no bounds
        // check.
        if (StringUtils.isEmpty(items)) {
            return '#'
        }
        if (position < 0 || position >= items.size) {
            return '#'
        }
        return items[position].pinyinChar
    }

    fun positionOf(c: Char): Int {
        // Returns the first row with that letter, or -1 when no row has it.
        return items.indexOfFirst { it.pinyinChar == c }
    }
}
