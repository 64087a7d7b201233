/*
 * Lets the user pick one photo from device media, a camera capture or a system picker result
 * (request code 23), then routes it according to the "mode" extra. In "edit_photo" mode it opens
 * the photo editor; when VideoThemeConfig.isPremium() returns true, it opens the editor from
 * AdsHelper's interstitial callback. In empty or "select_sticker" mode it returns GIF paths as
 * "sticker_photo_path" and sends other images through CropPhotoActivity first. Other modes return
 * the MediaEntity under "result". Loading, sorting and folder queries live in LoadMediaViewModel
 * and PhotoFragment only displays them, so every change to sort, show type or content ends with
 * photoFragment.refresh(). AppBus events reach this activity only between onStart and onStop.
 */
package com.prisario.videoeditor.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.Event.ProgressEvent
import com.prisario.videoeditor.Event.TouchPreviewEvent
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectPhotoBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.utils.ViewUtilsKt
import app.dimen.AdsHelper
import app.dimen.MusicListManager
import app.dimen.VideoThemeConfig
import menu.OptionItem
import menu.OptionsPopup
import app.permission2.MediaPermissionHelper
import ui.folder.MediaFolderPopup
import popup.SortPopup
import toast.ToastUtils
import java.io.File
import java.util.Arrays
import java.util.Locale
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

class SelectPhotoActivity : MediaSelectActivity<ActivitySelectPhotoBinding>(), LayoutCacheProvider {

    /**
     * Taken from the "mode" extra, or empty when the extra is absent. Values compared in this
     * class are "select", "edit_photo", "select_sticker" and empty; any other value falls through
     * to returning the entity.
     */
    private var mode: String = ""
    private var photoFragment: PhotoFragment? = null
    /**
     * The folder currently shown. -1 stands for all folders, and selectMediaSetEvent maps it to
     * query mode 10; any other id uses query mode 11.
     */
    var bucketId = -1
        private set
    private val viewHelper: MediaPermissionHelper = MediaPermissionHelper(this)
    private var sortType: MediaSortType? = null
    private var showType: MediaShowType? = null
    /**
     * Destination file for the camera capture, kept so the request-100 result can scan it and open
     * it in the editor.
     */
    private var photoFile: File? = null
    private var imageUri: Uri? = null
    /**
     * Name of the folder currently shown, starting as the "all" string; onResume passes it back
     * into selectMediaSetEvent together with bucketId.
     */
    private var allBucketName: String? = null
    private var layoutDialog: SelectClipActivity.LayoutFragment? = null
    var mediaScanner: MediaScannerConnection? = null
        private set
    private var sortPopup: SortPopup? = null
    private var optionsPopup: OptionsPopup? = null
    private var popupWindow: MediaFolderPopup? = null
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Horizontal space kept beside the folder title (sp_16 + dp_12); selectMediaSetEvent subtracts
     * it from the title layout's width when ellipsizing.
     */
    private var titleOffset = 0f

    override fun getLayoutCache(): MediaPermissionHelper = viewHelper

    override fun createBinding(): ActivitySelectPhotoBinding = ActivitySelectPhotoBinding.inflate(layoutInflater)

    /**
     * When SelectClipActivity.loadMediaViewModel yields an owner, the view model is scoped to that
     * owner so both screens share loaded media; otherwise it is scoped to this activity.
     */
    override fun createViewModel(): LoadMediaViewModel = SelectClipActivity.loadMediaViewModel?.get()?.let {
        ViewModelProvider(it).get(LoadMediaViewModel::class.java)
    } ?: ViewModelProvider(this).get(LoadMediaViewModel::class.java)

    override fun initView(view: View?, savedInstanceState: Bundle?) {}

