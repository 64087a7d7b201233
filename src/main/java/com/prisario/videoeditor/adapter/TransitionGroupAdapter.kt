/*
 * Backs a RecyclerView of transition series whose row 0 is a store entry and whose later rows map
 * to seriesList shifted by one. Each row holder binds an icon, a selection mark and a download
 * state, registers itself with DownloadCallbacks for its series' download paths, and on click
 * either starts a download behind a shared DownloadADDialog or reports the series to
 * OnSeriesClickListener. Download callbacks reach a holder both directly through DownloadCallbacks
 * and through the forwarding listeners, which also update the dialog. pendingPath is the key a
 * holder reacts to: a request path for single-transition series, or the series name for groups.
 */
package com.prisario.videoeditor.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.model.download.DownloadPathHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.lb.library.NetworkUtil
import toast.ToastUtil

import download.manager.core.DownloadCallbacks
import download.manager.core.DownloadListener

import photo.music.video.maker.slideshow.R

class TransitionGroupAdapter(
        private val context: Context,
        private val seriesList: List<TransitionSeries>,
        private val listener: OnSeriesClickListener?,
        private val selectedSeries: TransitionSeries?
) : RecyclerView.Adapter<TransitionGroupAdapter.MyTransitionHolder>() {
    /**
     * Created on the first download click and reused for later ones; the forwarding listeners
     * dereference it, and nothing here sets it back to null.
     */
    var downloadDialog: DownloadADDialog? = null


    override fun onBindViewHolder(holder: MyTransitionHolder, position: Int) {
        holder.bindView(position)
    }

    /**
     * Partial rebinds go through the same bindView path as full binds.
     */
    override fun onBindViewHolder(holder: MyTransitionHolder, position: Int, payloads: MutableList<Any>) {
        holder.bindView(position, payloads)
    }

    /**
     * Example: three series give four rows, and row 3 shows seriesList[2].
     */
    override fun getItemCount(): Int {
        // the first item is the store entry
        return seriesList.size + 1
    }

    fun getSeriesList(): List<TransitionSeries> {
        return seriesList
    }

    /**
     * Every row, store entry included, uses one layout; bindView alone decides how it looks.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): MyTransitionHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item_transition_group_layout, parent, false)
        return MyTransitionHolder(v)
    }



    /**
     * Implements DownloadListener so the holder itself can be registered with DownloadCallbacks
     * and passed to the forwarding listeners.
     */
    inner class MyTransitionHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), DownloadListener {
        private val iconView: AppCompatImageView
        private val selectView: ImageView
        private val seriesIconView: ImageView
        private val progressView: DownloadProgressView2
        private val downloadIconView: ImageView
        /**
         * Key checked by every download callback; it is null when the row has nothing to track,
         * and each bind overwrites it because holders are recycled across series.
         */
        private var pendingPath: String? = null

        init {
            iconView = itemView.findViewById(R.id.iv_none_icon)
            selectView = itemView.findViewById(R.id.img_select)
            seriesIconView = itemView.findViewById(R.id.iv_series)
            progressView = itemView.findViewById(R.id.progress)
            downloadIconView = itemView.findViewById(R.id.download_icon)
        }

        fun bindView(position: Int, payloads: MutableList<Any>? = null) {
            // Row 0 resets every view plus pendingPath and the progress state, since a recycled
            // holder may last have shown a downloadable series.
            if (position == 0) {
                iconView.setBackgroundResource(R.mipmap.pvm_transition_more_bg)
                iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                Glide.with(context).load(R.drawable.vector_drawable_transition_store).into(iconView)
                seriesIconView.visibility = View.GONE
                selectView.visibility = View.GONE
                downloadIconView.visibility = View.GONE
                pendingPath = null
                progressView.setState(3)
                itemView.setOnClickListener {
                    onMoreItemClick(it)
                }
                LogUtils.log("bing", "-----------p-------------:" + position)
                return
            }
            // Example: position 1 binds seriesList[0].
            val series = seriesList[position - 1]
            LogUtils.log("bing", "position:" + position + ",series:" + series)
            var iconSrc: Any? = null
            if (series === TransitionSeries.NONE) {
                iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                iconView.setBackgroundColor(Color.parseColor("#1AFFFFFF"))
                Glide.with(context).load(R.drawable.vector_pvm_drawable_frame_none)
                        .into(iconView)
            } else {
                iconView.background = null
                // A URL from the icon map wins over the resource id; an Int result is set
                // directly, and anything else is loaded through Glide with an error image.
                iconSrc = TransitionSeries.getIconUrlMap()?.get(series) ?: series.iconId
                if (iconSrc is Int) {
                    iconView.setImageResource(series.iconId)
                } else {
                    Glide.with(context).load(iconSrc).centerInside()
                            .placeholder(R.mipmap.image_error)
                            .error(R.mipmap.image_error)
                            .into(iconView)
                }
                iconView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // The marker appears only for series holding more than one transition.
            seriesIconView.visibility =
                    if (series.array.size > 1) View.VISIBLE else View.GONE
            // Selection is by identity, so only the exact selectedSeries instance gets the check
            // mark.
            selectView.visibility = if (series === selectedSeries) View.VISIBLE else View.GONE
            // iconSrc is captured so a later download dialog can show the same image.
            itemView.setOnClickListener {
                onSeriesItemClick(series, this, iconSrc, it)
            }
            // check state and change icon
            var state: Int = 3
            // A single-transition series registers this holder under its own request path; a null
            // path skips registration, and getDownloadState then receives null.
            if (series.array.size == 1) {
                val type = series.array[0]!!
                if (type.isDownTransi) {
                    val requestPath = type.requestPath
                    pendingPath = requestPath
                    if (requestPath != null) {
                        DownloadCallbacks.addPathListener(requestPath, requestPath, this)
                    }
                    state = DownloadPathHelper.getDownloadState(pendingPath)
                } else {
                    pendingPath = null
                }
            } else {
                // Groups use the series name as key and count only downloadable entries with a
                // request path; with none, no listener is registered and state stays 3.
                pendingPath = series.name
                val paths =
                        series.array.filter { it != null && it.isDownTransi && it.requestPath != null }
                        .map { it!!.requestPath }
                if (paths.isNotEmpty()) {
                    DownloadCallbacks.addGroupListener(series.name, this)
                    state = DownloadPathHelper.getGroupDownloadState(series.name, paths)
                }
                // Clearing the key makes this row ignore later callbacks for the group.
                if (state == 3) {
                    pendingPath = null
                }
            }
            // Any state other than 3 shows the download icon; for example state 0 shows it and
            // state 3 hides it.
            progressView.setState(state)
            downloadIconView.visibility =
                    if (state != 3) View.VISIBLE else View.GONE
        }

        /**
         * The listener is told only when no download path is taken: single downloadable series
         * return on a null path, on states 1 or 2, or after starting a download in state 0, while
         * groups start at state 0 and return on any state other than 3.
         */
        private fun onSeriesItemClick(
                series: TransitionSeries,
                holder: MyTransitionHolder,
                iconSrc: Any?,
                view: View
        ) {
            // check download state
            if (series.array.size == 1) {
                val type = series.array[0]!!
                if (type.isDownTransi) {
                    // Resets pendingPath so this holder's callbacks match the download about to
                    // start.
                    this@MyTransitionHolder.pendingPath = type.requestPath
                    if (this@MyTransitionHolder.pendingPath == null) {
                        return
                    }
                    val state =
                            DownloadPathHelper.getDownloadState(this@MyTransitionHolder.pendingPath)
                    if (state == 1 || state == 2) {
                        // loading, skip.
                        return
                    }
                    if (state == 0) {
                        // Without a network, a toast is shown and the progress view keeps its
                        // state.
                        if (!NetworkUtil.isNetworkAvailable(context.applicationContext)) {
                            ToastUtil.showToast(context, R.string.network_request_exception, 500)
                            return
                        }
                        // The view switches to state 1 at once, before the first callback arrives.
                        holder.progressView.setState(1)
                        startDownload(this@MyTransitionHolder.pendingPath, iconSrc)
                        return
                    }
                }
            } else if (series.array.size > 1) {
                val paths =
                        series.array.filter { it != null && it.isDownTransi && it.requestPath != null }
                                .map { it!!.requestPath }
                if (paths.isNotEmpty()) {
                    // Recomputed at click time rather than taken from bindView, since downloads
                    // may have progressed since the bind.
                    val res = DownloadPathHelper.getGroupDownloadState(series.name, paths)
                    // Unlike the single case, the progress view is not changed here; the started
                    // and progress callbacks update it. The group download starts with currentSize
                    // 0.
                    if (res == 0) {
                        // download all.
                        startGroupDownload(series.name, paths, 0, iconSrc)
                        return
                    } else if (res != 3) {
                        // loading, skip.
                        return
                    }
                }
            }
            // Also reached for single series that are not downloadable and for series with an
            // empty array.
            listener?.onSeriesSelected(series)
        }

        private fun onMoreItemClick(view: View) {
            // The store row reports null instead of a series.
            listener?.onSeriesSelected(null)
        }

        override fun onDownloadStarted(path: String?) {
            if (pendingPath != null) {
                // A callback applies when its path equals pendingPath, or when pendingPath equals
                // the name of the series now bound to this row, which is how group callbacks keyed
                // by name match; adapterPosition minus one maps back into seriesList.
                if (pendingPath == path || (adapterPosition != RecyclerView.NO_POSITION &&
                                pendingPath == seriesList[adapterPosition - 1].name)) {
                    progressView.setState(2)
                    progressView.setProgress(0f)
                    downloadIconView.visibility = View.GONE
                }
            }
        }

        override fun onDownloadStateChanged(path: String?, state: Int) {
            if (pendingPath != null) {
                if (pendingPath == path || (adapterPosition != RecyclerView.NO_POSITION &&
                                pendingPath == seriesList[adapterPosition - 1].name)) {
                    // Callback state 0 sets the view to 3 and hides the icon; any other state sets
                    // the view to 0 and shows the icon again.
                    if (state == 0) {
                        progressView.setState(3)
                        downloadIconView.visibility = View.GONE
                    } else {
                        progressView.setState(0)
                        downloadIconView.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onDownloadProgress(path: String?, currentProgress: Long, totalProgress: Long) {
            if (pendingPath != null) {
                if (pendingPath == path || (adapterPosition != RecyclerView.NO_POSITION &&
                                pendingPath == seriesList[adapterPosition - 1].name)) {
                    downloadIconView.visibility = View.GONE
                    progressView.setState(2)
                    // Fraction of total as a float, e.g. 50 of 200 gives 0.25.
                    val progress = currentProgress * 1f / totalProgress
                    progressView.setProgress(progress)
                    LogUtils.print(
                            "MergeDownloadListener",
                            "client progress :$progress"
                    )
                }
            }
        }

        /**
         * The cast requires context to be an AppCompatActivity. The one dialog is reused and gets
         * the new image and URL each time, and DownloadForwardListener keeps both dialog and
         * holder in sync.
         */
        fun startDownload(path: String?, imgUrl: Any?) {
            if (downloadDialog == null) {
                downloadDialog = DownloadADDialog(context as AppCompatActivity, imgUrl)
            }
            downloadDialog!!.show()
            downloadDialog!!.setImage(imgUrl, R.mipmap.image_error)
            downloadDialog!!.downloadUrl = path
            DownloadPathHelper.download(
                    path,
                    DownloadForwardListener(this@TransitionGroupAdapter, this)
            )
        }

        /**
         * Mirrors startDownload but keyed by series name, so the dialog's downloadUrl holds that
         * key; currentSize goes to downloadGroup unchanged.
         */
        fun startGroupDownload(
                key: String?,
                paths: List<String>?,
                currentSize: Long,
                imgUrl: Any?
        ) {
            if (downloadDialog == null) {
                downloadDialog = DownloadADDialog(context as AppCompatActivity, imgUrl)
            }
            downloadDialog!!.show()
            downloadDialog!!.setImage(imgUrl, R.mipmap.image_error)
            downloadDialog!!.downloadUrl = key
            DownloadPathHelper.downloadGroup(
                    key, paths, currentSize, DownloadForwardListener2(this@TransitionGroupAdapter, this)
            )
        }
    }


    /**
     * Receives the tapped series, or null when the store row is tapped.
     */
    interface OnSeriesClickListener {
        fun onSeriesSelected(series: TransitionSeries?)
    }

}
