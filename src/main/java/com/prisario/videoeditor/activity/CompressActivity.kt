/*
 * Runs a screen that previews a single video clip, lets the user pick a target resolution and
 * quality, then compresses it and opens the success screen with the output path. The clip comes
 * either from the current draft in DraftRepository or from a shared or viewed URI that
 * handleIntent loads into the draft. CompressViewModel feeds the screen through LiveData observed
 * in initView: source resolution, size text, per-option size estimates, output path and failure
 * status. The two dialogs write choices back into the view model (targetResolutionType, level) and
 * call updateSizeOptions, so the size estimates are recomputed. Export progress goes to a popup
 * that observes progressLiveData, and success or failure arrives through the observers registered
 * in initView.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityCompressBinding
import com.prisario.videoeditor.databinding.SelectQualityDialogBinding
import com.prisario.videoeditor.databinding.SelectResoultionDialogBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.TransitionHelper
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.seekbar.MySeekbar
import com.prisario.videoeditor.viewmodel.CompressViewModel
import app.util2.AdLogger
import util.CollectionUtils
import app.dimen.AdLoadingListener
import app.dimen.AdsHelper
import helper.ExportPopHelper
import manager.AppSessionManager
import app.filter.util.MediaPreviewCallbacks
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Acts as its own preview callback and click listener, so the preview view and the play controls
 * all report back to this instance.
 */
