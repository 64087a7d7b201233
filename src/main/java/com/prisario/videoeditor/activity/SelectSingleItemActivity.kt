/*
 * Presents a single-pick gallery of photos or videos and routes the picked item by the integer
 * mode read from the launching intent. Mode 0 returns a sticker path (cropping non-GIF images
 * first), 1 opens the photo editor, 2 builds a one-clip draft and opens CompressActivity, and 3 or
 * 4 hand the MediaEntity back to the caller. initData reads the mode, then initFragments
 * configures LoadMediaViewModel and one PhotoFragment or VideoFragment, and initToolbar wires the
 * folder title. Picks arrive through onMediaEntityPicked or bus events, which the activity only
 * receives between onResume and onPause. Camera capture, folder, sort and view-mode changes all
 * reload through the same view model and then refresh currentFragment.
 */
package com.prisario.videoeditor.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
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
import app.dimen.AdsHelper
import app.dimen.MusicListManager
import app.dimen.VideoThemeConfig
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.Event.ProgressEvent
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectPhotoBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.TransitionHelper
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.fragment.VideoFragment
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe as h_2
import photoeditor.PhotoEditorLauncher
import photo.music.video.maker.slideshow.R
import options.OptionItem
import options.OptionsPopup
import ui.folder.MediaFolderPopup
import popups.SortPopup
import toast.ToastUtils
import java.io.File
import java.util.Locale
import com.prisario.videoeditor.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter


/**
 * Modes 2 and 4 are the video modes throughout: they choose VideoFragment, media type 2, the video
 * capture intent and the two-item menu, while every other mode uses photos and media type 1.
 */
class SelectSingleItemActivity : SelectMediaItemActivity<ActivitySelectPhotoBinding>() {
    //mode == 0为贴纸模式，mode == 1为photo模式，mode == 2为视频模式
    internal var currentFragment: BaseFragment? = null
    /**
     * Assigned only in initData from the "mode" extra, which defaults to 0 when absent, as with
     * PickStickerContact.
     */
    var mode = 0
        private set

    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null

    /**
     * Read by onOptionSelected as the preselected row of the sort popup and by observeShowType
     * when re-sorting, so it must be set before either runs; initFragments and initData both set
     * it from the view model.
     */
    internal var sortType: MediaSortType? = null
    /**
     * Starts from SharedPreferencesUtil.threeFlow's current value, so observeShowType's filter
     * skips that value and reacts only to later changes.
     */
    private var showType: MediaShowType? = null
    /**
     * Built on first access from mode, so it must not be read before initData assigns mode, or a
     * video screen would get the three-item photo menu.
     */
    val menuItems: List<OptionItem> by lazy {
        buildMenuItems()
    }
    private var optionsPopup: OptionsPopup? = null


    /**
     * Width in pixels subtracted from the folder title area when ellipsizing the folder name in
     * selectMediaSetEvent.
     */
    private var titleReservedWidth = 0f

    /**
     * Created on first use and reused, so repeated view-mode taps show the same dialog instance.
     */
    private var layoutFragment: SelectClipActivity.LayoutFragment? = null

    //相机拍摄相关
    private var outputUri: Uri? = null
    /**
     * Target file of the latest camera launch; onActivityResult reads it for request code 100 to
     * scan the file and load the captured media.
     */
    private var captureFile: File? = null
    /**
     * Kept as a field because the scanner callbacks call scanFile and disconnect on it after
     * connect() returns; onDestroy also disconnects it.
     */
    var scanConnection: MediaScannerConnection? = null


