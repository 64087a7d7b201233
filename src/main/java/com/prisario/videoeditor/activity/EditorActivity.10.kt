package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.os.SystemClock
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ExceptionEvent
import com.prisario.videoeditor.Event.ExportEvent
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.view.CustomPopWindow
import app.util2.AdLogger
import systembar.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import download.DownloadManager
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding?>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {

    private var isLoading = false
    private var isBound = false
    private var replacePosition = -1
    private var isResumed = false
    private var isPausePlaying = false
    private var exportDelegated = false
    private var exportDone = false
    private var saveJob: Job? = null

    private var functionsPagerAdapter: FunctionsPagerAdapter? = null

    private var loadingDialog2: AlertDialog? = null
    private var isTheme = false
    private var timeHandoffActive = false
    private var timeSeekPending = false
    private var isDraftLoaded = false
    private var isContinueEdit = false
    private var ratioType: RatioType? = null
    private var destroyNativeOnExit = false
    private var handler: EditorHandler? = null

    private var overlayView: CustomPopWindow? = null

    private var exportPop: BaseExportPop? = null

    private var ratioSelectListener: SetRatioFragment.RatioSelectListener? = null

    private lateinit var mediaPickerLauncher: ActivityResultLauncher<MediaType>


    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so these fields already hold the saved values for
        // anything that runs during it; a replacePosition of -1 means no replacement is pending.
        savedInstanceState?.let {
            isTheme = savedInstanceState.getBoolean(PlayConstants.STATUS_THEME, false)
            replacePosition = savedInstanceState.getInt(PlayConstants.REPLACE_POSITION, -1)
        }
        super.onCreate(savedInstanceState)
        handler = EditorHandler(this)


    }

    override fun onCreate(
        activity: ViewBindingActivity<ActivityEditorLayoutBinding?>,
        savedInstanceState: Bundle?
    ) {


        initData()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Intents that don't ask for a restart leave the playback and handoff state untouched.
        if (!shouldStartFromBeginning()) {
            return
        }
        timeSeekPending = false
        timeHandoffActive = false
        if (mBinding != null) {
            binding.mediaPreview.discardHandoffPlaybackState()
            logPreviewLife("onNewIntent.startFromBeginning")
        }
        // Restart at once only when the preview is resumed and bound. Otherwise the flags make the
        // next onResume do the restart and autoplay through resumeWhenSurfaceReady.
        if (isResumed && isBound && mBinding != null) {
            isDraftLoaded = false
            isContinueEdit = false
            lifecycleScope.launch {
                binding.mediaPreview.awaitSurfaceReady()
                binding.mediaPreview.seekToTimeAwait(0)

                onPreviewRestarted()
                binding.mediaPreview.resumeWhenSurfaceReady()
            }
        } else {
            isDraftLoaded = true
            isContinueEdit = true
            isPausePlaying = true
        }
    }

    private fun initData() {
        initViewPager()
        // With continue-edit set, onResume resumes after seeking to zero. Otherwise any handoff
        // state is dropped, and onResume calls startPlayback after the seek.
        if (AppStart.preview) {
            isContinueEdit = true
            isDraftLoaded = true
            isPausePlaying = true
        } else {
            binding.mediaPreview.discardHandoffPlaybackState()
            isDraftLoaded = true
            isContinueEdit = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {


        }
    }


    private fun initViewPager() {
        functionsPagerAdapter = FunctionsPagerAdapter(supportFragmentManager, this)
        binding.functionsViewPager.adapter = functionsPagerAdapter
        binding.tvCovert.post {
            starLoadingView()
        }
        binding.ivBack.setOnClickListener(this)
        binding.tvCovert.setOnClickListener(this)

        // Keeps up to 11 pages on each side alive. Pages outside that window may not exist, hence
        // the lifecycle check below.
        binding.functionsViewPager.offscreenPageLimit = 11
        binding.functionsViewPager.currentItem = 0
        binding.llPlayedit.visibility = View.VISIBLE
        functionsPagerAdapter!!.initData(binding.functionsViewPager.currentItem)
    }

    fun getMediaPreviewView(): MediaPreviewView {
        return binding.mediaPreview
    }


    override fun onDestroy() {
        logPreviewLife("onDestroy", "destroyNativeOnExit=$destroyNativeOnExit")
        handler!!.removeMessages(MSG_PROGRESS)
        // Handoff is logged only for a real exit that neither destroys native resources nor
        // follows a completed export.
        if (isFinishing && !destroyNativeOnExit && !exportDone) {
            logHandoff("onDestroy")
        }
        super.onDestroy()
        AppBus.getInstance().attach(this)
        // Exactly one of these runs before destroy: clearing the local reference or releasing the
        // editor session.
        if (destroyNativeOnExit) {
            binding.mediaPreview.clearLocalNativeReference()
        } else {
            binding.mediaPreview.releaseEditorSessionOnExit()
        }
        binding.mediaPreview.destroy()
        binding.mediaPreview.onResizeIdle()
        Logger.logDebug("onDestroy", "onDestroy")
        loadingDialog2?.let {
            if (it.isShowing) loadingDialog2?.dismiss()
        }
        exportPop?.let {
            if (it.isVisible) exportPop?.dismiss()
        }


        DownloadManager.release()
        functionsPagerAdapter!!.clearFragments()
        ratioSelectListener = null
    }

    override fun onPause() {
        binding.llPlayedit.visibility = View.VISIBLE
        logPreviewLife(
            "onPause",
            "isPausePlaying=$isPausePlaying, playing=${binding.mediaPreview.isPlaying}, " +
                "handoffActive=$timeHandoffActive, murging=$exportDelegated"
        )
        // The save job is cancelled only when finishing, so it keeps running across a plain pause.
        if (isFinishing) saveJob?.cancel()
        // During a time handoff the preview state is left alone here.
        if (!timeHandoffActive) {
            // While an export is delegated or finished, the preview is only paused and no
            // background state is saved.
            if (exportDelegated || exportDone) {
                binding.mediaPreview.pausePlayback()
            } else {
                isPausePlaying = pausePlaybackIfNeeded("onPause")
                // If nothing was playing now but the saved handoff state was playing, it counts as
                // paused-while-playing so playback resumes later.
                if (!isPausePlaying && binding.mediaPreview.hasHandoffPlaybackState()
                    && binding.mediaPreview.wasHandoffPlaying()
                ) {
                    isPausePlaying = true
                }
                AdLogger.flush()
                // A finishing activity saves no background state and just pauses.
                if (!isFinishing) {
                    timeSeekPending = false
                    binding.mediaPreview.saveBackgroundPlaybackState(isPausePlaying)
                } else {
                    binding.mediaPreview.pausePlayback()
                }
            }
        }
        isResumed = false
        if (isFinishing) logHandoff("onPause.isFinishing")
        super.onPause()
    }
    override fun onRestart() {
        super.onRestart()
        binding.llPlayedit.visibility = View.VISIBLE
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        exportPop?.popWindow?.let { popWindow ->
            popWindow.popupWindow?.let {
                if (it.isShowing) StatusBarUtils.setFullScreen(this, true)
            }
        }
    }

    override fun finish() {
        super.finish()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isTheme)
        // Written only when a replacement is pending. The -1 default stands for none.
        if (replacePosition != -1) outState.putInt("replacePosition", replacePosition)
        outState.putInt("pagerPosition", binding.functionsViewPager.currentItem)
    }

    @Subscribe
    fun setCustomBackground(eventCustomImage: ExportEvent) {
        throw NullPointerException()
    }

    @Subscribe
    fun onGLResourceException(exceptionEvent: ExceptionEvent) {
        if (exceptionEvent.exception is GifDecoder.GifLoadException) {
            exceptionEvent.exception.printStackTrace()
            showToast(R.string.app_error)
            AdLogger.flush()
        }
    }


    override fun onPlayPaused() {

    }

    override fun progress(progress: Int) {
        // Progress is ignored while loading or before the preview is bound. It is forwarded to the
        // handler only while resumed.
        if (isLoading || !isBound) {
            return
        }
        if (exportDelegated) {
            binding.mediaPreview.pausePlayback()
            return
        }

        if (isResumed) {
            handler!!.sendMessage(handler!!.obtainMessage(MSG_PROGRESS, progress))
        }

    }

    override fun start() {
        handler!!.sendEmptyMessage(MSG_START)
    }

    override fun onFinish() {
        handler!!.post {
            // Skip if the last replay started less than 800 ms ago.
            if (isDestroyed || isFinishing) return@post
            val now = SystemClock.uptimeMillis()
            // The range is 0 inclusive to 800 exclusive. A gap of 799 ms skips, 800 ms proceeds,
            // and a negative gap also proceeds.
            if (now - lastAutoReplayTime in 0L until 800L) return@post
            // A pending handoff state takes priority, so the end-of-playback reset is not applied.
            if (binding.mediaPreview.hasHandoffPlaybackState()) return@post
            binding.llPlayedit.visibility = View.VISIBLE
            binding.mediaPreview.reapplyDisplayRatio()
            binding.mediaPreview.pausePlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        logPreviewLife(
            "onResume",
            "handoffActive=$timeHandoffActive hasState=${binding.mediaPreview.hasHandoffPlaybackState()} murging=$exportDelegated"
        )
        isResumed = true
        val tabAt = binding.functionTabs.getTabAt(binding.functionsViewPager.currentItem)
        // Throws if the tab layout has no tab at the current pager index.
        tabAt!!.select()
        // Export mode resumes the preview and the background service and skips the draft and
        // handoff handling, including refreshTicker.
        if (exportDelegated || exportDone) {
            binding.mediaPreview.resumePlayback()
            FfmpegBackgroundService.getInstance().resume()
            return
        }

        // One-shot restart: the flag is cleared before the coroutine starts, so a second onResume
        // does not seek to zero again. shouldAutoPlay is captured first because isContinueEdit is
        // reset before the coroutine runs.
        if (isDraftLoaded) {
            isDraftLoaded = false
            val shouldAutoPlay = isContinueEdit
            isContinueEdit = false
            timeSeekPending = false
            timeHandoffActive = false
            binding.mediaPreview.discardHandoffPlaybackState()
            lifecycleScope.launch {
                // The order matters: wait for the surface, seek to 0, notify the restart, and only
                // then start playing.
                binding.mediaPreview.awaitSurfaceReady()
                binding.mediaPreview.seekToTimeAwait(0)

                onPreviewRestarted()
                if (shouldAutoPlay) {
                    binding.mediaPreview.resumeWhenSurfaceReady()
                } else {
                    startPlayback()
                }

            }
        } else if (intent.getBooleanExtra("start_preview_from_beginning", false) && !isBound) {
            binding.mediaPreview.discardHandoffPlaybackState()
        } else if (timeHandoffActive || binding.mediaPreview.hasHandoffPlaybackState()) {
            resumeHandoffPlayback()

        } else {
            startPlayback()

        }
        binding.mediaPreview.refreshTicker()
        FfmpegBackgroundService.getInstance().resume()
    }

    override fun onStop() {
        super.onStop()
        // This drops every pending message and post, including queued progress updates and
        // onFinish work.
        handler!!.removeCallbacksAndMessages(null)
    }


    fun isThemeMode(): Boolean {
        return isTheme
    }

    fun updateRatioFragments() {
        // ratioType must be set before this is called. Only fragments that have reached at least
        // CREATED are updated.
        for (fragment in functionsPagerAdapter!!.fragments2) {
            if (fragment is SetRatioFragment && fragment.lifecycle.currentState
                    .isAtLeast(Lifecycle.State.CREATED)
            ) fragment.updateRatio(ratioType!!)
        }
    }

    fun refreshDraft() {
        // The seekbar is updated with the recomputed duration before the draft reset is queued.
        syncTime()
        getDraftViewModel().runInScope { getDraftViewModel().resetDraft() }
    }

    fun refreshDraftWithTime() {
        syncTime()
        getDraftViewModel().runInScope {
            getDraftViewModel().resetDraft()
            getDraftViewModel().removeClipAt(binding.mediaPreview.totalTime)
        }
    }

    fun refreshDraftWithTotalTime() {
        syncTotalTime()
        getDraftViewModel().runInScope {
            getDraftViewModel().resetDraft()
            getDraftViewModel().removeClipAt(binding.mediaPreview.totalTime)
        }
    }

    fun syncTotalTime() {
        binding.mySeekbar.setTotalTime(binding.mediaPreview.recomputeTotalDuration())
    }

    fun syncTime() {
        binding.mySeekbar.setTime(binding.mediaPreview.recomputeTotalDuration())
    }

    fun updateProgress(totalDuration: Int) {
        binding.mySeekbar.setProgressTime(totalDuration)
        overlayView?.let {
            it.popupWindow.isShowing
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Saves playback state the same way onPause does before another activity covers this one.
        // This is skipped during a handoff or export.
        if (mBinding != null && !timeHandoffActive && !exportDelegated && !exportDone) {
            isPausePlaying = pausePlaybackIfNeeded("startActivityForResult")
            if (!isFinishing) {
                timeSeekPending = false
                binding.mediaPreview.saveBackgroundPlaybackState(isPausePlaying)
            }
        }
        super.startActivityForResult(intent, requestCode, options)
        // Runs after the launch so the preview is told it will pause.
        if (mBinding != null && !timeHandoffActive) binding.mediaPreview.onPauseRequested()
    }

    fun pickMedia(position: Int, selectType: MediaType) {
        // Stored before the picker opens so the result can be applied to this position.
        replacePosition = position
        mediaPickerLauncher.launch(selectType)
    }

    companion object {
        // Message ids handled by the editor handler
        private val MSG_START = 1
        private val MSG_PROGRESS = 2
    }

}
