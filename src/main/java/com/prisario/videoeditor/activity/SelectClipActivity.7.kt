package com.prisario.videoeditor.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.imagecache.BackgroundExecutor
import app.util2.AdLogger
import toast.ToastUtils
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.photoeditor.entity.Photo
import com.prisario.photoeditor.manager.params.CollageParams
import com.prisario.photoeditor.manager.params.FreestyleParams
import com.prisario.photoeditor.manager.params.MultiFitParams
import com.prisario.photoeditor.manager.params.StitchParams
import com.prisario.videoeditor.Event
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.DialogUtils
import com.prisario.videoeditor.utils.DialogUtils2
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.PhotoConverter
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.getSimpleClassName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.BottomLoader
import photo.music.video.maker.slideshow.R
import photoeditor.PhotoEditorLauncher
import java.io.File

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), MediaSelectionCallback,
    View.OnClickListener {

    companion object

    private var clipFragment: MediaFragment? = null
    private var pendingTag: String? = null
    private var captureMode: Int = 0
    private var mode: String? = null
    private var firstClipCount: Int = 0
    private var baseCount: Int = 0
    private var outputUri: Uri? = null
    private var captureFile: File? = null
    private var maxCount: Int = 0
    private var adapter: BottomContentRecyclerAdapter? = null
    private lateinit var bottomLoader: BottomLoader

    /**
     * In make_video mode the draft is prepared on IO and the editor is opened. Otherwise the
     * selected photos are handed to the photo editor.
     */
    fun startSelectionAction() {
        if ("make_video" == mode) {
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().acquire()
                // The loading indicator is dismissed only if the executor goes idle within
                // awaitIdle(60L). Otherwise it stays up.
                if (BackgroundExecutor.getInstance().awaitIdle(60L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.logInfo(getSimpleClassName(), "release")
                    dismissLoading()
                }
                // Steps run in this order. Preloads finish first, then render order is refreshed,
                // then the native mirror is built, and last the editor is launched.
                if (isProcessing()) {
                    BackgroundExecutor.getInstance().release()
                    if (isAddClipMode()) {
                        DraftDataRepository.awaitPendingPreloads()
                    }
                    getDraftViewModel().refreshRenderOrder()
                    if (!isAddClipMode()) {
                        // Only outside add-clip mode is the native side rebuilt from the draft. If
                        // that fails, the editor is never opened.
                        val mirroredOk = DraftDataRepository.ensureNativeMirroredFromDraft()
                        if (!mirroredOk) {
                            // UI handling has to return to Main because this coroutine runs on IO.
                            withContext(Dispatchers.Main) { handleMissingNative(this@SelectClipActivity) }
                            return@launch
                        }
                    }
                    DraftRepository.awaitPendingLoads()
                    DraftDataRepository.syncTransitionSeriesFromDraft()
                    withContext(Dispatchers.Main) { launchEditorOnMain(this@SelectClipActivity) }
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().acquire()
                if (BackgroundExecutor.getInstance().awaitIdle(60L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.logInfo(getSimpleClassName(), "release")
                    dismissLoading()
                }
                // mapNotNull drops every item that is not a PhotoMediaItem, and any item whose
                // conversion gives null. Selected videos never reach the photo editor.
                val photos = getSelectedMedia().mapNotNull { mediaItem ->
                    (mediaItem as? PhotoMediaItem)?.let { PhotoConverter.toPhoto(it) }
                }.toCollection(ArrayList<Photo>())
                runOnUiThread { openPhotoEditor(this@SelectClipActivity, photos) }
            }
        }
    }

    private fun openPhotoEditor(activity: SelectClipActivity, photos: ArrayList<Photo>) {
        activity.dismissLoading()
        // Any mode other than 1 to 4 opens nothing, though loading has already been dismissed.
        when (activity.getEditPhotoMode()) {
            1 -> PhotoEditorLauncher.openCollage(
                activity, 0,
                CollageParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            2 -> PhotoEditorLauncher.openFreestyle(
                activity, 0,
                FreestyleParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            3 -> PhotoEditorLauncher.openStitch(
                activity, 0,
                StitchParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            4 -> PhotoEditorLauncher.openMultiFit(
                activity, 0,
                MultiFitParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
        }
    }

    @op.h_2
    fun addClipAndLocate(event: Event.AddClipEvent?) {
        if (event == null) return
        // Events that arrive while the activity is not resumed are dropped, not queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            selectEntity(event.entity, event.selection)
        }
    }

    fun selectEntity(entity: MediaEntity?, selection: IntArray?, callback: Runnable? = null) {
        // Throws if entity is null.
        val index = getSelectionIndex(entity!!)
        if (index != null) {
            // Already selected: deselect it and remove it from the bottom list
            val clipIndex = index + firstClipCount
            // Runs on Default and is not awaited, so the UI removal below may happen before it
            // finishes.
            lifecycleScope.launch(Dispatchers.Default) {
                loadIndexed(clipIndex)
            }
            val dateKey = TimeFormatter.format(entity.dateModify, "yyyy-MM-dd")
            clipFragment!!.onUpdate(dateKey, entity.type, false)
            adapter!!.removeItem(null, index)
            refreshFragmentItem(entity.id, if (entity.type == 1) MediaType.PHOTO else MediaType.VIDEO)
            updateSelectedCount(adapter!!.itemCount)
            if (adapter!!.itemCount == 0) {
                getBinding().addClipTip.visibility = View.VISIBLE
                getBinding().recycler.visibility = View.INVISIBLE
                getBinding().dragTip.visibility = View.INVISIBLE
            }
            return
        }
        // The cap applies only outside make_video. With maxCount 9, a tenth pick is refused once 9
        // are selected.
        if ("make_video" != mode && getSelectedMedia().size >= maxCount) {
            ToastUtils.show(this, resources.getString(R.string.p_photo_amount_tip, maxCount))
            return
        }
        // A file that no longer exists on disk is rejected before the selection is checked.
        if (!FileUtil.exists(entity.path)) {
            ToastUtils.show(applicationContext, resources.getString(R.string.file_not_exist))
            return
        }
        // A null selection returns silently, after the limit and file checks have already run.
        if (selection == null) return
        addMediaEntity(entity, selection, callback)
        // The fragment is marked as selected only when the adapter still holds no item with this
        // path after adding.
        if (adapter!!.indexOfPath(entity.path) == -1) {
            val finalDateKey = TimeFormatter.format(entity.dateModify, "yyyy-MM-dd")
            clipFragment!!.onUpdate(finalDateKey, entity.type, true)
        }
    }

    open fun openCamera() {
        if (captureMode == 1) {
            launchVideoCapture()
            return
        }
        val data = Intent("android.media.action.IMAGE_CAPTURE")
        val dir = File(StoragePaths.storagePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        captureFile = File(dir, StoragePaths.getPhotoFileName())
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(this, packageName + ".fileProvider", captureFile!!)
        } else {
            outputUri = Uri.fromFile(captureFile)
        }
        // "output" is the MediaStore.EXTRA_OUTPUT key. The camera writes the image to captureFile.
        data.putExtra("output", outputUri)
        // Request code 100 must match the one checked when the result comes back.
        startActivityForResult(data, 100)
        MyApplication.getInstance().setLowMemoryMode(true)
    }

    fun getSelectedMedia(): List<MediaItem> = getDraftViewModel().getSelectedItems()

    override fun onItemAdded(mediaItem: MediaItem) {
        val mediaId = mediaItem.id.toInt()
        val mediaKind = mediaItem.mediaType
        refreshFragmentItem(mediaId, mediaKind)
    }

    @op.h_2
    fun mediaNotify(event: Event.ProgressEvent) {
        AdLogger.Instance.reset()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            clipFragment!!.onPageHidden()
        }
    }

    override fun getCutInterval(mediaItem: MediaEntity): DurationInterval? {
        val index = getSelectionIndex(mediaItem)
        var interval: DurationInterval? = null
        if (index != null) {
            // Returns null when the entity is not selected or its index is outside the adapter
            // list.
            if (index >= 0 && index < adapter!!.getDataList().size) {
                interval = adapter!!.getDataList()[index].videoCutInterval
            }
        }
        return interval
    }

    fun showFolderPicker() {
        DialogUtils2.showConfirmDialog(this, getString(R.string.select_folder_all), object : DialogUtils2.DialogCallback {
            override fun onConfirm() {
                // Throws ClassCastException if viewModel is not a LoadMediaViewModel. An empty
                // list shows no loading and selects nothing.
                val folders = (viewModel as LoadMediaViewModel).getCurrentMedia()
                if (folders.isNotEmpty()) {
                    showCancelableLoading("", true)
                    lifecycleScope.launch {
                        selectAllMedia(folders)
                    }
                }
            }

            override fun cancel() {
                DialogUtils.applyStyle(this)
            }
        })
    }

    fun setBaseCount(count: Int) {
        baseCount = count
    }
}
