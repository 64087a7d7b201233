/*
 * Shows one sticker pack with an animated preview, a four-column grid of its stickers and a
 * download button. The pack comes from the "param" argument, and "param1" is passed unchanged to
 * the download dialog. Pressing download starts the pack download in DownloadManager and forwards
 * each progress, start and end event to both the activity's dialog and this fragment. A successful
 * end unzips the archive and reloads the grid from the pack's local folder. Choosing a sticker
 * stores it in the sticker gallery and posts a StickerSelectedEvent on AppBus.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import callback.DownloadListener
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.dimen.VideoThemeConfig
import download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.StringUtils
import java.io.File
import java.util.Date

class StickerGifFragment : ViewBindingFragment<FragmentStickerGifLayoutBinding>(), DownloadListener {

    private var adapter: StickerDownloadAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var entity: StickerGifEntity? = null
    private var extraParam: Any? = null

    companion object {
        /**
         * The gallery insert runs on the immediate main dispatcher tied to the fragment's
         * lifecycle, and the selection event is posted right after the launch call.
         */
        private fun onStickerSelected(fragment: StickerGifFragment, sticker: String) {
            CoroutineUtils.launchRunnableInLifecycle(
                fragment,
                CoroutineUtils.DispatcherHolder.mainImmediateDispatcher,
                Runnable { saveStickerToGallery(sticker) })

            val stickerSelectedEvent = StickerSelectedEvent(sticker, true, 0, false)
            AppBus.getInstance().handler(stickerSelectedEvent)
        }

        private fun saveStickerToGallery(sticker: String) {
            val stickerGalleryData = StickerGalleryData(sticker, true, 0, false, Date())
            ProjectRepository.insertStickerGallery(stickerGalleryData)
        }
    }

    private fun getDownloadDialog(): DownloadADDialog {
        // The activity's download dialog must already exist when a download starts.
        return baseActivity.downloadAdDialog!!
    }

    // No-op.
    fun reset() {}

    override fun createBinding(inflater: LayoutInflater): FragmentStickerGifLayoutBinding {
        return FragmentStickerGifLayoutBinding.inflate(inflater)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        initViews()
    }

    protected fun initViews() {
        // The "param" argument must hold a StickerGifEntity, since every later step reads entity
        // with !!.
        entity = arguments?.getSerializable("param") as StickerGifEntity?
        extraParam = arguments?.get("param1")

        binding.ivPreview.setPath(DownloadManager.resolvePath(entity!!.previewIcon))
        binding.ivPreview.setRepeatCount(-1)
        binding.ivPreview.play()

        layoutManager = GridLayoutManager(context, 4)
        binding.historyStickerRecycler.layoutManager = layoutManager
        adapter = StickerDownloadAdapter(context)
        binding.historyStickerRecycler.adapter = adapter
        // flDownload is shown while the grid has no stickers, which is the case before the pack is
        // on disk.
        binding.historyStickerRecycler.setEmptyView(binding.flDownload)

        binding.bpDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val path = DownloadManager.getDownloadFilePath(entity!!.url)
                    // The file check runs on the IO dispatcher, and the flag is false only when
                    // the download file already exists and is a zip archive; it is passed as the
                    // last argument of startDownload.
                    val download = !(FileUtil.exists(path) && ZipUtils.isZipFile(File(path)))
                    // The dialog and the download start run on the main thread.
                    withContext(Dispatchers.Main) {
                        val adDialog = getDownloadDialog()
                        adDialog.downloadUrl = entity!!.url
                        getDownloadDialog().setImage(
                            extraParam, VideoThemeConfig.resolve(false, false, false)
                        )
                        getDownloadDialog().show()
                        DownloadManager.startDownload(
                            entity!!.url,
                            object : DownloadListener {

                                // Each callback first updates the dialog and then this fragment's
                                // own button through its listener methods.
                                override fun onDownloadProgress(key: String?, current: Long, total: Long) {
                                    getDownloadDialog().onDownloadProgress(key, current, total)
                                    this@StickerGifFragment.onDownloadProgress(key, current, total)
                                }

                                override fun onDownloadStart(key: String?) {
                                    getDownloadDialog().onDownloadStart(key)
                                    this@StickerGifFragment.onDownloadStart(key)
                                }

                                override fun onDownloadEnd(key: String?, code: Int) {

                                    getDownloadDialog().onDownloadEnd(key, code)
                                    this@StickerGifFragment.onDownloadEnd(key, code)
                                }
                            },
                            download
                        )
                    }
                }
            }
        })

        // Tapping a sticker in the grid goes through onStickerSelected with that sticker's path.
        adapter!!.setItemListener { sticker -> onStickerSelected(this, sticker) }
        reloadStickers()
    }

    fun reloadStickers() {
        loadLocalStickers()
    }

    private fun loadLocalStickers() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // The download state is read on IO and handled on main. State 2 attaches this fragment
            // to the download for the URL, state 3 lists the local folder, and any other state
            // leaves the grid unchanged.
            val downloadState = withContext(Dispatchers.IO) { DownloadManager.getDownloadState(entity!!.url) }
            when (downloadState) {
                2 -> {
                    DownloadManager.attachListener(entity!!.url, this@StickerGifFragment)
                }
                3 -> {
                    val pathDir = entity!!.localPath
                    // list() yields null or an empty array when the folder is missing or empty,
                    // and in that case the adapter keeps its current items.
                    val fileNames = File(pathDir).list()
                    if (StringUtils.isArrayEmpty(fileNames)) {
                        return@launch
                    } else {
                        val files: MutableList<String?> = ArrayList()
                        for (filename in fileNames!!) {
                            // Each name is joined to the folder, so "a.gif" in localPath "/p"
                            // becomes "/p/a.gif".
                            files.add(pathDir + File.separator + filename)
                        }
                        adapter!!.setStickers(files)
                    }
                }
            }
        }
    }

    override fun onDownloadProgress(key: String?, current: Long, total: Long) {
        binding?.let {
            binding.bpDownload.setState(2)
            // Progress is a percentage, so current 50 of total 200 gives 25.0.
            binding.bpDownload.setProgress((current * 100).toFloat() / total.toFloat())
        }
    }

    override fun onDownloadStart(key: String?) {
        binding?.let {
            binding.bpDownload.setState(2)
            binding.bpDownload.setProgress(0f)
        }
    }

    override fun onDownloadEnd(key: String?, code: Int) {
        // Only result 0 leads to unzipping into rootDir/gif. An unzip failure is logged and resets
        // the button to state 0. Any other result resets the button
        // to state 0.
        if (code == 0) {
            // unzip


            try {
                // The archive is unzipped into the "gif" folder under DownloadManager's root
                // directory.
                ZipUtils.unzip(
                    DownloadManager.getDownloadFilePath(entity!!.url),
                    DownloadManager.rootDir + File.separator + "gif"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                if (binding != null) {
                    binding.bpDownload.setState(0)
                }
                return
            }
            if (binding != null) {
                // After a successful unzip the button is set to state 3.
                binding.bpDownload.setState(3)
            }
            // The reload runs only when the view exists, because loadLocalStickers uses
            // viewLifecycleOwner and that access throws when there is no view.
            if (view != null) {
                reloadStickers()
            }
        } else {
            if (binding != null) {
                binding.bpDownload.setState(0)
            }
        }
    }
}
