/*
 * Lets the user choose a crop window over a video preview, then runs an ffmpeg crop on the first
 * clip in `mediaItems`. Clips come from the draft store, from a VIEW or SEND intent, or, in
 * edit-clip mode, as a clone of one draft clip. A transparent bitmap the size of the upright video
 * is shown in `CropImageView`. The tv_ok button turns the crop window into fractional texture
 * coordinates stored on the clip. The ok button turns those fractions into the pixel rectangle
 * `cropRect` and starts the export. In edit mode the cropped file goes back to the caller as the
 * activity result; otherwise it is saved as a project video and shown on the success screen.
 */
package com.prisario.videoeditor.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.dimen.AdLoadingListener
import app.dimen.AdsHelper
import app.dimen.VideoThemeConfig
import app.util2.DebugLog
import app.util2.MediaPathUtil
import app.util2.StringUtils
import common.ScreenUtils
import toast.ToastUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView as VideoGLTextureView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.VmActivityVideoCropBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.TransitionHelper
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.utils.simpleClassName
import com.prisario.videoeditor.view.crop.CropImageView
import com.prisario.videoeditor.view.dialog.CropSizeDialog
import com.prisario.videoeditor.view.seekbar.MySeekbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import session.AppSessionManager
import java.util.Date
import java.util.Locale

