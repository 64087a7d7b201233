/*
 * Runs one export of the current draft to a video file and shows its progress, starting from
 * initData once the launch intent's extras are read. murgeVideos checks the draft's length,
 * storage space and clip files. It then builds a MediaConfig, runs NativeDraftExporter and records
 * or returns the result. The flags exporting, stopRequested, finishing and returnResult are shared
 * by the export coroutine, the stop dialog, the lifecycle callbacks and finish. The companion's
 * activeExport flag lets only one instance export at a time.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityExportMurgeBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.DimenUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import app.imagecache.BackgroundExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.NativeDraftExporter
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger
import app.util2.FileUtils
import systembar.StatusBarUtils
import toast.ToastUtils
import java.util.Date

class ExportMurgeActivity : ViewBindingActivity<ActivityExportMurgeBinding>() {
    /**
     * True from initView until the export ends, fails or is stopped; back presses and pause/resume
     * notification handling depend on it.
     */
    private var exporting = false
    private var exportDuration: Long = 0
    /**
     * 1 means the caller passed its own MediaConfig and expects an activity result; any other
     * value builds the config from preferences.
     */
    private var exportMode: Int = 0
    private var exportHasExtra: Boolean = false
    private var mediaConfig: MediaConfig? = null
    private var stopDialogShowing = false
    private var draftSaved = false
    /**
     * When true, finish saves the draft before closing; when false it closes at once without
     * saving.
     */
    private var returnResult = true
    /**
     * Set by the stop dialog before the native export is cancelled, so murgeVideos can tell a user
     * stop from a failure.
     */
    private var stopRequested = false
    /**
     * Guards finish and closeActivity so the activity is finished at most once.
     */
    private var finishing = false

    init {
        setKeepScreenOn(true)
    }

    //region 导出流程
    private suspend fun murgeVideos(totalDuration: Long) {
        // Must run before the getters below, which read the repository's prepared draft.
        withContext(Dispatchers.IO) {
            DraftRepository.prepareDraft()
        }
        val configs = DraftRepository.getMediaItems()
        val trans = DraftRepository.getTransitions()
        val image = DraftRepository.getImages()
        val audios = DraftRepository.getAudios()
        val project = DraftRepository.getCurrentDraft()?.project
        
        // The project duration is used only for the saved ProjectVideo outside mode 1; the checks
        // and the config use totalDuration.
        val duration = project?.duration ?: totalDuration

        // Drafts shorter than 1000 are refused before any disk or encoder work.
        if (totalDuration < 1000) {
            ToastUtils.show(this, R.string.duration_too_short)
            finishWithResult()
            return
        }
        
        val (freeSize, needSize) = withContext(Dispatchers.IO) {
            estimateSize(totalDuration)
        }
        
        if (needSize > freeSize) {
            val dialog = DialogUtils2.createCommonDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setPositiveButton(getString(R.string.ok)) { di, _ -> di!!.dismiss(); finishWithResult() }
            dialog.setOnCancelListener { finishWithResult() }
            dialog.show()
            return
        }

        // Only video items must exist on disk; a missing one aborts with a toast rather than
        // starting the encoder.
        if (!withContext(Dispatchers.IO) {
            mediaFilesCheck(configs)
        }) {
            ToastUtils.show(this, getString(R.string.draft_murge_faile))
            finishWithResult()
            return
        }

        // Clears earlier output and restarts the shared BackgroundExecutor; reset is called only
        // if termination finishes within the wait.
        withContext(Dispatchers.IO) {
            FileUtils.clearDir(StoragePaths.outputDir)
            BackgroundExecutor.getInstance().shutdown()
            if (BackgroundExecutor.getInstance().awaitTermination(10L)) {
                BackgroundExecutor.getInstance().reset()
            }
        }

        val config = buildMediaConfig(totalDuration) ?: run {
            ToastUtils.show(this, getString(R.string.murge_fail))
            finishWithResult()
            return
        }

        val (outputPath, defaultName) = withContext(Dispatchers.IO) {
            resolveNames()
        }
        // Blocks this coroutine until the native export returns; the progress lambda may run off
        // the main thread, so UI updates are posted with runOnUiThread.
        val success = NativeDraftExporter.exportDraft(config, configs, DraftRepository.getDoodleItems(), audios, DraftRepository.getRecordList(), outputPath, exportMode == 1) { progress ->
            runOnUiThread {
                binding.waveView.setProgress(progress)
                // The service is updated only when the percentage changes and is even, e.g. 41 to
                // 42 sends 42, 43 is skipped and a repeated 42 is ignored.
                if (binding.txtProgress.text.toString() != "$progress%" && progress % 2 == 0) {
                    FfmpegBackgroundService.getInstance().updateProgress(progress)
                }
                binding.txtProgress.text = "$progress%"
                if (progress == 100) {
                    exporting = false
                }
            }
        }
        // 用户已取消导出
        if (stopRequested) {
            exporting = false
            return
        }
        if (!success) {
            exporting = false
            ToastUtils.show(this, getString(R.string.murge_fail))
            finishWithResult()
            return
        }

        FfmpegBackgroundService.getInstance().onComplete(outputPath)
        // onPause may have shown a notification during export; it is dismissed here only when the
        // user is looking at the screen.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            FfmpegBackgroundService.getInstance().dismissNotification()
        }
        withContext(Dispatchers.IO) {
            FileUtil.scanFile(applicationContext, outputPath)
            FileUtil.notifyGallery(this@ExportMurgeActivity, outputPath)
            // A mode 1 export with the extra flag is handed back to the editor and is not added to
            // the project list.
            if (exportMode != 1 || !exportHasExtra) {
                val projectVideo = ProjectVideo()
                projectVideo.setDuration(if (exportMode == 1) totalDuration else duration)
                projectVideo.setCreateTime(Date())
                projectVideo.setUpdateTime(Date())
                projectVideo.setPath(outputPath)
                projectVideo.setName(defaultName)
                ProjectRepository.insertProjectVideo(projectVideo)
            }
            if (exportMode == 1) {
                DraftRepository.onExportFinished()
            }
        }

        exporting = false
        // Mode 1 with the extra flag returns the path under EditorActivity's key and skips
        // ExportSuccessActivity; returnResult makes finish save the draft first.
        if (exportMode == 1 && exportHasExtra) {
            // 直接回调结果给编辑页，不跳 ExportSuccessActivity
            setResult(Activity.RESULT_OK, Intent().apply { putExtra(EditorActivity.getExtraPathKey(), outputPath) })
            returnResult = true
            finish()
            return
        }
        // Mode 1 without the extra flag both sets a result and opens the success screen.
        if (exportMode == 1) {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("murge_path", outputPath) })
            returnResult = true
        }
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("murge_path", outputPath)
        startActivity(intent)
        finish()
    }
    //endregion

    //region 数据初始化
    private suspend fun buildMediaConfig(totalDuration: Long): MediaConfig? {
        // In mode 1 the config comes from the intent; a missing one makes the caller report
        // failure. Only values the caller left empty are filled in.
        if (exportMode == 1) {
            val config = mediaConfig ?: return null
            config.setDuration(totalDuration.toInt())
            if (config.getDraftId().isNullOrEmpty()) {
                val draft = DraftRepository.getCurrentDraft()
                config.setDraftId(draft?.draftId)
            }
            if (config.getRatioType() == null) {
                var type = DraftRepository.resolveRatioAsync()
                // A NONE ratio is replaced by the ratio from the clips only while the theme tab is
                // selected.
                if (type == RatioType.NONE && DraftRepository.isThemeTabSelected) {
                    type = DraftRepository.ratioFromClips
                }
                config.setRatioType(type)
            }
            // An explicit size is needed only when no ratio applies; a zero width or height from
            // the adapter leaves the config unchanged.
            if (config.getRatioType() == RatioType.NONE && !DraftRepository.isThemeTabSelected
                && (config.getWidth() == 0 || config.getHeight() == 0)
            ) {
                val (adapterW, adapterH) = DraftRepository.getAdapterSizeOrComputed()
                if (adapterW != 0 && adapterH != 0) config.setSize(adapterW, adapterH)
            }
            val bitrate = SharedPreferencesUtil.getIntOrDefaultSuspend("sp_bitrate_type", 1)
            config.setBitrateType(bitrate)
            return config
        }

        val draft = DraftRepository.getCurrentDraft()
        val id = draft?.draftId
        var ratio = DraftRepository.resolveRatioAsync()
        if (ratio == RatioType.NONE && DraftRepository.isThemeTabSelected) {
            ratio = DraftRepository.ratioFromClips
        }
        val builder = MediaConfig.Builder()
        builder.setRatioType(ratio)
        // Counts exports per draft by incrementing a preference keyed on the draft id, starting
        // from 1 when unset.
        val shareTimes = (SharedPreferencesUtil.getIntSuspend("share_times" + id) ?: 0) + 1
        SharedPreferencesUtil.putIntSuspend("share_times" + id, shareTimes)
        val musicFadeTag = SharedPreferencesUtil.getBooleanSuspend("tag_music_fade")
        builder.setMusicFade(musicFadeTag == true)
        builder.setDraftId(id)
        builder.setDuration(totalDuration.toInt())
        // Missing preferences fall back to the names of the 720p resolution and the 25-frame type.
        builder.setResolutionType(ResolutionType.getResolutionByName(SharedPreferencesUtil.getStringSuspend("sp_resolution") ?: "_720p_"))
        builder.setFrameType(FrameType.getFameTypeByName(SharedPreferencesUtil.getStringSuspend("sp_frame_type") ?: "_25F"))
        val mediaConfig = builder.build()
        if (ratio == RatioType.NONE && !DraftRepository.isThemeTabSelected) {
            val (adapterW, adapterH) = DraftRepository.getAdapterSizeOrComputed()
            if (adapterW != 0 && adapterH != 0) {
                mediaConfig.setSize(adapterW, adapterH)
            }
        }
        val bitrate = SharedPreferencesUtil.getIntSuspend("sp_bitrate_type") ?: 1
        mediaConfig.setBitrateType(bitrate)
        val bgJson = SharedPreferencesUtil.getStringSuspend("edit_background" + id)
        // Gson returns null for a null JSON string, so a draft without a stored background keeps
        // the config's default background. Only zoom scale and scale mode are copied.
        val bgInfo = SharedPreferencesUtil.gson.fromJson(bgJson, SpBgInfo::class.java)
        if (bgInfo != null) {
            val newBgInfo = mediaConfig.getBgInfo()
            newBgInfo.setZoomScale(bgInfo.zoomScale)
            newBgInfo.setImageScaleMode(bgInfo.imageScaleMode)
            mediaConfig.setBgInfo(newBgInfo)
        }
        return mediaConfig
    }

    /**
     * Returns free bytes paired with an estimate derived from the 720p medium rate. For example a
     * rate of 4,000,000 and a duration of 10,000 give 4,000,000 × 10,000 / 8000 = 5,000,000.
     * BigDecimal.divide needs an exact quotient, and 8000 is built only from factors 2 and 5, so
     * the division always terminates.
     */
    private fun estimateSize(duration: Long): Pair<Long, Long> {
        val freeSize = AndroidUtil2.getAvailableStorage()
        val needSize = java.math.BigDecimal(RateQualityType._720p_.mediumRate)
            .multiply(java.math.BigDecimal(duration))
            .divide(java.math.BigDecimal(8000))
            .toLong()
        return freeSize to needSize
    }

    /**
     * An empty list passes; non-video items are not checked.
     */
    private fun mediaFilesCheck(configs: List<MediaItem>): Boolean {
        for (item in configs) {
            if (item is VideoMediaItem && !FileUtils.exists(item.path)) {
                return false
            }
        }
        return true
    }

    /**
     * Mode 1 with the extra flag always gets a fresh unique path; other modes reuse the default
     * path unless a file already exists there.
     */
    private fun resolveNames(): Pair<String, String> {
        var path = StoragePaths.getOutputPath()
        if (exportMode == 1 && exportHasExtra) {
            path = StoragePaths.getUniqueOutputPath()
        } else {
            if (FileUtil.exists(path)) {
                path = StoragePaths.getUniqueOutputPath()
            }
        }
        // The name is the text between the output directory prefix and the first dot after it,
        // e.g. "<outputDir>video_3.mp4" gives "video_3". The path must have a dot after that
        // prefix, or substring throws.
        val name = path!!.substring(StoragePaths.outputDir.length, path.indexOf(".", StoragePaths.outputDir.length))
        return path to name
    }
    //endregion

    //region UI
    override fun initData(savedInstanceState: Bundle?) {
        // A recreated instance is closed rather than resuming an export whose state was not kept.
        if (savedInstanceState != null) {
            closeActivity()
            return
        }
        if (!BillingHelper.adsEnabled) {
            binding.root.setAllowNavigationBarPaddingBottom(true)
        }
        // Another instance is already exporting, so this one closes without animation and without
        // touching the draft.
        if (activeExport) {
            AdLogger.Instance.clear()
            finishing = true
            super.finish()
            overridePendingTransition(0, 0)
            return
        }
        initView()
        // exportDuration must already be set by handleNewIntent, because murgeVideos reads it
        // here.
        lifecycleScope.launch {
            murgeVideos(exportDuration)
        }
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    override fun handleNewIntent(newIntent: Intent?) {
        if (newIntent == null) return
        exportDuration = newIntent.getLongExtra("export_duration", 0L)
        exportMode = newIntent.getIntExtra("export_mode", 0)
        exportHasExtra = newIntent.getBooleanExtra("export_has_etra", false)
        mediaConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            newIntent.getParcelableExtra("mediaConfig", MediaConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            newIntent.getParcelableExtra<MediaConfig>("mediaConfig")
        }
        // Mode 0 always saves the draft on finish; mode 1 starts true and is set false by
        // finishWithResult on failure or cancel.
        returnResult = exportMode == 0
    }

    override fun createBinding(): ActivityExportMurgeBinding {
        return ActivityExportMurgeBinding.inflate(layoutInflater)
    }

    private fun initView() {
        exporting = true
        // Set here and not earlier, so the early-close branches in initData never claim the export
        // slot.
        activeExport = true

        binding.murgeBack.setOnClickListener {
            if (!AndroidUtil2.isFastClick()) {
                showStopDialog()
            }
        }
        // Pushes the back button below the display cutout by using the cutout's top inset as its
        // top margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.murgeBack) { v, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.topMargin = statusBar.top
            v.layoutParams = mlp
            insets
        }
        if (!isFullScreen()) {
            val lp = binding.mainAdvBannerLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = DimenUtil.getNavigationBarHeight(this)
            binding.mainAdvBannerLayout.layoutParams = lp
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = 1
            window.attributes = attributes
        }
    }

    private fun showStopDialog() {
        // Stops a second dialog from opening while one is shown; the dismiss listener resets the
        // flag.
        if (stopDialogShowing) return
        stopDialogShowing = true
        val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.createViewDialog(this, view)
        val deleteBtn = view.findViewById<TextView>(R.id.ok)
        val cancelBtn = view.findViewById<TextView>(R.id.cancel)
        val message = view.findViewById<TextView>(androidx.transition.R.id.message)
        message.text = resources.getString(R.string.export_stop)

        // Confirming the stop resets the visible progress and marks the stop before cancelling,
        // then restarts the executor off the main thread and closes through finishWithResult.
        deleteBtn.setOnClickListener {
            dialog.dismiss()
            binding.waveView.setProgress(0)
            binding.txtProgress.text = "0%"
            exporting = false
            stopRequested = true
            showLoading("")
            FfmpegBackgroundService.getInstance().setCanceled(true)
            NativeDraftExporter.cancelActiveExport()
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().shutdown()
                if (BackgroundExecutor.getInstance().awaitTermination(10L)) {
                    BackgroundExecutor.getInstance().reset()
                }
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    finishWithResult()
                }
            }
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        DialogUtils2.setNotFocusable(dialog)
        val window = dialog.window!!
        // The window is made non-focusable while being shown and then focusable again, so showing
        // the dialog does not bring back the hidden system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        StatusBarUtils.setNavigationBarHidden(window, isFullScreen())
        StatusBarUtils.setImmersive(window, true)
        dialog.show()
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        DialogUtils2.applyLightDialogWindow(this, dialog)
        dialog.setOnDismissListener { stopDialogShowing = false }
    }

    override fun isFullScreen(): Boolean = BillingHelper.adsEnabled

    override val useTransparentStatusBar: Boolean get() = true

    override fun shouldSkipProjectSave(): Boolean = true

    /**
     * With returnResult false the activity closes immediately. Otherwise the draft is saved once
     * in a coroutine before the real finish. finishing is set first, so calls made meanwhile are
     * ignored.
     */
    override fun finish() {
        if (finishing) return
        finishing = true
        activeExport = false
        if (!returnResult) {
            super.finish()
            overridePendingTransition(0, R.anim.slide_out_bottom)
            return
        }
        lifecycleScope.launch {
            if (!draftSaved) {
                draftSaved = true
                DraftRepository.saveDraft()
            }
            superFinish()
            overridePendingTransition(0, R.anim.slide_out_bottom)
        }
    }

    /**
     * Does the same recreate check as initData at an earlier stage of creation.
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState != null) {
            closeActivity()
            return true
        }
        return super.onBeforeCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        // During export, back opens the stop confirmation instead of leaving.
        if (exporting) {
            showStopDialog()
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        if (exporting) {
            // Leaving the screen mid-export shows a notification that can reopen this screen or
            // the success screen.
            FfmpegBackgroundService.getInstance().showNotification(ExportMurgeActivity::class.java, ExportSuccessActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        if (exporting) {
            FfmpegBackgroundService.getInstance().dismissNotification()
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        if (rootView != null) {
            binding.root.setAllowNavigationBarPaddingBottom(!isFullScreen())
        }
    }

    override fun onDestroy() {
        // Frees the single-export slot if the activity is destroyed mid-export without going
        // through finish.
        if (exporting) {
            if (!finishing) {
                activeExport = false
            }
        }
        super.onDestroy()
    }
    //endregion

    private fun superFinish() {
        super.finish()
    }

    /**
     * In mode 1 it reports cancellation and clears returnResult, so finish closes without saving
     * the draft.
     */
    private fun finishWithResult() {
        exporting = false
        if (exportMode == 1) {
            setResult(Activity.RESULT_CANCELED)
            returnResult = false
        }
        finish()
    }

    /**
     * Closes through the base finish, so no draft is saved, and frees the export slot.
     */
    private fun closeActivity() {
        if (finishing) return
        AdLogger.Instance.clear()
        finishing = true
        activeExport = false
        super.finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        // 导出进行中时为 true，重复打开的导出页会直接关闭
        @Volatile
        private var activeExport = false
    }
}
