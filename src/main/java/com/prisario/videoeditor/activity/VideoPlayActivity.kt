/*
 * Plays one video, described by a list in the intent, in a full-screen preview surface with its
 * own controls. initData checks the extras, builds a VideoMediaItem from the list, picks the
 * aspect ratio from its size and binds it to the surface in preview mode. Surface callbacks for
 * progress, start, pause and resume switch to the UI thread before touching views. The title bar
 * and controls hide themselves 3 s after being shown or after a button tap, through a main-looper
 * handler that any message triggers.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoPlayerBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import session.PreviewSession

class VideoPlayActivity :
    ViewBindingActivity<ActivityVideoPlayerBinding>(),
    View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback,
    SeekBar.OnSeekBarChangeListener {
    /**
     * Set in initData; the progress callbacks read its duration, so they depend on initData having
     * completed.
     */
    lateinit var mediaItem: MediaItem
    /**
     * Last position the user dragged to, in ms because the seek bar's max is the duration in ms.
     */
    private var progressValue = 0
    var controlsVisible = true
    /**
     * Any message hides the controls; the code only posts and removes what = 0, so
     * removeMessages(0) cancels a pending hide.
     */
    private val hideControlsHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                hideView(binding.titleLayout)
                hideView(binding.mediaController.root)
                controlsVisible = false
            }
        }

    override fun restoreDraftState(savedInstanceState: Bundle?) = Unit

    /**
     * Finishes early when the intent or its media list is missing, before any view is wired.
     */
    override fun initData(bundle: Bundle?) {
        if (intent == null) {
            finish()
            return
        }
        val serializableExtra = intent.getSerializableExtra("operate_mediaitem") as List<*>?
        if (serializableExtra == null) {
            finish()
            return
        }
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            val intExtra = intent.getIntExtra("android.intent.extra.screenOrientation", -1)
            // The orientation is set only when it differs from the current request.
            if (intExtra != requestedOrientation) {
                requestedOrientation = intExtra
            }
        }
        PreviewSession.prepare()
        for (view in listOf(
            binding.back,
            binding.surfaceLayout,
            binding.mediaController.rewindButton,
            binding.mediaController.ffwdButton,
            binding.mediaController.pauseButton,
        )) {
            view.setOnClickListener(this)
        }
        binding.mediaController.progressSeekBar.setOnSeekBarChangeListener(this)
        binding.surfaceView.setMediaPreviewCallback(this)
        mediaItem =
            VideoMediaItem().apply {
                setPath(serializableExtra[0] as String)
                setName(serializableExtra[1] as String)
                setDuration(serializableExtra[2] as Long)
                setWidth(serializableExtra[3] as Int)
                setHeight(serializableExtra[4] as Int)
            }
        // Rotation is not set from the extras, so the ratio uses the item's own rotation value.
        val type =
            DraftRepository.ratioFromSize(
                mediaItem.width,
                mediaItem.height,
                mediaItem.rotation,
            )
        PreviewSession.prepare()

        binding.surfaceView.bindSharedEditorSessionData(
            listOf(mediaItem),
            emptyList(),
            MediaConfig.Builder()
                .setRatioType(type)
                .build()
                .apply { setPreviewMode(true) },
            0,
        )
        // Duration in ms becomes the bar's max, so progress and seek values are positions in ms.
        binding.mediaController.progressSeekBar.max = mediaItem.duration.toInt()
        binding.mediaController.timeText.text =
            if (mediaItem.duration >= 3600000L) {
                TimeFormatter.formatWithHours(
                    mediaItem.duration,
                )
            } else {
                TimeFormatter.formatTime(mediaItem.duration, "mm:ss")
            }
        binding.titlePlay.text = mediaItem.name
        binding.surfaceView.requestAutoStart()
    }

    override fun onLayoutReady() = Unit

    override fun onPlayResumed() {
        runOnUiThread {
            binding.mediaController.pauseButton.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    override fun onClick(view: View?) {
        // A tap on a control while visible restarts the 3 s hide timer; surface taps toggle
        // visibility below instead.
        if (view != binding.surfaceLayout && controlsVisible) {
            hideControlsHandler.removeMessages(0)
            hideControlsHandler.sendEmptyMessageDelayed(0, 3000L)
        }
        if (view == binding.back) {
            onBackPressed()
        } else if (view == binding.mediaController.pauseButton) {
            binding.surfaceView.togglePlayPause()
        } else if (view == binding.mediaController.ffwdButton) {
            val surfaceView = binding.surfaceView
            val curPosition = binding.surfaceView.getCurPosition()
            val seekStep = 15000
            // Clamped to the end: at 50000 of 60000, 50000 + 15000 exceeds 60000, so the seek goes
            // to 60000.
            val target =
                if (curPosition + seekStep <= mediaItem.duration) {
                    binding.surfaceView.getCurPosition() + seekStep
                } else {
                    mediaItem.duration.toInt()
                }
            surfaceView.requestSeek(target)
        } else if (view == binding.mediaController.rewindButton) {
            val surfaceView = binding.surfaceView
            val curPosition = binding.surfaceView.getCurPosition()
            val seekStep = 15000
            // Clamped to the start: at 10000, 10000 - 15000 is negative, so the seek goes to 0.
            val target =
                if (curPosition - seekStep >= 0) {
                    binding.surfaceView.getCurPosition() - seekStep
                } else {
                    0
                }
            surfaceView.requestSeek(target)
        } else if (view == binding.surfaceLayout) {
            // Hiding cancels the pending hide message; showing schedules a fresh one 3 s out.
            if (controlsVisible) {
                hideControlsHandler.removeMessages(0)
                hideView(binding.titleLayout)
                hideView(binding.mediaController.root)
                controlsVisible = false
                return
            }
            showView(binding.titleLayout)
            showView(binding.mediaController.root)
            controlsVisible = true
            hideControlsHandler.sendEmptyMessageDelayed(0, 3000L)
        }
    }

    override fun onDestroy() {
        // Pending hide messages are dropped first so none runs against views of a destroyed
        // activity.
        hideControlsHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        binding.surfaceView.onDestroy()
        binding.surfaceView.onResizeIdle()
    }

    override fun onFinish() {
        // Release is posted to the surface view's queue instead of running inside the callback.
        binding.surfaceView.post { releaseAndFinish(this@VideoPlayActivity) }
    }

    override fun onPause() {
        super.onPause()
        if (binding.surfaceView.isPlaying()) {
            binding.surfaceView.pause()
        }
    }

    override fun onProgressChanged(
        sbar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        // Only drags seek here; updateProgressUi sets progress from code with fromUser false, so
        // playback updates never seek back into the player.
        if (fromUser) {
            binding.surfaceView.seekTo(progress)
            progressValue = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // On release the last dragged position is sent as the final seek.
        binding.surfaceView.requestSeek(progressValue)
    }

    override fun onPlayPaused() {
        runOnUiThread { showPlayButton(this@VideoPlayActivity) }
    }

    override fun createBinding() = ActivityVideoPlayerBinding.inflate(layoutInflater)

    override fun progress(millis: Int) {
        runOnUiThread { updateProgressUi(this@VideoPlayActivity, millis) }
    }

    override fun start() {
        runOnUiThread { showPlayingState(this@VideoPlayActivity) }
    }

    companion object {
        private var paramPathKey = "param_path"

        private fun releaseAndFinish(activity: VideoPlayActivity) {
            // The surface is reset and paused before finish() is called.
            activity.binding.surfaceView.onFinishReset()
            activity.binding.surfaceView.pause()
            activity.finish()
        }

        private fun showPlayButton(activity: VideoPlayActivity) {
            activity.binding.mediaController.pauseButton.setImageResource(android.R.drawable.ic_media_play)
        }

        private fun updateProgressUi(
            activity: VideoPlayActivity,
            millis: Int,
        ) {
            activity.binding.mediaController.progressSeekBar.progress = millis
            activity.binding.mediaController.currentTimeText.text =
                if (activity.mediaItem.duration >= 3600000L) {
                    TimeFormatter.formatWithHours(
                        millis.toLong(),
                    )
                } else {
                    TimeFormatter.formatTime(
                        millis.toLong(),
                        "mm:ss",
                    )
                }
        }

        private fun showPlayingState(activity: VideoPlayActivity) {
            // The loading indicator stays up until the surface reports that playback has started.
            hideView(activity.binding.progressIndicator)
            activity.binding.mediaController.pauseButton.setImageResource(android.R.drawable.ic_media_pause)
        }
    }
}