    /**
     * The sort and show types must be applied before loadMedia(1) so the first load is already
     * ordered and shaped correctly.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The permission card is shown only while media permissions are missing; the close button
        // hides it for this screen without granting anything.
        binding.cvPermission.visibility = if (viewHelper.hasMissingMediaPermissions()) View.VISIBLE else View.GONE
        viewHelper.setGrantCallback { missing: Boolean -> onPermissionChanged(missing) }
        binding.cvPermission.setOnClickListener(viewHelper.clickListener)
        binding.ivClosePermission.setOnClickListener { view: View? -> binding.cvPermission.visibility = View.GONE }
        allBucketName = getString(R.string.all)
        mode = intent.getStringExtra("mode") ?: ""
        setupPhotoFragment()
        setupToolbar()
        sortType = viewModel.currentSortType()
        // The stored show type is read once here; the collector below handles only changes from it.
        showType = MediaShowType.valueOf(SharedPreferencesUtil.threeFlow.value as Int)
        viewModel.setSortAndShowType(sortType!!, showType!!)
        viewModel.loadMedia(1)
        // repeatOnLifecycle restarts collection on every resume and cancels it when the activity
        // falls below RESUMED, so show-type changes made on another screen are applied when the
        // user returns.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Skip values that match the show type already applied and react only to changes.
                SharedPreferencesUtil.threeFlow.filter { MediaShowType.valueOf(it) != showType }
                    .collect { value: Int ->
                        showType = MediaShowType.valueOf(value)
                        viewModel.setShowType(showType!!)
                        // Each change runs in its own coroutine: loading is shown, the media is
                        // re-sorted off the main thread, and then the fragment switches layout and
                        // refreshes before loading is dismissed.
                        lifecycleScope.launch(Dispatchers.Main) {
                            showLoading("")
                            withContext(Dispatchers.IO) { viewModel.sortMedia(sortType!!) }
                            photoFragment!!.changeShowType(value)
                            photoFragment!!.refresh()
                            this@SelectPhotoActivity.dismissLoading()
                        }
                    }
            }
        }
    }

    /**
     * Called by the permission helper after a grant result. The shared MusicListManager cache is
     * cleared and the photo list is reset before reloading, so stale entries from the earlier
     * permission state do not remain.
     */
    private fun onPermissionChanged(missing: Boolean) {
        binding.cvPermission.visibility = if (missing) View.VISIBLE else View.GONE
        MusicListManager.getInstance().clear()
        viewModel.resetMedia()
        viewModel.reloadMedia(1)
    }

    /**
     * Single selection comes from the "single" extra and is forced on for "select" and
     * "edit_photo". A fragment already tagged "select_photo_pick", for example one restored after
     * recreation, is removed first so the container holds one PhotoFragment.
     */
    private fun setupPhotoFragment() {
        viewModel.setMediaType(1)
        photoFragment = PhotoFragment().apply { setSingleSelect(intent.getBooleanExtra("single", false)) }
        if ("select" == mode || "edit_photo" == mode) {
            photoFragment!!.setSingleSelect(true)
        }
        photoFragment!!.setSupportGif(intent.getBooleanExtra("photo_support_gif", false))
        fragmentManager = getSupportFragmentManager()
        fragmentManager!!.findFragmentByTag("select_photo_pick")?.let {
            fragmentManager!!.beginTransaction().remove(it).commit()
        }
        fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction!!.add(R.id.fl_containner, photoFragment!!, "select_photo_pick")
        // The transaction goes on back stack "0", but onBackPressed finishes the activity
        // directly, so back never pops this entry on its own.
        fragmentTransaction!!.addToBackStack("0")
        fragmentTransaction!!.commit()
    }

    private fun setupToolbar() {
        binding.toolbar.title = ""
        binding.selectFolderLayout.tvTitle.setText(R.string.all)
        binding.selectFolderLayout.root.setOnClickListener { view: View -> this.onTitleClick(view) }
        this.setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { view: View -> this.onNavigationClick(view) }
        titleOffset = resources.getDimension(R.dimen.sp_16) + resources.getDimension(R.dimen.dp_12)
    }