    /**
     * Removes every fragment the manager already holds, so a restored activity does not stack old
     * fragments under the new one, in a first commit, then adds the new fragment with replace in a
     * second transaction.
     */
    private fun initFragments() {
        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager!!.beginTransaction()

        for (fragment in fragmentManager!!.fragments) { //remove所有的
            fragmentTransaction!!.remove(fragment)
        }

        currentFragment = if (mode == 2 || mode == 4) {
            VideoFragment().apply { setSelectMode(false) }
        } else {
            (PhotoFragment().apply { setSelectionHidden(false) }).apply {
                // Only sticker mode turns on section mode for the photo grid.
                if (mode == 0) setSectionMode(true)
            }
        }

        val viewModel = viewModel as LoadMediaViewModel

        // The view model must know page size, media type and display order before loadMedia so the
        // first page is loaded with them.
        viewModel.setPageSize(PAGE_NUM)
        viewModel.setMediaType(if (mode == 2 || mode == 4) 2 else 1)
        sortType = viewModel.currentSortType()
        showType =
            MediaShowType.valueOf(SharedPreferencesUtil.threeFlow.value)
        viewModel.setDisplayOrder(sortType!!, showType!!)
        viewModel.loadMedia(if (mode == 2 || mode == 4) 2 else 1)

        fragmentTransaction!!.commit()
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentManager = supportFragmentManager
        fragmentTransaction!!.replace(R.id.fl_containner, currentFragment!!)
        // Being the only back stack entry, "0" lets onBackPressed detect a count of 1 and finish
        // the activity.
        fragmentTransaction!!.addToBackStack("0")
        fragmentTransaction!!.commit()
        // The permission card shows only while some media permission is still missing.
        binding.cvPermission.visibility = if (userVisualMediaPermission.hasMissingMediaPermissions()) View.VISIBLE else View.GONE
        // When the grant state changes, the card is shown when the callback passes true and hidden
        // on false, and the cached lists are cleared and reloaded.
        userVisualMediaPermission.setGrantCallback {
            refreshModelAndBar(it)
        }

        binding.cvPermission.setOnClickListener(userVisualMediaPermission.clickListener)
        binding.ivPermission.setOnClickListener {
            hideBottomBar()
        }

        viewModel.loadMedia(if (mode == 2 || mode == 4) 2 else 1)
    }

    /**
     * Clears MusicListManager and the view model cache before reloadMedia, so the reload does not
     * reuse items listed under the previous permission state.
     */
    private fun refreshModelAndBar(it: Boolean) {
        binding.cvPermission.visibility = if (it) View.VISIBLE else View.GONE
        MusicListManager.getInstance().clear()
        val viewModel = viewModel as LoadMediaViewModel
        viewModel.clearCache()
        val type = if (mode == 2 || mode == 4) 2 else 1
        viewModel.setMediaType(if (mode == 2 || mode == 4) 2 else 1)
        viewModel.reloadMedia(type)
    }

    private fun hideBottomBar() {
        binding.cvPermission.visibility = View.GONE
    }

