/*
 * Shows a four-column grid of stickers for one resource group, as remote URLs or as local file
 * paths, next to a progress button for downloading the group. refreshStickers builds the full URLs
 * and asks DownloadManager for a state code on the IO dispatcher. It then picks which list the
 * adapter shows and whether the button is visible; onResume runs it each time, and it returns
 * early while group is null. startDownload shows an ad dialog, starts the group download and
 * relays progress, success and failure to the button and dialogs, and a failure re-runs
 * refreshStickers. Tapping a downloaded sticker records it in the gallery and posts a selection
 * event, while tapping any other sticker opens the shop details screen.
 */
package com.prisario.videoeditor.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.welmerix.common.view.square.SquareImageView
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import sm.DownloadManager
import vj.Decoder
import vj.DecoderBinder
import vj.DraftEditorState
import w4.DownloadListener
import common.NetworkUtils
import toast.ToastUtils
import zk.BitmapLoader
import zk.FileUtils

class PhotoLibStickerFragment : BaseFragment(), View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: DownloadStickerAdapter? = null
    private var downloadButton: ButtonProgressView? = null
    /**
     * Group whose stickers are shown; refreshStickers returns early while it is null, and
     * startDownload dereferences it with !!.
     */
    private var group: ResourceBean.GroupBean? = null
    private var resourceDialog: DialogResourceDownload? = null
    /**
     * Local folder for the group, set on each refresh to the download base dir plus "/Sticker/"
     * plus the group name, and passed to the group download.
     */
    private var groupDir: String? = null
    /**
     * Created on the first download and reused afterwards, so later downloads keep the image
     * source it was built with.
     */
    private var adDialog: DownloadADDialog? = null
    /**
     * Full remote URLs from the last refresh; startDownload copies this list, so a refresh that
     * clears it mid-download does not change what was handed to the downloader.
     */
    private val stickerUrls = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.layout_sticker_download_pager

    /**
     * Pushes the group into the adapter for its click handling, then lists files and looks up the
     * state off the main thread before touching views on the lifecycle scope.
     */
    fun refreshStickers() {
        val bean = group ?: return
        adapter?.group = bean
        lifecycleScope.launch {
            // The URL list is rebuilt on each call: each data entry's relative url is prefixed
            // with Decoder.baseUrl.
            val (downloadState,localDataList,urls) = withContext(Dispatchers.IO) {
                groupDir = DownloadManager.baseDir + "/Sticker/" + bean.group_name
                val urls = ArrayList<String>()
                bean.dataList.forEach {
                    val url = Decoder.baseUrl + it.url
                    urls.add(url)
                }
                // Paths of already stored files for the group's entries; these are shown instead
                // of URLs only when the state is 3.
                val localDataList = FileUtils.listFilePathsForUrl(bean.dataList, bean.group_name, 1)

                val downloadState = DownloadManager.downloadStickers(
                    bean.group_name,
                    urls,
                    DraftEditorState(groupDir)
                )
                return@withContext Triple<Int,List<String>,List<String>>(downloadState,localDataList,urls)
            }
            // Refilled in place rather than reassigned, because the adapter keeps a reference to
            // this same list after setItems.
            stickerUrls.clear()
            stickerUrls.addAll(urls)
            // State code reported by DownloadManager.downloadStickers
            when (downloadState) {
                // State 1 shows remote thumbnails and resets the button to zero progress.
                1 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setItems(stickerUrls, false)
                    downloadButton!!.setProgress(0f)
                }

                // State 2 also starts the download at once, without waiting for a button tap.
                2 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setItems(stickerUrls, false)
                    startDownload()
                }

                // State 3 hides the button and shows local files, so taps select stickers.
                3 -> {
                    downloadButton!!.visibility = View.GONE
                    adapter!!.setItems(localDataList, true)
                }

                else -> {
                    // Any other code shows remote thumbnails and puts the button in state 0, the
                    // only state onClick acts on.
                    downloadButton!!.visibility = View.VISIBLE
                    adapter!!.setItems(stickerUrls, false)
                    downloadButton!!.setState(0)
                }
            }
        }
    }

    /**
     * Resets the button, snapshots the URLs, shows the ad dialog and hands the group to
     * DecoderBinder; the listener below relays every callback to the button and both dialogs.
     */
    fun startDownload() {
        downloadButton!!.setProgress(0f)
        val downloadUrls = ArrayList<String>(stickerUrls)
        if(null == adDialog){
            // Uses a cached background image, named by the hash of its relative URL, when that
            // file exists; otherwise the dialog gets the remote URL.
            val localAdPath = Decoder.cacheDir + group!!.group_bg_url.hashCode()
            if (File(localAdPath).exists()) {
                adDialog = DownloadADDialog(requireActivity() as AppCompatActivity, localAdPath)
            } else {
                adDialog = DownloadADDialog(
                    requireActivity() as AppCompatActivity,
                    Decoder.baseUrl + group!!.group_bg_url
                )
            }
        }
        adDialog!!.show()
        adDialog!!.downloadUrl = group!!.group_name
        DecoderBinder.downloadGroup(
            group!!.group_name,
            downloadUrls,
            groupDir,
            object : DownloadListener {
                override fun onProgress(
                    url: String,
                    downloadSize: Long,
                    totalSize: Long
                ) {
                    // Percent of the current file, e.g. 512 of 2048 bytes gives 25f; with
                    // totalSize 0 the float division yields NaN or Infinity instead of throwing.
                    val percent = downloadSize.toFloat() / totalSize * 100
                    adDialog?.onProgress(url, downloadSize, totalSize)
                    downloadButton!!.setProgress(percent)
                    // The resource dialog receives updates only while it is visible.
                    if (resourceDialog?.isVisible == true) {
                        resourceDialog!!.onProgress(url, downloadSize, totalSize)
                    }
                }

                override fun onSuccess(url: String) {
                    adDialog?.onSuccess(url)
                    if (resourceDialog?.isVisible == true) {
                        resourceDialog!!.onSuccess(url)
                    }
                }

                override fun onFailed(url: String, error: Int) {
                    adDialog?.onFailed(url, error)
                    // Refreshes first so the button and list match the state after the failure,
                    // then reports by error code: 1 shows a short toast, 2 shows DownloadManager's
                    // error display, and other codes show nothing.
                    refreshStickers()
                    when (error) {
                        1 -> {
                            ToastUtils.show(
                                baseActivity,
                                R.string.p_download_failed,
                                500
                            )
                        }

                        2 -> {
                            DownloadManager.showError(baseActivity)
                        }
                    }
                    if (resourceDialog?.isVisible == true) {
                        resourceDialog!!.onFailed(url, error)
                    }
                }
            }
        )
    }

    /**
     * Sets up the views; refreshStickers, onClick and the listener use downloadButton and adapter
     * with !!, so they rely on this having run.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        if (null != view) {
            view.setBackgroundColor(Color.TRANSPARENT)
        }
        recyclerView = view?.findViewById(R.id.sticker_list)
        downloadButton = view?.findViewById(R.id.download_btn)
        downloadButton?.setOnClickListener(this)
        recyclerView?.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(baseActivity, 4)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = DownloadStickerAdapter(baseActivity)
        recyclerView?.setAdapter(adapter)
    }

    override fun onClick(v: View) {
        // Only state 0 starts a download, and only after a connectivity check; taps in other
        // states are ignored.
        val state = downloadButton!!.state
        when (state) {
            0 -> if (!NetworkUtils.isConnected(baseActivity.applicationContext)) {
                ToastUtils.show(
                    baseActivity,
                    R.string.p_network_request_exception,
                    500
                )
            } else {
                startDownload()
            }
        }
    }

    /**
     * Re-checks the download state each time the fragment resumes, e.g. after returning from the
     * shop details screen.
     */
    override fun onResume() {
        super.onResume()
        refreshStickers()
    }

    /**
     * Binds either URLs or local paths to square thumbnails; localOnly tells each holder which
     * loader to use and what a tap does.
     */
    class DownloadStickerAdapter(val mActivity: BaseActivity) :
        RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder>() {
        private var items: List<String>? = null
        private var localOnly: Boolean = false
        /**
         * Set by refreshStickers; while it is null, tapping an undownloaded item does nothing.
         */
        var group: ResourceBean.GroupBean? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DownloadStickerAdapter.DownloadStickerHolder {
            val inflater = LayoutInflater.from(
                mActivity
            )
            val view = inflater.inflate(R.layout.item_sticker_preview, parent, false)
            return DownloadStickerHolder(view)
        }

        override fun onBindViewHolder(holder: DownloadStickerAdapter.DownloadStickerHolder, position: Int) {
            // items is non-null here because getItemCount returns 0 until setItems has run.
            holder.bind(items!![position],localOnly)
        }

        fun setItems(items: List<String>,localOnly:Boolean) {
            this.items = items
            this.localOnly = localOnly
            // Full rebind, since the whole list and its mode change together.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return (items?.size) ?: 0
        }

        inner class DownloadStickerHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private lateinit var url: String
            private val thumbView: SquareImageView
            private var downloaded = false

            init {
                thumbView = itemView.findViewById(R.id.sticker_item_thumb)
                itemView.setOnClickListener(this)
            }

            fun bind(url: String,downloaded:Boolean) {
                this.url = url
                this.downloaded = downloaded
                if (downloaded) {
                    BitmapLoader.loadFile(mActivity, url, thumbView)
                } else {
                    BitmapLoader.loadUrl(mActivity, url, thumbView)
                }
            }

            /**
             * Undownloaded items open shop details with resource type 1 and the group. Downloaded
             * ones insert a gallery record on IO in the activity's scope and post the selection
             * event at once, without waiting for the insert.
             */
            override fun onClick(v: View) {
                if (!downloaded) {
                    if (group != null) {
                        val intent = Intent(mActivity, ShopDetailsActivity::class.java)
                        intent.putExtra("key_resource_type", 1)
                        intent.putExtra("key_group_bean", group)
                        mActivity.startActivity(intent)
                    }
                } else {
                    mActivity.lifecycleScope.launch(Dispatchers.IO) {
                        ProjectRepository.insertStickerGallery(StickerGalleryData(url, false, 0, false, Date()))
                    }
                    AppBus.getInstance().handler(StickerSelectedEvent(url, false, 0, false))
                }
            }
        }
    }

    companion object {
    }
}