    private fun onTitleClick(view: View?) {
        togglePopup()
    }

    private fun onNavigationClick(view: View?) {
        this.onBackPressed()
    }

    /**
     * The options popup is built once and reused; its positions 0, 1 and 2 map to camera, view
     * mode and sort in handleOptionItem. It is anchored to the grid_layout menu item view in the
     * toolbar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.grid_layout) {
            if (optionsPopup == null) {
                val items = listOf(
                    OptionItem.create(R.string.camera),
                    OptionItem.create(R.string.view_mode),
                    OptionItem.createWithFlag(R.string.sort_by)
                )
                optionsPopup = OptionsPopup(this, items) { position: Int ->
                    this.handleOptionItem(position)
                }
            }
            optionsPopup!!.show(binding.toolbar.findViewById<View>(item.itemId)!!)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The sort popup is rebuilt on every choice of position 2 so that its checked row matches the
     * current sortType. Position 1 reuses a single layout dialog instance.
     */
    private fun handleOptionItem(block: Int) {
        when (block) {
            0 -> openCamera()
            1 -> {
                if (layoutDialog == null) {
                    layoutDialog = SelectClipActivity.LayoutFragment()
                }
                layoutDialog!!.show(getSupportFragmentManager(), "")
            }

            2 -> {
                val checkedItem = sortType!!.type
                val resIds = Arrays.asList(R.string.date, R.string.name, R.string.compress_size)
                sortPopup = SortPopup(this, checkedItem, resIds) { itemPosition: Int ->
                    this.onSortChosen(itemPosition)
                }
            }
        }
        // Only position 2 shows the sort popup, even though sortPopup stays non-null after its
        // first use.
        if (sortPopup != null && block == 2) {
            sortPopup!!.showAt(binding.toolbar.findViewById<View>(R.id.grid_layout)!!, Gravity.TOP or Gravity.END)
        }
    }

