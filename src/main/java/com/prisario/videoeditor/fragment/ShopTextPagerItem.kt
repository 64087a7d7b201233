/*
 * Shows one category page of a font shop: the page holder fills a vertical RecyclerView with the
 * fonts that FontManager returns for category, and each row holder drives one font's download and
 * use. loadFonts fetches the list on the IO dispatcher and then refreshes the adapter, which reads
 * the outer fonts field directly, so the item count and the bound rows come from the same list.
 * Each FontHolder reads its font's stored download state when bound, then sets its preview image
 * and button state. It acts as a DownloadListener, so progress and finish callbacks for its own
 * URL update the button and the activity's ad dialog. A click either starts a download or, once
 * the button is in state 2, returns the font to TextFontActivity or opens SelectClipActivity.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.activity.DataSourceProvider
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TextFontActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photoeditor.PhotoEditorLauncher
import photo.music.video.maker.slideshow.R
import font.FontManager
import vj.Decoder
import vj.DecoderBinder
import vo.FontChecker
import vo.FontFiles
import w4.DownloadListener
import w4.DownloadManager
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtils
import toast.ToastUtils
import zk.BitmapLoader

/**
 * sharedPool lets every page's inner list reuse the same FontHolder views, which works because
 * FontAdapter inflates all of them from one layout.
 */