class CropVideoActivity :
    ViewBindingActivity<VmActivityVideoCropBinding>(),
    View.OnClickListener,
    CropImageView.OnCropImageCompleteListener,
    CropImageView.OnCropWindowSizeChangeListener {

    /**
     * Clips fed to the preview. Only index 0 is read for cropping and export, and its crop texture
     * is written by the tv_ok click and cleared by `onRatioSelected`.
     */
    private var mediaItems: List<MediaItem>? = null

    /**
     * Latest crop window size, taken from `onCropWindowSizeChanged` or from the size dialog
     * through `setCropSize`. The ratio switch and `CropSizeDialog` both read it.
     */
    private var cropWidth: Int = 0
    private var cropHeight: Int = 0
    /**
     * Size of the bitmap built in `loadCropImage`, which is the video size after rotation is
     * applied. It stays zero until that coroutine finishes, and it is passed to `CropSizeDialog`.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Set when the user cancels the export, so the failure reported for the cancelled task is
     * dropped once and no error toast is shown.
     */
    var isCancelRequested: Boolean = false
    private var fromStickerGallery: Boolean = false
    /**
     * Whether playback was running when a seek drag began. `onStopTracking` reads it to decide
     * whether to resume.
     */
    private var wasPlaying: Boolean = false
    /**
     * True when another screen opened this one to crop a single draft clip and expects a result.
     * In that case no export popup is used and no project video is saved.
     */
    private var isEditClipMode = false
    var exportPopup: BaseExportPop? = null
        private set
    private var cropSizeDialog: CropSizeDialog? = null
    private var ratioLayout: LinearLayout? = null
    /**
     * Pixel crop handed to `VideoEditManager.videoCrop`, ordered as width, height, x, y.
     * `startExport` fills it from the clip's crop texture. It is also read in `onSuccess` to
     * return the cropped size.
     */
    val cropRect = IntArray(4)

    override fun createBinding(): VmActivityVideoCropBinding =
        VmActivityVideoCropBinding.inflate(layoutInflater)

    /**
     * Intent-launched sessions skip draft restoring because their media is imported from the
     * intent later. Without such an intent, an empty draft ends the screen unless edit_clip_crop
     * is set.
     */
    override fun restoreDraftState(savedInstanceState: Bundle?) {
        if (intent?.action == Intent.ACTION_VIEW || intent?.action == Intent.ACTION_SEND) {
            return
        }
        if (DraftRepository.getClipCount() == 0) {
            if (intent?.getBooleanExtra("edit_clip_crop", false) != true) {
                finish()
                return
            }
        }
        super.restoreDraftState(savedInstanceState)
    }

    /**
     * Returns true after it has called `finish()`; otherwise it defers to the base class. Three
     * cases end the screen: no intent media, no edit mode and an empty draft; edit mode with an
     * empty draft; or edit mode with an index that is out of range or does not point to a
     * `VideoMediaItem` (for example, index 3 when the draft holds 3 clips).
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?): Boolean {
        val startupHasIntentMedia = intent?.action == Intent.ACTION_VIEW ||
            intent?.action == Intent.ACTION_SEND
        val editMode = intent?.getBooleanExtra("edit_clip_crop", false) == true
        if (!startupHasIntentMedia && !editMode && DraftRepository.getClipCount() == 0) {
            finish()
            return true
        }
        if (editMode && DraftRepository.getClipCount() == 0) {
            finish()
            return true
        }
        isEditClipMode = editMode
        if (editMode && !startupHasIntentMedia) {
            val clips = DraftRepository.getClips()
            val clipIndex = intent.getIntExtra("edit_clip_index", 0)
            if (clipIndex < 0 || clipIndex >= clips.size || clips[clipIndex] !is VideoMediaItem) {
                finish()
                return true
            }
            // Holds a clone of the chosen clip, so crop state set here lands on the clone and not
            // on the draft's clip object.
            mediaItems = listOf(clips[clipIndex].clone() as VideoMediaItem)
        }
        return super.onBeforeCreate(savedInstanceState)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        fromStickerGallery = intent.getBooleanExtra("stickegallery", false)
        binding.cancelButton.setOnClickListener(this)
        binding.okButton.setOnClickListener(this)
        binding.cropSizeLayout.setOnClickListener(this)
        binding.ratioSwitch.setOnClickListener(this)

        binding.cropImageView.setOnCropImageCompleteListener(this)
        binding.cropImageView.setOnCropWindowSizeChangeListener(this)
        binding.okText.setOnClickListener(this)

        // The crop bitmap can only be built once a clip is known. Intent-launched sessions reach
        // `loadCropImage` later, from `handleNewIntent`.
        if (!mediaItems.isNullOrEmpty()) loadCropImage()

        val freeRatioLayout = findViewById<LinearLayout>(R.id.btn_ratio_0)
            .also { bindRatioItem(it, R.drawable.vector_ratio_free, R.string.ratio_free) }
        findViewById<LinearLayout>(R.id.btn_ratio_1)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_ig_1_1, "IG 1:1") }
        findViewById<LinearLayout>(R.id.btn_ratio_2)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_ig_4_5, "IG 4:5") }
        findViewById<LinearLayout>(R.id.btn_ratio_3)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_16_9, "16:9") }
        findViewById<LinearLayout>(R.id.btn_ratio_4)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_9_16, "9:16") }
        findViewById<LinearLayout>(R.id.btn_ratio_5)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_3_4, "3:4") }
        findViewById<LinearLayout>(R.id.btn_ratio_6)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_4_3, "4:3") }
        findViewById<LinearLayout>(R.id.btn_ratio_7)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_2_3, "2:3") }
        findViewById<LinearLayout>(R.id.btn_ratio_8)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_3_2, "3:2") }
        findViewById<LinearLayout>(R.id.btn_ratio_9)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_post_r, "Post") }
        findViewById<LinearLayout>(R.id.btn_ratio_10)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_1_2, "1:2") }
        findViewById<LinearLayout>(R.id.btn_ratio_11)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_igs_story, "Ins Story") }
        findViewById<LinearLayout>(R.id.btn_ratio_12)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_5_4, "5:4") }
        findViewById<LinearLayout>(R.id.btn_ratio_13)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_post_f, "Post") }
        findViewById<LinearLayout>(R.id.btn_ratio_14)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_cover_f, "Cover") }
        findViewById<LinearLayout>(R.id.btn_ratio_15)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_post_p, "Post") }
        findViewById<LinearLayout>(R.id.btn_ratio_16)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_a_4, "A4") }
        findViewById<LinearLayout>(R.id.btn_ratio_17)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_a_5, "A5") }
        findViewById<LinearLayout>(R.id.btn_ratio_18)
            .also { bindRatioItem(it, R.drawable.vector_ratio_screen, R.string.ratio_screen) }
        findViewById<LinearLayout>(R.id.btn_ratio_19)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_cover_v, "Cover") }
        findViewById<LinearLayout>(R.id.btn_ratio_20)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_movie, "Movie") }
        findViewById<LinearLayout>(R.id.btn_ratio_21)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_header_r, "Header") }
        findViewById<LinearLayout>(R.id.btn_ratio_22)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_5_4, "5:4") }
        findViewById<LinearLayout>(R.id.btn_ratio_23)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_21_9, "21:9") }
        findViewById<LinearLayout>(R.id.btn_ratio_24)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_5_8_inch, "5.8\"") }
        findViewById<LinearLayout>(R.id.btn_ratio_25)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_2_35, "2.35:1") }
        findViewById<LinearLayout>(R.id.btn_ratio_26)
            .also { bindRatioItemText(it, R.drawable.vector_ratio_1_85, "1.85:1") }
        // The free ratio starts selected. `ratioLayout` must be non-null before any ratio click,
        // because `setRatioItemSelected` dereferences it with `!!`.
        ratioLayout = freeRatioLayout
        setRatioItemSelected(freeRatioLayout, true)

        findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        binding.okButton.setOnClickListener(this)

        // Edit mode shows only the icon confirm button, and normal mode shows only the text one.
        if (isEditClipMode) {
            hideView(binding.okTextButton)
        } else {
            hideView(binding.okIconButton)
        }

        binding.seekbar.setTime(binding.mediaPreview.totalTime.toLong())
        binding.seekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onProgressChanged2(progress: Long) {
                Logger.logInfo(simpleClassName, "onProgress:$progress")
                binding.mediaPreview.seekTo(progress.toInt())
            }

            // Records the play state before the drag so that releasing the thumb restores it.
            override fun onStartTracking() {
                wasPlaying = binding.mediaPreview.isPlaying()
            }

            override fun onStopTracking(progress: Long) {
                Logger.logInfo(simpleClassName, "onStopTrackingTouch1:$progress")
                binding.mediaPreview.seekTo(progress.toInt())
                // Resumes only if playback was running and the thumb was not released exactly at
                // the end. For example, with totalTime 8000, a release at 8000 leaves playback
                // paused.
                if (wasPlaying && progress != binding.mediaPreview.totalTime.toLong()) {
                    Logger.logInfo(simpleClassName, "onStopTrackingTouch2:$progress")
                    binding.mediaPreview.resume()
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
                }
            }
        })
        binding.mediaPreview.setMediaPreviewCallback(object : VideoGLTextureView.MediaPreviewCallback {
            override fun progress(time: Int) {
                runOnUiThread { binding.seekbar.setProgressTime(time) }
            }

            // Resizes the crop overlay to the preview's reported size. The tv_ok handler divides
            // the crop window by these layout sizes, so its fractions are relative to the shown
            // video area.
            override fun onPreviewSizeChanged(w: Int, h: Int) {
                runOnUiThread {
                    val params = binding.cropImageView.layoutParams
                    params.width = w
                    params.height = h
                    binding.cropImageView.layoutParams = params
                }
            }

            // At the end of playback, the icon returns to "play" and the preview goes back to its
            // start position.
            override fun onFinish() {
                runOnUiThread {
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                    binding.mediaPreview.resetPosition()
                }
            }
        })
        binding.previewPlay.setOnClickListener(this)
    }

    /**
     * After project data is restored, an empty draft ends the screen. Otherwise the preview list,
     * the crop bitmap and the seek bar length are rebuilt from the draft.
     */
    override fun restoreProjectData(savedInstanceState: Bundle?) {
        super.restoreProjectData(savedInstanceState)
        if (DraftRepository.getClipCount() == 0) {
            finish()
            return
        }
        loadMediaList()
        loadCropImage()
        binding.seekbar.setTime(binding.mediaPreview.totalTime.toLong())
    }

    /**
     * Re-reads edit mode from the new intent. For VIEW or SEND, a coroutine imports the shared
     * file into the draft, trims durations and reloads the preview and crop bitmap. The
     * `loadMediaList` call right after the launch uses the draft as it stands when it runs.
     */
    override fun handleNewIntent(intent: Intent?) {
        binding.mediaPreview.bindLifecycle(lifecycle)
        isEditClipMode = intent?.getBooleanExtra("edit_clip_crop", false) ?: false
        if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            lifecycleScope.launch {
                loadIntentMedia(intent)
                DraftRepository.trimVideoDuration()
                loadMediaList()
                if (!mediaItems.isNullOrEmpty()) {
                    loadCropImage()
                }
            }
        }
        loadMediaList()
        AppSessionManager.getInstance().bindLifecycle(lifecycle, application)
        AppSessionManager.getInstance().setAdLoadingListener(AdLoadingListener(this))
    }

    /**
     * Takes the URI from the intent data, falling back to EXTRA_STREAM, and returns quietly if
     * neither exists. The media counts as video when the MIME type contains "video" in any case:
     * "video/mp4" is video, and a null type is not. If a media entity is found, the method hands a
     * one-element list to `DraftRepository.cloneMediaItems`.
     */
    private suspend fun loadIntentMedia(intent: Intent) {
        val uri = if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)
            intent.data
        else
            null
        val isVideo = intent.type?.lowercase(Locale.ROOT)?.contains("video") ?: false
        val finalUri =
            uri ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return
        // Ads and draft auto-save are switched on before the entity lookup, so they stay on even
        // when the lookup returns null.
        AdsHelper.setAdsEnabled(true)
        DraftRepository.setAutoSave(true)
        val mediaEntity = LoadMediaViewModel.getMediaEntity(finalUri, isVideo) ?: return
        val mediaItem = TransitionHelper.createMediaItem(
            mediaEntity,
            "",
            0,
            TransitionGroup.DEFAULT
        )
        DraftRepository.cloneMediaItems(listOf(mediaItem))
    }

    /**
     * Builds a preview config with the ADAPTER ratio and preview mode on. In edit mode it previews
     * only the clone of the clip at edit_clip_index, with single-clip mode. If that index is
     * invalid, `mediaItems` keeps its earlier value. Otherwise it previews every draft clip.
     */
    private fun loadMediaList() {
        val clips = DraftRepository.getClips()
        val builder = MediaConfig.Builder()
            .setRatioType(RatioType.ADAPTER)
            .setPreviewMode(true)
        if (isEditClipMode) {
            val index = intent.getIntExtra("edit_clip_index", 0)
            if (clips.isNotEmpty() && index >= 0 && index < clips.size && clips[index] is VideoMediaItem) {
                val mediaItem = clips[index].clone() as VideoMediaItem
                mediaItems = listOf(mediaItem)
            }
            builder.setSingleClipMode(true)
        } else {
            mediaItems = clips
        }
        val currentMediaItems = mediaItems
        // An empty or null list leaves the preview's data source unchanged.
        if (!currentMediaItems.isNullOrEmpty()) {
            binding.mediaPreview.setDataSource(currentMediaItems, null, builder.build())
        }
    }

    /**
     * Measures the first clip off the main thread and creates a transparent bitmap of its upright
     * size for the crop overlay. The view is updated back on the main thread.
     */
    private fun loadCropImage() {
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                val mediaItem = mediaItems?.get(0)
                val mediaSize = MediaPathUtil.getMediaSize((mediaItem as VideoMediaItem).getFinalPath(true))
                // The third value from `getMediaSize` is treated as rotation. At 90 or 270 the
                // first two values are swapped: a 1920x1080 file with rotation 90 gives a
                // 1080x1920 bitmap.
                val rotated = mediaSize[2] == 90 || mediaSize[2] == 270
                val width = if (rotated) mediaSize[1] else mediaSize[0]
                val height = if (rotated) mediaSize[0] else mediaSize[1]
                // A zero dimension means the file could not be measured. The coroutine then
                // returns null, and the code below shows a toast and finishes.
                if (width == 0 || height == 0) {
                    return@withContext null
                }
                // The clip keeps the unswapped width and height together with the rotation.
                mediaItems?.get(0)?.setWidth(mediaSize[0])
                mediaItems?.get(0)?.setHeight(mediaSize[1])
                mediaItems?.get(0)?.setRotation(mediaSize[2])
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                    .also { bitmap -> Canvas(bitmap).drawColor(Color.TRANSPARENT) }
            }
            if (bitmap == null) {
                ToastUtils.show(this@CropVideoActivity, getString(R.string.file_not_exist))
                finish()
                return@launch
            }
            binding.cropImageView.setImageBitmap(bitmap)
            // A rectangle from an earlier crop result restores that crop window. `resetCropWindow`
            // is posted so that it runs after the current UI work, once the new bitmap has been
            // set.
            val cropBitmapSize = intent.getParcelableExtra<Rect>("CROP_BITMAP_SIZE")
            if (cropBitmapSize != null) {
                binding.cropImageView.setCropRect(cropBitmapSize)
                binding.cropImageView.post { binding.cropImageView.resetCropWindow() }
            }
            imageWidth = bitmap.width
            imageHeight = bitmap.height
        }
    }

    /**
     * Applies a size typed in the crop-size dialog. It records the size and shows the overlay and
     * tv_ok text so the new window can be confirmed.
     */
    fun setCropSize(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        showView(binding.cropImageView)
        showView(binding.okText)
        binding.cropImageView.setCropSize(width, height)
    }

    private fun applyCropSize(width: Int, height: Int) = setCropSize(width, height)

    /**
     * Selecting a ratio clears the clip's confirmed crop texture and returns the preview to the
     * ADAPTER ratio, so the user must confirm again with tv_ok. Tapping the item that is already
     * selected skips the reselection but still reopens the overlay. `aspectRatio` is read only
     * when `isFixed` is true. The free ratio passes 0, 0.
     */
    fun onRatioSelected(v: View, isFixed: Boolean, vararg aspectRatio: Int) {
        val mediaItem = mediaItems!![0] as VideoMediaItem
        mediaItem.setCropTexture(null)
        if (!v.isSelected) {
            // The lock switch is offered only for the free ratio, because fixed ratios already
            // lock the window's shape.
            binding.ratioSwitch.visibility = if (isFixed) View.GONE else View.VISIBLE
            binding.ratioSwitch.isSelected = false
            binding.ratioSwitch.isSelected = false
            setRatioItemSelected(ratioLayout, false)
            ratioLayout = v as LinearLayout
            binding.cropImageView.setFixedAspectRatio(isFixed)
            if (isFixed) {
                binding.cropImageView.setAspectRatio(aspectRatio[0], aspectRatio[1])
            }
            setRatioItemSelected(ratioLayout, true)
        }
        showView(binding.cropImageView)
        showView(binding.okText)
        // The export button stays hidden until tv_ok confirms a crop.
        hideView(binding.okButton)
        binding.mediaPreview.updateRatio(RatioType.ADAPTER, 0, 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ratio_0 -> onRatioSelected(v, false, 0, 0)
            R.id.btn_ratio_1 -> onRatioSelected(v, true, 1, 1)
            R.id.btn_ratio_2 -> onRatioSelected(v, true, 4, 5)
            R.id.btn_ratio_3 -> onRatioSelected(v, true, 16, 9)
            R.id.btn_ratio_4 -> onRatioSelected(v, true, 9, 16)
            R.id.btn_ratio_5 -> onRatioSelected(v, true, 3, 4)
            R.id.btn_ratio_6 -> onRatioSelected(v, true, 4, 3)
            R.id.btn_ratio_7 -> onRatioSelected(v, true, 2, 3)
            R.id.btn_ratio_8 -> onRatioSelected(v, true, 3, 2)
            R.id.btn_ratio_9 -> onRatioSelected(v, true, 2, 1)
            R.id.btn_ratio_10 -> onRatioSelected(v, true, 1, 2)
            R.id.btn_ratio_11 -> onRatioSelected(v, true, 76, 135)
            R.id.btn_ratio_12 -> onRatioSelected(v, true, 5, 4)
            R.id.btn_ratio_13 -> onRatioSelected(v, true, 4, 3)
            R.id.btn_ratio_14 -> onRatioSelected(v, true, 45, 17)
            R.id.btn_ratio_15 -> onRatioSelected(v, true, 2, 3)
            R.id.btn_ratio_16 -> onRatioSelected(v, true, 210, 297)
            R.id.btn_ratio_17 -> onRatioSelected(v, true, 148, 210)
            // The screen ratio uses the device's screen width and height as the aspect pair.
            R.id.btn_ratio_18 -> onRatioSelected(
                v,
                true,
                ScreenUtils.getScreenWidth(this, true),
                ScreenUtils.getScreenHeight(this, true)
            )
            R.id.btn_ratio_21 -> onRatioSelected(v, true, 3, 1)
            R.id.btn_ratio_19 -> onRatioSelected(v, true, 135, 76)
            R.id.btn_ratio_20 -> onRatioSelected(v, true, 40, 17)
            R.id.btn_ratio_24 -> onRatioSelected(v, true, 18, 39)
            R.id.btn_ratio_26 -> onRatioSelected(v, true, 37, 20)
            R.id.btn_ratio_25 -> onRatioSelected(v, true, 47, 20)
            R.id.btn_ratio_23 -> onRatioSelected(v, true, 21, 9)
            R.id.btn_ratio_22 -> onRatioSelected(v, true, 5, 4)
            R.id.cancel_btn -> onBackPressed()
            // `isFixed` is the state before the toggle. Turning the lock on fixes the current
            // window's proportions: a 640x480 window locks to 640:480.
            R.id.iv_ratio_switch -> {
                val isFixed = binding.ratioSwitch.isSelected
                binding.ratioSwitch.isSelected = !isFixed
                val cropWidth = cropWidth
                val cropHeight = cropHeight
                binding.cropImageView.setFixedAspectRatio(binding.ratioSwitch.isSelected)
                if (!isFixed) {
                    binding.cropImageView.setAspectRatio(cropWidth, cropHeight)
                }
            }
            R.id.layout_crop_size -> {
                // Rapid repeated taps are ignored so that only one size dialog opens.
                if (AndroidUtil2.isFastClick()) return
                val dialog = CropSizeDialog(
                    this,
                    imageWidth,
                    imageHeight,
                    cropWidth,
                    cropHeight,
                    binding.cropImageView
                )
                cropSizeDialog = dialog
                dialog.setSizeListener { width, height -> applyCropSize(width, height) }
                dialog.show()
            }
            R.id.ok_btn -> {
                if (AndroidUtil2.isFastClick()) return
                // When the footer is hidden outside edit mode, an interstitial is shown first. Its
                // completion callback pauses the preview and starts the export.
                if (VideoThemeConfig.isFooterHidden() && !isEditClipMode) {
                    AdsHelper.showFeaturesInterstitial(this) {
                        onPreviewStopped()
                    }
                    return
                }
                binding.mediaPreview.pause()
                binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                startExport()
            }
            R.id.preview_play -> {
                // The icon follows the state after the toggle: "pause" while playing, "play"
                // otherwise.
                binding.mediaPreview.togglePlayPause()
                if (binding.mediaPreview.isPlaying())
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
                else
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
            }
            // Turns the crop window into fractions of the overlay's layout size. For example, on
            // an overlay 1080 wide, left 270 and right 810 give 0.25 and 0.75. The texture array
            // lists the corner pairs (left, top), (left, bottom), (right, top), (right, bottom),
            // and `startExport` reads this order. The preview switches to a CUSTOM ratio with the
            // window's pixel size, and the overlay is hidden until another ratio is picked.
            R.id.tv_ok -> {
                val mediaItem = mediaItems!![0] as VideoMediaItem
                val left = binding.cropImageView.cropWindowRect.left / binding.cropImageView.layoutParams.width
                val top = binding.cropImageView.cropWindowRect.top / binding.cropImageView.layoutParams.height
                val right = binding.cropImageView.cropWindowRect.right / binding.cropImageView.layoutParams.width
                val bottom = binding.cropImageView.cropWindowRect.bottom / binding.cropImageView.layoutParams.height
                val cropTexture = floatArrayOf(left, top, left, bottom, right, top, right, bottom)
                binding.mediaPreview.updateRatio(
                    RatioType.CUSTOM,
                    (binding.cropImageView.cropWindowRect.right - binding.cropImageView.cropWindowRect.left).toInt(),
                    (binding.cropImageView.cropWindowRect.bottom - binding.cropImageView.cropWindowRect.top).toInt()
                )
                mediaItem.setCropTexture(cropTexture)
                binding.cropImageView.visibility = View.INVISIBLE
                binding.okText.visibility = View.INVISIBLE
                showView(binding.okButton)
            }
        }
    }

    /**
     * Marks the cancel before cancelling the task, detaches the session callback and stops the
     * preview's export.
     */
    private fun onExportCancelClick(view: View) {
        isCancelRequested = true
        AppSessionManager.getInstance().cancelTask()
        AppSessionManager.setCallback(null)
        binding.mediaPreview.cancelExport()
    }

    /**
     * Child 0 of a ratio item must be its icon and child 1 its label. Both are tinted with the
     * theme color when the item is selected, or with a fixed grey otherwise.
     */
    private fun setRatioItemSelected(layout: LinearLayout?, selected: Boolean) {
        val icon = layout!!.getChildAt(0) as AppCompatImageView
        val color: Int = if (selected) resources.getColor(R.color.activity_theme) else -0x717172
        icon.setColorFilter(color)
        val nameText = layout.getChildAt(1) as TextView
        nameText.setTextColor(color)
        layout.isSelected = selected
    }

    /**
     * Labels a ratio item from a string resource and makes this activity its click handler.
     */
    private fun bindRatioItem(layout: LinearLayout, iconRes: Int, nameRes: Int) {
        layout.findViewById<AppCompatImageView>(R.id.btn_icon).setImageResource(iconRes)
        layout.findViewById<TextView>(R.id.btn_name).setText(nameRes)
        layout.setOnClickListener(this)
    }

    /**
     * Same as `bindRatioItem`, but with a literal label.
     */
    private fun bindRatioItemText(layout: LinearLayout, iconRes: Int, name: String) {
        layout.findViewById<AppCompatImageView>(R.id.btn_icon).setImageResource(iconRes)
        layout.findViewById<TextView>(R.id.btn_name).text = name
        layout.setOnClickListener(this)
    }

    fun startExport() {
        binding.mediaPreview.getMediaConfig().getBackgroundInfo().setBackroundType(4)
        // Only normal mode shows the export popup. It is sized to the preview's video dimensions
        // when both are non-zero. Edit mode reports progress through `showLoading` instead.
        if (!isEditClipMode) {
            exportPopup = VideoThemeConfig.createExportPop(
                this,
                null,
                ::onExportCancelClick
            )
            exportPopup?.let { pop ->
                if (binding.mediaPreview.getMediaConfig().getVideoWidth() != 0 &&
                    binding.mediaPreview.getMediaConfig().getVideoHeight() != 0
                ) {
                    pop.onResize(
                        binding.mediaPreview.getMediaConfig().getVideoWidth(),
                        binding.mediaPreview.getMediaConfig().getVideoHeight()
                    )
                }
                pop.showMurgeAnimationPopWindow(binding.root)
            }
        }
        AppSessionManager.init(application)
        binding.mediaPreview.prepareExport()
        val mediaItem = mediaItems!![0] as MediaItem
        val mediaItem2 = mediaItems!![0] as VideoMediaItem
        val cropTexture = mediaItem2.getCropTexture()
        // Converts the texture fractions to pixels of the clip's `realWidthHeight`. Index 6 minus
        // index 0 is right minus left, and index 7 minus index 1 is bottom minus top. For a
        // 1920x1080 clip with left 0.25, right 0.75, top 0.25 and bottom 0.75, this gives width
        // 960, height 540, x 480, y 270. Without a crop texture, `cropRect` keeps its previous
        // values, which are zeros the first time.
        if (cropTexture != null) {
            val realWidthHeight = mediaItem.realWidthHeight
            cropRect[0] = ((cropTexture[6] - cropTexture[0]) * realWidthHeight[0]).toInt()
            cropRect[1] = ((cropTexture[7] - cropTexture[1]) * realWidthHeight[1]).toInt()
            cropRect[2] = (cropTexture[0] * realWidthHeight[0]).toInt()
            cropRect[3] = (cropTexture[1] * realWidthHeight[1]).toInt()
            // make the cropped width and height even
            val cropW = cropRect[0]
            val cropX = cropRect[2]
            // An odd width drops by one. Example: width 961 at any x drops to 960.
            if (cropW and 1 == 1) {
                cropRect[0] = cropRect[0] - 1
            }
            // The height gets the same even rounding: 541 becomes 540.
            val cropH = cropRect[1]
            val cropY = cropRect[3]
            if (cropH and 1 == 1) {
                cropRect[1] = cropRect[1] - 1
            }
        }

        // Edit mode writes into the current draft's folder, using an empty id when there is no
        // draft. Normal mode writes to the shared output path.
        val appDir: String = if (isEditClipMode) {
            val idStr = DraftRepository.getCurrentDraft()?.getDraftId() ?: ""
            StoragePaths.getDraftDir(idStr)
        } else {
            StoragePaths.getOutputPath()
        }
        AppSessionManager.getInstance().attach(this)
        val path = (mediaItems!![0] as VideoMediaItem).getPath()
        if (StringUtils.isNullOrEmpty(path)) {
            return
        }
        // The clip duration is divided by 1000 for the command, so 12500 becomes 12.5. The task is
        // given the undivided value.
        val command = VideoEditManager.videoCrop(
            (mediaItems!![0] as VideoMediaItem).getPath(),
            appDir,
            cropRect,
            mediaItem.duration / 1000.0f
        )
        val backroundTask = BackroundTask(command, FfmpegTaskType.COMMON_TASK)
        val outputDir = appDir
        AppSessionManager.getInstance()
            .execute(backroundTask, mediaItem.duration.toInt(), object : AppSessionManager.TaskCallback {
                override fun onFail() {
                    // A failure caused by the user's cancel only resets the flag. Any other
                    // failure closes the popup and shows a toast.
                    if (isCancelRequested) {
                        isCancelRequested = false
                        return
                    }
                    runOnUiThread {
                        exportPopup?.dismiss()
                        ToastUtils.show(this@CropVideoActivity, getString(R.string.murge_fail))
                    }
                }

                override fun onSuccess(path: String) {
                    // The result carries the callback's path argument. In edit mode it also
                    // carries the cropped width and height as param1 and param2.
                    val tmp: String = path
                    if (isEditClipMode) {
                        val data = Intent()
                        data.putExtra("edit_clip_crop", tmp)
                        data.putExtra("param1", cropRect[0])
                        data.putExtra("param2", cropRect[1])
                        setResult(RESULT_OK, data)
                        this@CropVideoActivity.finish()
                        return
                    }
                    // The project record is written on a background dispatcher while the file is
                    // scanned, added to the gallery and opened on the success screen.
                    lifecycleScope.launch(Dispatchers.Default) {
                        val video = ProjectVideo().apply {
                            duration = mediaItems?.get(0)?.duration ?: 0L
                            createTime = Date()
                            updateTime = Date()
                            this.path = tmp
                            name = FileUtil.getFileName(tmp)
                        }
                        ProjectRepository.insertProjectVideo(video)
                    }
                    FileUtil.notifyMediaScan(applicationContext, tmp)
                    FileUtil.insertMediaToGallery(this@CropVideoActivity, tmp)
                    val intent = Intent(this@CropVideoActivity, ExportSuccessActivity::class.java)
                    intent.putExtra("murge_path", tmp)
                    intent.putExtra("tool_crop_video", true)
                    startActivity(intent)
                    this@CropVideoActivity.finish()

                    // Draft audio is cleared only after a normal-mode export.
                    if (!isEditClipMode) {
                        lifecycleScope.launch {
                            DraftRepository.clearAudio()
                        }
                    }
                    runOnUiThread {
                        exportPopup?.dismiss()
                    }
                }

                override fun progress(progress: Int) {
                    // Progress is dropped unless the screen is at least resumed, so no UI is
                    // updated while it is in the background.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        return
                    }
                    runOnUiThread { updateExportProgress(progress) }
                }
            })
        // Edit mode has no popup, so a loading indicator starting at 0% stands in for it.
        if (isEditClipMode) {
            showLoading("0%")
        }
    }

    /**
     * In edit mode, progress 42 shows as "42%" in the loading indicator; in normal mode it goes to
     * the export popup.
     */
    fun updateExportProgress(progress: Int) {
        if (isEditClipMode) {
            showLoading("$progress%")
            return
        }
        exportPopup?.onChanged(progress)
    }

    /**
     * Returns the crop result to the caller and finishes. The result code is RESULT_OK without an
     * error and 0 otherwise.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (isFinishing) {
            return
        }
        val resultCode: Int = if (result.error == null) RESULT_OK else 0
        val intent = Intent()
        intent.putExtra("CROP_PATH", result.uri.path)
        val cropRect = result.cropRect
        // The rectangle is returned only when it differs from the full bitmap. For a 1080x1920
        // bitmap, a rect of 0, 0, 1080, 1920 is left out. `loadCropImage` restores the window from
        // this extra.
        if (cropRect.left != 0 || cropRect.top != 0 ||
            cropRect.right != result.bitmap.width || cropRect.bottom != result.bitmap.height
        ) {
            intent.putExtra("CROP_BITMAP_SIZE", cropRect)
        }
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Keeps the live window size for the ratio lock and the size dialog, and shows it as "w x h".
     */
    override fun onCropWindowSizeChanged(w: Int, h: Int) {
        cropWidth = w
        cropHeight = h
        binding.cropSizeText.text = "$w x $h"
    }

    private fun onPreviewStopped() {
        binding.mediaPreview.pause()
        binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
        startExport()
    }

    /**
     * While the export popup is visible, back only calls `prepare()` on it. With a locked
     * selection, the screen disables auto-save, returns to `MainActivity` with CLEAR_TOP, clears
     * draft audio and finishes. Otherwise it pauses the preview, clears audio outside edit mode
     * and goes back.
     */
    override fun onBackPressed() {
        val popup = exportPopup
        if (popup != null && popup.isVisible()) {
            popup.prepare()
            return
        }
        if (DraftRepository.isSelectionLocked()) {
            DraftRepository.setAutoSave(false)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            lifecycleScope.launch {
                DraftRepository.clearAudio()
            }
            finish()
            return
        }
        binding.mediaPreview.pause()
        if (!isEditClipMode) {
            lifecycleScope.launch {
                DraftRepository.clearAudio()
            }
        }
        super.onBackPressed()
    }

    /**
     * Leaving the screen pauses playback and resets the play icon.
     */
    override fun onPause() {
        super.onPause()
        binding.mediaPreview.pause()
        wasPlaying = binding.mediaPreview.isPlaying()
        binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
    }

    /**
     * Set when the instance is created, so the resume log shows the milliseconds since then.
     */
    private val startTime = System.currentTimeMillis()

    override fun onResume() {
        super.onResume()
        DebugLog.logInfo(
            "CropActivity",
            "resume_time:${System.currentTimeMillis() - startTime}"
        )
    }

    /**
     * Detaches the crop listener when a binding exists, and closes any open size dialog so it does
     * not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (hasBinding()) {
            binding.cropImageView.setOnCropImageCompleteListener(null)
        }
        val sizeDialog: Dialog? = cropSizeDialog
        if (sizeDialog != null && sizeDialog.isShowing) {
            sizeDialog.dismiss()
        }
    }

    companion object
}
