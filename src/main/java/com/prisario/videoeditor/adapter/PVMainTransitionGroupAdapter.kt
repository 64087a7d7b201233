/*
 * Shows transition groups as a list: each row loads the group's icon, marks series that hold more
 * than one transition, and shows a download state through a progress view and a download icon.
 * Binding picks the key the row tracks (a single transition's request path, or the group key for a
 * series), registers the holder with DownloadObservers, and reads the current state from
 * DownloadManager. A click starts a single or group download only when that state is 0, opening
 * one shared dialog that gets the same callbacks as the row. context is only set in
 * onCreateViewHolder and transitionSeries must be assigned before the list counts items, so both
 * exist before any bind.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.dimen.VideoThemeConfig
import common.placeholderResId
import download.DownloadManager
import app.util2.AdLogger
import photo.music.video.maker.slideshow.R
import progress.DownloadListener
import progress.DownloadObservers
import common.NetworkUtils
import toast.ToastUtils

class PVMainTransitionGroupAdapter : RecyclerView.Adapter<PVMainTransitionGroupAdapter.MyTransitionHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder and cast by holders to BaseActivity,
     * FragmentActivity and AppCompatActivity, so the host must be all three.
     */
    private var context: Context? = null

    /**
     * Must be assigned before the adapter is attached; positions index straight into this list.
     */
    lateinit var transitionSeries: List<TransitionGroup>

    /** 下载时显示的弹窗，首次下载时创建 */
    var downloadDialog: DownloadADDialog? = null

    // 没有设置处理者，始终为 null
    private val unavailableHandler: UnavailableHandler? = null

    interface UnavailableHandler

    /**
     * Receives download callbacks both through DownloadObservers registration in bindData and
     * through the listeners that startDownload and startDownloadBatch wrap.
     */
    inner class MyTransitionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener {

        private val iconNone: AppCompatImageView = itemView.findViewById(R.id.iv_none_icon)

        private val seriesIcon: ImageView = itemView.findViewById(R.id.iv_series)

        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.download_progress)

        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)

        /**
         * For a series this holds the group key instead of a URL; null means the row tracks
         * nothing and every callback is ignored.
         */
        private var requestPath: String? = null //当前条目对应的下载地址

        override fun onProgress(url: String?, downloadedBytes: Long, totalBytes: Long) {
            // A callback applies only when requestPath is set and either the URL matches it or the
            // row is still bound and requestPath is the bound group's key; that second case lets
            // group downloads update the row, and the -1 check keeps NO_POSITION from indexing the
            // list.
            if (requestPath != null && (url == requestPath || (bindingAdapterPosition != -1 && requestPath == transitionSeries[bindingAdapterPosition].groupKey))) {
                progressView.setState(2)
                // Float division, e.g. 512 of 2048 bytes gives 0.25; a zero totalBytes yields NaN
                // or infinity rather than an exception.
                progressView.setProgress(downloadedBytes.toFloat() / totalBytes.toFloat())
                AdLogger.record()
                downloadIcon.visibility = View.GONE
            }
        }

        override fun onStart(url: String?) {
            if (requestPath != null && (url == requestPath || (bindingAdapterPosition != -1 && requestPath == transitionSeries[bindingAdapterPosition].groupKey))) {
                progressView.setState(2)
                progressView.setProgress(0f)
                downloadIcon.visibility = View.GONE
            }
        }

        override fun onFinish(url: String?, state: Int) {
            if (requestPath != null && (url == requestPath || (bindingAdapterPosition != -1 && requestPath == transitionSeries[bindingAdapterPosition].groupKey))) {
                // A finish state of 0 marks the row done (3); any other value resets it to not
                // downloaded (0) and shows the download icon again.
                if (state == 0) {
                    progressView.setState(3)
                    downloadIcon.visibility = View.GONE
                } else {
                    progressView.setState(0)
                    downloadIcon.visibility = View.VISIBLE
                }
            }
        }

        fun bindData(position: Int) {
            val adapter = this@PVMainTransitionGroupAdapter
            // Returns before Glide is asked to load into a destroyed activity.
            if (context!!.isActivityDestroyed()) {
                return
            }
            val series = transitionSeries[position]
            // The same resource is used for placeholder and error, picked from the inverse of the
            // light status bar flag.
            val errorResId = VideoThemeConfig.placeholderResId(
                !(context as BaseActivity).isLightStatusBar(), true
            )
            Glide.with(context as FragmentActivity)
                .load(series.icon)
                .centerInside()
                .placeholder(errorResId)
                .error(errorResId)
                .into(iconNone)
            seriesIcon.visibility = if (series.transitionTypes.size > 1) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so it captures the series bound at that
            // moment.
            itemView.setOnClickListener { onItemClick(series, this, adapter, it) }
            // 状态：0 未下载，1 等待，2 下载中，3 已完成或无需下载
            var state = 3
            if (series.transitionTypes.size == 1) {
                val transiton = series.transitionTypes[0]!!
                if (transiton.isDownTransi) {
                    requestPath = transiton.requestPath
                    requestPath?.let {
                        DownloadObservers.register(it, it, this)
                    }
                    state = DownloadManager.getDownTransiState(requestPath)
                } else {
                    // Clears a path left from an earlier binding of this recycled holder, so its
                    // old download no longer updates this row.
                    requestPath = null
                }
            } else {
                requestPath = series.groupKey
                // Only downloadable members with a non-null path count; a series of three with one
                // built-in transition yields two paths.
                val requestPaths = series.transitionTypes.filter { it != null && it.isDownTransi && it.requestPath != null }.map { it!!.requestPath }
                if (requestPaths.isNotEmpty()) {
                    DownloadObservers.registerGroup(series.groupKey, this)
                    val group = series.groupKey
                    state = DownloadManager.getTransitionGroupState(group, requestPaths)
                }
                // A finished series, or one with nothing to download, stops tracking so later
                // callbacks leave the row alone.
                if (state == 3) {
                    requestPath = null
                }
            }
            progressView.setState(state)
            // The download icon shows only in state 0; waiting, downloading and done all hide it.
            downloadIcon.visibility = if (state == 0) View.VISIBLE else View.GONE
        }

        /**
         * Single downloadable transition: rereads its state, ignores states 1 and 2, and for 0
         * checks the network, shows waiting and starts the download. Series: starts a group
         * download only when the group state is 0. Every other case starts nothing.
         */
        private fun onItemClick(
            composite: TransitionGroup,
            holder: MyTransitionHolder,
            adapter: PVMainTransitionGroupAdapter,
            view: View
        ) {
            // 通过网络下载动画 - 单个
            if (composite.transitionTypes.size == 1 && composite.transitionTypes[0]!!.isDownTransi) {
                // Set before the state check so callbacks from the download started below match
                // this row.
                holder.requestPath = composite.transitionTypes[0]!!.requestPath
                if (holder.requestPath == null) {
                    return
                }
                val state = DownloadManager.getDownTransiState(holder.requestPath)
                when (state) {
                    1, 2 -> {
                        // 不下载也不弹窗 （下载中），仅显示进度即可
                    }
                    0 -> {
                        if (!NetworkUtils.isNetworkAvailable(
                                (adapter.context as BaseActivity).applicationContext
                            )
                        ) {
                            ToastUtils.show(
                                adapter.context,
                                R.string.network_request_exception,
                                500
                            )
                            return
                        }
                        // Shows waiting (1) at once, before the download manager's onStart moves
                        // the row to 2.
                        holder.progressView.setState(1)
                        holder.startDownload(holder.requestPath, composite.icon)
                    }
                    else -> {
                        adapter.unavailableHandler
                    }
                }
            } else {
                // A single transition that is not downloadable reaches the else branch below and
                // starts nothing.
                if (composite.transitionTypes.size > 1) {
                    // 系列（多个项合并）-系列整体下载
                    val requestPaths = composite.transitionTypes
                        .filter { it != null && it.isDownTransi && it.requestPath != null }
                        .map { it!!.requestPath }
                    if (requestPaths.isNotEmpty()) {
                        val state = DownloadManager.getTransitionGroupState(
                            composite.groupKey, requestPaths
                        )
                        // Group states 1 and 2 match no branch, so clicks during a group download
                        // do nothing.
                        when (state) {
                            0 -> {
                                holder.startDownloadBatch(composite.groupKey, requestPaths, 0L, composite.icon)
                            }
                            3 -> {
                                adapter.unavailableHandler
                            }
                        }
                    } else {
                        adapter.unavailableHandler
                    }
                } else {
                    adapter.unavailableHandler
                }
            }
        }

        /**
         * 弹出下载对话框并下载单个转场，进度同时回调到对话框与本条目。
         */
        fun startDownload(requestPath: String?, imageUrl: Any?) {
            // Shows the shared dialog, points it at this download, then forwards each callback to
            // the dialog first and this holder second; the holder still applies its own
            // requestPath match.
            ensureDownloadDialog(imageUrl)
            downloadDialog!!.apply {
                show()
                setImage(
                    imageUrl,
                    VideoThemeConfig.placeholderResId(
                        !(context as BaseActivity).isLightStatusBar(), true
                    )
                )
                downloadUrl = requestPath
            }
            DownloadManager.download(requestPath, object : DownloadListener {
                override fun onProgress(url: String?, downloadedBytes: Long, totalBytes: Long) {
                    downloadDialog!!.onProgress(url, downloadedBytes, totalBytes)
                    this@MyTransitionHolder.onProgress(url, downloadedBytes, totalBytes)
                }

                override fun onStart(url: String?) {
                    downloadDialog!!.onStart(url)
                    this@MyTransitionHolder.onStart(url)
                }

                override fun onFinish(url: String?, state: Int) {
                    downloadDialog!!.onFinish(url, state)
                    this@MyTransitionHolder.onFinish(url, state)
                }
            })
        }

        /** 整组动画连续下载，与 [startDownload] 共用同一对话框与回调。 */
        fun startDownloadBatch(
            requestPath: String?,
            requestPaths: List<String?>?,
            delay: Long,
            imageUrl: Any?
        ) {
            ensureDownloadDialog(imageUrl)
            downloadDialog!!.apply {
                show()
                setImage(
                    imageUrl,
                    VideoThemeConfig.placeholderResId(
                        !(context as BaseActivity).isLightStatusBar(), true
                    )
                )
                downloadUrl = requestPath
            }
            // The dialog's downloadUrl is the group key here, and the per-file paths go to the
            // download manager with the given delay.
            DownloadManager.downloadGroup(
                requestPath,
                requestPaths,
                delay,
                object : DownloadListener {
                    override fun onProgress(url: String?, downloadedBytes: Long, totalBytes: Long) {
                        downloadDialog!!.onProgress(url, downloadedBytes, totalBytes)
                        this@MyTransitionHolder.onProgress(url, downloadedBytes, totalBytes)
                    }

                    override fun onStart(url: String?) {
                        downloadDialog!!.onStart(url)
                        this@MyTransitionHolder.onStart(url)
                    }

                    override fun onFinish(url: String?, state: Int) {
                        downloadDialog!!.onFinish(url, state)
                        this@MyTransitionHolder.onFinish(url, state)
                    }
                }
            )
        }

        /**
         * The dialog is created once per adapter, so the image passed with the first download goes
         * to its constructor and later downloads only change it through setImage.
         */
        private fun ensureDownloadDialog(imageUrl: Any?) {
            if (downloadDialog == null) {
                downloadDialog = DownloadADDialog(context as AppCompatActivity, imageUrl)
            }
        }

        /**
         * Reloads only the icon, indexing by bindingAdapterPosition, so it relies on the holder
         * still being bound.
         */
        fun refreshPreview() {
            if (context!!.isActivityDestroyed()) {
                return
            }
            val model = transitionSeries[bindingAdapterPosition]
            val errorResId = VideoThemeConfig.placeholderResId(
                !(context as BaseActivity).isLightStatusBar(), true
            )
            Glide.with(context as FragmentActivity)
                .load(model.icon)
                .centerInside()
                .placeholder(errorResId)
                .error(errorResId)
                .into(iconNone)
        }
    }

    override fun onBindViewHolder(
        holder: MyTransitionHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A "preview" payload refreshes just the icon; an empty list or any other payload goes to
        // super, which runs the full two-argument bind.
        if (payloads.contains("preview")) {
            holder.refreshPreview()
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: MyTransitionHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTransitionHolder {
        // Overwritten on every holder creation, keeping the latest parent's context.
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val pvmt_main_transition_group_layout = R.layout.pvmt_main_transition_group_layout
        return MyTransitionHolder(inflater.inflate(pvmt_main_transition_group_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return transitionSeries.size
    }
}