class CompressActivity :
    ViewBindingActivity<ActivityCompressBinding>(),
    MediaPreviewView.MediaPreviewCallback,
    View.OnClickListener {

    /**
     * Set in initView; handleNewIntent checks isInitialized because it can run before initView has
     * assigned it.
     */
    lateinit var viewModel: CompressViewModel
    /**
     * Created fresh on each export and registered as an observer of progressLiveData; null until
     * the first export starts.
     */
    private var exportPop: BaseExportPop? = null

    lateinit var resoultionDialogBinding: SelectResoultionDialogBinding
    lateinit var qualityDialog: AlertDialog
    lateinit var qualityDialogBinding: SelectQualityDialogBinding
    lateinit var resolutionDialog: AlertDialog

    /**
     * Maps radio button ids to resolution types. onResolutionChecked uses !! on this lookup, so
     * every button in ratioGroup needs an entry here or a check throws.
     */
    private val resolutionGroups: Map<Int, RateQualityType> =
        mapOf<Int, RateQualityType>(
            R.id.radio_2160 to RateQualityType._2160p_,
            R.id.radio_1440 to RateQualityType._1440p_,
            R.id.radio_1080 to RateQualityType._1080p_,
            R.id.radio_720 to RateQualityType._720p_,
            R.id.radio_640 to RateQualityType._640p_,
            R.id.radio_540 to RateQualityType._540p_,
            R.id.radio_480 to RateQualityType._480p_,
            R.id.radio_360 to RateQualityType._360p_,
            R.id.radio_240 to RateQualityType._240p_
        )

    /**
     * Lazy, so the drawable is loaded from resources on first use rather than at construction
     * time.
     */
    private val playIcon by lazy {
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_preview_play,
            null
        )
    }
    private val pauseIcon by lazy {
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_pause,
            null
        )
    }

    override fun onDurationChanged(currentTime: Int) {
        MediaPreviewCallbacks.onPageSelected(this, currentTime)
    }

    override fun onProgressAndIndex(
        progress: Int,
        index: Int
    ) {
        MediaPreviewCallbacks.onSizeChanged(this, progress, index)
    }

    override fun initData(savedInstanceState: Bundle?) {}
    /**
     * Reacts only to VIEW and SEND intents. The work runs in a coroutine because handleIntent
     * suspends, and the draft is reloaded only after the shared clip has been cloned into it.
     */
    override fun handleNewIntent(newIntent: Intent?) {
        super.handleNewIntent(newIntent)
        if (newIntent == null || (newIntent.action != Intent.ACTION_VIEW && newIntent.action != Intent.ACTION_SEND)) {
            return
        }
        lifecycleScope.launch {
            handleIntent(newIntent)
            DraftRepository.reload()
            // If initView has not run yet, it will load the preview itself, so nothing more is
            // done here.
            if (!::viewModel.isInitialized) {
                return@launch
            }
            if (viewModel.isReady()) {
                loadPreview()
            } else {
                finish()
            }
        }
    }

    fun onPrepared() {
        AdLogger.log()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.mediaPreview.bindLifecycle(this.lifecycle)
        AdLogger.log()
        viewModel = ViewModelProvider(this).get(CompressViewModel::class.java)
        viewModel.initialize()
        // A VIEW or SEND intent lets setup continue even when the view model has nothing to show
        // yet, so a later handleNewIntent can load the shared clip.
        var valid =
            intent?.action == Intent.ACTION_VIEW || intent?.action == Intent.ACTION_SEND
        if (viewModel.isReady()) {
            loadPreview()
        } else {
            if (!valid) {
                finish()
                return
            }
        }

        // The dialog bindings are inflated before the observers below are registered, because
        // updatePreviewInfo and updateSizeOptions write into them.
        resoultionDialogBinding = SelectResoultionDialogBinding.inflate(layoutInflater)

        qualityDialogBinding = SelectQualityDialogBinding.inflate(layoutInflater)

        resoultionDialogBinding.ratioGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            onResolutionChecked(
                group,
                checkedId
            )
        }
        // A click on the group itself, outside a selectable button, shows the over-size toast.
        resoultionDialogBinding.ratioGroup.setOnClickListener {
            onOverSizeClick(it)
        }
        qualityDialogBinding.qualityGroup.setOnCheckedChangeListener { group, checkedId ->
            onQualityChecked(
                group,
                checkedId
            )
        }
        resolutionDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(resoultionDialogBinding.root).create()
        qualityDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(qualityDialogBinding.root).create()
        qualityDialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.round_background_black
            )
        )
        resolutionDialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.round_background_black
            )
        )
        // updatePreviewInfo checks radio buttons, which fires the checked-change listeners above.
        // That sets targetResolutionType, which updateSizeOptions later reads with !!.
        viewModel.resolutionLiveData.observe(this) { r: RateQualityType ->
            updatePreviewInfo(
                r
            )
        }
        viewModel.sizeTextLiveData.observe(this) { setSizeText(it) }
        viewModel.sizeOptionsLiveData.observe(this) { updateSizeOptions(it) }
        viewModel.outputPathLiveData.observe(this) { onMergeSuccess(it) }
        // Any status value is treated as a failure and goes to onMergeFail.
        viewModel.statusLiveData.observe(this) { onMergeFail(it) }

        binding.toolbar.initWithBackIcon(
            this,
            resources.getString(R.string.compress_video), R.drawable.vector_back_white
        )
        for (view in listOf<View>(
            binding.previewPlay,
            binding.mediaPreview
        )) {
            view.setOnClickListener(this)
        }
        binding.targetResolutionContainer.setOnClickListener {
            showResolutionDialog(
                it
            )
        }
        binding.targetQualityContainer.setOnClickListener { showQualityDialog(it) }
        // The quality label is fitted into a width of at least 60 dp, the same minimum that
        // onQualityChecked uses.
        val minWidth = DensityUtils.dp2px(this, 60f)
        ViewHelper.setEllipsizedTitle(
            binding.targetQualityValue,
            resources.getString(R.string.hight_quality),
            0,
            minWidth
        )
        binding.exportButton.setOnClickListener { startExportFlow(it) }
        AppSessionManager.getInstance().register(lifecycle, this)
        AppSessionManager.getInstance().setLoadingListener(AdLoadingListener(this))
    }

    override fun createBinding(): ActivityCompressBinding {
        return ActivityCompressBinding.inflate(layoutInflater)
    }

    override fun onPlayResumed() {
        MediaPreviewCallbacks.onStart(this)
    }

    /**
     * Posted to the preview view so the reset runs on the UI thread after playback reaches the
     * end.
     */
    override fun onFinish() {
        binding.mediaPreview.post(
            Runnable {
                resetPreview()
            })
    }

    override fun start() {}
    /**
     * runOnUiThread ensures the seek bar is updated on the main thread, whichever thread reports
     * progress.
     */
    override fun progress(tim: Int) {
        runOnUiThread(
            Runnable {
                setProgressTime(
                    tim
                )
            })
    }

    override fun onPlayPaused() {}
    /**
     * Without a VIEW or SEND intent, the draft must already start with a video clip. An empty
     * draft or a non-video first clip finishes the activity and returns true.
     */
    override fun onBeforeCreate(bundle: Bundle?): Boolean {
        if (intent?.action != Intent.ACTION_VIEW &&
            intent?.action != Intent.ACTION_SEND
        ) {
            val clips = DraftRepository.getClips()
            if (CollectionUtils.isEmpty(clips) || (clips[0] !is VideoMediaItem)) {
                finish()
                return true
            }
        }
        return super.onBeforeCreate(bundle)
    }

    /**
     * Back has three outcomes. A visible export popup gets prepare() and the screen stays. A
     * locked selection turns autosave off, returns to MainActivity with CLEAR_TOP and finishes.
     * Otherwise audio is cleared first and the default back runs only after that suspend call
     * completes.
     */
    override fun onBackPressed() {
        val popup = exportPop
        if (popup != null && popup.isVisible()) {
            popup.prepare()
            return
        }
        if (DraftRepository.isSelectionLocked()) {
            DraftRepository.setAutoSave(false)
            startActivity(Intent(this, MainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            lifecycleScope.launch { DraftRepository.clearAudio() }
            this.finish()
            return
        }
        lifecycleScope.launch {
            DraftRepository.clearAudio()
            super.onBackPressed()
        }
    }

    /**
     * Leaving the screen pauses playback and resets the icon, so the button matches the state when
     * the user returns.
     */
    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.setImageDrawable(playIcon)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.preview_play -> {
                // The icon is chosen after toggling, so it always reflects the new playing state.
                binding.mediaPreview.togglePlayPause()
                if (binding.mediaPreview.isPlaying()) {
                    binding.previewPlay.setImageDrawable(pauseIcon)
                } else {
                    binding.previewPlay.setImageDrawable(playIcon)
                }
            }

            // A tap on the preview surface only pauses and never starts playback.
            R.id.media_preview-> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.previewPlay.setImageDrawable(playIcon)
                }
            }

            else -> {}
        }
    }

    /**
     * The media config is a two-slot array: slot 0 holds the clip list and slot 1 the MediaConfig,
     * which is switched to preview mode before being handed to the view.
     */
    private fun loadPreview() {
        if (!viewModel.isReady()) {
            return
        }
        val config = viewModel.mediaConfig
        AdLogger.log()
        binding.mediaPreview.setDataSource(
            config[0] as? List<MediaItem> ?: arrayListOf(),
            null, (config[1] as MediaConfig).apply { setPreviewMode(true) }
        )
        if ((config[0] as List<MediaItem?>).isEmpty()) {
            AdLogger.log()
        } else {
            AdLogger.log()
        }
        binding.mediaPreview.setMediaPreviewCallback(this)
        setupSeekBar()
        binding.previewPlay.setImageDrawable(pauseIcon)
        // tempDuration wins unless it is 0. For example, tempDuration 0 with duration 15000 gives
        // the seek bar 15000.
        binding.seekBar.setTime(
            if (viewModel.mediaItem.tempDuration == 0L) {
                viewModel.mediaItem.duration
            } else {
                viewModel.mediaItem.tempDuration
            }
        )
    }

    /**
     * Recomputes the size estimates for the new resolution at the current quality level, updates
     * the label and closes the dialog.
     */
    private fun onResolutionChecked(group: RadioGroup, checkedId: Int) {
        val quality = resolutionGroups[checkedId]!!
        viewModel.targetResolutionType = quality
        viewModel.updateSizeOptions(viewModel.level)
        binding.targetResolutionValue.text = quality.getName()
        resolutionDialog.dismiss()
    }

    private fun onOverSizeClick(v: View) {
        ToastUtils.show(this, R.string.compress_over_size)
    }

    /**
     * The window is resized after show(). The height -2 is
     * WindowManager.LayoutParams.WRAP_CONTENT. A 1080 px wide decor view gives 1080 × 0.8181 =
     * 883.5, truncated to 883 px.
     */
    private fun showQualityDialog(view: View) {
        qualityDialog.show()
        qualityDialog.window?.apply {
            // 81.81% of the activity window width
            setLayout((this@CompressActivity.window.decorView.width.toFloat() * 0.8181).toInt(), -2)
        }
    }

    /**
     * Export starts only from the interstitial's completion callback.
     */
    private fun startExportFlow(view: View) {
        AdsHelper.showFeaturesInterstitial(this) {
            startExport()
        }
    }

    private fun startExport() {
        // The button stays disabled during export and is enabled again by cancelExport or a failure.
        binding.exportButton.isClickable = false
        binding.previewPlay.setImageDrawable(playIcon)
        binding.mediaPreview.pause()
        viewModel.startCompress()
        // Detaches the previous popup before a new one is created, so the earlier popup stops
        // receiving progress.
        exportPop?.let { viewModel.progressLiveData.removeObserver(it) }
        exportPop = ExportPopHelper.createExportPop(this, null, View.OnClickListener {
            cancelExport(
                it
            )
        })
        // The popup observes with this activity's lifecycle, so progress updates stop when the
        // activity is destroyed.
        viewModel.progressLiveData.observe(this, exportPop!!)
        exportPop!!.showMurgeAnimationPopWindow(binding.rootCopy)
    }

    /**
     * pendingRetry is set before cancel(), so a failure status that follows the cancel reaches
     * onMergeFail without showing the failure toast.
     */
    private fun cancelExport(view: View) {
        viewModel.pendingRetry = true
        viewModel.cancel()
        binding.exportButton.isClickable = true
    }

    /**
     * The level is the checked button's position in the group. For example, the second button
     * gives level 1, which shows the medium-quality label.
     */
    private fun onQualityChecked(group: RadioGroup, checkedId: Int) {
        val level = group.indexOfChild(group.findViewById(checkedId))
        viewModel.level = level
        viewModel.updateSizeOptions(level)
        val qualityText = resources.getString(
            when (level) {
                0 -> R.string.compress_high_quality
                1 -> R.string.compress_medium_quality
                2 -> R.string.compress_low_quality
                else -> 0
            }
        )
        ViewHelper.setEllipsizedTitle(binding.targetQualityValue, qualityText, 0, DensityUtils.dp2px(this, 60f))
        qualityDialog.dismiss()
    }

    /**
     * Shows the source resolution and preselects the matching resolution button by floorType's
     * ordinal, then resets quality to the first button. Checking these buttons triggers
     * onResolutionChecked and onQualityChecked if their state changes.
     */
    private fun updatePreviewInfo(t: RateQualityType) {
        AdLogger.log()
        binding.resolutionValue.text = t.getName()
        (resoultionDialogBinding.ratioGroup.getChildAt(t.floorType.ordinal) as RadioButton).isChecked = true
        (qualityDialogBinding.qualityGroup.getChildAt(0) as RadioButton).isChecked = true
    }

    private fun setSizeText(size: String) {
        AdLogger.log()
        binding.sizeValue.text = size
    }

    /**
     * The target size uses the entry at the selected resolution's ordinal, so the options list
     * must be ordered like RateQualityType. With 12 entries, indices 0–8 fill the resolution rows
     * and 9–11 fill quality rows 0–2.
     */
    private fun updateSizeOptions(options: List<String>) {
        binding.targetSizeValue.text = "≈" + options[viewModel.targetResolutionType!!.ordinal]
        for ((index, sizeText) in options.withIndex()) {
            // The first nine entries belong to the resolution dialog, the rest to the quality dialog
            if (index < 9) {
                val radioButton = resoultionDialogBinding.ratioGroup.get(index) as RadioButton
                val textView = resoultionDialogBinding.sizeGroup.get(index) as TextView
                // An empty estimate disables that resolution button and blanks its size text.
                if (sizeText.isEmpty()) {
                    radioButton.isEnabled = false
                    textView.text = ""
                } else {
                    radioButton.isEnabled = true
                    textView.text = sizeText
                }
            } else {
                val textView = qualityDialogBinding.sizeGroup.get(index - 9) as TextView
                textView.text = sizeText
            }
        }
    }

    /**
     * Clears the draft audio in the background, then opens the success screen with the output path
     * under the "murge_path" extra and finishes.
     */
    private fun onMergeSuccess(path: String) {
        // The popup exists only if startExport created it in this activity.
        exportPop?.dismiss()
        lifecycleScope.launch {
            DraftRepository.clearAudio()
        }
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("murge_path", path)
        startActivity(intent)
        finish()
    }

    /**
     * Suppresses the failure toast after a user cancel, but always closes the popup and re-enables
     * the export button.
     */
    private fun onMergeFail(msg: String) {
        if (!viewModel.pendingRetry) {
            ToastUtils.showText(
                this,
                getString(R.string.compress_merge_fail),
                0
            )
        }
        exportPop?.dismiss()
        binding.exportButton.isClickable = true
    }

    /**
     * Sized the same way as the quality dialog: the width is 81.81% of the decor view and the
     * height wraps its content.
     */
    private fun showResolutionDialog(view: View) {
        resolutionDialog.show()
        resolutionDialog.window?.apply {
            // 81.81% of the activity window width
            setLayout((this@CompressActivity.window.decorView.width.toFloat() * 0.8181).toInt(), -2)
        }
    }

    /**
     * Seeks live while the thumb is dragged. On release it resumes only if playback was running
     * when the drag began and the thumb did not stop exactly at the end.
     */
    private fun setupSeekBar() {
        binding.seekBar.setOnProgressListener(object : MySeekbar.OnProgressListener {

            private var lastPlayBack = false

            override fun onStartTracking() {
                lastPlayBack = binding.mediaPreview.isPlaying()
            }

            override fun onStopTracking(progress: Long) {
                binding.mediaPreview.seekTo(progress.toInt())
                if (lastPlayBack && progress != binding.mediaPreview.totalTime.toLong()) {
                    binding.mediaPreview.start()
                    binding.previewPlay.setImageDrawable(pauseIcon)
                }
            }

            override fun onProgressChanged2(progress: Long) {
                binding.mediaPreview.seekTo(progress.toInt())
            }
        })
    }

    /**
     * Rewinds to 0 and pauses, leaving the preview ready to play again from the start.
     */
    private fun resetPreview() {
        binding.previewPlay.setImageDrawable(playIcon)
        binding.mediaPreview.seekTo(0)
        binding.mediaPreview.pause()
    }

    /**
     * Treats the input as video when the MIME type contains "video" in any case. For example,
     * "Video/MP4" counts as video, while "image/jpeg" or a missing type does not.
     */
    private suspend fun handleIntent(intent: Intent) {
        val uri: Uri?
        val isVideo =
            intent.type?.lowercase(Locale.ROOT)?.contains("video") == true
        uri = if (intent.action == Intent.ACTION_VIEW ||
            intent.action == Intent.ACTION_SEND
        ) {
            intent.data
        } else {
            null
        }
        // Falls back to the EXTRA_STREAM parcelable when the intent has no data URI, and returns
        // if neither is present.
        val item = uri ?: intent.getParcelableExtra(
            Intent.EXTRA_STREAM
        ) ?: return
        // Ads and draft autosave are switched on before the media is loaded, even if loading then
        // yields nothing.
        AdsHelper.setAdsEnabled(true)
        DraftRepository.setAutoSave(true)
        val mediaEntity = LoadMediaViewModel.getMediaEntity(item, isVideo) ?: return
        // Wraps the loaded entity in a clip with the default transition group, and puts it into
        // the draft as a one-item list.
        val clipItem = TransitionHelper.createMediaItem(
            mediaEntity,
            "",
            0,
            TransitionGroup.DEFAULT
        )
        DraftRepository.cloneMediaItems(listOf(clipItem))
    }

    /**
     * Moves the thumb and refreshes the time label together, so both show the same position.
     */
    private fun setProgressTime(progress: Int) {
        binding.seekBar.setProgressTime(progress)
        binding.seekBar.updateProgressText(progress)
    }
}
