/*
 * Shows one row per filter type, all sharing one thumbnail and frame color, and marks at most one
 * row as selected. A row can be chosen only once its filter resources are available. updateData
 * must run before any row is bound, because binding reads the entity it stores. Selection changes
 * go through updateSelection, which sends a "selection" payload so that only the frame's
 * visibility is redrawn. Each holder reads its filter's download state on an IO thread inside
 * stateScope, then listens for download callbacks under that filter's name and updates its
 * progress view.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.theme.manager.FilterManager
import app.util2.StringUtils
import download.DownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.DownloadDispatcher
import network.DownloadListener
import photo.music.video.maker.slideshow.R
import common.NetworkUtils
import toast.ToastUtils

class FilterAdapter(private val context: Context, stateScope: CoroutineScope) :
    RecyclerView.Adapter<FilterAdapter.FilterHolder>() {
    var items: List<MagicFilterType>? = null
        private set
    /**
     * Supplies the frame color and thumbnail drawable that bind gives to every row. bind
     * dereferences it with !!, so updateData must set it before any row is bound.
     */
    private var selectedEntity: FilterEntity? = null
    private var listener: OnFilterSelectListener? = null
    /**
     * Every state lookup a holder starts is launched in this scope, so cancelling the scope
     * cancels every pending lookup.
     */
    val stateScope: CoroutineScope
    /**
     * -1 means no row is selected; only updateSelection changes it.
     */
    var selectedPosition: Int = -1
        private set

    init {
        this.stateScope = stateScope
    }

    /**
     * Replaces both the list and the shared entity, then redraws every row. selectedPosition is
     * left as it was, so it keeps its index even though the list behind it changed.
     */
    fun updateData(filterEntity: FilterEntity, data: List<MagicFilterType>?) {
        this.selectedEntity = filterEntity
        this.items = data
        notifyDataSetChanged()
    }

    fun getListener(): OnFilterSelectListener? = listener

    fun setListener(listener: OnFilterSelectListener?) {
        this.listener = listener
    }

    /**
     * Redraws only the old row and the new row. An index outside 0 until itemCount is skipped, so
     * moving to or from -1 touches one row. Example: going from 2 to 5 notifies rows 2 and 5, and
     * a second call with 5 returns early.
     */
    private fun updateSelection(position: Int) {
        val previous = selectedPosition
        if (previous == position) return
        selectedPosition = position
        if (previous in 0..<itemCount) {
            notifyItemChanged(previous, "selection")
        }
        if (position in 0..<itemCount) {
            notifyItemChanged(position, "selection")
        }
    }

    /**
     * indexOf returns -1 for a type not in items, and a null type also maps to -1; either way the
     * selection is cleared. Nothing happens while StringUtils.isEmpty(items) is true.
     */
    fun selectFilter(type: MagicFilterType?) {
        if (StringUtils.isEmpty(items)) return
        updateSelection(if (type == null) -1 else items!!.indexOf(type))
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FilterHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.filter_item, viewGroup, false)
        return FilterHolder(view)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * A non-empty payload, as updateSelection sends, only toggles the frame. An empty one falls
     * back to the default handling, which runs the full two-argument bind.
     */
    override fun onBindViewHolder(holder: FilterHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.updateSelectionVisibility(position)
        }
    }

    companion object

    interface OnFilterSelectListener {
        fun onFilterSelected(name: String?, type: MagicFilterType?)
    }

    inner class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        DownloadListener {
        private val thumb: ImageView = itemView.findViewById<ImageView>(R.id.filter_thumb)
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.filter_name)
        private val frame: ImageView = itemView.findViewById<ImageView>(R.id.frame)
        private val progressView: DownloadProgressView = itemView.findViewById<DownloadProgressView>(R.id.download_progress)
        /**
         * The filter name this holder listens for. Callbacks carrying any other key are ignored,
         * because a reused holder can still get events for a filter it showed earlier.
         */
        private var downloadKey: String? = null
        /**
         * The pending state lookup from the last bind. It is cancelled on rebind so that an older
         * lookup cannot overwrite the new row's state.
         */
        private var downloadJob: Job? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onDownloadProgress(key: String?, offset: Long, totalSize: Long) {
            if (downloadKey == null || downloadKey != key) return
            progressView.state = 2
            // The fraction is offset over totalSize; for example, 250 of 1000 gives 0.25.
            progressView.setProgress(offset.toFloat() / totalSize)
        }

        override fun onDownloadStart(key: String?) {
            if (downloadKey == null || downloadKey != key) return
            progressView.state = 2
            progressView.setProgress(0f)
        }

        /**
         * Result 0 sets state 3, the same state bind gives filters with no download name; any
         * other result sets state 0.
         */
        override fun onDownloadFinish(key: String?, result: Int) {
            if (downloadKey == null || downloadKey != key) return
            if (result == 0) { // 下载成功
                progressView.state = 3
            } else { // 下载失败
                progressView.state = 0
            }
        }

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            // Clicks on a row that is being removed, or on the row already selected, are ignored.
            if (position == RecyclerView.NO_POSITION || selectedPosition == position) return
            val entity = items!![position]
            // A filter with no download name is selected at once, with no state lookup. Without a
            // listener, such a click changes nothing.
            if (FilterManager.getFilterName(entity).isEmpty()) {
                if (listener != null) {
                    updateSelection(position)
                    listener!!.onFilterSelected(nameView.getText().toString(), entity)
                }
                return
            }
            // The state is read on IO, then the rest runs on Main, so the selection and the views
            // change on the main thread.
            stateScope.launch(Dispatchers.Main) {
                val state = withContext(Dispatchers.IO) {
                    DownloadManager.getDownloadState(FilterManager.getFilterName(entity))
                }
                // The holder may have been rebound to another row while the state was read.
                if (bindingAdapterPosition != position || items?.getOrNull(position) != entity) return@launch
                // State 1 or 2 ignores the click, 0 starts a download after a network check, and
                // any other value selects the row.
                if (state == 1 || state == 2) {
                    return@launch
                } else if (state != 0) {
                    if (listener != null) {
                        updateSelection(position)
                        listener!!.onFilterSelected(nameView.getText().toString(), entity)
                    }
                } else {
                    if (!NetworkUtils.isConnected(context.applicationContext)) {
                        ToastUtils.show(context, R.string.network_request_exception, 500)
                        return@launch
                    }
                    // State 1 stays until this holder, passed as the listener, receives the
                    // download's start or progress callbacks, which set state 2.
                    progressView.state = 1
                    DownloadManager.startDownload(FilterManager.getFilterName(entity), this@FilterHolder)
                }
            }
        }

        fun bind(position: Int) {
            // Throws if updateData has not supplied an entity yet.
            val filterEntity = selectedEntity!!
            frame.setBackgroundColor(filterEntity.color)
            updateSelectionVisibility(position)
            val entity = items!![position]
            nameView.setText(context.getString(entity.nameId))
            thumb.setImageResource(filterEntity.drawableId)
            frame.setImageResource(R.drawable.vector_filter_select)
            downloadJob?.cancel()
            // The lookup can finish after the holder has been rebound, so the job is cancelled
            // above first and only the latest binding's result lands.
            downloadJob = stateScope.launch(Dispatchers.Main) {
                // A row with no download name gets state 3 at once and drops its key, so stray
                // callbacks are ignored.
                if (FilterManager.getFilterName(entity).isEmpty()) {
                    downloadKey = null
                    progressView.state = 3
                    return@launch
                }
                downloadKey = FilterManager.getFilterName(entity)
                val state = withContext(Dispatchers.IO) {
                    DownloadManager.getDownloadState(downloadKey)
                }
                // The listener is registered only after the lookup. Its callbacks update this
                // holder only while downloadKey still equals their key.
                downloadKey?.let { key ->
                    DownloadDispatcher.addListener(key, this@FilterHolder)
                }
                progressView.state = state
            }
        }

        fun updateSelectionVisibility(position: Int) {
            if (selectedPosition == position) {
                frame.visibility = View.VISIBLE
            } else {
                frame.visibility = View.GONE
            }
        }
    }
}
