/*
 * Drives a list of downloadable materials: subclasses supply the icon source, the holder layout,
 * the download URLs and a group key, and the base class handles binding, clicks and progress.
 * Binding loads the icon, registers the holder with DownloadObservers and shows the stored
 * download state. Callbacks pass through a DownloadListenerProxy or DownloadProgressRelay, which
 * update the one dialog shared by all holders before the holder itself. context and data must be
 * assigned before any holder is created or bound.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.getActivity
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.util2.AdLogger
import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes
import photo.music.video.maker.slideshow.R
import sm.DownloadManager
import w4.DownloadListener
import w4.DownloadObservers
import common.NetworkUtils
import toast.ToastUtils

abstract class MainMaterialAdapter<T : Any>() : RecyclerView.Adapter<MainMaterialAdapter<T>.MyMaterialHolder>() {
    /**
     * Created lazily by the first download and reused by every holder afterwards; the forwarding
     * listeners assert that it is non-null.
     */
    var downloadDialog: DownloadADDialog? = null
    lateinit var context: Context
    lateinit var data: List<T>
    /**
     * Receives the entity when a click finds its content already available or the item has no
     * download URLs.
     */
    var listener: ((T) -> Unit)? = null

    override fun onBindViewHolder(holder: MyMaterialHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onBindViewHolder(holder: MyMaterialHolder, position: Int, payloads: MutableList<Any>) {
        // A "preview" payload only reloads the icon and skips the state lookup and observer
        // registration done in bind.
        if (payloads.contains("preview")) {
            holder.loadIcon()
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    abstract fun getIconSource(entity: T): Any?

    abstract inner class MyMaterialHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener {
        private val noneIcon: AppCompatImageView = itemView.findViewById(R.id.iv_none_icon)
        private val seriesIcon: ImageView = itemView.findViewById(R.id.iv_series)
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.download_progress)
        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        var entity: T? = null
            private set
        open val selectedIndex = 0
        // Local destination paths for group downloads; when this is empty, group state and
        // downloads use the manager's default paths instead.
        val selectedUrls = ArrayList<String>()

        init {
            itemView.setOnClickListener {
                onItemClicked(this, this@MainMaterialAdapter, it)
            }
        }

        // Download states: 0 = not downloaded, 3 = downloaded
        private fun onItemClicked(holder: MyMaterialHolder, adapter: MainMaterialAdapter<T>, view: View) {
            val entity = holder.entity!!
            val urls: List<String> = holder.getDownloadUrls()
            if (urls.size == 1) {
                // States 1 and 2 are the ones this holder sets on click and on download start, so
                // a tap during a pending or running download is ignored.
                when (val downloadState = DownloadManager.getDownloadState(urls[0])) {
                    1, 2 -> {
                        return
                    }

                    0 -> {
                        // Only a fresh single download checks connectivity; group downloads below
                        // start without this check.
                        if (!NetworkUtils.isNetworkAvailable(adapter.context.applicationContext)) {
                            ToastUtils.showToast(adapter.context, R.string.network_request_exception, 500)
                            return
                        }
                        holder.progressView.setState(1)
                        holder.downloadSingle(urls[0], adapter.getIconSource(entity))
                        return
                    }

                    else -> {
                        adapter.listener?.invoke(entity)
                    }
                }
            } else if (urls.size > 1) {
                // Uses the same empty-or-not choice as bind and downloadMultiple, so the state is
                // read for the same destination paths the download used.
                when (val downloadState = if (holder.selectedUrls.isEmpty()) {
                    DownloadManager.getGroupDownloadState(holder.getItemKey(), urls)
                } else {
                    DownloadManager.getGroupDownloadStateWithPaths(holder.getItemKey(), holder.selectedUrls, urls)
                }) {
                    // Only 0 starts a download and 3 opens the entity; any other group state
                    // leaves the tap without effect.
                    0 -> {
                        holder.downloadMultiple(holder.getItemKey(), urls, holder.selectedIndex.toLong(), adapter.getIconSource(entity))
                    }

                    3 -> {
                        adapter.listener?.invoke(entity)
                    }
                }
            } else {
                // With no URLs there is nothing to fetch, so the entity goes straight to listener.
                adapter.listener?.invoke(entity)
            }
        }

        override fun onDownloadProgress(key: String, downloaded: Long, total: Long) {
            if (isOwnKey(key)) {
                progressView.setState(2)
                // The fraction is downloaded over total as a float; for example, 512 of 2048 gives
                // 0.25.
                progressView.setProgress(downloaded / total.toFloat())
                AdLogger.notifyProgress()
                downloadIcon.visibility = View.GONE
            }
        }

        private fun isOwnKey(key: String?): Boolean {
            val urls = getDownloadUrls()
            // Single-URL items are matched by their URL, which is the key bind registers and
            // downloadSingle downloads under; groups are matched by getItemKey, so a holder reacts
            // only to events for the item it is currently bound to.
            return if (urls.size == 1) urls[0] == key else getItemKey() == key
        }

        override fun onDownloadStart(key: String?) {
            if (isOwnKey(key)) {
                progressView.setState(2)
                progressView.setProgress(0f)
                downloadIcon.visibility = View.GONE
            }
        }

        override fun onDownloadFinished(key: String, code: Int) {
            if (isOwnKey(key)) {
                // Code 0 marks success and shows the downloaded state; any other code returns to
                // state 0 and shows the download icon again, so a later tap starts a new download.
                if (code == 0) {
                    progressView.setState(3)
                    downloadIcon.visibility = View.GONE
                } else {
                    progressView.setState(0)
                    downloadIcon.visibility = View.VISIBLE
                }
            }
        }

        abstract fun getItemKey(): String
        abstract fun getDownloadUrls(): List<String>
        open fun bind(entity: T) {
            // entity is assigned first because loadIcon, getDownloadUrls and getItemKey all read
            // it.
            this.entity = entity
            loadIcon()
            val urls: List<String> = getDownloadUrls()
            val downloadState: Int = if (urls.size == 1) {
                DownloadObservers.register(urls[0], urls[0], this)
                DownloadManager.getDownloadState(urls[0])
            } else if (urls.size > 1) {
                val downloadUrls = getDownloadUrls()
                when {
                    downloadUrls.isNotEmpty() -> {
                        DownloadObservers.registerGroup(getItemKey(), this)
                        if (selectedUrls.isEmpty()) {
                            DownloadManager.getGroupDownloadState(getItemKey(), downloadUrls)
                        } else {
                            DownloadManager.getGroupDownloadStateWithPaths(getItemKey(), selectedUrls, downloadUrls)
                        }
                    }

                    else -> {
                        3
                    }
                }
            } else {
                // An item without URLs is treated as already available, state 3.
                3
            }
            progressView.setState(downloadState)
            downloadIcon.visibility = if (downloadState == 0) View.VISIBLE else View.GONE
        }

        fun downloadSingle(key: String, iconSource: Any?) {
            if (downloadDialog == null) {
                // Requires context to be an AppCompatActivity here and a BaseActivity on the next
                // line; the dialog is built once and then reused.
                downloadDialog = DownloadADDialog(context as AppCompatActivity, iconSource)
            }
            downloadDialog!!.show()
            downloadDialog!!.setImage(iconSource, VideoThemeConfig.getPlaceholderRes(!(context as BaseActivity).isLightStatusBar(), true))
            downloadDialog!!.downloadUrl = key
            DownloadManager.download(key, DownloadListenerProxy(this@MainMaterialAdapter, this@MyMaterialHolder))
        }

        fun downloadMultiple(key: String, list: List<String>, selected: Long, iconSource: Any?) {
            if (downloadDialog == null) {
                downloadDialog = DownloadADDialog(context as AppCompatActivity, iconSource)
            }
            downloadDialog!!.show()
            downloadDialog!!.setImage(
                iconSource, VideoThemeConfig.getPlaceholderRes(!(context as BaseActivity).isLightStatusBar(), true)
            )
            downloadDialog!!.downloadUrl = key
            val relay = DownloadProgressRelay(this@MainMaterialAdapter, this@MyMaterialHolder)
            // When selectedUrls is empty, the manager chooses where files go; otherwise the
            // explicit paths in selectedUrls are passed along with the URLs.
            if (selectedUrls.isEmpty()) {
                DownloadManager.downloadGroup(key, list, selected, relay)
            } else {
                DownloadManager.downloadGroupToPaths(key, list, selectedUrls, selected, relay)
            }
        }

        fun loadIcon() {
            val activity = getActivity(context)
            // Glide must not load into a destroyed activity, so icon loading is skipped once the
            // screen has been destroyed.
            if (activity != null && !activity.isDestroyed) {
                val iconSource = getIconSource(entity!!)
                // An Int source is a drawable resource and is set directly; anything else, such as
                // a path string, goes through Glide with a theme-dependent placeholder that also
                // serves as the error image.
                if (iconSource is Int) {
                    noneIcon.setImageResource(iconSource)
                } else {
                    val option = VideoThemeConfig.getPlaceholderRes(!(context as BaseActivity).isLightStatusBar(), true)
                    Glide.with(context as FragmentActivity).load(iconSource).centerInside().placeholder(option).error(option).into(noneIcon)
                }
            }
        }
    }
}
