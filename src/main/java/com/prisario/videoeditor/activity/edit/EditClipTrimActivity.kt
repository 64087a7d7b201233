/*
 * Lets the user keep one part of a single video clip (trim) or remove a middle part (cut),
 * previews the clip in a looping player, and exports the result with ffmpeg commands run through
 * AppSessionManager. handleNewIntent picks the clip, either a copy of a draft clip matching a path
 * id or the current clip held by DraftRepository, and sets the initial startTime and endTime.
 * initData relies on mediaItems and allItems being filled by then; it rejects clips under 2000 ms,
 * loads missing size metadata off the main thread, and then calls setupTrimUi to build the player
 * and two tab fragments. Player progress callbacks keep playback inside the trim range or jump
 * over the cut range. Confirming checks length and storage, runs the export, and finishWithResult
 * writes the range either into the current draft clip or into the result intent.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels

import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.TrimSeekEvent
import com.prisario.videoeditor.Event.PlayStateEvent
import com.prisario.videoeditor.adapter.VideoTrimViewPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditClipVideoTrimLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.VideoMetadataLoader
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DialogUtils2
import com.prisario.videoeditor.utils.DisplayUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.CutProgressDialog
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel

import app.util2.FileUtils
import app.util2.Logger as AppLogger
import app.util2.SecondFrameLoader
import app.util2.StringUtils2

import app.dimen.AdLoadingListener
import manager.AppSessionManager
import toast.ToastUtils
import systembar.StatusBarUtils

import photo.music.video.maker.slideshow.R

import java.io.File
import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

/**
 * Implements the preview callback, which supplies progress and onFinish, and the set-time sheet
 * contract, which calls getTimeRange, setStartTime, setEndTime and confirmTimes.
 */
