/*
 * Hosts the trim, cut and split screen for the clips of the current draft. A MediaPreviewView
 * plays the clips while three tab fragments each edit a range, and currentTab decides both how
 * playback progress is held inside that range and which export runs. Progress ticks from the
 * preview callback are checked against the active fragment's range and then passed to all three
 * fragments; event-bus messages from the fragments set the drag flags that this check reads.
 * Export checks free storage and a 2000 ms minimum result. One clip is handled by a single FFmpeg
 * command through AppSessionManager; several clips are cut at the boundaries and joined by a
 * MediaClipper, and each export reports to commandListener, which drives the popup and opens
 * ExportSuccessActivity. mediaItems must be loaded before any range or export method runs.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.Subscribe as Subscriber
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.DraftEditorState
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.FFmpegMediaTool
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CutStateEvent
import com.prisario.videoeditor.Event.PlayStateEvent
import com.prisario.videoeditor.Event.TrimStateEvent
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.adapter.VideoTrimViewPagerAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoTrimDetailsLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.TransitionHelper
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsSpliteFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.DisplayUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.LogUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import app.imagecache.AppExecutor
import app.dimen.AdLoadingListener
import helper.DialogFactory
import helper.ExportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import task.AppSessionManager
import toast.ToastUtils
import util.CommonUtils
import app.util.ListUtils
import app.util2.Logger
import app.util2.StringUtils
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class VideoTrimDetailsActivity : ViewBindingActivity<ActivityVideoTrimDetailsLayoutBinding>(), MediaPreviewView.MediaPreviewCallback, View.OnClickListener {

    /**
     * Checked first in progress(): while true, every tick is dropped before it reaches a fragment.
     * Only a tap on the play button sets it back to false.
     */
    private var progressBlocked = false
    /**
     * Set from CutStateEvent. While this or cutEndFlag is true, invokeOnProgress does not jump
     * over the section marked for removal, so that section can still be previewed. A play tap
     * clears it and rewinds to 0.
     */
    private var cutStartFlag = false
    /**
     * Start of the section to remove, copied from the cut fragment's min range on every tab-1
     * progress tick.
     */
    private var cutLeftMaxRange = 0L
    private var cutEndFlag = false
    /**
     * End of the section to remove; on tab 1, playback that lands in [cutLeftMaxRange,
     * cutRightMinRange) is moved here.
     */
    private var cutRightMinRange = 0L
    /**
     * Set from TrimStateEvent; the next play tap clears it and seeks to the trim start before
     * playback toggles.
     */
    private var trimStarted = false
    /**
     * Trim bounds cached on every tab-0 tick. onFinish seeks back to minTrimRange, and a
     * maxTrimRange of 0 tells invokeOnProgress that no range has been read yet.
     */
    private var minTrimRange = 0L
    private var maxTrimRange = 0L
    /**
     * Split point read from the split fragment on tab-1... rather on tab-2 ticks; export reads the
     * fragment directly instead of this copy.
     */
    private var splitMinRange = 0L
    /**
     * The multi-clip job currently running. It is replaced by each multi-clip trim, cut or split,
     * and is kept so that cancel, startExport and onDestroy can reach it.
     */
    private var clipper: MediaClipper? = null
    private var viewModel: VideoTrimDetailsViewModel? = null
    private var trimFragment: VideoTrimDetailsTrimFragment? = null
    private var cutFragment: VideoTrimDetailsCutFragment? = null
    private var splitFragment: VideoTrimDetailsSpliteFragment? = null
    private var fragmentManager: FragmentManager? = null
    private var pagerAdapter: VideoTrimViewPagerAdapter? = null
    /**
     * Holds the fragments that the FragmentManager restored, so they can be removed, and then the
     * three new pages in tab order: trim, cut, split.
     */
    lateinit var fragmentList: MutableList<Fragment>
    /**
     * The draft's clips in timeline order. Every range method turns a timeline position into a
     * clip index and an offset by adding up these durations.
     */
    private var mediaItems: List<MediaItem>? = null
    /**
     * Tab position 0, 1 or 2. It chooses the progress rule, the export mode, the fragment that
     * setCurrentFragmentPlaying updates and the extras sent to the success screen.
     */
    private var currentTab = 0
    /**
     * Stops a second export from starting. It is cleared by resetExporting, onExportCancel,
     * resumeMultiTrim and each early return in startExport.
     */
    private var exporting = false
    private var exportPop: BaseExportPop? = null
    /**
     * Set by onExportCancel so that a command which still completes afterwards does not open the
     * success screen.
     */
    private var exportCancelled = false
    /**
     * Output files of a split, taken from ExportHelper.getSplitPaths(). splitSingleMedia may
     * rewrite them with change2TrimFormat, or set both to the source path when the split point
     * sits within 100 ms of either end.
     */
    var leftOutputPath: String? = null
        private set
    /**
     * Trim or cut output. startExport first sets it to StoragePaths.nextDraftName(); the
     * single-clip paths may then replace it with a change2TrimFormat path or with the source path
     * itself.
     */
    var outputPath: String? = null
        private set
    var rightOutputPath: String? = null
        private set
    /**
     * Ratio of the first clip used in the last export; multi-clip cut and split pass it to the
     * MediaConfig that builds the joined video.
     */
    var ratioTypeValue: RatioType? = null
        private set

    /**
     * INVISIBLE rather than GONE, so the button keeps its place in the layout while it is hidden.
     */
    fun setPlayButtonVisible(value: Boolean) {
        binding!!.ivPlay.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The one listener passed to every export path, either directly or wrapped by the
     * clip-listener classes. Its progress feeds the popup, next() leads to the success screen, and
     * error() leads to showError.
     */
    private val commandListener = object : SingleCmdListener {
        override fun onInnerFinish() {
            // no-op
        }

        override fun onProgress(progress: Int) {
            updateExportProgress(progress)
        }

        // A command can finish after the user cancelled; exportCancelled keeps that late
        // completion from opening the success screen.
        override fun next() {
            if (exportCancelled) {
                return
            }
            openExportSuccess()
        }

        // showError also restores the clip trim paths before it shows the message.
        override fun error(error: String) {
            showError(error)
        }
    }

    override fun start() {}

    override fun createBinding(): ActivityVideoTrimDetailsLayoutBinding = ActivityVideoTrimDetailsLayoutBinding.inflate(layoutInflater)

    /**
     * Wires the views, replaces any restored fragments with three new ones bound to the same
     * preview, sizes the preview, and then loads ranges through setupPreviewData. That last step
     * needs viewModel to be set first.
     */
    override fun initData(bundle: Bundle?) {
        binding!!.mediaPreview.bindLifecycle(lifecycle)
        binding!!.rlVideo.setOnClickListener(this)
        binding!!.ivPlay.setOnClickListener(this)
        binding!!.rlExprot.setOnClickListener(this)
        binding!!.timeSetting.setOnClickListener(this)
        binding!!.customToolbarLayout.initWithBackTitleRes(this, R.string.title_video_trim)
        // Any exception from registering on the bus is swallowed, so the screen still opens;
        // without registration, the three @Subscriber handlers receive nothing.
        try {
            AppBus.getInstance().attach(this)

        } catch (e: Exception) {
        }

        binding!!.ivPlay.setImageResource(R.drawable.vector_preview_play)
        fragmentManager = supportFragmentManager;
        fragmentList = ArrayList<Fragment>();
        // After the activity is recreated, the FragmentManager may already hold restored trim, cut
        // or split fragments. commitNow removes them at once, before the new instances are handed
        // to the adapter.
        for (fragment in fragmentManager!!.fragments) {
            if ((fragment is VideoTrimDetailsTrimFragment) || (fragment is VideoTrimDetailsCutFragment) || (fragment is VideoTrimDetailsSpliteFragment)) {
                fragmentList.add(fragment);
            }
        }

        if (fragmentList.isNotEmpty()) {
            val transaction: FragmentTransaction = fragmentManager!!.beginTransaction()
            while (fragmentList.isNotEmpty()) {
                transaction.remove(fragmentList.removeAt(0))
            }
            transaction.commitNow()

        }
        // Each fragment gets the shared preview view; only the split fragment also receives this
        // activity.
        trimFragment = VideoTrimDetailsTrimFragment()
        cutFragment = VideoTrimDetailsCutFragment()
        splitFragment = VideoTrimDetailsSpliteFragment()
        trimFragment!!.setPlayerView(binding!!.mediaPreview)
        cutFragment!!.setPlayerView(binding!!.mediaPreview)
        splitFragment!!.setPlayerAndActivity(this, binding!!.mediaPreview);
        fragmentList.add(trimFragment!!);
        fragmentList.add(cutFragment!!);
        fragmentList.add(splitFragment!!);
        val strings = arrayOf(resources.getString(R.string.trim_center), resources.getString(R.string.cut), resources.getString(R.string.splite))
        pagerAdapter = VideoTrimViewPagerAdapter(fragmentManager, fragmentList, strings)
        binding!!.customViewPager.adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive, because invokeOnProgress and export call every
        // fragment directly through its field, whichever tab is shown.
        binding!!.customViewPager.offscreenPageLimit = 3
        binding!!.customViewPager.setEnableScroll(false)
        binding!!.tablayout.setupWithViewPager(binding!!.customViewPager)
        // On a tablet the preview is 0.7 times as tall as it is wide (a 1000 px screen gives a
        // 1000 × 700 area); otherwise it is square.
        if (DisplayUtil.isPad(this)) {
            binding!!.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding!!.rlVideo.layoutParams.height = (ScreenUtils.getScreenWidth(this) * 0.7).toInt()

        } else {
            binding!!.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding!!.rlVideo.layoutParams.height = ScreenUtils.getScreenWidth(this)

        }

        viewModel = ViewModelProvider(this).get(VideoTrimDetailsViewModel::class.java)
        setupPreviewData()
        // Only records the position. Ranges already set on the other fragments stay as they are,
        // and the next progress tick applies the new tab's rule.
        binding!!.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        currentTab = 0
                    }

                    1 -> {
                        currentTab = 1
                    }

                    2 -> {
                        currentTab = 2
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        AppSessionManager.getInstance().init(lifecycle, applicationContext)
        AppSessionManager.getInstance().setListener(AdLoadingListener(this))
        ViewHelper.disableTabTooltips(binding!!.tablayout)


    }

    /**
     * Sets every fragment's full range to [0, totalTime] of the preview. mediaItems must already
     * have been loaded by loadMediaItems, or the !! throws.
     */
    private fun setupPreviewData() {
        binding!!.mediaPreview.setMediaPreviewCallback(this)
        Logger.logInfo("VideoTrimDetailsActivity", "getVideoTrimFrame")
        viewModel!!.loadMediaTrims(mediaItems!!, binding!!.mediaPreview.totalTime)
        trimFragment!!.setTrimRange(0, binding!!.mediaPreview.totalTime, binding!!.mediaPreview.totalTime)
        cutFragment!!.setRangeValues(0L, binding!!.mediaPreview.totalTime.toLong())
        splitFragment!!.setRange(0L, binding!!.mediaPreview.totalTime.toLong())
    }

    /**
     * Loads the draft clips into the preview, looping, with the aspect ratio of the first clip. An
     * empty draft returns before anything is set.
     */
    private fun loadMediaItems() {

        mediaItems = DraftRepository.getClips()

        if (ListUtils.isEmpty(mediaItems)) {
            return
        }


        binding!!.mediaPreview.setDataSource(mediaItems!!, null, MediaConfig.Builder().setLoop(true).setRatio(getRatioType(mediaItems!![0])).build())
        binding!!.ivPlay.visibility = View.GONE



        // total duration of all clips must be at least two seconds
        var time = 0


        // Example: clips of 1200 and 700 ms add up to 1900, which is under 2000, so a toast is
        // shown and the screen closes.
        for (item in mediaItems!!) {
            time = time + item.duration.toInt()
        }
        if (time < 2000) {
            ToastUtils.showToast(this, R.string.cut_video_min_time)
            finish()
        }


    }

    /**
     * Records an exported file in the project list, using its file name and the current time for
     * both the create and update timestamps.
     */
    private fun addProjectVideo(path: String?, duration: Int) {
        val video: ProjectVideo = ProjectVideo()
        video.duration = duration.toLong()
        video.createTime = Date()
        video.updateTime = Date()
        video.path = path
        video.name = FileUtil.getFileName(path)

        ProjectRepository.insertProjectVideo(video)
    }

    /**
     * End-of-playback callback, posted to the UI thread. Trim mode rewinds to the cached trim
     * start and stays paused; the other tabs resume at once. In every case the play button is
     * shown and the active fragment is told that playback stopped.
     */
    override fun onFinish() {
        runOnUiThread {
            binding!!.mediaPreview.pause()
            if (currentTab == 0) {
                binding!!.mediaPreview.seekTo(minTrimRange.toInt())
            } else {
                binding!!.mediaPreview.resume()
            }
            binding!!.ivPlay.visibility = View.VISIBLE
            setCurrentFragmentPlaying(false)
        }
    }

    /**
     * binding may already be null here, so the check comes before the preview is paused.
     */
    override fun onPause() {
        super.onPause()
        if (binding == null) {
            return
        }
        binding!!.mediaPreview.pause()
        binding!!.ivPlay.visibility = View.VISIBLE
    }


    override fun onStop() {
        super.onStop()
        if (!hasBinding()) {
            return
        }
        binding!!.mediaPreview.pause()
        binding!!.ivPlay.visibility = View.VISIBLE
    }

    /**
     * Detaches from the bus and removes the clipper and session listeners, so that a job finishing
     * late does not call back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().detach(this)
        if (clipper != null) {
            clipper!!.setListener(null)
        }
        AppSessionManager.getInstance().setListener(null)
    }

    fun onMediaPreviewDone() {
    }

    override fun onDurationChanged(duration: Int) {}

    override fun onProgressAndIndex(progress: Int, index: Int) {}

    override fun onPlayResumed() {}

    override fun onPlayPaused() {}

    /**
     * A launch that is neither ACTION_VIEW nor ACTION_SEND, or a null intent, loads the existing
     * draft straight away. A shared file is imported first, off the main path.
     */
    override fun handleNewIntent(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW && intent?.action != Intent.ACTION_SEND || intent == null) {

            loadMediaItems();
            return;
        }
        // The imported media is trimmed to the draft's limits, and the screen continues only if
        // the first clip is a video; for anything else, such as an image share, the activity
        // finishes.
        lifecycleScope.launch {
            handleIntent(intent)
            DraftRepository.trimVideoDuration()
            val list = DraftRepository.getClips()
            if (!ListUtils.isEmpty(list) && list[0] is VideoMediaItem) {
                loadMediaItems()
            } else {
                finish()
            }
        }
    }



    /**
     * For a normal launch, the draft must already start with a video clip; otherwise the activity
     * finishes and returns true instead of delegating to super. Share launches are checked later,
     * in handleNewIntent.
     */
    override fun onBeforeCreate(savedInstanceState: Bundle?): Boolean {
        if (intent?.action != Intent.ACTION_VIEW && intent?.action != Intent.ACTION_SEND) {
            val list = DraftRepository.getClips()
            if (ListUtils.isEmpty(list) || list.get(0) !is VideoMediaItem) {
                finish()
                return true
            }
        }
        return super.onBeforeCreate(savedInstanceState)
    }

    /**
     * Turns a VIEW or SEND intent into one draft clip. It gives up without a change if no URI can
     * be found or the media cannot be read.
     */
    private suspend fun handleIntent(intent: Intent) {
        var uri: Uri? = null
        var isVideo = false
        if ((intent.getAction() == Intent.ACTION_VIEW) || (intent.getAction() == Intent.ACTION_SEND)) {
            uri = intent.getData()
        }
        // The MIME type is compared in lower case, so "VIDEO/mp4" also counts as video; with no
        // type given, isVideo stays false.
        val type = intent.getType()
        if (type != null) {
            isVideo = type.lowercase().startsWith("video")
        }
        // ACTION_SEND usually carries its content in EXTRA_STREAM rather than in the data URI, so
        // that extra is the fallback.
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
        if (uri == null) {
            return
        }
        DialogFactory.setLoading(true)
        // Marks the draft as created from a shared file; onBackPressed later uses this flag to
        // clear the draft and return to MainActivity.
        DraftRepository.setAutoSave(true)
        val mediaEntity: MediaEntity? = LoadMediaViewModel.getMediaEntity(uri, isVideo)
        DialogFactory.setLoading(false)
        if (mediaEntity == null) {
            return
        }
        // The imported clip gets no transition and is added as the draft's only new item.
        val item = TransitionHelper.createMediaItem(mediaEntity, "", 0, TransitionGroup.None)
        DraftRepository.addMediaItems(listOf(item))
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    /**
     * Aspect ratio from the clip's width, height and rotation. Every export builds its MediaConfig
     * ratio from the first clip of its output list.
     */
    private fun getRatioType(item: MediaItem): RatioType {
        return DraftRepository.ratioFromSize(item.width.toFloat(), item.height.toFloat(), item.rotation)
    }

    /**
     * Stores which cut handle is being dragged; invokeOnProgress and the play button read both
     * flags.
     */
    @Subscriber
    fun CutEvent(cutEvent: CutStateEvent) {
        cutStartFlag = cutEvent.isCutStart
        cutEndFlag = cutEvent.isCutEnd
    }

    @Subscriber
    fun TrimEvent(trimEvent: TrimStateEvent) {
        trimStarted = trimEvent.isTrimStarted
    }

    /**
     * Lets a fragment show or hide the central play button.
     */
    @Subscriber
    fun TrimEvent(trimEvent: PlayStateEvent) {
        setPlayButtonVisible(trimEvent.isVisible)
    }

    /**
     * Preview progress callback. It is posted to the UI thread because the handler touches views
     * and fragments.
     */
    override fun progress(progress: Int) {
        if (progressBlocked) {
            return
        }
        runOnUiThread { invokeOnProgress(this@VideoTrimDetailsActivity, progress) }
    }

    /**
     * Holds playback inside the current tab's range, then passes the position to all three
     * fragments. Tab 0 keeps play within [min, max]; tab 1 jumps over the section being removed;
     * tab 2 only refreshes the split point.
     */
    private fun invokeOnProgress(activity: VideoTrimDetailsActivity, progress: Int) {
        when (activity.currentTab) {
            0-> {
                minTrimRange = activity.trimFragment!!.getMinRange()
                maxTrimRange = activity.trimFragment!!.getMaxRange()
                LogUtil.debug("progress","minTrimRange=="+minTrimRange+", maxTrimRange="+maxTrimRange+"position==="+progress)
                // Until the trim fragment reports a range, this return also skips the setProgress
                // calls at the end for all fragments.
                if (maxTrimRange == 0L) {
                    return
                }
                // Example: with a trim range of 2000 to 8000 ms, a tick at 1500 while playing
                // seeks to 2000 and restarts playback there.
                if (progress.toLong() < minTrimRange) {
                    if (activity.binding!!.mediaPreview.isPlaying()) {
                        activity.binding!!.mediaPreview.seekTo(minTrimRange.toInt())
                        activity.binding!!.mediaPreview.pauseThenResume()
                    }
                }
                // Past the end, playback jumps back to the trim start and the play button is shown
                // again. Playback itself is not paused here.
                if (progress.toLong() > maxTrimRange) {
                    if (activity.binding!!.mediaPreview.isPlaying()) {
                        activity.binding!!.mediaPreview.seekTo(minTrimRange.toInt())
                        activity.binding!!.ivPlay.visibility = View.VISIBLE
                    }
                }
            }
            1->{
                activity.cutLeftMaxRange =activity.cutFragment!!.getMinRange()
                activity.cutRightMinRange = activity.cutFragment!!.getMaxRange()
                LogUtil.debug("progress","leftCutMaxRange==="+activity.cutLeftMaxRange+", rightCutMinRange=="+activity.cutRightMinRange+", position=="+progress)

                // Example: with a cut of 3000 to 7000 ms, a tick at 3100 seeks to 7000, so the
                // preview plays what the cut will keep. While a handle is being dragged the jump
                // is skipped.
                if (!activity.cutStartFlag && !activity.cutEndFlag) {
                    if (progress.toLong() >= activity.cutLeftMaxRange && progress.toLong() < activity.cutRightMinRange) {
                        activity.binding!!.mediaPreview.seekTo(activity.cutRightMinRange.toInt())
                        activity.binding!!.mediaPreview.pauseThenResume()
                    }
                }
            }
            2->{
                LogUtil.debug("split-progress", "progress===" + progress + ", splitMinRange==" + activity.splitMinRange)
                activity.splitMinRange = activity.splitFragment!!.getMinRange()
            }
        }


        // All three fragments get every position, not just the visible one; this relies on the
        // offscreen limit keeping them alive.
        activity.trimFragment!!.setProgress(progress)
        activity.cutFragment!!.setProgress(progress)
        activity.splitFragment!!.setProgress(progress)

    }

    /**
     * While the export popup is visible, back calls its prepare() and stays on this screen.
     */
    override fun onBackPressed() {
        if (exportPop != null && exportPop!!.isVisible()) {
            exportPop!!.prepare()
            return
        }
        // A draft made from a shared file is thrown away: MainActivity is brought to the top, then
        // the draft is cleared in a coroutine before this activity finishes.
        if (DraftRepository.isAutoSave()) {
            DraftRepository.setAutoSave(false)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            lifecycleScope.launch {
                DraftRepository.clearDraft()
                finish()
                super.onBackPressed()
            }
            return
        }
        super.onBackPressed()
    }

    /**
     * Dispatches the four clickable views: play, export, preview area and the exact-time setter.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_play -> {
                progressBlocked = false
                // After a cut handle was dragged, playback restarts from 0 and the current
                // fragment is marked as stopped before the toggle.
                if (cutStartFlag) {
                    cutStartFlag = false
                    binding!!.mediaPreview.seekTo(0)
                    setCurrentFragmentPlaying(false)
                }
                if (cutEndFlag) {
                    cutEndFlag = false
                }
                // After a trim handle was dragged, playback restarts from the new trim start.
                if (trimStarted && trimFragment != null) {
                    trimStarted = false
                    binding!!.mediaPreview.seekTo(trimFragment!!.getMinRange().toInt())
                }

                // The icon and fragment state follow the player's state after the toggle, not the
                // state it was in before.
                binding!!.mediaPreview.togglePlayPause()
                if (binding!!.mediaPreview.isPlaying()) {
                    binding!!.ivPlay.visibility = View.INVISIBLE
                    setCurrentFragmentPlaying(true)
                } else {
                    binding!!.ivPlay.visibility = View.VISIBLE
                    setCurrentFragmentPlaying(false)
                }

            }

            // Guarded by a click debounce and the exporting flag. exporting is set before the
            // confirm dialog opens, so a second tap is ignored even while the dialog is still
            // showing.
            R.id.rl_exprot -> {
                if (AndroidUtil2.shouldSkipClick(this)) {
                    return
                }
                if (exporting) {
                    return
                }
                exporting = true
                DialogFactory.showConfirm(this) { startExport() }
            }

            // Tapping the video only pauses it; resuming needs the play button.
            R.id.rl_video -> {
                if (binding!!.mediaPreview.isPlaying()) {
                    binding!!.mediaPreview.pause()
                    binding!!.ivPlay.visibility = View.VISIBLE
                }
            }

            // Pauses playback and opens SetTimePopup with the full duration, the current position
            // and the current trim range. Only the cut fragment is told here that playback
            // stopped.
            R.id.time_setting -> {
                if (binding!!.mediaPreview.isPlaying()) {
                    binding!!.mediaPreview.pause()
                    binding!!.ivPlay.visibility = View.VISIBLE
                    binding!!.ivPlay.setImageResource(R.drawable.vector_preview_play)
                    cutFragment!!.setPlaying(false)
                }
                val mOriginDuration = binding!!.mediaPreview.totalTime.toLong()
                val curPosition = binding!!.mediaPreview.getCurPosition().toLong()
                val minRange = trimFragment!!.getMinRange()
                val maxRange = trimFragment!!.getMaxRange()
                val setTimePopup = SetTimePopup(0, mOriginDuration, curPosition, minRange, maxRange)
                // The chosen start and end are applied as the new trim range through
                // applyTrimPreview.
                setTimePopup.setTimeListener { startTime: Long, endTime: Long ->
                    applyTrimPreview(this, startTime, endTime)
                }
                setTimePopup.show(getSupportFragmentManager(), null)
            }
        }
    }

    /**
     * Checks storage, rewrites trim paths, and starts the export for the current tab. Every early
     * return clears exporting so the button works again.
     */
    private fun startExport() {
        var estimatedSize = 0L
        val videoItems = mediaItems!!
        // Adds up the source file sizes. A single clip of size 0 makes the total unusable, so it
        // is reset to 0 and the loop stops. Every item is cast to VideoMediaItem here.
        for (item in videoItems) {
            var mediaItem = item as VideoMediaItem
            estimatedSize += mediaItem.size
            if (mediaItem.size == 0L) {
                estimatedSize = 0
                break
            }
        }
        val availableSize = AndroidUtil2.getAvailableStorage()
        // Fallback estimate: the 720p medium bitrate times totalTime divided by 8000. Example: a
        // rate of 2,000,000 and 12,000 ms give 3,000,000. 8000 factors only into 2s and 5s, so
        // BigDecimal.divide without a scale never throws for a non-terminating result.
        if (estimatedSize == 0L) {
            val rate: RateQualityType = RateQualityType._720p_
            val bitrateValue: BigDecimal =
                BigDecimal(rate.mediumRate)
            var taotalTime: BigDecimal = BigDecimal(binding!!.mediaPreview.totalTime)
            estimatedSize = (bitrateValue.multiply(taotalTime)).divide(BigDecimal(8000)).toLong()
        }
        // If the estimate is larger than the free storage, a dialog is shown and the export does
        // not start.
        if (estimatedSize > availableSize) {
            val dialog = DialogUtils2.createCommonDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setPositiveButtonRes(R.string.ok) { d, which -> d.dismiss() }
            dialog.show()
            exporting = false
            return
        }
        // Trim paths are rewritten before any command is built; resumeMultiTrim restores them
        // after an error, a cancel or a success.
        fixTrimPaths()
        // Any previous merge still held by clipper is cancelled before a new job can replace it.
        clipper?.cancelMerge()
        binding!!.mediaPreview.pause()
        binding!!.ivPlay.visibility = View.VISIBLE
        outputPath = StoragePaths.nextDraftName()

        when (currentTab) {
            0 -> {
                // The trimmed result must be at least 2000 ms long; trimMediaRange itself only
                // needs 1000 ms.
                if (trimFragment!!.getMaxRange() - trimFragment!!.getMinRange() < 2000L) {
                    ToastUtils.showMessage(this, this.getString(R.string.cut_video_min_time))
                    exporting = false
                    return
                }
                ratioTypeValue = getRatioType(mediaItems!![0])
                showExportPop()
                val minRange = trimFragment!!.getMinRange()
                val maxRange = trimFragment!!.getMaxRange()
                LogUtil.debug("cutMultiVideo", "start===" + minRange + ", end===" + maxRange)
                trimMediaRange(outputPath, trimFragment!!.getMinRange().toInt(), trimFragment!!.getMaxRange().toInt(), commandListener)
            }

            1 -> {
                // Kept length = cut start + total − cut end. Example: total 10000 with a cut of
                // 1000 to 9500 keeps 1500 ms, which is rejected; a cut of 3000 to 9000 keeps 4000
                // ms and goes ahead.
                val totalDuration = cutFragment!!.getMinRange() + binding!!.mediaPreview.totalTime
                if (totalDuration - cutFragment!!.getMaxRange() < 2000L) {
                    ToastUtils.showMessage(this, this.getString(R.string.cut_video_min_time))
                    exporting = false
                    return
                }

                showExportPop()
                cutMediaRange(outputPath, cutFragment!!.getMinRange().toInt(), cutFragment!!.getMaxRange().toInt(), commandListener)
            }

            2 -> {
                // Both halves must be at least 2000 ms long. Example: on a 10000 ms timeline a
                // split at 1500 is rejected, while a split at 5000 gives two 5000 ms parts.
                if (splitFragment!!.getMinRange() < 2000 || binding!!.mediaPreview.totalTime - splitFragment!!.getMinRange() < 2000) {
                    ToastUtils.showMessage(this, this.getString(R.string.cut_video_min_time))
                    exporting = false
                    return
                }

                // The split writes two files, so this export ignores the outputPath set above and
                // uses the two paths from ExportHelper.
                val paths = ExportHelper.getSplitPaths()
                leftOutputPath = paths[0]
                rightOutputPath = paths[1]
                showExportPop()
                splitMedia(leftOutputPath, rightOutputPath, splitFragment!!.getMinRange().toInt(), commandListener)
            }
        }
    }

    /**
     * Resets exportCancelled for the new run. The popup is created once, with onExportCancel as
     * its cancel action, and then reused; the lambda passed when it is shown clears exporting.
     */
    private fun showExportPop() {
        exportCancelled = false
        if (exportPop == null) {
            exportPop = ExportHelper.createExportPopup(this, null) { onExportCancel(this@VideoTrimDetailsActivity, it) }
        }
        exportPop!!.showMurgeAnimationPopWindow(binding!!.customViewPager) { resetExporting(this@VideoTrimDetailsActivity) }
    }

    /**
     * Progress may arrive on a worker thread before the popup exists, so it is dropped if
     * exportPop is null and otherwise posted to the UI thread.
     */
    private fun updateExportProgress(progress: Int) {
        if (exportPop != null) {
            runOnUiThread { exportPop!!.onChanged(progress) }
        }
    }

    /**
     * Splits the timeline at splitPoint ms into the left and right files. One clip goes to a
     * single FFmpeg split; several clips are divided at the split clip and handled by a
     * MediaClipper.
     */
    fun splitMedia(left: String?, right: String?, splitPoint: Int, listener: SingleCmdListener?) {
        var totalDuration = 0L
        for (i in 0 until mediaItems!!.size) {
            totalDuration += mediaItems!![i].duration
        }
        // A single clip gets the total of all durations as its length.
        if (mediaItems!!.size == 1) {
            splitSingleMedia(left, right, splitPoint, totalDuration.toInt(), listener)
            return
        }
        var transitionOffset = 0
        var partIndex = 0
        var accumulated = 0
        // Finds the clip that contains the split point and the offset inside it. Example: clips of
        // 4000, 5000 and 3000 ms with a split at 6000. The running total reaches 4000, which is
        // not past 6000, then 9000, which is, so transitionOffset is 1 and partIndex = 6000 −
        // (9000 − 5000) = 2000. If the split point is not inside any clip, both are reset to 0.
        while (true) {
            if (transitionOffset >= mediaItems!!.size) {
                transitionOffset = 0
                partIndex = 0
                break
            }
            accumulated += mediaItems!![transitionOffset].duration.toInt()
            if (accumulated > splitPoint) {
                partIndex = (splitPoint - (accumulated - mediaItems!![transitionOffset].duration)).toInt()
                break
            }
            transitionOffset++
        }
        // cmds receives the FFmpeg cuts for the split clip; leftItems and rightItems receive the
        // clips or cut copies for each side, in timeline order.
        val cmds = ArrayList<Array<String>>()
        val leftItems = CopyOnWriteArrayList<MediaItem>()
        val rightItems = CopyOnWriteArrayList<MediaItem>()
        splitMediaItems(transitionOffset, partIndex, leftItems, rightItems, cmds)
        // The left side is clipped first, with a MediaConfig duration equal to splitPoint;
        // leftItems must not be empty here.
        ratioTypeValue = getRatioType(leftItems[0])
        val mediaConfig = MediaConfig.Builder().setDuration(splitPoint).setRatio(ratioTypeValue).build()
        clipper = MediaClipper(mediaConfig)
        val totalLength = totalDuration.toFloat()
        // Example: a split at 6000 of 12000 ms gives leftRatio 0.5. OffsetProgressClipListener
        // receives 50 as the left share in percent and 0.5 as the right share as a fraction.
        val leftRatio = splitPoint / totalLength
        val offsetProgress = OffsetProgressClipListener(listener, (100 * leftRatio).toInt(), (totalDuration - splitPoint) / totalLength)
        // MultiTrimClipListener receives the right-hand items, the right output path and both
        // listeners. The clipper started below only handles the left items and the left path.
        val multiTrimListener = MultiTrimClipListener(rightItems, this, offsetProgress, right, listener, leftRatio)
        clipper!!.setListener(multiTrimListener)
        clipper!!.startClipping(this, cmds, leftItems, left)
    }

    /**
     * Splits the only clip with one command list, as long as the point leaves at least 100 ms on
     * each side. Otherwise both outputs are the source file and the listener finishes at once.
     */
    private fun splitSingleMedia(left: String?, right: String?, splitPoint: Int, totalDuration: Int, listener: SingleCmdListener?) {
        if (splitPoint >= 100 && mediaItems!![0].duration - splitPoint >= 100L) {
            // For a source that is not .mp4, both output paths are passed through
            // change2TrimFormat together with the source path.
            if (!(mediaItems!![0] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                leftOutputPath = StoragePaths.change2TrimFormat((mediaItems!![0] as VideoMediaItem).finalPath, left)
                rightOutputPath = StoragePaths.change2TrimFormat((mediaItems!![0] as VideoMediaItem).finalPath, right)
            }
            val width = mediaItems!![0].width
            var needsCrop = 0
            // crop stays 0 when isSameSize holds for width and height. Otherwise it is the width
            // rounded up to an even number: 721 gives 722, and 720 stays 720. The same rule is
            // repeated for every command in this class.
            if (!CommonUtils.isSameSize(width, mediaItems!![0].height)) {
               needsCrop = if (mediaItems!![0].width % 2 == 0) mediaItems!![0].width
               else mediaItems!![0].width + 1
            }

            val cmd = VideoEditManager.splitVideo((mediaItems!![0] as VideoMediaItem).finalPath, leftOutputPath, rightOutputPath, splitPoint, totalDuration, needsCrop)
            // The commands run as one list, and the split's total duration is given for progress;
            // SplitTaskListener wraps the caller's listener.
            AppSessionManager.getInstance().runList(cmd, totalDuration, SplitTaskListener(listener))
            return
        }
        // Example: a split at 50 ms leaves under 100 ms on the left, so no file is written and
        // both paths point at the source.
        leftOutputPath = (mediaItems!![0] as VideoMediaItem).finalPath
        rightOutputPath = (mediaItems!![0] as VideoMediaItem).finalPath
        if (listener != null) {
            listener.onNext()
            listener.onStop(0)
        }
    }

    /**
     * Sorts each clip into the left or right side around the split clip at transitionOffset. Clips
     * before it go left and clips after it go right. The split clip itself is cut in two, unless
     * the offset is within 500 ms of either end of it, in which case it goes whole to one side.
     */
    private fun splitMediaItems(transitionOffset: Int, partIndex: Int, currentMediaItems: MutableList<MediaItem>, temps: MutableList<MediaItem>, rightCmd: MutableList<Array<String>>) {
        for (i in mediaItems!!.indices) {
            if (i < transitionOffset) {
                currentMediaItems.add(mediaItems!![i])
            } else if (i == transitionOffset) {
                // Split point under 500 ms into the clip: the whole clip goes to the right side.
                if (partIndex < 500) {
                    temps.add(mediaItems!![i])
                } else {
                    // Less than 500 ms left after the split point: the whole clip goes to the left
                    // side.
                    if (mediaItems!![i].duration - partIndex < 500) {
                        currentMediaItems.add(mediaItems!![i])
                        continue
                    }
                    // The head, from 0 to partIndex, is written to "<index>_left.mp4" in the
                    // default storage folder (with change2TrimFormat applied for non-.mp4
                    // sources); a clone of the clip pointing at it joins the left side.
                    var left = StoragePaths.getDefault() + i + "_left.mp4"
                    if (!(mediaItems!![i] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                        left = StoragePaths.change2TrimFormat((mediaItems!![i] as VideoMediaItem).finalPath, left)
                    }
                    val width = mediaItems!![i].width
                    var crop = 0
                    if (!CommonUtils.isSameSize(width, mediaItems!![i].height)) {
                        crop = if (mediaItems!![i].width % 2 == 0) mediaItems!![i].width
                        else mediaItems!![i].width + 1
                    }
                    // Both the head and the tail commands go into rightCmd, which is the cmds list
                    // that the clipper runs for the left side. Example from splitMedia: clip 1 of
                    // 5000 ms at partIndex 2000 gives a 2000 ms head and a 3000 ms tail.
                    rightCmd.add(VideoEditManager.cutVideoToCopy((mediaItems!![i] as VideoMediaItem).finalPath, left, StringUtils.formatTime(partIndex.toFloat()), partIndex, null, false, crop))
                    var newMediaItem = (mediaItems!![i].clone() as VideoMediaItem)
                    newMediaItem.setmutiTrimPath(left)
                    currentMediaItems.add(newMediaItem)
                    // The tail, from partIndex to the end of the clip, is written to
                    // "<index>_right.mp4"; a clone of the clip pointing at it opens the right
                    // side.
                    var right = StoragePaths.getDefault() + i + "_right.mp4"
                    if (!(mediaItems!![i] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                        right = StoragePaths.change2TrimFormat((mediaItems!![i] as VideoMediaItem).finalPath, right)
                    }
                    val width2 = mediaItems!![i].width
                    var crop2 = 0
                    if (!CommonUtils.isSameSize(width2, mediaItems!![i].height)) {
                        crop2 = if (mediaItems!![i].width % 2 == 0) mediaItems!![i].width
                        else mediaItems!![i].width + 1
                    }
                    rightCmd.add(VideoEditManager.cutVideoFrom((mediaItems!![i] as VideoMediaItem).finalPath, right, StringUtils.formatTime(partIndex.toFloat()), mediaItems!![i].duration.toInt() - partIndex, null, false, crop2))
                    newMediaItem = (mediaItems!![i].clone() as VideoMediaItem)
                    newMediaItem.setmutiTrimPath(right)
                    temps.add(newMediaItem)
                }
            } else {
                temps.add(mediaItems!![i])
            }
        }
    }

    /**
     * Cancel action of the export popup. It marks the run as cancelled, stops the queued session
     * tasks, the clipper and the current FFmpeg task, restores the trim paths, and deletes the
     * default storage folder together with its intermediate files.
     */
    private fun onExportCancel(activity: VideoTrimDetailsActivity, view: View) {
        if (AndroidUtil2.shouldSkipClick(activity)) {
            return
        }
        // Set first, so that a command finishing during the teardown below already sees the cancel
        // in commandListener.next().
        activity.exportCancelled = true
        activity.exporting = false
        AppSessionManager.getInstance().cancelAll(null as SingleCmdListener?)
        activity.clipper?.cancel()
        AppSessionManager.getInstance().stop()
        FFmpegMediaTool.INSTANCE.cancelTask()
        activity.resumeMultiTrim()
        FileUtil.deleteFile(StoragePaths.getDefault())
        StoragePaths.getDefault()
    }

    /**
     * Called back by the export popup. Clearing exporting lets the export button start a new run.
     */
    private fun resetExporting(activity: VideoTrimDetailsActivity) {
        activity.exporting = false
    }

    /**
     * Before export, each non-empty trimPath that does not already contain its source extension
     * gets that extension through replaceSuffix. Example: for a path "a.mov", ".mov" is taken as
     * the extension. Every path must contain a dot, since substring(-1) throws.
     */
    private fun fixTrimPaths() {
        for (item in mediaItems!!) {
            val suffix = item.path.substring(item.path.lastIndexOf("."))
            if (CommonUtils.isNotEmpty(item.trimPath)) {
                if (!item.trimPath.contains(suffix)) {
                    item.trimPath = CommonUtils.replaceSuffix(item.trimPath, suffix)
                }
            }
        }
    }

    /**
     * Undoes fixTrimPaths once an export ends. Every trimPath that now contains its source
     * extension is restored on the IO executor, so the work finishes after this method has
     * returned.
     */
    private fun resumeMultiTrim() {
        exporting = false
        Logger.logDebug("VideoTrimDetailsActivity", "multiTrimResume:")

        for (item in mediaItems!!) {
            if (item.trimPath == null) {
                continue
            }
            // Same extension rule as fixTrimPaths: everything from the last dot of the source
            // path.
            val suffix: String = item.path.substring((item.path).lastIndexOf("."))
            if ((item.trimPath).contains(suffix)) {
                AppExecutor.instance.runOnIo {
                    restoreTrimPath(item)
                }
            }
        }
    }

    private fun restoreTrimPath(item: MediaItem) {
        item.trimPath = CommonUtils.restoreTrimPath(item.trimPath)
    }

    /**
     * Restores the trim paths and clears exporting on the calling thread, then shows the message
     * and closes the popup on the UI thread.
     */
    private fun showError(mistake: String) {
        resumeMultiTrim()
        val activity = this
        runOnUiThread { showErrorOnUi(activity, mistake) }
    }

    private fun showErrorOnUi(activity: VideoTrimDetailsActivity, mistake: String) {
        ToastUtils.showMessage(activity, mistake)
        if (activity.exportPop != null) {
            activity.exportPop?.dismiss()
        }
    }

    /**
     * Applies a range chosen in SetTimePopup: playback pauses at the new start and the trim
     * fragment receives both values, which are cut down from Long to Int.
     */
    private fun applyTrimPreview(activity: VideoTrimDetailsActivity, start: Long, end: Long) {
        activity.binding!!.ivPlay.setImageResource(R.drawable.vector_preview_play)
        activity.binding!!.ivPlay.visibility = View.VISIBLE
        activity.binding!!.mediaPreview.pause()
        activity.binding!!.mediaPreview.seekTo(start.toInt())
        activity.trimFragment!!.applyRange(start.toInt(), end.toInt())
    }

    /**
     * Runs on Dispatchers.IO because it deletes the temporary folder, scans the output files and
     * saves their records. Only the popup and the navigation are posted back to the UI thread.
     */
    private fun openExportSuccess() {
        lifecycleScope.launch(Dispatchers.IO) {
            FileUtil.deleteFile(StoragePaths.getDefault())
            StoragePaths.getDefault()
            resumeMultiTrim()
            // currentTab is read when the export finishes. Tabs 0 and 1 send one file as
            // "cut_path"; tab 2 sends both split files.
            when (currentTab) {
                0 -> {
                    FileUtil.scanFile(applicationContext, outputPath)
                    addProjectVideo(outputPath, FileUtil.getVideoDuration(outputPath).toInt())
                    runOnUiThread {
                        if (exportPop != null) {
                            exportPop!!.dismiss()
                        }
                        val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                        intent.putExtra("cut_path", outputPath)
                        intent.putExtra("is_cut", true)
                        intent.putExtra("is_splite", false)
                        startActivity(intent)
                    }
                }

                1 -> {
                    FileUtil.scanFile(applicationContext, outputPath)
                    addProjectVideo(outputPath, FileUtil.getVideoDuration(outputPath).toInt())
                    runOnUiThread {
                        if (exportPop != null) {
                            exportPop!!.dismiss()
                        }
                        val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                        intent.putExtra("cut_path", outputPath)
                        intent.putExtra("is_cut", true)
                        intent.putExtra("is_splite", false)
                        startActivity(intent)
                    }
                }

                // Each split part is scanned and saved as its own project video, with the duration
                // read from the written file.
                2 -> {
                    FileUtil.scanFile(applicationContext, leftOutputPath)
                    FileUtil.scanFile(applicationContext, rightOutputPath)
                    addProjectVideo(leftOutputPath, FileUtil.getVideoDuration(leftOutputPath).toInt())
                    addProjectVideo(rightOutputPath, FileUtil.getVideoDuration(rightOutputPath).toInt())
                    runOnUiThread {
                        if (exportPop != null) {
                            exportPop!!.dismiss()
                        }
                        val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                        intent.putExtra("splite_left_path", leftOutputPath)
                        intent.putExtra("splite_right_path", rightOutputPath)
                        intent.putExtra("is_splite", true)
                        intent.putExtra("is_cut", false)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Only the fragment of the current tab receives the play state.
     */
    private fun setCurrentFragmentPlaying(playing: Boolean) {
        when (currentTab) {
            0 -> trimFragment!!.setPlaying(playing)
            1 -> cutFragment!!.setPlaying(playing)
            2 -> splitFragment!!.setPlaying(playing)
        }
    }

    /**
     * Keeps [start, end] ms of the timeline. It needs end ≥ start and a length of at least 1000
     * ms; a shorter range ends here without a callback, and end < start reports an error. One clip
     * is handled by trimSingleMedia. Several clips are either cut once, if both ends fall in the
     * same clip, or have their boundary clips cut and are joined by a MediaClipper.
     */
    fun trimMediaRange(targetPath: String?, start: Int, end: Int, listener: SingleCmdListener?) {
        if (end >= start) {
            val duration = end - start
            if (duration >= 1000) {
                // Single clip: the length end − start is passed as the duration.
                if (mediaItems!!.size == 1) {
                    trimSingleMedia(targetPath!!, start, end, duration, listener)
                    return
                }
                // The start clip is the first whose running total is strictly greater than start,
                // so a start that falls exactly on a clip boundary belongs to the next clip.
                var startMediaItemOffset = 0
                var startIndex = 0
                var accumulated = 0
                var i = 0
                while (i < mediaItems!!.size) {
                    accumulated += mediaItems!![i].duration.toInt()
                    if (accumulated > start) {
                        startIndex = start - (accumulated - mediaItems!![i].duration.toInt())
                        startMediaItemOffset = i
                        break
                    }
                    i++
                }
                // The end clip is the first whose running total is at least end, so an end on a
                // boundary stays in the earlier clip. Example: clips 4000, 5000, 3000 with a range
                // of 3000 to 9000 give start clip 0 at offset 3000 and end clip 1 at offset 5000.
                var endMediaItemOffset = 0
                var endIndex = 0
                var endAccumulated = 0
                i = 0
                while (i < mediaItems!!.size) {
                    endAccumulated += mediaItems!![i].duration.toInt()
                    if (endAccumulated >= end) {
                        endIndex = end - (endAccumulated - mediaItems!![i].duration.toInt())
                        endMediaItemOffset = i
                        break
                    }
                    i++
                }
                val trimCmdList = ArrayList<Array<String>>()
                val trimPathList = ArrayList<String>()
                val editStateList = ArrayList<DraftEditorState>()
                val durationMap = HashMap<String, Int>()
                LogUtil.error("TrimDetailsActivity", "startIndex:$startMediaItemOffset,startOffset$startIndex,endIndex:$endMediaItemOffset,endOffset:$endIndex")
                // Both ends are in one clip: a single accurate cut from startIndex with length
                // endIndex − startIndex, written to a change2TrimFormat version of the target
                // path.
                if (startMediaItemOffset == endMediaItemOffset) {
                    outputPath = StoragePaths.change2TrimFormat((mediaItems!![startMediaItemOffset] as VideoMediaItem).finalPath, targetPath)
                    val width = mediaItems!![startMediaItemOffset].width
                    var crop = 0
                    if (!CommonUtils.isSameSize(width, mediaItems!![startMediaItemOffset].height)) {
                        crop = if (mediaItems!![startMediaItemOffset].width % 2 == 0) mediaItems!![startMediaItemOffset].width
                        else mediaItems!![startMediaItemOffset].width + 1
                    }
                    val command = VideoEditManager.cutVideoAccurate((mediaItems!![startMediaItemOffset] as VideoMediaItem).finalPath, outputPath, StringUtils.formatTime(startIndex.toFloat()), listener, endIndex - startIndex, crop, false)
                    // The session is bound to this activity before the task is submitted;
                    // TrimTaskListener wraps the caller's listener.
                    AppSessionManager.getInstance().bind(this)
                    val serviceTask = BackroundTask(command, FfmpegTaskType.COMMON_TASK)
                    AppSessionManager.getInstance().submit(serviceTask, duration, TrimTaskListener(listener))
                    LogUtil.error("TrimDetailsActivity", "just one")
                } else {
                    // Builds the item list from the start clip to the end clip. Clips in between
                    // are kept whole; a boundary clip is cut only when more than 100 ms would be
                    // removed from it.
                    val videoMediaItemList = ArrayList<MediaItem>()
                    for (index in startMediaItemOffset until endMediaItemOffset + 1) {
                        var trimPath = StoragePaths.getDefault() + index + ".mp4"
                        if (index == startMediaItemOffset) {
                            // Example from above: an offset of 3000 in the 4000 ms clip 0 is over
                            // 100, so its last 1000 ms are written to "0.mp4" and a clone of the
                            // clip pointing at that file is used.
                            if (startIndex > 100) {
                                if (!(mediaItems!![index] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                                    trimPath = StoragePaths.change2TrimFormat((mediaItems!![index] as VideoMediaItem).finalPath, trimPath)
                                }
                                trimPathList.add(trimPath)
                                val width = mediaItems!![index].width
                                var crop = 0
                                if (!CommonUtils.isSameSize(width, mediaItems!![index].height)) {
                                    crop = if (mediaItems!![index].width % 2 == 0) mediaItems!![index].width
                                    else mediaItems!![index].width + 1
                                }
                                trimCmdList.add(VideoEditManager.cutVideoFrom((mediaItems!![index] as VideoMediaItem).finalPath, trimPath, StringUtils.formatTime(startIndex.toFloat()), mediaItems!![index].duration.toInt(), null, false, crop))
                                editStateList.add(DraftEditorState(trimPath, mediaItems!![index].duration.toInt() - startIndex))
                                durationMap[trimPath] = mediaItems!![index].duration.toInt() - startIndex
                                val newMediaItem = (mediaItems!![index].clone() as VideoMediaItem)
                                newMediaItem.setmutiTrimPath(trimPath)
                                videoMediaItemList.add(newMediaItem)
                            } else {
                                trimPathList.add((mediaItems!![index] as VideoMediaItem).finalPath)
                                durationMap[(mediaItems!![index] as VideoMediaItem).finalPath] = mediaItems!![index].duration.toInt()
                                videoMediaItemList.add(mediaItems!![index])
                            }
                        }
                        if (index > startMediaItemOffset && index < endMediaItemOffset) {
                            trimPathList.add((mediaItems!![index] as VideoMediaItem).finalPath)
                            durationMap[(mediaItems!![index] as VideoMediaItem).finalPath] = mediaItems!![index].duration.toInt()
                            videoMediaItemList.add(mediaItems!![index])
                        }
                        if (index == endMediaItemOffset) {
                            // Example from above: clip 1 ends exactly at 5000, so 0 ms would be
                            // removed, which is not over 100, and the whole clip is used. The
                            // result is 1000 + 5000 = 6000 ms, which matches end − start.
                            if (mediaItems!![endMediaItemOffset].duration - endIndex > 100L) {
                                if (!(mediaItems!![index] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                                    trimPath = StoragePaths.change2TrimFormat((mediaItems!![index] as VideoMediaItem).finalPath, trimPath)
                                }
                                trimPathList.add(trimPath)
                                val width = mediaItems!![index].width
                                var crop = 0
                                if (!CommonUtils.isSameSize(width, mediaItems!![index].height)) {
                                    crop = if (mediaItems!![index].width % 2 == 0) mediaItems!![index].width
                                    else mediaItems!![index].width + 1
                                }
                                trimCmdList.add(VideoEditManager.cutVideoTo((mediaItems!![index] as VideoMediaItem).finalPath, trimPath, StringUtils.formatTime(endIndex.toFloat()), mediaItems!![endMediaItemOffset].duration.toInt(), null, false, crop))
                                editStateList.add(DraftEditorState(trimPath, endIndex))
                                durationMap[trimPath] = endIndex
                                val newMediaItem = (mediaItems!![index].clone() as VideoMediaItem)
                                newMediaItem.setmutiTrimPath(trimPath)
                                videoMediaItemList.add(newMediaItem)
                            } else {
                                trimPathList.add((mediaItems!![index] as VideoMediaItem).finalPath)
                                durationMap[(mediaItems!![index] as VideoMediaItem).finalPath] = mediaItems!![index].duration.toInt()
                                videoMediaItemList.add(mediaItems!![index])
                            }
                        }
                    }
                    // With no item collected, a toast is shown and the method returns without
                    // calling the listener.
                    if (videoMediaItemList.size == 0) {
                        ToastUtils.showMessage(this, this.getString(R.string.cut_video_min_time))
                        return
                    }
                    // The joined video is given the range length as its duration and the ratio of
                    // the first kept item.
                    val mediaConfig = MediaConfig.Builder().setDuration(duration).setRatio(getRatioType(videoMediaItemList[0])).build()
                    clipper = MediaClipper(mediaConfig)
                    clipper!!.setListener(TrimClipListener(listener))
                    clipper!!.startClipping(this, trimCmdList, videoMediaItemList, targetPath)
                }
                return
            }
        }
        // Only end < start reaches the error; the message is taken from the application's
        // resources.
        if (end < start) {
            listener!!.error(MyApplication.getInstance().getString(R.string.start_more_than_end))
        }
    }

    /**
     * Removes [cutStart, cutEnd] ms from the timeline and joins what is left. One clip goes to
     * deleteMiddleSegment; several clips are each kept whole, cut to a head or tail, or dropped.
     */
    fun cutMediaRange(targetPath: String?, cutStart: Int, cutEnd: Int, listener: SingleCmdListener?) {
        if (cutEnd < cutStart) {
            listener!!.error(MyApplication.getInstance().getString(R.string.start_more_than_end))
            return
        }
        var totalDuration = 0
        for (i in 0 until mediaItems!!.size) {
            totalDuration += mediaItems!![i].duration.toInt()
        }
        // The single-clip call passes cutStart as endRange and cutEnd as startRange, in that
        // order.
        if (mediaItems!!.size == 1) {
            deleteMiddleSegment(targetPath, cutStart, cutEnd, totalDuration, listener)
            return
        }
        // Example: three clips of 4000 ms with cutStart 2000 and cutEnd 8000. The running total
        // 4000 is past 2000, so the start clip is 0 with startIndex 2000.
        var startMediaItemOffset = 0
        var startIndex = 0
        var accumulated = 0
        var i = 0
        while (i < mediaItems!!.size) {
            accumulated += mediaItems!![i].duration.toInt()
            if (accumulated > cutStart) {
                startIndex = cutStart - (accumulated - mediaItems!![i].duration.toInt())
                startMediaItemOffset = i
                break
            }
            i++
        }
        // In the example the total reaches 8000 at clip 1, which is at least cutEnd, so the end
        // clip is 1 with endIndex 8000 − 4000 = 4000.
        var endMediaItemOffset = 0
        var endIndex = 0
        i = 0
        var transitionOffset2 = 0
        while (i < mediaItems!!.size) {
            transitionOffset2 += mediaItems!![i].duration.toInt()
            if (transitionOffset2 >= cutEnd) {
                endIndex = (cutEnd - (transitionOffset2 - mediaItems!![i].duration.toInt()))
                endMediaItemOffset = i
                break
            }
            i++
        }
        // This is cutStart plus everything that follows cutEnd. In the example above it
        // is 2000 + (12000 - 8000) = 6000 ms: the 2000 ms head of clip 0 plus the last 4000 ms of
        // clip 2.
        val durationOfCutDuration = totalDuration - cutEnd + cutStart
        LogUtil.error("TrimDetailsActivity", "startIndex:$startMediaItemOffset,startOffset$startIndex,endIndex:$endMediaItemOffset,endOffset:$endIndex")

        val trimCmdList = ArrayList<Array<String>>()

        val trimPathList = ArrayList<String>()
        val mediaItemIndexList = ArrayList<Int>()
        val videoMediaItemList = ArrayList<MediaItem>()
        val editStateList = ArrayList<DraftEditorState>()
        // Items are added in index order, so the result keeps the timeline order. When both ends
        // fall in the same clip, that clip gives its head first and then its tail.
        for (i in 0 until mediaItems!!.size) {
            // Clips wholly before or after the cut are kept unchanged; clips strictly between the
            // start and end clips are dropped.
            if ((i < startMediaItemOffset || i > endMediaItemOffset)) {
                trimPathList.add((mediaItems!![i] as VideoMediaItem).finalPath)
                mediaItemIndexList.add(i)
                videoMediaItemList.add(mediaItems!![i])
            }
            // The head of the start clip, from 0 to startIndex, is kept only if it is at least 500
            // ms long. It is written to "<index>to.mp4"; a shorter head is dropped.
            if (i == startMediaItemOffset && startIndex >= 500) {
                var trimPath = StoragePaths.getDefault() + i + "to.mp4"
                if (!(mediaItems!![i] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                    trimPath = StoragePaths.change2TrimFormat((mediaItems!![i] as VideoMediaItem).finalPath, trimPath)
                }
                trimPathList.add(trimPath)
                mediaItemIndexList.add(i)
                val width = mediaItems!![i].width
                var crop = 0
                if (!CommonUtils.isSameSize(width, mediaItems!![i].height)) {
                    crop = if (mediaItems!![i].width % 2 == 0) mediaItems!![i].width
                    else mediaItems!![i].width + 1
                }
                trimCmdList.add(VideoEditManager.cutVideoTo((mediaItems!![i] as VideoMediaItem).finalPath, trimPath, StringUtils.formatTime(startIndex.toFloat()), mediaItems!![i].duration.toInt(), null, false, crop))
                editStateList.add(DraftEditorState(startIndex))
                val newMediaItem = (mediaItems!![i].clone() as VideoMediaItem)
                newMediaItem.setmutiTrimPath(trimPath)
                videoMediaItemList.add(newMediaItem)
            }
            // The tail after endIndex is kept only if it is at least 500 ms long. In the example
            // clip 1 has 0 ms left and is skipped, so clip 2 is kept whole.
            if (i == endMediaItemOffset) {
                if (mediaItems!![i].duration - endIndex < 500) {
                    continue
                }

                var trimPath2 = StoragePaths.getDefault() + i + "from.mp4"
                if (!(mediaItems!![i] as VideoMediaItem).finalPath.endsWith(".mp4")) {
                    trimPath2 = StoragePaths.change2TrimFormat((mediaItems!![i] as VideoMediaItem).finalPath, trimPath2)
                }

                trimPathList.add(trimPath2)
                mediaItemIndexList.add(i)
                val width = mediaItems!![i].width
                var crop = 0
                if (!CommonUtils.isSameSize(width, mediaItems!![i].height)) {
                    crop = if (mediaItems!![i].width % 2 == 0) mediaItems!![i].width
                    else mediaItems!![i].width + 1
                }

                trimCmdList.add(VideoEditManager.cutVideoFrom((mediaItems!![i] as VideoMediaItem).finalPath, trimPath2, StringUtils.formatTime(endIndex.toFloat()), mediaItems!![i].duration.toInt(), null, false, crop))
                val totalTrimTime = (mediaItems!![i].duration - endIndex).toInt()
                editStateList.add(DraftEditorState(totalTrimTime))
                val newMediaItem = (mediaItems!![i].clone() as VideoMediaItem)
                newMediaItem.setmutiTrimPath(trimPath2)
                videoMediaItemList.add(newMediaItem)
            }
        }
        // If nothing is left, a toast is shown and the method returns without calling the
        // listener.
        if (videoMediaItemList.isEmpty()) {
            ToastUtils.showMessage(this, this.getString(R.string.cut_video_min_time))
            return
        }
        ratioTypeValue = getRatioType(videoMediaItemList[0])
        val mediaConfig = MediaConfig.Builder().setDuration(durationOfCutDuration).setRatio(ratioTypeValue).build()
        clipper = MediaClipper(mediaConfig)
        clipper!!.setListener(FfmpegCutListenerAlt(listener))
        clipper!!.startClipping(this, trimCmdList, videoMediaItemList, targetPath)

    }

    /**
     * endRange holds the cut start and startRange holds the cut end. Depending on where they fall
     * in the clip, the clip is kept unchanged, only its tail is kept, or its middle is removed.
     */
    private fun deleteMiddleSegment(targetPath: String?, endRange: Int, startRange: Int, totalDuration: Int, listener: SingleCmdListener?) {
        // A cut end at or under 100 ms removes almost nothing, so the source is used as the output
        // and the listener finishes at once. Exceptions from the listener are caught and printed.
        if (startRange <= 100) {

            try {
                outputPath = (mediaItems!![0] as VideoMediaItem).finalPath

                listener!!.next()
                listener.onStop(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        // A cut start under 100 ms keeps only the tail. Example: total 10000 and cut end 4000 give
        // a 6000 ms cut from 4000, written to outputPath as startExport set it.
        if (endRange < 100) {
            val width = mediaItems!![0].width
            var crop = 0
            if (!CommonUtils.isSameSize(width, mediaItems!![0].height)) {
                crop = if (mediaItems!![0].width % 2 == 0) mediaItems!![0].width
                else mediaItems!![0].width + 1
            }
            val finalPath: String = (mediaItems!![0] as VideoMediaItem).finalPath
            val command = VideoEditManager.cutVideoAccurate(finalPath, outputPath, StringUtils.formatTime(startRange.toFloat()), listener, totalDuration - startRange, crop, false)
            AppSessionManager.getInstance().bind(this)
            val serviceTask = BackroundTask(command, FfmpegTaskType.COMMON_TASK)
            AppSessionManager.getInstance().submit(serviceTask, (totalDuration - startRange), FfmpegCutListenerSecond(listener))
            return
        }
        // Otherwise the middle is removed by one command list that receives both bounds and writes
        // to a change2TrimFormat version of the target path.
        outputPath = StoragePaths.change2TrimFormat((mediaItems!![0] as VideoMediaItem).finalPath, targetPath)
        val width = mediaItems!![0].width
        var crop = 0
        if (!CommonUtils.isSameSize(width, mediaItems!![0].height)) {
            crop = if (mediaItems!![0].width % 2 == 0) mediaItems!![0].width
            else mediaItems!![0].width + 1
        }

        val cmds = VideoEditManager.cutVideoDeleteMiddle((mediaItems!![0] as VideoMediaItem).finalPath, outputPath, endRange, startRange, totalDuration, crop)
        AppSessionManager.getInstance().runList(cmds!!, totalDuration, DeleteClipListener(listener))
    }

    /**
     * Trims the only clip, starting at start, for totalDuration ms; trimMediaRange passes end −
     * start as that length.
     */
    private fun trimSingleMedia(targetPath: String, start: Int, end: Int, totalDuration: Int, listener: SingleCmdListener?) {
        // An end at or before 0 uses the source as the output and finishes the listener at once.
        if (end <= 0) {
            try {
                outputPath = (mediaItems!![0] as VideoMediaItem).finalPath
                listener?.next()
                listener?.onStop(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // Only non-.mp4 sources change outputPath here; an .mp4 source keeps the path that
        // startExport set.
        if (!(mediaItems!![0] as VideoMediaItem).finalPath.endsWith(".mp4")) {
            outputPath = StoragePaths.change2TrimFormat((mediaItems!![0] as VideoMediaItem).finalPath, targetPath)
        }
        val width = mediaItems!![0].width
        var crop = 0
        if (!CommonUtils.isSameSize(width, mediaItems!![0].height)) {
            crop = if (mediaItems!![0].width % 2 == 0) mediaItems!![0].width
            else mediaItems!![0].width + 1
        }

        // The session is bound to this activity before submit, and FfmpegCutListenerAlt2 wraps the
        // caller's listener.
        val command = VideoEditManager.cutVideoAccurate((mediaItems!![0] as VideoMediaItem).finalPath, outputPath, StringUtils.formatTime(start.toFloat()), listener, totalDuration, crop, false)
        AppSessionManager.getInstance().bind(this)
        val serviceTask = BackroundTask(command, FfmpegTaskType.COMMON_TASK)
        AppSessionManager.getInstance().submit(serviceTask, totalDuration, FfmpegCutListenerAlt2(listener))
    }




    companion object

}