    /**
     * Hides the toolbar's own title so the folder layout acts as the title; tapping it opens or
     * reopens the folder popup.
     */
    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.selectFolderLayout.tvTitle.setText(R.string.all)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back) //返回键
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
        binding.selectFolderLayout.llFolder.setOnClickListener { onTitleClick() }

        //计算bar预留宽度
        titleReservedWidth = resources.getDimension(R.dimen.sp_16) + resources.getDimension(R.dimen.dp_12)
    }

    /**
     * Goes through onBackPressed so its back-stack check also applies to the navigation icon.
     */
    private fun navigateBack() {
        onBackPressed()
    }

    private fun onTitleClick() {
        toggleFolderPopup()
    }

    /**
     * Left empty, so this screen restores no draft state.
     */
    override fun restoreDraftState(bundle: Bundle?) {}

    /**
     * Order matters: mode must be set before initFragments and the menu read it. The show-type
     * collector runs only while the activity is resumed and restarts each time it resumes.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mode = intent.getIntExtra("mode", 0)
        initFragments()
        initToolbar()
        val viewModel = viewModel as LoadMediaViewModel
        sortType = viewModel.currentSortType()
        showType =
            MediaShowType.valueOf(SharedPreferencesUtil.threeFlow.value)

        MusicListManager.getInstance().setDisplayOrder(sortType, showType)

        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeShowType()
            }
        }
    }

    override fun createBinding(): ActivitySelectPhotoBinding {
        return ActivitySelectPhotoBinding.inflate(layoutInflater)
    }

    /**
     * Bus subscriber. The range RESUMED..RESUMED holds only RESUMED, so an event posted while the
     * activity is started but paused is ignored.
     */
    @h_2
    fun addClipAndLocate(addClipEvent: AddClipEvent?) {
        if (addClipEvent == null) return
        if (lifecycle.currentState !in Lifecycle.State.RESUMED..Lifecycle.State.RESUMED) return

        onMediaEntitySelected(addClipEvent.entity)
    }

    /**
     * Throws on a null entity. Paths are lowercased with the default locale before the extension
     * check, so "Clip.GIF" in mode 0 is returned as a sticker without cropping. A GIF in mode 1
     * falls to the else branch and opens the photo editor.
     */
    fun onMediaEntitySelected(mediaEntity: MediaEntity?) {
        val f = File(mediaEntity!!.path)
        if (!f.exists()) {
            ToastUtils.show(applicationContext, resources.getString(R.string.file_not_exist))
            return
        }
        val abc = mediaEntity.path.lowercase(Locale.getDefault())
        when {
            abc.endsWith(".gif") && this.mode == 0 -> {
                returnStickerPath(mediaEntity.path)
                finish()
            }

            this.mode == 2 -> {
                // Launched in a coroutine because prepareEntity is a suspend function.
                lifecycleScope.launch { prepareEntity(mediaEntity) }
            }

            this.mode == 3 || this.mode == 4 -> {
                returnMediaEntity(mediaEntity)
            }

            else -> {
                handleSelectedPath(mediaEntity.path)
            }
        }
    }

    /**
     * The picker callback from the base class follows the same route as a bus AddClipEvent.
     */
    override fun onMediaEntityPicked(mediaEntity: MediaEntity?) {
        onMediaEntitySelected(mediaEntity)
    }


    /**
     * Wraps the entity into one media item with an empty string, 0 and TransitionGroup.DEFAULT,
     * copies that single-item list into DraftRepository and sets the clip duration before
     * CompressActivity starts. When VideoThemeConfig.isPlayable() is true, the launch is handed to
     * AdsHelper.showFeaturesInterstitial as a runnable instead of being run directly.
     */
    internal suspend fun prepareEntity(mediaEntity: MediaEntity) {
        val multiMedia =
            TransitionHelper.createMediaItem(mediaEntity, "", 0, TransitionGroup.DEFAULT)
        DraftRepository.cloneMediaItems(listOf(multiMedia))
        DraftRepository.setClipDuration()
        val runnable = Runnable { startCompressActivity() }
        if (VideoThemeConfig.isPlayable()) {
            AdsHelper.showFeaturesInterstitial(this, runnable)
        } else {
            runnable.run()
        }

    }

    private fun startCompressActivity() {
        startActivity(Intent(this, CompressActivity::class.java))
    }

    /**
     * Video modes drop the camera row, so indexes in the two lists differ; onOptionSelected
     * realigns them.
     */
    private fun buildMenuItems(): List<OptionItem> {
        return if (this.mode == 2 || this.mode == 4) {
            listOf(
                OptionItem.text(R.string.view_mode),
                OptionItem.withArrow(R.string.sort_by)
            )
        } else {
            listOf(
                OptionItem.text(R.string.camera),
                OptionItem.text(R.string.view_mode),
                OptionItem.withArrow(R.string.sort_by)
            )
        }
    }

    /**
     * 处理选中的路径
     */
    internal fun handleSelectedPath(path: String) {
        //photo模式
        if (this.mode == 1) {
            // Mode 1 sends any path, GIF or not, to the photo editor, again behind the
            // interstitial when VideoThemeConfig.isPlayable() is true.
            val runnable = Runnable { Companion.openPhotoEditor(this, path) }
            if (VideoThemeConfig.isPlayable()) {
                AdsHelper.showFeaturesInterstitial(this, runnable)
            } else {
                runnable.run()
            }
        } else {
            // Other modes return a GIF straight away as a sticker, and any other image is cropped
            // first; the crop comes back under request code 14.
            if (path.lowercase(Locale.getDefault()).endsWith(".gif")) {
                returnStickerPath(path)
                finish()
                return
            }
            val runnable = Runnable { openCropPhoto(path) }
            if (VideoThemeConfig.isPlayable()) {
                AdsHelper.showFeaturesInterstitial(this, runnable)
            } else {
                runnable.run()
            }
        }
    }

    companion object {
        /**
         * Page size passed to the view model in initFragments.
         */
        private const val PAGE_NUM = 10

        /**
         * Launches the photo editor with request code 0 and EditorParams carrying the path and the
         * ads and go-home delegates.
         */
        private fun openPhotoEditor(activity: SelectSingleItemActivity, path: String) {
            PhotoEditorLauncher.launch(
                activity, 0, EditorParams().setPhotoPath(path)
                    .setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )

        }
    }

    private fun openCropPhoto(path: String) {
        val intent = Intent(this, CropPhotoActivity::class.java)
        intent.putExtra("CROP_PATH", path)
        intent.putExtra("stickegallery", true)
        // Request code 14; in mode 0 onActivityResult returns the cropped path as the sticker and
        // finishes.
        startActivityForResult(intent, 14)
    }

    /**
     * Puts the entity under "result", the key PickSingleMediaEntityContact.parseResult reads, then
     * finishes.
     */
    internal fun returnMediaEntity(mediaEntity: MediaEntity) {
        val intent = Intent()
        intent.putExtra("result", mediaEntity)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Photo modes list camera, view mode, sort at 0, 1, 2; video modes list only view mode and
     * sort, so adding 3 maps their 0 and 1 to 3 and 4. Tapping sort in mode 2 is index 1, which
     * becomes 4 and opens the sort popup.
     */
    private fun onOptionSelected(pos: Int) {
        var position = pos
        if (mode == 2 || mode == 4) {
            position += 3
        }
        when (position) {
            0 -> {
                openCamera()
            }

            1, 3 -> {
                // 选择视图模式
                if (layoutFragment == null) {
                    layoutFragment = SelectClipActivity.LayoutFragment()
                }
                layoutFragment!!.show(supportFragmentManager, "layoutFragment")
            }

            2, 4 -> {
                // 选择排序方式
                val selectedIndex = sortType!!.type
                val options = listOf(
                    R.string.date,
                    R.string.name,
                    R.string.compress_size
                )
                val sortListener = SortPopup.SortListener { index: Int ->
                    onSortOptionSelected(
                        index
                    )
                }
                val popup = SortPopup(this, selectedIndex, options, sortListener)
                val gridLayout =
                    binding.toolbar.findViewById<View>(R.id.grid_layout)!!

                // The popup anchors to the menu item view found inside the toolbar by its id,
                // grid_layout.
                popup.showAsDropDown(gridLayout, Gravity.TOP or Gravity.END)
            }
        }
    }

    /**
     * Shows a loading indicator and re-sorts in a coroutine through switchSortType.
     */
    private fun onSortOptionSelected(pos: Int) {
        showLoading("")
        lifecycleScope.launch {
            switchSortType(this@SelectSingleItemActivity, pos)
        }
    }

    /**
     * Only sets the result; each caller calls finish itself.
     */
    private fun returnStickerPath(path: String?) {
        val intent = Intent()
        intent.putExtra("sticker_photo_path", path)
        setResult(RESULT_OK, intent)
    }


    /**
     * 箭头动画
     */
    private fun animateArrow() {
        // Flips the folder arrow back from -1 to 1 on the Y scale over 300 ms; used as the popup's
        // dismiss action.
        ObjectAnimator.ofFloat(
            binding.selectFolderLayout.ivArrow,
            "scaleY",
            -1f,
            1f
        ).setDuration(300)
            .start()
    }

    /**
     * The first open builds the folder list off the main thread, caches the popup in mediaSource
     * and shows it; later opens reuse it and refill it from viewModel.folderList().
     */
    private fun toggleFolderPopup() {
        val popup: MediaFolderPopup? = mediaSource
        if (popup == null) {
            showLoading("")
            lifecycleScope.launch {
                // 读取文件夹
                val mediaType = if (mode == 2 || mode == 4) 2 else 1

                val loadMediaSet = withContext(Dispatchers.Default) {
                    loadSetList(if (mode == 2 || mode == 4) 2 else 1)
                }

                val popup = MediaFolderPopup(loadMediaSet, mediaType, this@SelectSingleItemActivity)
                mediaSource = popup
                // The total count row is shown only in sticker mode.
                popup.showTotalCount = mode == 0
                popup.setOnDismissListener {
                    animateArrow()
                }
                dismissLoading()
                // The popup height is the container height minus the toolbar height; the list gets
                // one extra pixel over that.
                popup.setRecyclerViewHeight(binding.llContainer.height + 1 - binding.toolbar.height)
                popup.height = binding.llContainer.height - binding.toolbar.height
                popup.showAsDropDown(binding.toolbar)
                // Turns the arrow upside down while the list is open; animateArrow flips it back
                // on dismiss.
                ObjectAnimator.ofFloat(
                    binding.selectFolderLayout.ivArrow,
                    "scaleY",
                    1f,
                    -1f
                ).setDuration(300).start()
            }
        } else {
            popup.setRecyclerViewHeight(binding.llContainer.height + 1 - binding.toolbar.height)
            popup.height = binding.llContainer.height - binding.toolbar.height
            popup.showAsDropDown(binding.toolbar)
            val mediaType = if (mode == 2 || mode == 4) 2 else 1
            val viewModel = viewModel as LoadMediaViewModel
            popup.updateData(
                viewModel.folderList().toMutableList(),
                mediaType
            )
            // 打开列表动画
            ObjectAnimator.ofFloat(
                binding.selectFolderLayout.ivArrow,
                "scaleY",
                1f,
                -1f
            ).setDuration(300).start()
        }
    }

    /**
     * Video modes use the video capture action and the video directory. From API 24 the output
     * file is shared through FileProvider with authority packageName + ".fileProvider"; older
     * versions pass a plain file Uri.
     */
    fun openCamera() {
        var photo = true
        if (mode == 2 || mode == 4) {
            photo = false
        }
        val intent =
            Intent(if (photo) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
        val outputDir = File(if (photo) StoragePaths.photoCaptureDir else StoragePaths.videoCaptureDir)
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        captureFile = File(outputDir, if (photo) StoragePaths.newPhotoFileName() else StoragePaths.newVideoFileName())

        outputUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = packageName + ".fileProvider"
            FileProvider.getUriForFile(this, authority, captureFile!!)
        } else Uri.fromFile(captureFile)

        // "output" is the key MediaStore.EXTRA_OUTPUT stands for, so the camera app writes into
        // captureFile.
        intent.putExtra("output", outputUri)
        startActivityForResult(intent, 100)
        // Set before the camera app takes the foreground and cleared when request code 100
        // returns.
        MyApplication.instance.isLowMemoryMode = true
    }

    /**
     * On a ProgressEvent while exactly resumed, a visible photo or video fragment is told its page
     * is hidden.
     */
    @h_2
    fun mediaNotify(event: ProgressEvent) {
        if (lifecycle.currentState in Lifecycle.State.RESUMED..Lifecycle.State.RESUMED) {
            currentFragment?.let {
                if (it.isVisible) {
                    if (it is PhotoFragment) it.onPageHidden()
                    if (it is VideoFragment) it.onPageHidden()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 23 hands the returned intent to handleIntentMedia in a coroutine.
            23 -> {
                lifecycleScope.launch { handleIntentMedia(data, this@SelectSingleItemActivity) }
            }

            14 -> {
                // In mode 2, a result code of 0 (RESULT_CANCELED) with a current clip that has a
                // trimPath trims that clip into a new file under StoragePaths.trimDir on the IO
                // dispatcher. A null clip or null trimPath does nothing.
                if (this.mode == 2) {
                    if (resultCode == 0) {
                        val delegate: MediaEntity? = DraftRepository.getCurrentClip()
                        if (delegate != null) {
                            if (delegate.trimPath == null) {
                                return
                            }
                            val dir: File = File(StoragePaths.trimDir)
                            if (!dir.exists()) {
                                dir.mkdirs()
                            }
                            val savedPath = File(dir, StoragePaths.newVideoFileName()).absolutePath
                            lifecycleScope.launch(Dispatchers.IO) {
                                cutMediaTask(
                                    delegate,
                                    savedPath,
                                    this@SelectSingleItemActivity
                                )
                            }
                        }
                    }
                } else if (this.mode == 0) {
                    // In sticker mode the activity finishes after any crop result, but sets the
                    // cropped path as its result only on RESULT_OK.
                    if (resultCode == RESULT_OK) {
                        returnStickerPath(data!!.getStringExtra("CROP_PATH"))
                    }
                    finish()
                }
            }

            // Camera result: the new file is scanned first so it has a content Uri. connect
            // triggers onMediaScannerConnected, which scans captureFile, and onScanCompleted loads
            // the entity from the returned Uri, ignoring a null Uri.
            100 -> {
                MyApplication.instance.isLowMemoryMode = false
                if (resultCode == RESULT_OK && captureFile != null) {
                    // Captured once here so the callbacks use the mode at the time of the result.
                    val photo = !(mode == 2 || mode == 4)
                    scanConnection = MediaScannerConnection(
                        applicationContext,
                        (object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {
                                captureFile?.let {
                                    scanConnection!!.scanFile(
                                        it.absolutePath,
                                        null
                                    )
                                }
                            }

                            override fun onScanCompleted(path: String, uri: Uri?) {
                                if (uri == null) return
                                lifecycleScope.launch {
                                    if (photo) {
                                        handleImageCapture(uri)
                                    } else {
                                        handleVideoCapture(uri)
                                    }
                                }
                            }
                        })
                    )
                    scanConnection!!.connect()

                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // The chosen fragment is the only back stack entry, so a count of 1 finishes the activity
        // instead of popping to an empty container.
        if (fragmentManager!!.backStackEntryCount == 1) {
            finish()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanConnection?.disconnect()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.grid_layout) {
            // Built once on the first tap and reused afterwards.
            if (optionsPopup == null) optionsPopup = OptionsPopup(this, menuItems, optionsListener)
            optionsPopup!!.showAt(binding.toolbar.findViewById<View>(R.id.grid_layout)!!)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwards the tapped popup row index to onOptionSelected.
     */
    private val optionsListener = OptionsPopup.OptionsListener { index: Int -> onOptionSelected(index) }

    /**
     * Bus subscribers only run between onResume and onPause because registration is tied to those
     * two callbacks.
     */
    override fun onPause() {
        super.onPause()
        AppBus.getInstance().unregister(this)
    }

    /**
     * After registering, if the view model's current folder has a bucketId different from
     * selectedIndex, the stored selection is applied again through selectMediaSetEvent. Any
     * exception here is only printed.
     */
    override fun onResume() {
        super.onResume()
        try {
            AppBus.getInstance().register(this)
            val viewModel = viewModel as LoadMediaViewModel
            val currentFolder = viewModel.currentFolder
            if (currentFolder != null) {
                val selectedIndex = selectedIndex
                val bucketId = currentFolder.bucketId
                if (selectedIndex != bucketId) {
                    selectMediaSetEvent(ClipNameProvider(selectedIndex, allLabel))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles a folder choice: closes the popup, stores the bucket id and name, fits the name to
     * the folder area's width minus titleReservedWidth, reloads on IO and, for a video list, tells
     * the fragment to observe media again.
     */
    @h_2
    fun selectMediaSetEvent(selectMediaSetEvent: ClipNameProvider) {
        val popup = mediaSource
        if (popup != null) {
            popup.dismiss()
        }
        showLoadingWithProject(true, "")
        selectedIndex = selectMediaSetEvent.bucketId
        allLabel = selectMediaSetEvent.name
        val title = binding.selectFolderLayout.tvTitle
        ViewHelper.setEllipsizedTitle(
            title,
            selectMediaSetEvent.name,
            0,
            binding.selectFolderLayout.llFolder.width - titleReservedWidth.toInt()
        )
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                refreshMedia(this@SelectSingleItemActivity, selectMediaSetEvent)
            }
            when (val fragment = currentFragment) {
                is VideoFragment -> fragment.observeMedia(true)
                else -> {}
            }
            dismissLoading()
        }
    }

    /**
     * A PHOTO input opens the screen in mode 3 and any other type in mode 4; a picked entity comes
     * back through returnMediaEntity's "result" extra, and any other result code gives null.
     */
    class PickSingleMediaEntityContact : ActivityResultContract<MediaType, MediaEntity?>() {
        override fun createIntent(context: Context, input: MediaType): Intent {
            val intent = Intent(context, SelectSingleItemActivity::class.java)
            intent.putExtra(
                "mode", if(input == MediaType.PHOTO)  3 else 4
            )
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MediaEntity? {
            return if(resultCode == RESULT_OK){
                return intent?.getSerializableExtra("result") as MediaEntity?
            }else null
        }
    }

    // select sticker
    class PickStickerContact : ActivityResultContract<Unit, String?>() {
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if(resultCode == RESULT_OK && intent != null) {
                intent.getStringExtra("sticker_photo_path")
            }else null
        }

        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SelectSingleItemActivity::class.java)
        }

    }


    private suspend fun observeShowType() {
        // The collection suspends for as long as the flow runs, applying each show type that
        // differs from the one already applied.
        SharedPreferencesUtil.threeFlow.filter { MediaShowType.valueOf(it) != showType }.collect(object : FlowCollector<Int> {
            // Each new show type is stored in the view model, the list is re-sorted with the
            // current sortType on IO, and the fragment gets the raw value through onIndexChanged
            // before being refreshed. sortType must already be set or this throws.
            override suspend fun emit(value: Int) {
                showType = MediaShowType.valueOf(value)
                (viewModel as LoadMediaViewModel).mediaShowType = showType!!
                showLoading("")

                withContext(Dispatchers.IO) {
                    val type = sortType
                    (viewModel as LoadMediaViewModel).setSortType(type!!)
                }


                currentFragment?.onIndexChanged(value)

                currentFragment!!.onPageHidden()
                dismissLoading()
            }
        })
    }

    /**
     * Loads the captured video on the default dispatcher and waits up to 1000 ms silently; if
     * loading takes longer, the loading indicator appears and the wait continues, so quick loads
     * never flash a spinner. Mode 4 returns the entity at once. Otherwise it is added to the list
     * when its bucket matches selectedIndex or the view model's currentMode is 10, then passed to
     * prepareEntity.
     */
    private suspend fun CoroutineScope.handleVideoCapture(uri: Uri) {
        // 异步加载新创建的视频数据
        val deferredMedia = async(Dispatchers.Default) {
            MediaFileUtils.loadVideoEntity(this@SelectSingleItemActivity, uri)
        }

        // 带超时机制获取视频数据
        val singleMedia = withTimeoutOrNull(1000) {
            deferredMedia.await()
        } ?: run {
            showLoading("")
            deferredMedia.await()
        }

        dismissLoading()

        val media = singleMedia!!
        // 模式为 4 时直接返回结果
        if (mode == 4) {
            returnMediaEntity(media)
            return
        }

        // 当前目录匹配，或模式为 10 时，加入并刷新
        if (selectedIndex == media.bucketId || (viewModel as LoadMediaViewModel).currentMode == 10) {
            (viewModel as LoadMediaViewModel).addEntity(media)
            currentFragment!!.onPageHidden()
        }

        // 处理拍摄的视频
        prepareEntity(media)

        // 断开媒体扫描连接
        scanConnection!!.disconnect()
        // Cleared so onDestroy does not disconnect the same connection again.
        scanConnection = null
    }

    /**
     * Same timing as handleVideoCapture: up to 1000 ms without a spinner, then the loading
     * indicator until the image entity is ready. Mode 3 returns it at once; other modes may add it
     * to the current list and then handle the file path like a picked image.
     */
    private suspend fun CoroutineScope.handleImageCapture(uri: Uri) {
        // 异步加载新拍摄的图片数据
        val deferredImage = async(Dispatchers.Default) {
            MediaFileUtils.loadImageEntity(this@SelectSingleItemActivity, uri)
        }

        // 带超时机制获取图片数据
        val singleImage = withTimeoutOrNull(1000) {
            deferredImage.await()
        } ?: run {
            showLoading("")
            deferredImage.await()
        }

        dismissLoading()

        val image = singleImage!!
        // 模式为 3 时直接返回拍摄的图片
        if (mode == 3) {
            returnMediaEntity(image)
            return
        }

        // 当前目录匹配，或模式为 10 时，加入并刷新
        if (selectedIndex == image.bucketId || (viewModel as LoadMediaViewModel).currentMode == 10
        ) {
            (viewModel as LoadMediaViewModel).addEntity(image)
            currentFragment!!.onPageHidden()
        }

      // The path comes from captureFile, not from the scanned Uri, so the same rules apply as for
      // a gallery pick: editor in mode 1, sticker or crop in other modes.
      runOnUiThread {
          // 选中图片路径返回
          handleSelectedPath(captureFile!!.absolutePath)
      }

        // 断开媒体扫描连接
        scanConnection!!.disconnect()
        scanConnection = null
    }
}
