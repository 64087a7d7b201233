package com.prisario.videoeditor.activity

import app.dimen.AdsHelper
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.example.libvideoglsdk.entity.VExportInfo
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.DisplayUtil
import app.util2.Logger
import com.prisario.videoeditor.utils.getSimpleClassName
import com.prisario.videoeditor.view.seekbar.MySeekbar
import dialog.LoadingDialog
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {

    private var handler: EditorHandler? = null
    private lateinit var defaultItems: MutableList<VideoMediaItem>
    private var isDraftLoaded = false
    private var isBound = false
    private var replacePosition = 0
    private var exportStarted = false
    private var exportDelegated = false
    private var lastBackupTime = 0L
    private var currentFragment: Fragment? = null
    private var restoring = false
    private lateinit var viewModel: EditorViewModel

    // Whether playback was running when the user started dragging the seekbar
    private var wasPlayingBeforeSeek = false

    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null
    private var pagerAdapter: FunctionsPagerAdapter? = null
    private var bitrate = 0
    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null

    private var exitRequested = false
    private var handoffStarted = false
    private var destroyNativeOnExit = false

    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Messages that arrive
     * after it is collected are ignored.
     */
    class EditorHandler(editorActivity: EditorActivity) : Handler() {
        private val activityRef: WeakReference<EditorActivity> = WeakReference(editorActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    msg_what_idle -> {
                    }
                    msg_what_progress -> {
                        val progress = msg.obj as Int
                        activity.updateProgressBar(progress)
                    }
                    hide_panel_message -> {
                        activity.hidePreview()
                    }
                }
            }
        }
    }

    private fun showErrorAndExit(messageRes: Int) {
        // A resource id of 0 means no specific message, so the generic error is shown.
        ToastUtils.show(this, if (messageRes == 0) R.string.app_error else messageRes)
        LoadingDialog.dismiss()
        // Cleared before going back so that leaving this way is not treated as a requested exit.
        exitRequested = false
        onBackPressed()
    }

    private suspend fun ensureEditorActive() {
        coroutineContext.ensureActive()
        // Cancels work once the activity is finishing or destroyed, even if the coroutine itself
        // is still active.
        if (isFinishing || isDestroyed) {
            throw CancellationException("Editor is finishing")
        }
    }

    // Estimates the export size for the given settings; the media config's resolution is restored afterwards
    private fun startExportTask(resolution: ResolutionType, frameRate: FrameType, bitrateValue: Int): Long {
        val res = 0L
        if (!isBindingInitialized()) {
            return res
        } else {
            if (!isBound) {
                return res
            }
            val export = binding.mediaPreview.mediaConfig
            if (export.getFrameRate() == null) {
                return res
            } else {
                val audioState = draftViewModel.audioState().value
                val resolvedAudios = audioState.resolvedAudios
                // True when any resolved audio has a path, when there are audio sources, or when
                // the original sound is on. The second clause reduces to "sources not empty or
                // original sound enabled".
                val hasInAudio = resolvedAudios.any { !it.path.isNullOrEmpty() } ||
                    !(draftViewModel.audioSources().isEmpty() && !audioState.isOriginalSoundEnabled)
                val vExportInfo = VExportInfo()
                val _changingConfigurations = export.getResolutionType()
                // The resolution is swapped in only to read the output size. The finally block
                // puts the old value back even if getOutputSize throws, so the live preview config
                // never keeps the estimate's resolution.
                try {
                    export.setResolutionType(resolution)
                    val sizes = export.getOutputSize(false)
                    vExportInfo.width = sizes[0]
                    vExportInfo.height = sizes[1]
                } finally {
                    export.setResolutionType(_changingConfigurations)
                }
                // The encoder takes only bitrate levels 0 to 2, so an out-of-range value is
                // clamped: 5 becomes 2 and -1 becomes 0.
                vExportInfo.Bitrate = bitrateValue.coerceIn(0, 2)
                vExportInfo.fps = frameRate.getFrame()
                // A non-empty path only marks that audio will be present for the size estimate. It
                // is not a real file.
                vExportInfo.inAuduioPath = if (hasInAudio) "1" else ""
                return binding.mediaPreview.estimateExportSize(vExportInfo)
            }
        }
    }

    private fun openRatioPage() {
        // 8, 4 and 0 are GONE, INVISIBLE and VISIBLE. The call toggles the export popup open or
        // closed.
        if (binding.popExport?.root?.visibility == 8) {
            updateExportSizeText()
            binding.customToolbarLayout.visibility = 4
            binding.customToolbarLayout.isClickable = false
            binding.ivRatioArrow.animate().setDuration(300).rotation(180.toFloat()).start()
            binding.popExport?.contentLayout?.startAnimation(slideInAnimation)
            binding.popExport?.root?.visibility = 0
            binding.hiddenPress.visibility = 0
        } else {
            binding.ivRatioArrow.animate().setDuration(300).rotation(0.toFloat()).start()
            binding.popExport?.contentLayout?.startAnimation(slideOutAnimation)
            binding.popExport?.root?.visibility = 8
            binding.hiddenPress.visibility = 8
            // The toolbar is re-enabled after 300 ms, matching the arrow animation. This needs
            // init() to have created the handler.
            handler!!.postDelayed(Runnable { enableRatioButton() }, 300)
        }
    }

    private fun enableRatioButton() {
        binding.customToolbarLayout.isClickable = true
        binding.customToolbarLayout.visibility = View.VISIBLE
    }

    private fun updateExportSizeText() {
        if (isBindingInitialized() && resolutionType != null && frameType != null) {
            binding.popExport?.tvTotalSize?.text =
                getString(R.string.export_total_size, computeExportSizeRatio().toString())
        }
    }

    private fun refreshSetRatioFragment() {
        val fragment = pagerAdapter?.fragmentMap?.get("canvas") as? SetRatioFragment ?: return
        if (fragment.isAdded && fragment.view != null) {
            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                return
            }
            fragment.refreshRatio()
        }
    }

    private fun muteVideo() {
        binding.mediaPreview.setVideoVolume(0.0f)
    }

    private fun restoreVideoVolume() {
        binding.mediaPreview.setVideoVolume(100.0f)
    }

    private fun getVideoVolume2(originSoundEnabled: Boolean): Float {
        // Volume for the first video item. With original sound off it is always 0. With it on, a
        // missing item or a volume of 0 falls back to 100.
        val firstOrNull = draftViewModel.mediaPairs().value.first.filterIsInstance<VideoMediaItem>().firstOrNull()
        val volumePercent = firstOrNull?.volume ?: 100f
        return if (originSoundEnabled) {
            if (volumePercent > 0f) volumePercent else 100f
        } else {
            0f
        }
    }

    private suspend fun showPasteStickers() {
        val mediaPreview = binding.mediaPreview
        mediaPreview.pastePipStickers(draftViewModel.doodles().value)
        mediaPreview.setPasteStickersVisible(true)
    }

    private fun handleEditPhoto(entity: MediaEntity?) {
        LoadingDialog.dismiss()
        if (entity != null) {
            val page = pagerAdapter?.fragmentMap?.get("activity_editor_edit_photo") as EditPhotoFragment?
            val status = this.replacePosition
            val isTrue = handoffStarted
            handoffStarted = false

            binding.functionsViewPager.post {
                lifecycleScope.launch {
                    page?.applyEditedPhoto(entity, status, isTrue)
                }
            }
        }
    }

    private fun handleExportResult(resultCode: Int, data: Intent?) {
        exportDelegated = false
        // -1 is Activity.RESULT_OK. On success the native session is released and the editor
        // finishes. A result is returned to the caller only when an exit was requested.
        if (resultCode == -1) {
            destroyNativeOnExit = true
            binding.mediaPreview.forceReleaseEditorSessionOnExit()
            exportStarted = false
            binding.mediaPreview.setMurging(false)
            if (exitRequested) {
                // Falls back to the older "murge_path" key when the standard extra is absent.
                val filePath = data?.getStringExtra(EXTRA_OUTPUT_FILE_PATH) ?: data?.getStringExtra("murge_path")
                Intent().putExtra(EXTRA_OUTPUT_FILE_PATH, filePath).also { intent ->
                    setResult(-1, intent)
                }
                AdsHelper.setAdsEnabled(false)
            }
            finish()
            return
        }
        // On cancel or failure the preview is reset. Audio is cleared and then set from the
        // current resolved list, so playback is rebuilt from the latest audio state.
        handoffStarted = false
        exportStarted = false
        binding.mediaPreview.setMurging(false)
        binding.mediaPreview.cancelPendingResume()
        binding.mediaPreview.pausePlayback()
        binding.mediaPreview.resetWindow()
        val refreshedAudios = draftViewModel.audioState().value.resolvedAudios
        binding.mediaPreview.setAudioSources(emptyList(), draftViewModel.audioSources())
        binding.mediaPreview.setAudioSources(refreshedAudios, draftViewModel.audioSources())
        binding.mediaPreview.refreshTicker()
    }

    /**
     * Also reports true when a pending hide-panel message or a pending resume was cancelled. In
     * that case playback was about to start, so the caller treats it as playing.
     */
    private fun pausePlaybackIfNeeded(reason: String): Boolean {
        var wasPlaying = binding.mediaPreview.isPlaying()
        val pendingHandler = handler!!
        if (pendingHandler.hasMessages(hide_panel_message)) {
            pendingHandler.removeMessages(hide_panel_message)
            LoadingDialog.dismiss()
            wasPlaying = true
        }
        if (binding.mediaPreview.cancelPendingResume()) {
            LoadingDialog.dismiss()
            wasPlaying = true
        }
        return wasPlaying
    }

    private fun delegateExport(reason: String) {
        // Sets exitRequested so that a later successful export result is passed back to the
        // caller.
        exitRequested = true
        AdsHelper.setAdsEnabled(true)
        draftViewModel.setDelegated(true)
        LoadingDialog.dismiss()
    }

    private fun consumePreviewStartFlag(): Boolean {
        // The extra is removed once read, so the flag applies to a single start only. Later calls
        // return false.
        val wantsStart = intent.getBooleanExtra("start_preview_from_beginning", false)
        if (wantsStart) {
            intent.removeExtra("start_preview_from_beginning")
            // Handoff state is discarded through the view when it is bound, or through the static
            // holder before binding exists.
            if (_binding != null) {
                binding.mediaPreview.discardHandoffPlaybackState()
            } else {
                MediaPreviewView.clearHandoffState()
            }
        }
        return wantsStart
    }

    private fun finishEditor() {
        // Handoff is logged only when the native session is kept and the export was not delegated.
        if (!destroyNativeOnExit && !exportDelegated) {
            logHandoff("finish")
        } else {
            logPreviewLife(
                "finish",
                "skip handoff destroyNativeOnExit=$destroyNativeOnExit exportDelegated=$exportDelegated"
            )
        }
        super.finish()
    }

    private fun init() {
        val (resolution, frame, bitrateValue) = draftViewModel.exportSettings().value
        resolutionType = resolution
        frameType = frame
        bitrate = bitrateValue
        // Export settings must supply a non-null resolution here.
        binding.tvMenuRatio.text = resolutionType!!.getName()
        setupExportPopup()
        // Created here, so methods that use handler!! must run after init().
        handler = EditorHandler(this)
        Logger.d("editor-height", "height==" + DisplayUtil.getScreenHeight(this))
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.mySeekbar.setTime(binding.mediaPreview.totalTime)
        binding.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() {
                wasPlayingBeforeSeek = binding.mediaPreview.isPlaying()
            }

            override fun onStopTrackingTouch(progress: Long) {
                Logger.i(getSimpleClassName(this), "onStopTrackingTouch1:$progress")
                binding.mediaPreview.seekTo(progress.toInt())
                // Playback resumes only if it was running at drag start and the thumb was not
                // released at the very end.
                if (wasPlayingBeforeSeek && progress != binding.mediaPreview.totalTime) {
                    Logger.i(getSimpleClassName(this), "onStopTrackingTouch2:$progress")
                    binding.mediaPreview.resumePlayback()
                    binding.llPlayControl.visibility = 4
                }
            }

            override fun onProgress(progress: Long) {
                Logger.i(getSimpleClassName(this), "onProgress:$progress")
                // During a drag only the preview frame is updated. A full seek happens on release.
                binding.mediaPreview.seekPreview(progress.toInt())
            }
        })
        binding.previewScreen.setOnClickListener(this)
        binding.ivSound.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)
        binding.mediaPreview.setOnClickListener(this)
        binding.publish.setOnClickListener(this)
        binding.llMenuRatio.setOnClickListener(this)
    }
}
