/*
 * Shows one sticker group's details and lets the user download it or hand it back to the caller.
 * initView reads the StickerGifEntity from the intent. refreshContent then fills in the name, the
 * count and the preview images, and maps the stored download status onto the button. A click on
 * the button either starts the download or, once the group is present, returns its group_name as
 * the activity result. startDownload drives both the button progress and a DownloadADDialog from
 * one DownloadListener, and on success unpacks the archive and rescans resource.localPath.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.photoeditor.base.BaseActivity
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.dimen.TemplateText
import app.dimen.VideoThemeConfig
import download.DownloadListener
import image.BitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import storage.DownloadManager
import storage.ResourcePaths
import common.NetworkUtils
import toast.ToastUtils
import java.io.File

class PagShopDetailsActivity : BaseActivity() {
    companion object

    private var groupNameView: TextView? = null
    private var numberView: TextView? = null
    private var previewView: ImageView? = null
    private var downloadButton: ButtonProgressView? = null
    private var itemsPreviewView: AppCompatImageView? = null
    /**
     * Set only in initView, and every other method reads it, so none of them may run when initView
     * finished early because the extra was missing.
     */
    private lateinit var resource: StickerGifEntity
    /**
     * Created on the first download and reused for later ones, which is why startDownload sets its
     * URL and image again on each call.
     */
    private var downloadDialog: DownloadADDialog? = null

    private fun refreshContent() {
        numberView!!.text = String.format(
            getString(R.string.p_sticker_amount),
            resource.count
        )
        // The displayName is tried as a string resource name first. getIdentifier returns 0 when
        // no such resource exists, getString(0) then throws, and the catch falls back to the raw
        // displayName.
        groupNameView!!.text = TemplateText.replaceYear(
            try {
                getString(
                    resources.getIdentifier(
                        resource.displayName,
                        "string", MyApplication.getInstance().packageName
                    )
                )
            } catch (e: Exception) {
                resource.displayName
            }
        )
        val previewPath = ResourcePaths.basePath + "/pag_sticker/" + resource.group_name + "_preview5"
        // Posted so it runs after layout, when previewView has a measured width to size from.
        previewView!!.post {
            loadPreviewImage(previewPath)
        }
        downloadButton!!.setOnClickListener {
            onDownloadClicked()
        }
        // Statuses 0 and 1 only reset the button. Status 2 restarts the download together with its
        // dialog. Status 3 puts the button in state 2, where a click returns the group instead of
        // downloading it.
        when (DownloadManager.getStatus(resource.url)) {
            0 -> downloadButton!!.setState(0)
            1 -> downloadButton!!.progress = 0f
            2 -> startDownload()
            3 -> {
                downloadButton!!.setState(2)
            }
        }
        Glide.with(this)
            .load(ResourcePaths.basePath + "/pag_sticker/" + resource.group_name + "_items5")
            .into(itemsPreviewView!!)
    }

    private fun loadPreviewImage(previewPath: String?) {
        val width = previewView!!.width
        val params: LinearLayout.LayoutParams = previewView!!.layoutParams as LinearLayout.LayoutParams
        params.width = width
        // The height keeps a 1.33 ratio to the width: a width of 1080 gives 1080 / 1.33 = 812.03,
        // which is truncated to 812.
        params.height = (width / 1.33f).toInt()
        previewView!!.layoutParams = params
        BitmapLoader.loadImage(this, previewPath, previewView, 8)
    }

    private fun startDownload() {
        downloadButton!!.progress = 0f
        if (downloadDialog == null) {
            downloadDialog = DownloadADDialog(this, resource.group_name)
        }
        downloadDialog!!.downloadUrl = resource.url
        downloadDialog!!.setImage(ResourcePaths.basePath + "/pag_sticker/" + resource.group_name + "_icon", VideoThemeConfig.resolve(true, true, false))
        downloadDialog!!.show()
        DownloadManager.download(resource.url, object : DownloadListener {
            override fun onProgress(url: String, downloaded: Long, total: Long) {
                downloadDialog?.onProgress(
                    url,
                    downloaded,
                    total
                )
                // Percent of bytes received: 512 of 2048 gives 25f. With a total of 0 the float
                // division yields NaN or infinity rather than throwing.
                val progress = downloaded.toFloat() / total * 100
                downloadButton!!.progress = progress
            }

            override fun onStart(url: String) {
                downloadDialog?.onStart(url)
            }

            override fun onStatus(url: String, status: Int) {
                //0成功，1失败，2停止
                downloadDialog?.onStatus(url, status)
                when (status) {
                    0 -> {
                        try {
                            // The archive goes into downloadDir/gif, then the local folder is
                            // rescanned. The button is set to 100 only when this succeeds;
                            // otherwise it returns to state 0.
                            ZipUtils.unzip(
                                DownloadManager.getDownloadPath(
                                    resource.url
                                ),
                                DownloadManager.downloadDir + File.separator + "gif"
                            )
                            loadLocalFiles()
                            downloadButton!!.progress = 100F
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showToast(this@PagShopDetailsActivity, R.string.p_download_failed, 500)
                            downloadButton!!.setState(0)
                        }
                    }
                    1 -> {
                        ToastUtils.showToast(this@PagShopDetailsActivity, R.string.p_download_failed, 500)
                        downloadButton!!.setState(0)
                    }
                    2 -> {
                        downloadButton!!.setState(0)
                        // After a stop, the download is released with this activity passed in.
                        DownloadManager.releaseDownload(this@PagShopDetailsActivity)
                    }
                }
            }
        })
    }

    private fun onDownloadClicked() {
        // Only states 0 and 2 react to a click. In any other button state the click does nothing.
        when (downloadButton!!.state) {
            0 -> {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(
                        this,
                        R.string.p_network_request_exception,
                        500
                    )
                    return
                }
                startDownload()
            }
            2 -> {
                val intent = Intent()
                // The caller finds the chosen group under key_use_group. onBackPressed also sends
                // RESULT_OK but without this extra, so the two cases can be told apart.
                intent.putExtra("key_use_group", resource.group_name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun isFullScreenMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pag_shop_details
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                onBackPressed()
            }
            setTitle(R.string.sticker)
        }
        groupNameView = findViewById(R.id.tv_group_name)
        numberView = findViewById(R.id.tv_number)
        previewView = findViewById(R.id.iv_preview)
        downloadButton = findViewById(R.id.btn_download)
        itemsPreviewView = findViewById(R.id.items_preview)
        // With no key_group_bean extra the activity finishes and returns before refreshContent, so
        // resource is never read while unset.
        resource =
            intent.getSerializableExtra("key_group_bean") as StickerGifEntity? ?: run {
                finish()
                return
            }
        refreshContent()
        // The folder scan runs on the IO dispatcher, which keeps file listing off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            loadLocalFiles()
        }
    }
    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    fun loadLocalFiles() {
        val localPath = resource.localPath
        // File.list() returns null when the path is not a readable directory, so a missing folder
        // gives an empty loop.
        val files = File(localPath).list() ?: arrayOf()
        val res = ArrayList<String>()
        for (file in files) {
            res += localPath + File.separator + file
        }
    }
    override fun onBackPressed() {
        val intent = Intent()
        // Back always reports RESULT_OK, but with an empty intent, unlike a click that picks the
        // group.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }
}