class EditClipTrimActivity : ViewBindingActivity<EditClipVideoTrimLayoutBinding>(),
    MediaPreviewView.MediaPreviewLayoutCallback, View.OnClickListener, SetTimeBottomSheet.SetTimePopupActivity {

    /**
     * Start of the deleted span in cut mode, read from cutFragment on every progress tick;
     * playback that reaches it jumps to rightCutMinRange.
     */
    private var leftCutMaxRange: Long = 0
    /**
     * End of the deleted span in cut mode, which is the position that playback resumes from after
     * the jump.
     */
    private var rightCutMinRange: Long = 0
    /**
     * When set, the play button rewinds to 0 and clears it; while this or cutSeeking is set,
     * cut-mode skipping is suspended.
     */
    private var trimSeeking: Boolean = false
    private var cutSeeking: Boolean = false
    /**
     * Set by TrimSeekEvent and consumed by the play button, which then seeks to the trim start
     * before toggling playback.
     */
    private var seekToTrimStart: Boolean = false
    /**
     * Set on every tab change so that progress ticks are dropped until the play button clears it
     * again.
     */
    private var ignoreProgress: Boolean = false
    /**
     * Marks that playback has already jumped past the cut span, so that later ticks do not seek
     * again; it is reset on tab change and on playback finish.
     */
    private var isSkipToNext: Boolean = false
    /**
     * Output file of the current export, also returned as EXTRA_LAST_PATH; deleteTrimFile removes
     * it on failure or cancel.
     */
    private var trimPath: String? = null
    /**
     * Range in milliseconds. It starts from the intent or the stored cut interval and is
     * overwritten from the active fragment when the user confirms.
     */
    private var endTime: Int = 0
    private var startTime: Int = 0
    /**
     * Set when the user confirms stopping; the task callbacks and finishWithResult check it so
     * that a cancelled export produces no result.
     */
    private var isExportCancelled: Boolean = false
    /**
     * True from startCutting until the export finishes, fails or is stopped; while true, back
     * press opens the stop dialog instead of leaving.
     */
    private var isCutting: Boolean = false
    /**
     * Set at the end of the UI setup; onClick ignores every click before that.
     */
    private var isReady: Boolean = false
    /**
     * First ImageButton inside the toolbar. dispatchTouchEvent forwards touches to it while the
     * loading dialog covers the screen.
     */
    private var toolbarBackButton: ImageButton? = null
    private lateinit var setTimeSheet: SetTimeBottomSheet
    /**
     * Start and end values parsed by checkTimeRange from the set-time sheet fields, in
     * milliseconds from zero.
     */
    private var selectedStartMs: Long = 0
    private var selectedEndMs: Long = 0
    private var fragments: MutableList<Fragment>? = null
    private var fragmentManager: FragmentManager? = null
    private lateinit var trimFragment: VideoTrimDetailsTrimFragment
    private lateinit var cutFragment: VideoTrimDetailsCutFragment
    /**
     * Selected tab position: 0 trim, 1 cut, 2 split; only 0 and 1 have an export branch in
     * onClick.
     */
    private var mode: Int = 0
    private var pagerAdapter: VideoTrimViewPagerAdapter? = null
    /**
     * Trim bounds cached from trimFragment on each trim-mode tick; onPlaybackFinished rewinds to
     * minTrimRange.
     */
    private var minTrimRange: Long = 0
    private var maxTrimRange: Long = 0
    /**
     * Holds the clip being edited at index 0; the methods below read mediaItems[0] directly.
     */
    private val mediaItems = ArrayList<MediaItem>()
    private val scopeHolder = SecondFrameLoader(lifecycleScope)
    /**
     * When true, the original source and its full length are edited; when false, the clip's
     * already-cut result starting at 0 is used.
     */
    private var showOriginItem = true
    private var allItems: List<MediaItem> = emptyList()
    private val viewModel by viewModels<VideoTrimDetailsViewModel>()

    /**
     * Fills mediaItems, startTime, endTime and possibly mode. A path id selects a clip from the
     * draft list; otherwise the current clip is used.
     */
    override fun handleNewIntent(intent: Intent?) {
        if (intent == null) return
        val pathId = intent.getStringExtra(EXTRA_PATH_ID)
        showOriginItem = intent.getBooleanExtra(SHOW_ORIGIN, true)
        // Snapshot of the draft clips, also used by initData for the minimum-length check.
        allItems = DraftRepository.getClips()
        // The path-id branch is also taken when no current clip exists, so the match is looked up
        // even when pathId is null.
        if (pathId != null || DraftRepository.getCurrentClip() == null) {
            for (item in allItems) {
                if (item.equalId == pathId) {
                    // Works on the clone, with its duration replaced by the original video length
                    // so that the full source is shown.
                    val mediaItem = item.clone() as MediaItem
                    mediaItem.duration = item.videoOriginDuration
                    mediaItems.add(mediaItem)
                    break
                }
            }
            // With the original shown, the caller's range is used; otherwise the range spans the
            // whole edited clip, either the stored cut interval's length or the final duration.
            if (showOriginItem) {
                startTime = intent.getIntExtra(EXTRA_START_TIME, 0)
                endTime = intent.getIntExtra(EXTRA_END_TIME, 0)
            } else {
                startTime = 0
                mediaItems[0].let {
                    endTime = if (it.videoCutInterval != null) it.videoCutInterval.interval else it.finalDuration.toInt()
                }
            }
            return
        }

        val clip = DraftRepository.getCurrentClip()!!
        // Uses the clip's tempMediaItem; the range defaults to its whole duration.
        mediaItems.add(clip.tempMediaItem)
        if (mediaItems.isEmpty()) {
            finish()
            return
        }
        startTime = 0
        endTime = mediaItems[0].duration.toInt()
        if (showOriginItem) {
            // Restores a previously saved interval, and a saved cut switches to the cut tab once
            // setupTrimUi runs.
            if (mediaItems[0].videoCutInterval != null) {
                startTime = mediaItems[0].videoCutInterval.startDuration
                endTime = mediaItems[0].videoCutInterval.endDuration
                if (mediaItems[0].videoCutInterval.isModeCut) {
                    mode = 1
                }
            }
        } else {
            // For the edited result, the range starts at 0 and spans the cut interval's length
            // when present, else the final duration.
            startTime = 0
            (mediaItems[0] as VideoMediaItem).videoCutInterval.let {
                endTime = if (it != null) it.interval else mediaItems[0].finalDuration.toInt()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Rejects videos shorter than 2000 ms with a toast and RESULT_OK. Images from the current
        // clip skip the check, and in the path-id case only VideoMediaItem matches are checked.
        intent?.apply {
            val pathId = getStringExtra(EXTRA_PATH_ID)
            if (pathId == null && DraftRepository.getCurrentClip() != null && !DraftRepository.getCurrentClip()!!.isImage()) {
                if (DraftRepository.getCurrentClip()!!.originDuration < 2000) {
                    ToastUtils.showToast(this@EditClipTrimActivity, R.string.cut_video_min_time)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                for (item in allItems) {
                    if (item.equalId == pathId) {
                        if (item is VideoMediaItem) {
                            if (item.videoOriginDuration < 2000) {
                                ToastUtils.showToast(this@EditClipTrimActivity, R.string.cut_video_min_time)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }

        binding.mediaPreview.bindLifecycle(lifecycle)
        setTimeSheet = SetTimeBottomSheet()
        binding.playContrl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.rlOk.setOnClickListener(this)
        binding.rlVideo.setOnClickListener(this)
        if (mediaItems.isNullOrEmpty()) {
            finish()
            return
        }
        // The loading dialog has a cancel control; its cancelListener is set in startCutting, and
        // dispatchTouchEvent checks whether it is showing.
        val cutProgressDialog = CutProgressDialog(this)
        cutProgressDialog.setShowCancel(true)
        this.loadingDialog = cutProgressDialog
        // 添加回退图标
        binding.customToolbarLayout.initWithBackIcon(this, resources.getString(R.string.trim), R.drawable.vector_back_theme)
        val toolbarLayout = binding.customToolbarLayout.findViewById<View>(R.id.toolbar)
        // Keeps a reference to the toolbar's back button so that it stays usable while the loading
        // dialog blocks other touches.
        toolbarBackButton = (toolbarLayout as ViewGroup).children.firstOrNull { it is ImageButton } as ImageButton?
        binding.playContrl.setVisibility(View.INVISIBLE)

        AppSessionManager.getInstance().init(lifecycle, application)
        AppSessionManager.getInstance().setAdListener(AdLoadingListener(this))

        // The aspect ratio in setupTrimUi needs width and height. When either is missing, metadata
        // is read on the IO dispatcher from the source or trimmed path, and the UI is built on the
        // main thread only if the activity still exists.
        lifecycleScope.launch {
            val item = mediaItems[0]
            if (item is VideoMediaItem) {
                if (item.getWidth() <= 0 || item.getHeight() <= 0) {
                    val pathForLoad = if (showOriginItem) item.path else (item.trimPath ?: item.path)
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        VideoMetadataLoader.loadMetadataFromPath(item, pathForLoad)
                    }
                }
            }
            if (!isDestroyed) {
                setupTrimUi()
            }
        }
    }

    /** 初始化预览、ViewPager 与标签页监听。 */
    private fun setupTrimUi() {
        // Ratio comes from width, height and rotation, which is why metadata must be loaded before
        // this runs.
        val clipRatio: RatioType = DraftRepository.getRatioType(
                mediaItems[0].getWidth(),
                mediaItems[0].getHeight(),
                mediaItems[0].getRotation()
            )
            // Looping edit-mode playback of the original or the edited item, following
            // showOriginItem.
            val config = MediaConfig.Builder()
                .setRatio(clipRatio)
                .setOriginal(showOriginItem)
                .setLoop(true)
                .build()
            config.setEditMode(true)
            binding.mediaPreview.setDataSource(mediaItems, null, config)

            // Clicks are accepted from here on.
            isReady = true
            fragmentManager = supportFragmentManager
            fragments = ArrayList()
            trimFragment = VideoTrimDetailsTrimFragment()
            cutFragment = VideoTrimDetailsCutFragment()
            // Both fragments drive the same preview view.
            trimFragment.setPlayerView(binding.mediaPreview)
            cutFragment.setPlayerView(binding.mediaPreview)
            fragments?.add(trimFragment)
            fragments?.add(cutFragment)
            val titles =
                arrayOf(resources.getString(R.string.trim_center), resources.getString(R.string.cut), resources.getString(R.string.splite))
            pagerAdapter = VideoTrimViewPagerAdapter(fragmentManager, fragments, titles)
            binding.customViewPager.setAdapter(pagerAdapter)
            // Pages change only through the tabs, not by swiping.
            binding.customViewPager.setEnableScroll(false)
            binding.tablayout.setupWithViewPager(binding.customViewPager)
            // The video area is as wide as the screen; in landscape its height is 0.7 of that
            // width (1920 px gives 1344), and in portrait it is square.
            if (DisplayUtil.isLandscape(this)) {
                binding.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this@EditClipTrimActivity)
                binding.rlVideo.layoutParams.height = (ScreenUtils.getScreenWidth(this@EditClipTrimActivity) * 0.7).toInt()
            } else {
                binding.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this@EditClipTrimActivity)
                binding.rlVideo.layoutParams.height = ScreenUtils.getScreenWidth(this@EditClipTrimActivity)
            }
            // Pushes initial ranges into the fragments before the tab listener is attached.
            updateFragmentRange()

            // Each tab switch pauses, rewinds to 0 and ignores progress until play is pressed. The
            // time-setting button is shown only on the trim tab.
            binding.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    ignoreProgress = true
                    isSkipToNext = false
                    binding.playContrl.setVisibility(View.VISIBLE)
                    if (tab.getPosition() == 0) {
                        mode = 0
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.setVisibility(View.VISIBLE)
                    } else if (tab.getPosition() == 1) {
                        mode = 1
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.setVisibility(View.INVISIBLE)
                    } else if (tab.getPosition() == 2) {
                        mode = 2
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.setVisibility(View.INVISIBLE)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // Selecting the cut tab after attaching the listener runs the listener, which sets
            // mode to 1 again and rewinds.
            if (mode == 1) {
                binding.tablayout.getTabAt(1)!!.select()
            }
            ViewHelper.disableTabTooltips(binding.tablayout)

            binding.mediaPreview.requestAutoStart()
    }

    /**
     * Returns false when the estimated output would not fit in free storage, after showing a
     * dialog. Otherwise it enters the cutting state, shows the cancelable progress dialog and
     * pauses playback.
     */
    private fun startCutting(duration: Long): Boolean {
        val videoMediaItem = mediaItems[0] as VideoMediaItem
        val size = videoMediaItem.getSize()
        // The estimate is proportional to the kept share of the file. Multiplying before dividing
        // keeps the integer result precise; for example, 100,000,000 bytes × 15,000 ms / 60,000 ms
        // gives 25,000,000.
        val estimatedFileSize = size *
                duration / mediaItems[0].duration
            // When the file size is unknown (0), the 720p medium rate is multiplied by the
            // duration and divided by 8000; for example, a rate of 2,000,000 and 10,000 ms give
            // 2,500,000.
            val fileSize = if (size == 0L) BigDecimal.valueOf(RateQualityType._720p_.getMediumRate().toLong())
                .multiply(BigDecimal.valueOf(duration)).divide(BigDecimal.valueOf(8000L)).toLong() else estimatedFileSize
        if (fileSize > AndroidUtil2.getAvailableStorage()) {
            val normalDialog = DialogUtils2.createCommonDialog(this)
            normalDialog.setMessage(getString(R.string.memory_no_enough))
            normalDialog.setPositiveButtonRes(R.string.ok) { dialog, which -> dismissDialog(dialog, which) }
            normalDialog.show()
            return false
        }
        SharedPreferencesUtil.putBoolean("edit_trim", true)
        isExportCancelled = false
        isCutting = true
        showCancelableLoading(resources.getString(R.string.cutting_tip), true)
        // Back press and the dialog's cancel both route here, and the stop dialog appears only
        // while still cutting.
        loadingDialog?.cancelListener = Runnable { showExportStopDialogIfCutting() }
        // 终止播放
        binding.mediaPreview.pause()
        binding.playContrl.setVisibility(View.VISIBLE)
        AppSessionManager.getInstance().attach(this)
        return true
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showExportStopDialogIfCutting() {
        if (isCutting) {
            showExportStopDialog()
        }
    }

    /**
     * Intermediate files are always removed; the trimmed output is removed only on failure or
     * cancel, and kept on success.
     */
    private fun cleanupCutFiles(deleteTrimFile: Boolean) {
        deleteMurgeFiles()
        if (deleteTrimFile) {
            deleteTrimFile()
        }
    }

    /**
     * Deletes cut-cache files whose names start with "murge_1" or "murge_2"; a missing or
     * unreadable directory makes listFiles return null and the method return.
     */
    private fun deleteMurgeFiles() {
        val files = File(StoragePaths.getCutCacheDir()).listFiles() ?: return
        for (file in files) {
            val name = file.name
            if (name.startsWith("murge_1") || name.startsWith("murge_2")) {
                FileUtil.deleteFile(file)
            }
        }
    }

    /**
     * Leaves the file alone when it is the source itself (startCutSegments can set trimPath to the
     * source path) or when its name does not start with "trim_".
     */
    private fun deleteTrimFile() {
        val currentTrimPath = trimPath ?: return
        val sourcePath = mediaItems.getOrNull(0)?.path
        if (currentTrimPath == sourcePath) {
            return
        }
        if (File(currentTrimPath).getName().startsWith("trim_")) {
            FileUtil.deletePath(currentTrimPath)
        }
    }

    /**
     * Mode 2 has no fragment, so nothing happens there.
     */
    private fun setFragmentPlaying(play: Boolean) {
        if (mode == 0) {
            trimFragment.setPlaying(play)
        } else if (mode == 1) {
            cutFragment.setPlaying(play)
        }
    }

    /**
     * Registers this activity for player callbacks and sizes both fragments. The full length is
     * the original video duration, or the edited clip's interval or final duration.
     */
    private fun updateFragmentRange() {
        binding.mediaPreview.setMediaPreviewCallback(this)
        viewModel.loadMediaTrims(mediaItems, binding.mediaPreview.totalTime)
        val duration: Int
        if (showOriginItem) {
            duration = mediaItems[0].videoOriginDuration.toInt()
        } else {
            duration = mediaItems[0].getVideoCutInterval()?.interval ?: mediaItems[0].getFinalDuration().toInt()
        }
        // In cut mode the trim fragment spans everything and the cut fragment gets the saved span;
        // in trim mode the trim fragment gets the saved range.
        if (mode == 1) {
            trimFragment.setTrimRange(0, duration, duration)
            cutFragment.setRange(0L, duration.toLong())
            cutFragment.setCachedRange(startTime, endTime)
        } else {
            trimFragment.setTrimRange(startTime, endTime, duration)
            cutFragment.setRange(0L, duration.toLong())
        }
    }

    override fun start() {}

    /**
     * In trim mode, playback is rewound to the trim start so that the next play begins inside the
     * kept range.
     */
    private fun onPlaybackFinished() {
        binding.mediaPreview.pause()
        binding.mediaPreview.onFinishReset()
        if (mode == 0) {
            binding.mediaPreview.seekTo(minTrimRange.toInt())
        }
        isSkipToNext = false
        binding.playContrl.setVisibility(View.VISIBLE)
        setFragmentPlaying(false)
    }

    override fun onFinish() {
        Logger.logDebug(TAG1, "onFinish")
        // Posted to the UI thread because it changes views.
        runOnUiThread { onPlaybackFinished() }
    }

    override fun progress(progress: Int) {
        if (ignoreProgress) {
            return
        }
        // Ticks are dropped while ignoreProgress is set, before they reach the UI thread.
        runOnUiThread { onProgressUpdate(progress) }
    }

    /**
     * Keeps playback consistent with the active fragment's range and then moves that fragment's
     * progress marker.
     */
    private fun onProgressUpdate(position: Int) {
        if (mode == MODE_CUT) {
            leftCutMaxRange = cutFragment.getMinRange()
            rightCutMinRange = cutFragment.getMaxRange()
            Logger.logDebug(
                "progress",
                "leftCutMaxRange===" + this.leftCutMaxRange + ", rightCutMinRange==" + this.rightCutMinRange + ", position==" + position + ", isSkipToNext==" + this.isSkipToNext
            )
            // Skipping is suspended while a seek flag is set. Example: with 3000–7000 cut, a tick
            // at 3100 seeks to 7000 and resumes, and later ticks still below 7000 only show 7000
            // until the seek lands.
            if (!trimSeeking && !cutSeeking) {
                if (isSkipToNext && position < rightCutMinRange) {
                    cutFragment.setProgress(rightCutMinRange.toInt())
                    return
                }
                // 播放进入删除区间时跳到区间之后
                if (position >= leftCutMaxRange && position < rightCutMinRange && !isSkipToNext) {
                    isSkipToNext = true
                    binding.mediaPreview.seekTo(rightCutMinRange.toInt())
                    binding.mediaPreview.resume()
                }
            }
            cutFragment.setProgress(position)
        } else if (mode == MODE_TRIM) {
            minTrimRange = trimFragment.getMinRange()
            maxTrimRange = trimFragment.getMaxRange()
            Logger.logDebug("progress", "minTrimRange==" + this.minTrimRange + ", maxTrimRange=" + this.maxTrimRange + "position===" + position)
            // A zero end means the trim fragment has no range yet, so the tick is ignored.
            if (this.maxTrimRange == 0L) {
                return
            }
            // Before the start, playback moves to the start only when it is playing, so a paused
            // seek by the user stays put.
            if (position < minTrimRange) {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.seekTo(minTrimRange.toInt())
                }
                return
            }
            // Past the end, playback stops and rewinds; for example, with 2000–8000, a tick at
            // 8050 pauses and seeks to 2000.
            if (position > maxTrimRange) {
                binding.mediaPreview.pause()
                binding.mediaPreview.seekTo(minTrimRange.toInt())
                binding.playContrl.setVisibility(View.VISIBLE)
            }
            trimFragment.setProgress(position)
        }
    }

    /**
     * Asks whether to stop the running export; OK stops it and Cancel only closes the dialog.
     */
    private fun showExportStopDialog() {
        val contentView = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.createViewDialog(this, contentView)
        val message: TextView = contentView.findViewById(androidx.transition.R.id.message)
        message.setText(R.string.export_stop)
        val okButton: TextView = contentView.findViewById(R.id.ok)
        okButton.setOnClickListener { onExportStopConfirmed(dialog, it) }
        val cancelButton: TextView = contentView.findViewById(R.id.cancel)
        cancelButton.setOnClickListener { dismissOnClick(dialog, it) }
        DialogUtils2.setupDialog(dialog)
        // The flag is added before show and cleared right after, the usual way of showing a dialog
        // without bringing back system bars hidden by setImmersive.
        val window = dialog.getWindow()
        if (window != null) {
            // 8 = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            window.addFlags(8)
            StatusBarUtils.setImmersive(window, true)
        }
        dialog.show()
        val dialogWindow = dialog.getWindow()
        if (dialogWindow != null) {
            dialogWindow.clearFlags(8)
        }
        DialogUtils2.fitDialogWindow(this, dialog)
    }

    /**
     * The callback is cleared before cancelling so that the cancelled task's callbacks do not
     * reach this activity; the partial output and intermediate files are then deleted.
     */
    private fun onExportStopConfirmed(dialog: AlertDialog, v: View) {
        isExportCancelled = true
        isCutting = false
        AppSessionManager.getInstance().setTaskCallback(null)
        AppSessionManager.getInstance().cancelTask()
        cleanupCutFiles(true)
        dismissLoading()
        dialog.dismiss()
    }

    private fun dismissOnClick(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Finishes after a successful export, off the main thread first: it resolves the output path,
     * deletes intermediate files and waits 500 ms, then checks again for cancellation before
     * building the result.
     */
    private fun finishWithResult() {
        if (isExportCancelled) return
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                mediaItems[0].trimPath = FileUtils.resolvePath(mediaItems[0].trimPath)
                cleanupCutFiles(false)
                delay(500)
            }
            if (isExportCancelled) return@launch
            val resultIntent = Intent()
            val pathId = intent.getStringExtra(EXTRA_PATH_ID)
            // Without a path id, the range is stored on the current draft clip. In cut mode the
            // interval is the kept length: an original of 10,000 ms with 3000–7000 cut gives 6000.
            if (pathId == null) {
                val duration = DurationInterval(startTime, endTime)
                if (mode == MODE_CUT) {
                    duration.isModeCut = true
                    duration.interval = (startTime + mediaItems[0].videoOriginDuration - endTime).toInt()
                }
                mediaItems[0].videoCutInterval = duration
                DraftRepository.getCurrentClip()!!.setVideoTrimCuttedValue(mediaItems[0])
            } else {
                // With a path id, the range and both paths go back to the caller in the intent.
                resultIntent.putExtra(EXTRA_START_TIME, startTime)
                resultIntent.putExtra(EXTRA_END_TIME, endTime)
                resultIntent.putExtra(EXTRA_LAST_PATH, trimPath)
                resultIntent.putExtra(EXTRA_PATH, mediaItems[0].trimPath)
            }
            isCutting = false
            dismissLoading()
            // RESULT_CANCELED is what EditClipTrimActivityContact parses as true.
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
        }
    }

    /**
     * Exports startTime to endTime. The output path is derived from the draft id and the source
     * path, and the input is the final path unless the original is shown.
     */
    private fun startTrimExport(startTime: Int, endTime: Int) {
        if (mediaItems.isNullOrEmpty()) return
        var sourcePath = (mediaItems[0] as VideoMediaItem).finalPath
        val draftId = DraftRepository.getCurrentDraft()?.getDraftId()
        trimPath = StoragePaths.getTrimFilePath(draftId, mediaItems[0].path)
        mediaItems[0].trimPath = trimPath
        // When FileUtils.isValidSize rejects the size, the width is passed rounded up to even
        // (1081 becomes 1082); otherwise 0 is passed.
        val width = if (!FileUtils.isValidSize(mediaItems[0].width, mediaItems[0].height)) {
            if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        } else {
            0
        }
        if (showOriginItem) {
            sourcePath = mediaItems[0].path
        }
        val commands = VideoEditManager.cutVideoAccurate(
            sourcePath,
            mediaItems[0].trimPath,
            StringUtils2.toTimeString(startTime.toLong()),
            null,
            endTime - startTime,
            width,
            false
        )

        val backgroundTask = BackroundTask(commands, FfmpegTaskType.COMMON_TASK)
        // The kept length is passed as the task duration for progress. Results arrive through
        // finish, since onResult is empty.
        AppSessionManager.getInstance().executeTask(backgroundTask, endTime - startTime, object : AppSessionManager.TaskCallback {
            override fun progress(progress: Int) {
                if (isDestroyed || isExportCancelled) return
                showLoading(resources.getString(R.string.cutting) + progress + "%")
            }

            // A failed export leaves the cutting state and deletes its output.
            override fun onFailed() {
                isCutting = false
                cleanupCutFiles(true)
                dismissLoading()
            }

            override fun onResult(outputPath: String?) {}

            override fun finish() {
                if (isExportCancelled) return
                onCutFinished()
            }
        })
    }

    private fun onCutFinished() {
        finishWithResult()
    }

    /**
     * Removes start to end from a clip of the given duration. This takes one of three routes
     * depending on how close the span is to the beginning.
     */
    fun startCutSegments(start: Int, end: Int, duration: Int) {
        val videoMediaItem = mediaItems[0] as VideoMediaItem
        var inputPath = videoMediaItem.finalPath
        val draftId = DraftRepository.getCurrentDraft()?.getDraftId()
        trimPath = StoragePaths.getTrimFilePath(draftId, mediaItems[0].path)
        mediaItems[0].trimPath = trimPath
        // A span ending within the first 100 ms removes almost nothing, so the source itself
        // becomes the result without running any export.
        if (end <= 100) {
            try {
                trimPath = mediaItems[0].path
                mediaItems[0].trimPath = trimPath
                finishWithResult()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // A span starting within the first 100 ms keeps only end to duration; for example, 50–4000
        // of 10,000 exports 4000 onward for 6000 ms.
        if (start < 100) {
            // 删除区间从开头开始，只保留结束点之后的部分
            val width = if (!FileUtils.isValidSize(mediaItems[0].width, mediaItems[0].height)) {
                if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
            } else {
                0
            }
            if (showOriginItem) {
                inputPath = mediaItems[0].path
            }
            val commands = VideoEditManager.cutVideoAccurate(inputPath, trimPath, StringUtils2.toTimeString(end.toLong()), null, duration - end, width, false)
            AppSessionManager.getInstance().attach(this@EditClipTrimActivity)
            val backgroundTask = BackroundTask(commands, FfmpegTaskType.COMMON_TASK)
            AppSessionManager.getInstance().executeTask(backgroundTask, duration - end, object : AppSessionManager.TaskCallback {
                override fun progress(progress: Int) {
                    if (isDestroyed || isExportCancelled) return
                    showLoading(resources.getString(R.string.cutting) + progress + "%")
                }

                override fun onFailed() {
                    isCutting = false
                    cleanupCutFiles(true)
                    dismissLoading()
                    ToastUtils.showText(this@EditClipTrimActivity, "fail")
                }

                override fun onResult(outputPath: String?) {}

                override fun finish() {
                    if (isExportCancelled) return
                    onCutFinished()
                }
            })
            return
        }
        // Otherwise both sides are kept: cutVideoDeleteMiddle builds a command list from the
        // source path, and executeTasks runs the list.
        val  width = if (!FileUtils.isValidSize(mediaItems[0].width, mediaItems[0].height)) {
            if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        } else {
            0
        }
        val commands = VideoEditManager.cutVideoDeleteMiddle(mediaItems[0].path, trimPath, start, end, duration, width)
        AppSessionManager.getInstance().executeTasks(commands, duration, object : AppSessionManager.TaskCallback {
            override fun progress(progress: Int) {
                if (isDestroyed || isExportCancelled) return
                showLoading(resources.getString(R.string.cutting) + progress + "%")
            }

            override fun onFailed() {
                isCutting = false
                cleanupCutFiles(true)
                dismissLoading()
                ToastUtils.showText(this@EditClipTrimActivity, "fail")
            }

            override fun onResult(outputPath: String?) {}

            override fun finish() {
                if (isExportCancelled) return
                onCutFinished()
            }
        })
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds; a view that is not shown
     * never matches.
     */
    fun isTouchInside(event: MotionEvent, view: View): Boolean {
        if (!view.isShown()) return false
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        val x = event.rawX
        val y = event.rawY
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight()
    }

    /**
     * Gives the set-time sheet the trim fragment's current range.
     */
    override fun getTimeRange(): LongArray {
        return longArrayOf(trimFragment.getMinRange(), trimFragment.getMaxRange())
    }

    /**
     * While the loading dialog shows, every touch is swallowed except one on the toolbar back
     * button. That touch is shifted into the button's own coordinates by subtracting its window
     * position and then dispatched to the button.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val loadingDialog = loadingDialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            val backButton = toolbarBackButton ?: return false
            if (isTouchInside(ev, backButton)) {
                val location = IntArray(2)
                backButton.getLocationInWindow(location)
                ev.offsetLocation(-location[0].toFloat(), -location[1].toFloat())
                return backButton.dispatchTouchEvent(ev)
            }
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns the current position for the sheet when it differs from the sheet's start field, and
     * -1 otherwise.
     */
    override fun setEndTime(time: Array<String?>): Long {
        return if (checkTimeRange(false, true, time)) {
            binding.mediaPreview.getCurPosition().toLong()
        } else -1
    }

    override fun onPlayPaused() {
    }

    override fun onLayoutReady() {
    }

    /**
     * During an export, back runs the cancel listener, which opens the stop dialog; otherwise it
     * leaves with RESULT_OK, which the contract parses as false.
     */
    override fun onBackPressed() {
        if (isCutting) {
            loadingDialog?.cancelListener?.run()
            return
        }
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (!isReady) return
        when (view.id) {
            R.id.time_setting -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playContrl.setVisibility(View.VISIBLE)
                    setFragmentPlaying(false)
                }
                setTimeSheet.show(supportFragmentManager, "setTime")
            }
            R.id.rl_ok -> {
                // Repeated fast taps are ignored so that the export does not start twice.
                if (AndroidUtil2.isFastClick()) return
                when (mode) {
                    MODE_TRIM -> {
                        startTime = trimFragment.getMinRange().toInt()
                        endTime = trimFragment.getMaxRange().toInt()
                        // The kept range must be at least 2000 ms, and storage must suffice,
                        // before the trim export starts.
                        if (endTime - startTime < 2000) {
                            val message = getString(R.string.cut_video_min_time)
                            ToastUtils.showText(this, message)
                            return
                        }
                        if (!startCutting((endTime - startTime).toLong())) return
                        startTrimExport(startTime, endTime)
                    }
                    MODE_CUT -> {
                        startTime = cutFragment.getMinRange().toInt()
                        endTime = cutFragment.getMaxRange().toInt()
                        // Kept length in milliseconds after removing the span; for example, 10,000
                        // original with 3000–7000 removed leaves 6000, and anything below 2000 is
                        // refused.
                        val remaining = (startTime + mediaItems[0].videoOriginDuration - endTime).toInt()
                        AppLogger.log(TAG1, "MODE_CUT: $remaining seconds")
                        if (remaining < 2000) {
                            val message = getString(R.string.cut_video_min_time)
                            ToastUtils.showText(this, message)
                            return
                        }
                        if (!startCutting(remaining.toLong())) return
                        startCutSegments(startTime, endTime, mediaItems[0].duration.toInt())
                    }
                }
            }
            R.id.rl_video -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playContrl.setVisibility(View.VISIBLE)
                }
            }
            R.id.play_contrl -> {
                // Play resumes normal progress handling, then applies any pending seek requests
                // before toggling playback.
                ignoreProgress = false
                if (trimSeeking) {
                    trimSeeking = false
                    binding.mediaPreview.seekTo(0)
                    setFragmentPlaying(false)
                }
                if (cutSeeking) {
                    cutSeeking = false
                }
                if (seekToTrimStart) {
                    // Guarded because the fragment exists only after setupTrimUi.
                    if (this::trimFragment.isInitialized) {
                        seekToTrimStart = false
                        binding.mediaPreview.seekTo(trimFragment.getMinRange().toInt())
                    }
                }
                binding.mediaPreview.togglePlayPause()

                // The play overlay and the fragment's playing state follow the player's state
                // after the toggle.
                if (binding.mediaPreview.isPlaying()) {
                    binding.playContrl.setVisibility(View.INVISIBLE)
                    setFragmentPlaying(true)
                } else {
                    binding.playContrl.setVisibility(View.VISIBLE)
                    setFragmentPlaying(false)
                }
            }
        }
    }

    /**
     * Validates both sheet times, requiring at least 2000 ms between them, then pauses, seeks to
     * the new start and applies the range to the trim fragment.
     */
    override fun confirmTimes(time: Array<String?>): Boolean {
        if (checkTimeRange(false, false, time)) {
            binding.playContrl.setVisibility(View.VISIBLE)
            binding.mediaPreview.pause()
            binding.mediaPreview.seekTo(selectedStartMs.toInt())
            trimFragment.applyRange(selectedStartMs.toInt(), selectedEndMs.toInt())
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        scopeHolder.reset()
        AppSessionManager.getInstance().setAdListener(null)
    }

    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.playContrl.setVisibility(View.VISIBLE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (binding != null) {
            binding.mediaPreview.pause()
            binding.playContrl.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Returns the current position for the sheet when it differs from the sheet's end field, and
     * -1 otherwise.
     */
    override fun setStartTime(time: Array<String?>): Long {
        return if (checkTimeRange(true, false, time)) {
            binding.mediaPreview.getCurPosition().toLong()
        } else -1
    }

    /**
     * Expects six fields: minutes, seconds and fraction of the start, then the same for the end.
     * Subtracting the parse of 00:00.0 turns each parsed value into an offset from zero. An end
     * beyond the original duration is always refused; then one of three checks runs according to
     * the flags.
     */
    fun checkTimeRange(checkEnd: Boolean, checkCurrent: Boolean, time: Array<String?>): Boolean {
        val endTimeString = time[3] + ":" + time[4] + "." + time[5]
        val startTimeString = time[0] + ":" + time[1] + "." + time[2]
        selectedStartMs = TimeFormatter.parseTime(startTimeString, "mm:ss.S") -
                TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        selectedEndMs = TimeFormatter.parseTime(endTimeString, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        if (selectedEndMs > mediaItems[0].videoOriginDuration) {
            ToastUtils.showText(applicationContext, resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        // checkEnd compares the end field with the current position, checkCurrent compares the
        // start field with it, and neither flag requires a span of at least 2000 ms.
        return if (checkEnd) {
            if (TextUtils.equals(endTimeString, TimeFormatter.formatTime(binding.mediaPreview.getCurPosition().toLong(), "mm:ss.S"))) {
                ToastUtils.showText(applicationContext, resources.getString(R.string.start_same_as_end))
                false
            } else true
        } else if (checkCurrent) {
            if (TextUtils.equals(startTimeString, TimeFormatter.formatTime(binding.mediaPreview.getCurPosition().toLong(), "mm:ss.S"))) {
                ToastUtils.showText(applicationContext, resources.getString(R.string.start_same_as_end))
                false
            } else true
        } else {
            if (selectedEndMs - selectedStartMs < 2000) {
                ToastUtils.showText(applicationContext, resources.getString(R.string.cut_video_min_time))
                false
            } else {
                true
            }
        }
    }

    @Subscribe
    fun TrimEvent(event: TrimSeekEvent) {
        // Records whether the next play should start from the trim start.
        seekToTrimStart = event.isSeekToStart()
    }

    @Subscribe
    fun TrimEvent(event: PlayStateEvent) {
        // Lets other components show or hide the play overlay.
        binding.playContrl.setVisibility(if (event.isShowPlayButton()) View.VISIBLE else View.INVISIBLE)
    }

    override fun usesEventBus(): Boolean = true

    companion object {
        const val EXTRA_PATH_ID = "edit_clip_video_trim_path_id"
        const val EXTRA_START_TIME = "edit_clip_video_trim_start"
        const val EXTRA_END_TIME = "edit_clip_video_trim_end"
        const val EXTRA_LAST_PATH = "edit_clip_trim_last_path"
        private const val TAG1 = "EditClipTrimActivity"
        /**
         * Mode values match tab positions 0 and 1.
         */
        const val MODE_TRIM = 0
        const val MODE_CUT = 1
        const val EXTRA_PATH = "path"
        const val SHOW_ORIGIN = "show_origin_item"
    }

    /**
     * Passes the clip through DraftRepository instead of extras, so the activity takes the
     * current-clip route with no path id.
     */
    class EditClipTrimActivityContact : ActivityResultContract<MediaEntity, Boolean>() {
        override fun createIntent(context: Context, clip: MediaEntity): Intent {
            DraftRepository.setCurrentClip(clip)
            return Intent(context, EditClipTrimActivity::class.java)
        }

        /**
         * True after a finished export, which sets RESULT_CANCELED; false after a back press,
         * which sets RESULT_OK.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_CANCELED
        }
    }

    override fun createBinding(): EditClipVideoTrimLayoutBinding = EditClipVideoTrimLayoutBinding.inflate(layoutInflater)

    override fun restoreDraftState(decoder: Bundle?) {
    }
}
