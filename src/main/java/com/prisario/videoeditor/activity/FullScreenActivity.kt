/*
 * Shows the current draft full screen in a MediaPreviewView, with a play button, seek bar and
 * toolbar that hide after a delay. readStateFromBundle builds the state from the launching intent
 * or a saved bundle. loadDraftIntoPreview then pushes the DraftRepository media, doodles, theme
 * and audio into the preview once, guarded by configApplied. Taps on the video go through a
 * GestureDetector into hideHandler, which toggles the controls and restarts the five-second
 * hideRunnable timer. resumePlayback and resumePosition carry the playback intent: seek, click,
 * pause and finish update them, and onResume, onLayoutReady and onSaveInstanceState read them
 * back.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util2.AdLogger
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityFullScreenLayoutBinding
import com.prisario.videoeditor.draft.Appearance
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftState
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.view.seekbar.MySeekbar
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import systembar.StatusBarUtils

class FullScreenActivity : ViewBindingActivity<ActivityFullScreenLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {
    /**
     * Last known playback position, in the seek bar's time units. 0 or less means none is known,
     * and resolveStartPosition only trusts values above 0.
     */
    private var resumePosition = 0
    /**
     * Whether playback should be running when the activity returns to the foreground or the
     * preview layout becomes ready.
     */
    private var resumePlayback = false
    private var mediaConfig: MediaConfig? = null
    /**
     * Set at the end of loadDraftIntoPreview so the draft is bound only once, even though both
     * initData and restoreProjectData call it.
     */
    private var configApplied = false
    private var gestureDetector: GestureDetector? = null
    /**
     * Mirrors whether the controls are shown. showControls and hideControls set it, and the
     * single-tap handler reads it to pick the message to send.
     */
    private var controlsVisible = true
    /**
     * Bound to the main looper so view changes run on the UI thread. Message 0 shows the controls
     * and message 1 hides them.
     */
    private val hideHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        showControls()
                    }

                    1 -> {
                        hideControls()
                    }
                }
            }
        }
    /**
     * Auto-hide timer body. It checks controlsVisible so that firing after a tap has already
     * hidden the controls does nothing.
     */
    private val hideRunnable = Runnable {
        if (controlsVisible) {
            controlsVisible = false
            hideControls()
        }
    }

    override fun createBinding(): ActivityFullScreenLayoutBinding =
        ActivityFullScreenLayoutBinding.inflate(layoutInflater)

    override fun shouldFitSystemWindows(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Sizes the bottom spacer to the navigation bar height and insets the toolbar and seek bar
        // by the left and right navigation insets. For example, a bottom inset of 48 px makes the
        // spacer 48 px tall, while an inset of 0 removes it with GONE.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationBarSpace) { v: View, insets: WindowInsetsCompat ->
            val navigation: Insets =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (navigation.bottom == 0) {
                v.visibility = View.GONE
            } else {
                // On API 29 and above the spacer is VISIBLE; on API 28 and below it is INVISIBLE,
                // keeping its height but drawing nothing.
                v.visibility = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = navigation.bottom
                v.layoutParams = layoutParams
            }
            binding.previewSeekbarBackground.setPadding(
                navigation.left,
                binding.previewSeekbarBackground.paddingTop,
                navigation.right,
                binding.previewSeekbarBackground.paddingBottom
            )
            binding.customToolbarLayout.setPadding(
                navigation.left,
                binding.customToolbarLayout.paddingTop,
                navigation.right,
                binding.customToolbarLayout.paddingBottom
            )
            insets
        }
        // Keeps the status bar spacer drawn above the preview, since shouldFitSystemWindows
        // returns false and content can extend under the bars.
        binding.statusBarSpace.bringToFront()
        // Same sizing rule as the navigation spacer, using the top status bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpace) { v: View, insets: WindowInsetsCompat ->
            val statusGestures: Insets =
                insets.getInsets(WindowInsetsCompat.Type.statusBars())
            if (statusGestures.top == 0) {
                v.visibility = View.GONE
            } else {
                v.visibility =
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = statusGestures.top
                v.layoutParams = layoutParams
            }
            insets
        }
        Logger.logInfo("FullScreenActivity", "oncreaet....")
        binding.customToolbarLayout.initWithBackTitle(this, resources.getString(R.string.app_name))

        binding.previewPlay.setOnClickListener(this)
        // SimpleOnGestureListener only supplies defaults; the double-tap listener set below
        // handles the taps.
        gestureDetector = GestureDetector(this, GestureDetector.SimpleOnGestureListener())
        gestureDetector!!.setOnDoubleTapListener(object :
            GestureDetector.OnDoubleTapListener {
            // Cancels the pending auto-hide, sends 1 to hide or 0 to show, then restarts the 5000
            // ms timer. For example, a tap while hidden sends 0, and the controls hide again 5000
            // ms later unless touched.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                hideHandler.removeCallbacks(hideRunnable)
                hideHandler.sendEmptyMessage(if (controlsVisible) 1 else 0)
                hideHandler.postDelayed(hideRunnable, 5000L)
                AdLogger.Instance.log()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                AdLogger.Instance.log()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                AdLogger.Instance.log()
                return false
            }
        })
        // Returning true consumes every touch on the video area, so the detector sees the full
        // down/up sequence it needs to confirm single taps.
        binding.rlVideo.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            if (motionEvent != null) {
                gestureDetector!!.onTouchEvent(motionEvent)
            }
            true
        }
        binding.mediaPreview.setMediaPreviewCallback(this)
        // Syncs the play icon with playingUi only while at least STARTED; collection stops in
        // onStop and restarts on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.mediaPreview.playingUi.collect { playing ->
                    binding.previewPlay.setImageResource(if (playing) R.drawable.vector_preview_pause else R.drawable.vector_preview_play_editor)
                }
            }
        }
        // Initial seek bar range; updateSeekBarTime sets it again once the draft is loaded.
        binding.previewSeekbar.setTime(binding.mediaPreview.totalTime.toLong())
        binding.previewSeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            // Stops auto-hide during the drag and records whether playback was running, so
            // onStopTracking can restart it.
            override fun onStartTracking() {
                hideHandler.removeCallbacks(hideRunnable)
                wasPlayingBeforeSeek = binding.mediaPreview.isPlaying()
            }

            // Seeks the preview live while dragging, without touching resumePosition.
            override fun onProgressChanged2(progressTime: Long) {
                binding.mediaPreview.seekTo(progressTime.toInt())
            }

            // Commits the final position. Playback restarts only if it was running before and the
            // thumb is not exactly at totalTime, so dropping the thumb at the end leaves it
            // paused. Auto-hide is rescheduled in both cases.
            override fun onStopTracking(progressTime: Long) {
                resumePosition = progressTime.toInt()
                binding.mediaPreview.requestSeek(progressTime.toInt())
                if (wasPlayingBeforeSeek &&
                    progressTime != binding.mediaPreview.totalTime.toLong()
                ) {
                    resumePlayback = true
                    binding.mediaPreview.resume()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
                hideHandler.postDelayed(hideRunnable, 5000L)
            }
        })
        // Loads now only if the draft is already Ready; restoreProjectData is the other path into
        // loadDraftIntoPreview.
        if (DraftRepository.draftStateFlow.value is DraftState.Ready) {
            loadDraftIntoPreview()
        }
        hideHandler.postDelayed(hideRunnable, 5000L)
        // Landscape ratios lock the screen to landscape, and other ratios stretch the preview to
        // fill its parent. onStart repeats the same check.
        val config = mediaConfig
        if (config != null && config.getRatio() != null) {
            if (config.isLandscape()) {
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                matchPreviewToParent()
            }
        }
    }

    override fun needsSaveDraft() = true

    /**
     * Called once the preview's layout exists. If the first item is not a video, it seeks to the
     * position stored in mediaConfig. It then applies resumePlayback, posting the play button
     * change via runOnUiThread.
     */
    override fun onLayoutReady() {
        if (!binding.mediaPreview.isFirstItemVideo) {
            binding.mediaPreview.requestSeek(mediaConfig!!.getPlayPosition())
        }
        if (resumePlayback) {
            binding.mediaPreview.resume()
            runOnUiThread {
                binding.previewPlay.visibility = View.INVISIBLE
            }
        } else {
            binding.mediaPreview.pause()
            runOnUiThread {
                binding.previewPlay.visibility = View.VISIBLE
            }
        }
    }

    override fun handleNewIntent(intent: Intent?) {}

    override fun restoreProjectData(savedInstanceState: Bundle?) {
        loadDraftIntoPreview()
    }

    override fun isLightStatusBar(): Boolean = false

    /**
     * Intent values are read first and a saved bundle overrides them, so recreation restores the
     * saved config. With no config, the rest of the method is skipped.
     */
    override fun readStateFromBundle(savedInstanceState: Bundle?) {
        if (intent != null) {
            mediaConfig = intent.getParcelableExtra("media_config")
        }
        if (savedInstanceState != null) {
            mediaConfig = savedInstanceState.getParcelable("key_media_config")
        }
        val config = mediaConfig ?: return
        config.setBackground(DraftRepository.getThemeConfig().background)
        // Saved state wins over the intent; with neither present, playback stays off.
        resumePlayback = savedInstanceState?.getBoolean("key_resume_playback")
            ?: intent?.getBooleanExtra("extra_resume_playback", false) ?: false
        // A negative saved position means none was stored; fall back to the intent
        resumePosition =
            savedInstanceState?.getInt("key_resume_position", -1)?.takeIf { it >= 0 }
                ?: intent?.getIntExtra("extra_resume_position", -1)?.takeIf { it >= 0 } ?: 0
        // Auto-play follows resumePlayback. Start progress is reset to 0, and the actual start
        // point is applied later through setPlayPosition.
        config.setAutoPlay(resumePlayback)
        config.setStartProgress(0.0f)
    }

    /**
     * Needs a binding, a mediaConfig and a non-empty media list. It returns early without setting
     * configApplied, so a later call can still load. It applies the theme, resolves the start
     * position, then reuses an editor session or sets a fresh data source.
     */
    private fun loadDraftIntoPreview() {
        if (configApplied || !hasBinding) return
        val mgr = mediaConfig ?: return
        val repo = DraftRepository
        val mediaList = repo.getMediaItems()
        if (mediaList.isEmpty()) return

        val doodleList = repo.getDoodleItems()
        val theme: Appearance = repo.getThemeConfig()
        mgr.setBackground(theme.background)
        mgr.setInnerBorder(theme.innerBorder)
        mgr.setParticles(theme.particles)
        mgr.setStartProgress(0.0f)
        val startPos = resolveStartPosition(mgr)
        resumePosition = startPos
        mgr.setPlayPosition(startPos)
        if (binding.mediaPreview.adoptEditorNativeSession()) {
            AdLogger.Instance.log()
            binding.mediaPreview.bindSharedEditorSessionData(mediaList, doodleList, mgr, startPos)
        } else {
            AdLogger.Instance.log()
            binding.mediaPreview.setDataSource(mediaList, doodleList, mgr, startPos)
        }
        // Uses the audio list; if that list is empty, it falls back to the current audio item when
        // present, and adds the recordings.
        binding.mediaPreview.setMultiAudioLists(repo.getAudioList().ifEmpty { listOfNotNull(repo.getCurrentAudioItem()) }, repo.getRecordList())

        // A project-level mute wins; otherwise the first video's volume is used, or 100 if there
        // is no video. For example, a first video at 60 with no mute gives 60, and mute gives 0.
        val muteVideoSound = repo.getCurrentDraft()?.getProject()?.isRemoveVideoSound ?: false
        val firstVideo = mediaList.filterIsInstance<VideoMediaItem>().firstOrNull()
        val volume = if (firstVideo != null) firstVideo.volume else 100f
        binding.mediaPreview.applyVideoVolume(if (muteVideoSound) 0f else volume)

        updateSeekBarTime()
        updatePreviewControls()
        configApplied = true
    }

    /**
     * Priority is resumePosition above 0, then the preview's current time above 0, then the config
     * position clamped to at least 0. For example, 0, 0 and -5 give 0.
     */
    private fun resolveStartPosition(mgr: MediaConfig): Int {
        if (resumePosition > 0) return resumePosition
        val currentPlaybackTime = binding.mediaPreview.currentPlaybackTime()
        if (currentPlaybackTime > 0) return currentPlaybackTime
        return mgr.getPlayPosition().coerceAtLeast(0)
    }

    /**
     * When playback is wanted, hides the button and asks the preview to start now or once its
     * surface is ready. Otherwise, it shows the button and restores the handed-off position while
     * staying paused.
     */
    private fun updatePreviewControls() {
        if (resumePlayback) {
            binding.previewPlay.visibility = View.INVISIBLE
            binding.mediaPreview.startIfAutoPlayPending()
            binding.mediaPreview.requestResumeWhenSurfaceReady()
        } else {
            binding.previewPlay.visibility = View.VISIBLE
            binding.mediaPreview.restoreHandoffPositionKeepPaused()
        }
    }

    override val shouldApplyWindowStyle get() = true

    /**
     * Resets the range from the loaded total time and moves the thumb only for a real saved
     * position.
     */
    private fun updateSeekBarTime() {
        binding.previewSeekbar.setTime(binding.mediaPreview.totalTime.toLong())
        if (resumePosition > 0) {
            setProgressPosition(resumePosition)
        }
    }

    /**
     * Progress may arrive off the UI thread, so the seek bar update is posted to it.
     */
    override fun progress(progress: Int) {
        runOnUiThread { setProgressPosition(progress) }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.preview_play) {
            // The toggle result becomes the new intent, so onResume and the saved state follow the
            // user's last choice.
            resumePlayback = binding.mediaPreview.togglePlayPause()
            if (resumePlayback && !controlsVisible) {
                hideHandler.postDelayed(hideRunnable, 5000L)
                controlsVisible = true
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logInfo("FullScreenActivity", "onConfigurationChanged....")
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (newConfig.orientation == 2) {
            matchPreviewToParent()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = super.onCreateOptionsMenu(menu)
    /**
     * Drops the auto-hide runnable and any pending show/hide messages so they cannot touch views
     * after destroy, then releases the preview.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.removeCallbacksAndMessages(null)
        binding.mediaPreview.onDestroy()
    }

    /**
     * Skipped while finishing or destroyed; otherwise the reset runs on the UI thread.
     */
    override fun onFinish() {
        if (!isFinishing && !isDestroyed) {
            runOnUiThread { onPlaybackFinished() }
        }
    }

    /**
     * Hands off the current position if it is above 0, else resumePosition, plus whether to keep
     * playing. A paused preview with resumePlayback already true still counts as keep-playing.
     */
    override fun onPause() {
        val keepPlaybackIntent = binding.mediaPreview.isPlaying() || resumePlayback
        val handoffPos = binding.mediaPreview.getCurPosition().takeIf { it > 0 } ?: resumePosition
        binding.mediaPreview.saveHandoffPlaybackState(handoffPos, keepPlaybackIntent)
        if (keepPlaybackIntent) {
            resumePlayback = true
        }
        super.onPause()
        binding.mediaPreview.pause()
        binding.previewPlay.visibility = View.VISIBLE
    }

    /**
     * Reapplies the intent last set by pause, click, seek or finish.
     */
    override fun onResume() {
        super.onResume()
        if (resumePlayback) {
            binding.mediaPreview.resume()
            binding.previewPlay.visibility = View.INVISIBLE
        } else {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Keys match those read in readStateFromBundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_media_config", mediaConfig)
        outState.putBoolean("key_resume_playback", resumePlayback)
        outState.putInt("key_resume_position", resumePosition)
    }

    override fun onStart() {
        super.onStart()
        Logger.logInfo("FullScreenActivity", "onStart....")
        val config = mediaConfig
        if (config != null && config.getRatio() != null) {
            if (config.isLandscape()) {
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                matchPreviewToParent()
            }
        }
    }

    /**
     * Resets to portrait on stop; onStart requests landscape again for landscape configs.
     */
    override fun onStop() {
        super.onStop()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Keeps resumePosition in step with the seek bar, so pause, save and resume use the latest
     * shown position.
     */
    private fun setProgressPosition(progressTime: Int) {
        resumePosition = progressTime
        binding.previewSeekbar.setProgressTime(progressTime)
    }

    private var wasPlayingBeforeSeek = false

    /**
     * Reassigns layoutParams only when a dimension differs, avoiding a needless layout pass.
     */
    private fun matchPreviewToParent() {
        val layoutParams = binding.mediaPreview.layoutParams
        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT ||
            layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.mediaPreview.layoutParams = layoutParams
        }
    }

    /**
     * Shows the system bars and controls, picking the icon from the current playing state.
     */
    private fun showControls() {
        controlsVisible = true
        StatusBarUtils.hideStatusBar(this, false)
        StatusBarUtils.hideNavigationBar(this, false)
        binding.navigationBarSpace.visibility = View.VISIBLE
        binding.statusBarSpace.visibility = View.VISIBLE
        binding.customToolbarLayout.visibility = View.VISIBLE
        binding.previewSeekbarBackground.visibility = View.VISIBLE
        binding.previewPlay.visibility = View.VISIBLE
        if (binding.mediaPreview.isPlaying()) {
            binding.previewPlay.setImageResource(R.drawable.vector_preview_pause)
        } else {
            binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
        }
    }

    /**
     * Hides the system bars, and every control is set to GONE.
     */
    private fun hideControls() {
        controlsVisible = false
        StatusBarUtils.hideStatusBar(this, true)
        StatusBarUtils.hideNavigationBar(this, true)
        binding.navigationBarSpace.visibility = View.GONE
        binding.statusBarSpace.visibility = View.GONE
        binding.customToolbarLayout.visibility = View.GONE
        binding.previewSeekbarBackground.visibility = View.GONE
        binding.previewPlay.visibility = View.GONE
    }

    /**
     * At the end of playback, clears resumePlayback and rewinds the seek bar and resumePosition to
     * 0, then resets and pauses the preview.
     */
    private fun onPlaybackFinished() {
        binding.previewPlay.visibility = View.VISIBLE
        resumePlayback = false
        setProgressPosition(0)
        binding.mediaPreview.onFinishReset()
        binding.mediaPreview.pause()
    }

    companion object
}