    /**
     * The chosen row index is turned into a MediaSortType (for example row 1 of date/name/size).
     * The list is sorted on the IO dispatcher and the fragment is refreshed back on the main
     * thread.
     */
    private fun onSortChosen(selected: Int) {
        this.showLoading("")
        lifecycleScope.launch {
            sortType = MediaSortType.getSortType(selected)
            withContext(Dispatchers.IO) { viewModel.sortMedia(sortType!!) }
            photoFragment!!.refresh()
            this@SelectPhotoActivity.dismissLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            AppBus.getInstance().attach(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the media load job is missing or still running, only the media type is re-set. Otherwise
     * the current folder is re-applied through selectMediaSetEvent, which reloads that bucket's
     * photos.
     */
    override fun onResume() {
        super.onResume()
        val media = viewModel.mediaLoadJob()
        if (media == null || !media.isCompleted) {
            viewModel.setMediaType(1)
        } else {
            selectMediaSetEvent(ClipNameProvider(bucketId, allBucketName))
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            AppBus.getInstance().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The camera writes into a new file in StoragePaths.cameraDir; the directory is created on
     * demand. From API 24 the URI is a FileProvider content URI with authority packageName +
     * ".fileProvider"; older versions pass a file URI. "output" is the MediaStore.EXTRA_OUTPUT
     * key. Low-memory mode stays on until the request-100 result arrives.
     */
    fun openCamera() {
        val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
        val path = File(StoragePaths.cameraDir)
        if (!path.exists()) {
            path.mkdirs()
        }
        photoFile = File(path, StoragePaths.newImageName())
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = this.packageName + ".fileProvider"
            FileProvider.getUriForFile(this, authority, photoFile!!)
        } else {
            Uri.fromFile(photoFile)
        }
        cameraIntent.putExtra("output", imageUri)
        startActivityForResult(cameraIntent, 100)
        MyApplication.getInstance().isLowMemoryMode = true
    }

    @Subscribe
    fun mediaNotify(objectEvent: ProgressEvent) {
        photoFragment!!.refresh()
    }

    /**
     * A null source clears the Glide request and hides the preview. Any other source shows the
     * preview and loads it at high priority.
     */
    @Subscribe
    fun touchPreview(previewEvent: TouchPreviewEvent) {
        if (previewEvent.source == null) {
            Glide.with(this).clear(binding.imageToPreview)
            ViewUtilsKt.hide(binding.imageToPreview)
        } else {
            ViewUtilsKt.show(binding.imageToPreview)
            Glide.with(this).load(previewEvent.source).priority(Priority.HIGH).into(binding.imageToPreview)
        }
    }

    /**
     * Acts only while resumed and only on files that still exist. "edit_photo" opens the editor,
     * and empty mode returns GIFs as stickers and crops everything else. Any other mode, including
     * "select_sticker", returns the entity directly, unlike selectMediaEvent.
     */
    @Subscribe
    fun addClipAndLocate(event: AddClipEvent?) {
        if (event != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val info = event.entity
            val data = info.path
            if (!File(data).exists()) {
                ToastUtils.show(this, resources.getString(R.string.file_not_exist))
                return
            }
            if ("edit_photo" == mode) {
                if (VideoThemeConfig.isPremium()) {
                    AdsHelper.showFeaturesInterstitial(this) {
                        VideoThemeConfig.openPhotoEditor(this, data, 0)
                    }
                } else {
                    VideoThemeConfig.openPhotoEditor(this, data, 0)
                }
                return
            }
            if ("" == mode) {
                if (info.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                    setStickerResult(info.getPath())
                    finish()
                } else {
                    startCropActivity(info.getPath(), info.getRotation())
                }
                return
            }
            setResultAndFinish(info)
        }
    }

    /**
     * Same routing as addClipAndLocate, without the file-existence and lifecycle checks.
     */
    override fun onMediaEntityPicked(media: MediaEntity?) {
        if ("edit_photo" == mode) {
            if (VideoThemeConfig.isPremium()) {
                AdsHelper.showFeaturesInterstitial(this) {
                    VideoThemeConfig.openPhotoEditor(this, media!!.getPath(), 0)
                }
            } else {
                VideoThemeConfig.openPhotoEditor(this, media!!.getPath(), 0)
            }
        } else if ("" == mode) {
            if (media!!.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                setStickerResult(media.getPath())
                finish()
            } else {
                startCropActivity(media.getPath(), media.getRotation())
            }
        } else {
            setResultAndFinish(media!!)
        }
    }

    /**
     * The entity must be non-null. Here "select_sticker" is handled like empty mode (GIF as
     * sticker, otherwise crop), and every other non-editor mode returns the entity.
     */
    @Subscribe
    fun selectMediaEvent(previewEvent: MediaSelectEvent) {
        val event = previewEvent.entity!!
        val data = event.path
        if (!File(data).exists()) {
            ToastUtils.show(this, resources.getString(R.string.file_not_exist))
            return
        }
        if ("edit_photo" == mode) {
            if (VideoThemeConfig.isPremium()) {
                AdsHelper.showFeaturesInterstitial(this) {
                    VideoThemeConfig.openPhotoEditor(this, data, 0)
                }
            } else {
                VideoThemeConfig.openPhotoEditor(this, data, 0)
            }
        } else if ("" != mode && "select_sticker" != mode) {
            setResultAndFinish(event)
        } else {
            if (event.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                setStickerResult(event.getPath())
                finish()
            } else {
                startCropActivity(event.getPath(), event.getRotation())
            }
        }
    }

    /**
     * A null name becomes the "all" string. The folder popup is dismissed, and the title is
     * ellipsized to the folder layout's width minus titleOffset. The bucket query then runs on the
     * IO dispatcher.
     */
    @Subscribe
    fun selectMediaSetEvent(event: ClipNameProvider) {
        if (event.name == null) {
            event.name = getString(R.string.all)
        }
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
        bucketId = event.bucketId
        allBucketName = event.name
        viewModel.setMediaType(1)
        ViewHelper.setEllipsizedTitle(
            binding.selectFolderLayout.tvTitle, event.name, 0,
            binding.selectFolderLayout.root.width - titleOffset.toInt()
        )
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (bucketId == -1) {
                    viewModel.setQueryMode(10)
                } else {
                    viewModel.setQueryMode(11)
                }
                viewModel.loadBucketMedia(bucketId, event.name)
            }
        }
    }

    /**
     * The entity goes in the "result" extra, which PickSingleMediaEntityContact.parseResult reads
     * back as a serializable.
     */
    private fun setResultAndFinish(entity: MediaEntity?) {
        val intent = Intent()
        intent.putExtra("result", entity)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Only sets the result; every caller finishes the activity itself afterwards.
     */
    private fun setStickerResult(data: String?) {
        val intent = Intent()
        intent.putExtra("sticker_photo_path", data)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Request codes handled here: 14 for crop, 100 for camera and 23 for the system picker.
     */
    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity finishes after a crop whatever the result, so cancelling the crop also
        // closes the picker without a result.
        if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                setStickerResult(data!!.getStringExtra("CROP_PATH"))
            }
            finish()
        } else if (requestCode == 100) {
            MyApplication.getInstance().isLowMemoryMode = false
            if (resultCode == RESULT_OK && photoFile != null) {
                // The scan starts once the scanner connects. On completion the connection is
                // closed and the new file is loaded as a MediaEntity from the returned URI.
                mediaScanner = MediaScannerConnection(applicationContext, object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        if (photoFile != null) {
                            mediaScanner!!.scanFile(photoFile!!.absolutePath, null)
                        }
                    }

                    override fun onScanCompleted(path: String, uri: Uri?) {
                        mediaScanner?.disconnect()
                        // A null URI means the scan produced no media entry, so nothing further
                        // happens.
                        if (uri == null) return
                        lifecycleScope.launch {
                            val media = withContext(Dispatchers.IO) {
                                MediaFileUtils.loadMediaEntity(this@SelectPhotoActivity, uri)
                            }
                            // The new photo is added to the visible list only if it belongs to the
                            // shown bucket or the view model is in MODE_ALL. Otherwise only that
                            // bucket's count is increased.
                            if (bucketId == media.bucketId || viewModel.queryMode() == LoadMediaViewModel.MODE_ALL) {
                                viewModel.addMedia(media)
                                photoFragment!!.refresh()
                            } else {
                                MusicListManager.getInstance().updateBucketCount(media.bucketId, true)
                            }
                            viewModel.setMediaType(viewModel.mediaType())
                            popupWindow?.updateBucketCount(media.bucketId)
                            // After a capture in "edit_photo" mode, the editor opens on
                            // photoFile's path directly, without the interstitial branch used
                            // elsewhere.
                            if (mode == "edit_photo") {
                                VideoThemeConfig.openPhotoEditor(this@SelectPhotoActivity, photoFile!!.absolutePath, 0)
                            } else if (mode == "" || mode == "select_sticker") {
                                if (media.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                                    setStickerResult(media.getPath())
                                    finish()
                                } else {
                                    startCropActivity(media.getPath(), media.getRotation())
                                }
                            } else {
                                setResultAndFinish(media)
                            }
                        }
                    }
                })
                mediaScanner!!.connect()
            }
        } else if (requestCode == 23) {
            lifecycleScope.launch {
                if (data == null) return@launch
                val clipData = data.clipData
                val mEntity = withContext(Dispatchers.IO) {
                    MediaFileUtils.loadMediaEntity(this@SelectPhotoActivity, clipData!!.getItemAt(0).uri)
                }
                if (mEntity.size == "0" || mEntity.id == 0) {
                    ToastUtils.showRes(this@SelectPhotoActivity, R.string.file_not_exist)
                    return@launch
                }
                if (mode == "edit_photo") {
                    if (VideoThemeConfig.isPremium()) {
                        AdsHelper.showFeaturesInterstitial(this@SelectPhotoActivity) {
                            VideoThemeConfig.openPhotoEditor(this@SelectPhotoActivity, mEntity.path, 0)
                        }
                    } else {
                        VideoThemeConfig.openPhotoEditor(this@SelectPhotoActivity, mEntity.path, 0)
                    }
                } else if (mode == "" || mode == "select_sticker") {
                    if (mEntity.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                        setStickerResult(mEntity.getPath())
                        finish()
                    } else {
                        startCropActivity(mEntity.getPath(), mEntity.getRotation())
                    }
                } else {
                    setResultAndFinish(mEntity)
                }
            }
        }
    }

    /**
     * Opens the crop screen with request code 14, passing the path, the rotation and the
     * "stickegallery" flag.
     */
    private fun startCropActivity(path: String?, rotation: Int) {
        val intent = Intent(this, CropPhotoActivity::class.java)
        intent.putExtra("CROP_PATH", path)
        intent.putExtra("stickegallery", true)
        intent.putExtra("rotation", rotation)
        startActivityForResult(intent, 14)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Reuses the clip-selection menu with its select_all item hidden.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        menu.findItem(R.id.select_all)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * On first use the popup waits for the folder load job, then builds the folder list for media
     * type 1. The arrow flips scaleY from 1 to -1 over 300 ms on show and back on dismiss. The
     * heights come from the container minus the toolbar: for example, 1200 and 150 give a 1050
     * popup and a 1051 list.
     */
    private fun togglePopup() {
        if (popupWindow == null) {
            showLoading("")
            lifecycleScope.launch {
                viewModel.folderLoadJob()?.join()
                val list = viewModel.folderList()
                popupWindow = MediaFolderPopup(list!!.toMutableList(), 1, this@SelectPhotoActivity)
                popupWindow!!.setOnDismissListener {
                    val animator =
                        ObjectAnimator.ofFloat(
                            binding.selectFolderLayout.ivArrow,
                            "scaleY",
                            -1.0f, 1.0f
                        )
                    animator.setDuration(300.toLong())
                            .start()
                }
                this@SelectPhotoActivity.dismissLoading()
                popupWindow!!.supportGif = intent?.getBooleanExtra("photo_support_gif", false) ?: false
                popupWindow!!.setRecyclerViewHeight(binding.llContainer.height + 1 - binding.toolbar.height)
                popupWindow!!.setHeight(binding.llContainer.height - binding.toolbar.height)
                popupWindow!!.showAsDropDown(binding.toolbar)
                val animator = ObjectAnimator.ofFloat(
                    binding.selectFolderLayout.ivArrow,
                    "scaleY",
                    1.0f, -1.0f
                )
                animator.setDuration(300.toLong()).start()
            }
        } else {
            popupWindow!!.setRecyclerViewHeight(binding.llContainer.height + 1 - binding.toolbar.height)
            popupWindow!!.setHeight(binding.llContainer.height - binding.toolbar.height)
            popupWindow!!.showAsDropDown(binding.toolbar)
            val animator = ObjectAnimator.ofFloat(
                binding.selectFolderLayout.ivArrow,
                "scaleY",
                1.0f, -1.0f
            )
            animator.setDuration(300.toLong()).start()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Launches this activity in "select" mode, which forces single selection. On RESULT_OK it
     * returns the entity from "result"; on any other result it returns null.
     */
    class PickSingleMediaEntityContact : ActivityResultContract<Unit, MediaEntity?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            val intent = Intent(context, SelectPhotoActivity::class.java)
            intent.putExtra("mode", "select")
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MediaEntity? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("result") as MediaEntity?
            } else null
        }
    }

    companion object
}