class ShopTextPagerItem(
    itemView: View,
    private val mActivity: BaseActivity,
    private val sharedPool: RecyclerView.RecycledViewPool
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read by loadFonts when its coroutine runs, so it must be set before that call; a null value
     * is passed straight to FontManager.
     */
    var category: String? = null
    lateinit var fontAdapter: FontAdapter
    private lateinit var rvFont: RecyclerView
    /**
     * Replaced as a whole on each load and read by FontAdapter for both the count and each bind.
     */
    private var fonts: List<FontEntity> = emptyList()
    /**
     * Kept so that a new loadFonts call cancels the previous one, and an older, slower load cannot
     * overwrite the newer category's list.
     */
    private var loadJob: Job? = null

    init {
        initViews()
    }

    private fun initViews() {
        // The same converted value is used for every spacing argument of the decoration.
        val margin = DensityUtils.dp2px(mActivity, 4f)
        rvFont = itemView.findViewById(R.id.rv_font)
        rvFont.addItemDecoration(
            LinearItemDecoration(
                margin,
                false,
                true,
                margin,
                margin
            )
        )
        rvFont.setLayoutManager(LinearLayoutManager(mActivity))
        rvFont.setRecycledViewPool(sharedPool)
        fontAdapter = FontAdapter(mActivity)
        rvFont.setAdapter(fontAdapter)
    }

    fun loadFonts() {
        loadJob?.cancel()
        val launchJob = mActivity.lifecycleScope.launch(Dispatchers.Main) {
            fonts = withContext(Dispatchers.IO) {
                FontManager.getInstance().getFonts(category)
            }
            // A full refresh is used because the whole list was swapped. The scroll is posted so
            // it runs after the layout pass this refresh triggers, which puts a reused page back
            // at its top.
            fontAdapter.notifyDataSetChanged()
            rvFont.post {
                rvFont.scrollToPosition(0)
            }
        }
        loadJob = launchJob
    }

    /**
     * It is inner so it reads the enclosing holder's fonts list instead of keeping its own copy.
     */
    inner class FontAdapter(private val mActivity: BaseActivity) : RecyclerView.Adapter<FontHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FontHolder {
            val itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_font_download, viewGroup, false)
            return FontHolder(itemView, mActivity)
        }

        override fun onBindViewHolder(holder: FontHolder, position: Int) {
            val font = fonts[position]
            holder.bindFont(font)
        }

        override fun getItemCount(): Int = fonts.size
    }

    /**
     * It is nested, not inner, so it gets the activity passed in and has no link to the page
     * holder. It handles both row clicks and download callbacks.
     */
    class FontHolder(itemView: View, private val mActivity: BaseActivity) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {

        private val previewImage: ImageView = itemView.findViewById(R.id.iv_preview)
        private val progressButton: ButtonProgressView = itemView.findViewById(R.id.btn_download)
        /**
         * Set on every bind; the callbacks compare its download path with the reported URL, so a
         * recycled holder ignores events for a font it no longer shows.
         */
        private var font: FontEntity? = null
        /**
         * Cancelled on rebind, so a state check for the previous font cannot finish after the new
         * font is set and change this row.
         */
        private var downloadJob: Job? = null

        init {
            itemView.setOnClickListener(this)
            // Sets the label size in pixels from a dimension resource, so the value is already
            // scaled for the display.
            progressButton.findViewById<TextView>(R.id.tv_progress).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mActivity.resources.getDimension(R.dimen.sp_12)
            )
        }

        private fun clearDraft() {
            DraftSessionManager.clearReleasing()
        }

        /**
         * Opens SelectClipActivity with the font's thumbnail path after awaiting
         * DraftSessionManager.runExclusive. On any failure it calls clearReleasing before
         * rethrowing.
         */
        private fun launchDownload() {
            mActivity.lifecycleScope.launch {
                try {
                    DraftSessionManager.runExclusive()
                    val intent = Intent(mActivity, SelectClipActivity::class.java)
                    intent.putExtra("fontEntity", font!!.getThumbPath())
                    mActivity.startActivity(intent)
                } catch (e: Throwable) {
                    DraftSessionManager.clearReleasing()
                    throw e
                }
            }
        }

        override fun onDownloadProgress(url: String, progress: Long, total: Long) {
            val fontEntity = font
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath() == url) {
                // Converts to a percentage: 512 of 2048 bytes gives 0.25 * 100 = 25. The float
                // division keeps fractions that Long division would drop.
                progressButton.setProgress(progress.toFloat() / total * 100)
                mActivity.downloadAdDialog?.onDownloadProgress(url, progress, total)
            }
        }

        override fun onDownloadStarted(url: String) {
            val fontEntity = font
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath() == url) {
                progressButton.setProgress(0f)
                mActivity.downloadAdDialog?.onDownloadStarted(url)
            }
        }

        override fun onDownloadFinished(url: String, result: Int) {
            val fontEntity = font
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath() == url) {
                // Result 0 unzips the saved archive into the unzip path, result 2 resets the
                // button and passes the error to DecoderBinder, and any other value shows a
                // failure toast and resets the button. The ad dialog is told of every result.
                when (result) {
                    0 -> FontFiles.unzip(font!!.getSavePath(), font!!.getUnzipPath())
                    2 -> {
                        progressButton.setState(0)
                        DecoderBinder.handleDownloadError(mActivity)
                    }
                    else -> {
                        ToastUtils.show(mActivity, R.string.p_download_failed, 500)
                        progressButton.setState(0)
                    }
                }
                mActivity.downloadAdDialog?.onDownloadFinished(url, result)
            }
        }

        override fun onClick(v: View) {
            val state = progressButton.getState()
            // Button state 0 starts a download, but only with a network connection. The holder
            // passes itself as the listener so the callbacks above update this row.
            if (state == 0) {
                if (!NetworkUtils.isConnected(mActivity)) {
                    ToastUtils.show(mActivity, R.string.p_network_request_exception, 500)
                    return
                }
                progressButton.setProgress(0f)
                DecoderBinder.startDownload(font!!.getDownloadPath(), font!!.getSavePath(), true, this)
                // When ads are enabled, the activity's download dialog must exist because it is
                // dereferenced with !!. It is given the same URL so it can mirror this download's
                // callbacks.
                if (PhotoEditorLauncher.isAdEnabled) {
                    val dialog = mActivity.downloadAdDialog!!
                    dialog.downloadUrl = font?.getDownloadPath()
                    dialog.show()
                    dialog.setImage(Decoder.BASE_URL + font?.getThumbPath(), R.mipmap.image_error)
                }
            } else if (progressButton.getState() == 2) {
                // Even in state 2 the files are checked again; if the unzipped font is incomplete,
                // the button drops back to state 0 so the next click downloads again.
                if (!FontFiles.isComplete(font!!.getSavePath(), font!!.getUnzipPath())) {
                    progressButton.setState(0)
                    return
                }
                val currentActivity = mActivity
                // The activity type picks the outcome. TextFontActivity gets the FontEntity back
                // as its result and closes. A DataSourceProvider first calls beginRelease, then
                // runs its data source with clearDraft as one callback and launchDownload as the
                // other. Any other activity goes straight to launchDownload.
                if (currentActivity is TextFontActivity) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("result", font)
                    currentActivity.setResult(Activity.RESULT_OK, resultIntent)
                    currentActivity.finish()
                } else if (currentActivity is DataSourceProvider) {
                    DraftSessionManager.beginRelease()
                    (currentActivity as DataSourceProvider).getDataSource().execute(
                        mActivity.lifecycleScope,
                        { clearDraft() },
                        { launchDownload() }
                    )
                } else {
                    launchDownload()
                }
            }
        }

        fun bindFont(entity: FontEntity) {
            downloadJob?.cancel()
            font = entity
            downloadJob = mActivity.lifecycleScope.launch(Dispatchers.Main) {
                // Resets to state 0 first, so a recycled row never shows the previous font's state
                // while the lookup runs.
                progressButton.setState(0)
                val state = withContext(Dispatchers.IO) {
                    DecoderBinder.getDownloadState(font!!.getDownloadPath(), font!!.getSavePath())
                }
                // Download state 3 is the only case that reads local files. A valid unzip folder
                // supplies the preview image; otherwise the remote thumbnail is shown and the
                // archive is unzipped again.
                if (state != 3) {
                    BitmapLoader.loadImage(getActivity(), Decoder.BASE_URL + font!!.getThumbPath(), previewImage)
                } else {
                    val isValid = withContext(Dispatchers.IO) {
                        FontChecker.isValid(font!!.getUnzipPath())
                    }
                    if (isValid) {
                        BitmapLoader.loadLocalImage(getActivity(), font!!.getUnzipPath() + "/preview", previewImage)
                    } else {
                        BitmapLoader.loadImage(getActivity(), Decoder.BASE_URL + font!!.getThumbPath(), previewImage)
                        withContext(Dispatchers.IO) {
                            FontFiles.unzip(font!!.getSavePath(), font!!.getUnzipPath())
                        }
                    }
                }
                // Reads the state again after any unzip and maps it onto the button.
                checkDownloadState()
            }
        }

        fun getActivity(): BaseActivity = mActivity

        /**
         * Maps the stored download state to the button. 0 resets it, 1 sets zero progress, 2
         * registers this holder with DownloadManager for that URL so later callbacks reach it, and
         * 3 sets button state 2, which enables the apply path in onClick.
         */
        suspend fun checkDownloadState() {
            val state = withContext(Dispatchers.IO) {
                DecoderBinder.getDownloadState(font!!.getDownloadPath(), font!!.getSavePath())
            }
            when (state) {
                0 -> progressButton.setState(0)
                1 -> progressButton.setProgress(0f)
                2 -> DownloadManager.addListener(font!!.getDownloadPath(), this)
                3 -> progressButton.setState(2)
            }
        }
    }
}
