/*
 * Runs the slideshow editor screen: it binds a draft to a native-backed MediaPreviewView, shows
 * the tool tabs in a ViewPager2, and opens sub-pages or picker activities for filters, stickers,
 * subtitles, music, borders, particles, transitions and themes. readStateFromBundle or
 * restoreProjectData starts a coroutine through loadMediaData and awaitLayers, and isBound turns
 * true only at its end; duration and progress callbacks do nothing before then. Before another
 * page opens, playback is paused and its state kept in handoffStarted, handoffActive and the
 * preview's handoff state, which launcher results, onBackPressed and onResume read to resume.
 * Export runs prepareMerge, an interstitial, startExport and handleExportResult.
 */
package com.prisario.videoeditor.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.os.Build
import android.os.Bundle
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import app.dimen.AdsHelper
import app.util2.AdLogger
import app.util2.Logger
import photo.music.video.maker.slideshow.R
import app.filter.util.MediaPreviewCallbacks
import toast.ToastUtils
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.edit.EditStickerActivityContract
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.seekbar.DialSeekbar
import systembar.StatusBarUtils
import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.example.libvideoglsdk.entity.VExportInfo
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.utils.DisplayUtil
import com.prisario.videoeditor.utils.getSimpleClassName
import com.prisario.videoeditor.view.seekbar.MySeekbar
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import androidx.viewpager2.widget.ViewPager2
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.TouchConsumer
import android.os.PersistableBundle
import android.os.SystemClock
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.videoeditor.Event.ExceptionEvent
import com.prisario.videoeditor.Event.ExportEvent
import org.greenrobot.eventbus.Subscribe
import download.DownloadManager
import android.content.res.Configuration
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.fragment.Checkable
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import java.util.Locale
import android.app.Dialog
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.repeatOnLifecycle
import billing.BillingState
import com.prisario.videoeditor.draft.AppearanceSelectionUiState
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.utils.DurationUtils as NumberUtils
import app.dimen.SortMenuManager
import photo.music.video.maker.slideshow.R as SlideshowR
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import app.export.audio.MediaItemConverter
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.view.PreviewSessionPhase
import com.prisario.mediasdk.view.isPastePhaseSettled
import com.prisario.videoeditor.draft.AudioUiState
import kotlinx.coroutines.flow.first
import app.util2.StringUtils
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import kotlinx.coroutines.NonCancellable


/**
 * Serves as click listener for its own buttons and as MediaPreviewLayoutCallback, so the preview
 * reports layout, duration, progress, finish and play-state changes back here.
 */
class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(),
    View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback {

    init {
        setInitialized(true)
    }

    /**
     * Snapshot of the draft's doodle items, reset to an empty list in readStateFromBundle and
     * refilled by awaitLayers.
     */
    private var defaultItems: List<Any>? = null
    /**
     * Ratio currently applied to the preview, set by ratio picks, theme ratios and awaitLayers
     * through draftViewModel.resolveRatio(); updateRatioFragments dereferences it with !!, so it
     * must be non-null when that runs.
     */
    internal var ratioType: RatioType? = RatioType.NONE
    /**
     * Bitrate level as a seekbar index: 0, 1 or 2, matching the low, recommended and high titles
     * set in setupExportPopup; 1 until export prefs are read in init.
     */
    private var bitrate = 1
    /**
     * Turns true only at the end of awaitLayers; onDurationChanged, progress, startExportTask and
     * applyExportResolution ignore the preview until then, and loadMediaData and
     * restoreProjectData skip a second load once it is set.
     */
    private var isBound = false
    /**
     * Position of the canvas tab, found by buildEditorTabs; interceptTabSelect treats that tab
     * specially in theme mode.
     */
    private var canvasTabIndex = 0
    internal val draftViewModel: EditorDraftViewModel by viewModels()

    /**
     * True while loadMediaData runs, so a second load request is skipped and duration and progress
     * callbacks are ignored.
     */
    private var isLoading = false
    /**
     * Theme mode flag; onBeforeCreate recomputes it from DraftRepository and the saved bundle, and
     * it selects the title, the tab set and the theme tab as default.
     */
    private var isDraftEnabled = DraftRepository.isThemeTabNone()
    /**
     * Tab positions by slot: 0 transition, 1 frame (inner border), 2 effect (particles), 3 theme;
     * buildEditorTabs fills them, and each slot stays -1 when its tab is not in the menu.
     */
    private var tabIndexes = intArrayOf(-1, -1, -1, -1)
    /**
     * Playback position kept by holdResumeForReorder for updatePlaybackPosition; -1 means nothing
     * is held.
     */
    private var reorderResumeMs = -1
    private var slideshowEntity: SlideshowEntity? = null
    /**
     * The draft-loading job; a new load cancels it first, and finish() cancels and joins it before
     * the activity finishes.
     */
    private var saveJob: Job? = null
    private var exportLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set by the first finish() call that has to wait for saveJob, so later finish() calls return
     * instead of cancelling again.
     */
    private var isDraftSaved = false
    private var ratioCallback: SetRatioFragment.RatioSelectListener =
        SetRatioFragment.RatioSelectListener { item, onRatioChanged ->

            setRatioType(item)
            // Example: picking NONE while the theme tab is selected ends with ratioType at _9_16,
            // because the second setRatioType overwrites the first.
            if (ratioType == RatioType.NONE && DraftRepository.isThemeTabSelected()) {
                setRatioType(RatioType._9_16)
            }
            // The ratio is applied in a coroutine; onRatioChanged is handed to
            // EditorActivityApplyRatio with this activity.
            lifecycleScope.launch {
                EditorActivityApplyRatio(this@EditorActivity, onRatioChanged)()
            }
        }
    internal var particlesLauncher: ActivityResultLauncher<Unit>? = null

    private var previewJob: Job? = null


    internal var pickImageLauncher: ActivityResultLauncher<Intent>? = null

    private var clipJob: Job? = null
    private var editLauncher: ActivityResultLauncher<Pair<MediaConfig?, String?>>? = null
    private val isSingleMode: Boolean = false
    private var pickMusicLauncher: ActivityResultLauncher<Intent>? = null
    private var pendingRestore = false

    private var currentStep = 0
    private var flagV = false
    /**
     * Index of the clip being replaced, -1 for none; pickMedia sets it, handleEditPhoto passes it
     * on, and it survives recreation through onSaveInstanceState and initData.
     */
    private var replacePosition = -1
    /**
     * Preview config captured by prepareMerge with the chosen export settings; startExport reuses
     * it and falls back to the preview's current config when it is null.
     */
    private var mediaConfig: MediaConfig? = null
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null

    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null
    internal var activityResult: Boolean = false
    /**
     * True when the activity is recreated from a saved bundle (see onBeforeCreate) until
     * onLayoutReady clears it; meanwhile a picked theme is held in slideshowEntity and
     * onActivityResult does not call releasePreview.
     */
    private var isFullscreen: Boolean = false
    internal var pagerPosition: Int = 0
    private var previewHeight: Int = 0

    internal var pagerAdapter: FunctionsPagerAdapter? = null
    private var clipList: List<MediaItem>? = null
    private var loadingDialog2: AlertDialog? = null
    /**
     * Whether playback was running when the preview was last handed to another page or paused for
     * one; each consumer reads it, clears it and resumes accordingly.
     */
    private var handoffStarted = false
    private var exportPop: BaseExportPop? = null
    /**
     * True from prepareHandoffToSubpage until the sub-page result is handled, so repeated handoff
     * calls record the playing state only once.
     */
    private var handoffActive: Boolean = false
    /**
     * True while a handoff resume is scheduled or running; resumeAfterSubpage skips a second
     * resume while it is set.
     */
    private var isSeekPending: Boolean = false
    /**
     * Playing state captured by holdResumeForReorder; updatePlaybackPosition resumes playback with
     * it when no handoff is pending and then clears it.
     */
    private var isPlayWhenReady: Boolean = false
    /**
     * The picked item goes to handleEditPhoto together with replacePosition, which pickMedia sets
     * just before launching.
     */
    private val mediaPickerLauncher: ActivityResultLauncher<MediaType> =
        registerForActivityResult(SelectSingleItemActivity.PickSingleMediaEntityContact()) { entity ->
            handleEditPhoto(entity)
        }
    /**
     * The path of the picked sticker goes to handleIncomingPath, which ignores a null result.
     */
    private val stickerPickerLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(SelectSingleItemActivity.PickStickerContact()) { s1 ->
            handleIncomingPath(s1)
        }
    /**
     * When true, the next onResume restarts the preview at 0; set by onNewIntent, cleared by
     * onResume.
     */
    private var isDraftLoaded = false
    private var isAdShown = false
    private var lastBackupTime = 0L
    /**
     * Set by delegateExport; after a successful export, handleExportResult returns the output path
     * as this activity's result and turns ads off, and onBackPressed also turns ads off while it
     * is set.
     */
    private var exitRequested = false
    private var fragmentManager: FragmentManager? = null
    private var handler: EditorHandler? = null
    private var fragmentTransaction: FragmentTransaction? = null

    private var overlayView: CustomPopWindow? = null
    internal var currentFragment: Fragment? = null
    /**
     * True from prepareMerge until the export activity answers; it blocks the export button,
     * onExportType and every checkExportReady block.
     */
    private var exportStarted = false
    internal var viewModel: EditorViewModel? = null
    private var draftSlideshow: SlideshowEntity = SlideshowEntity()
    /**
     * True while the export was handed off through delegateExport; onBackPressed then does nothing
     * and progress pauses the preview.
     */
    private var exportDelegated = false

    private var adDialog: DownloadADDialog? = null
    /**
     * Set after a successful export has force-released the native session, so onDestroy only
     * clears the local reference instead of releasing the session again.
     */
    private var destroyNativeOnExit = false
    private var initialized3 = false

    // Forwards progress and hide-panel messages to the activity while it is still alive.
    class EditorHandler(editorActivity: EditorActivity) :
        Handler() {
        /**
         * A WeakReference, so queued messages do not keep a destroyed activity reachable; once it
         * is cleared, a message is dropped.
         */
        private val activityRef: WeakReference<EditorActivity> = WeakReference(editorActivity)

        /**
         * The no-argument Handler constructor binds to the current thread's Looper; onCreate makes
         * the instance on the main thread, so these branches run there.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                val what = msg.what
                // Messages whose what equals MSG_DEFAULT are ignored here.
                if (what != MSG_DEFAULT) {
                    if (what == MSG_PROGRESS) {
                        // progress() sends the position as a boxed Int in msg.obj, which is
                        // unboxed here.
                        activity.updateProgressBar(msg.obj as Int)
                    } else if (what == MSG_HIDE_PANEL) {
                        activity.hidePreview()
                    }
                }
            }
        }
    }


    companion object CONSTANTS {
        private val MSG_DEFAULT = 0
        private val TAG = "EditorActivity"
        private val SEQUENCE = AtomicInteger(0)
        private val REQUEST_CODE_A = 10
        private val REQUEST_CODE_B = 11
        private val REQUEST_CODE_C = 12
        private val REQUEST_CODE_D = 13
        private val EXTRA_PATH = "photovideomaker_extra_path"
        private val MSG_PROGRESS = 2
        private val MSG_HIDE_PANEL = 3
        private val RESULT_CODE_A = 1
        private val RESULT_CODE_B = 2
        private val RESULT_CODE_C = 3
        private val RESULT_CODE_D = 4

        // Message ids handled by the editor handler
        private val MSG_START = 1

        /**
         * Shared by all instances, so log sequence numbers keep rising across recreated
         * activities.
         */
        private val previewLogCounter = AtomicInteger()

        val EXTRA_DRAFT_PATH: String = "draft_path"

        val MUSIC_EDIT = 1

        val MUSIC_EDIT_MANAGER = 2

        val FILTER_MUSIC = 1
        val FILTER_AUDIO = 2

        /**
         * onActivityResult compares requestCode against the literal 24, the same value, to route
         * the export result to handleExportResult.
         */
        private const val REQUEST_CODE_EXPORT = 24

        // Sub-page types shown by showSubpage.
        const val TYPE_FILTER = 0
        const val TYPE_STICKER = 1
        const val TYPE_SUBTITLE = 2
        const val TYPE_MUSIC = 3

        /** The photo-edit tab opens the filter sub-page (tab 1 is its adjust tab). */
        const val photoSubpageType = TYPE_FILTER
        const val editSubpageType = TYPE_FILTER
        const val MENU_STICKER = TYPE_STICKER

        /** SelectClipActivity started to add clips to this project. */
        val addClipRequestCode = REQUEST_CODE_A
        /** AddBlankActivity started to add a blank clip. */
        val addBlankRequestCode = REQUEST_CODE_B

        /**
         * Same value as addClipRequestCode, exposed as a function for callers.
         */
        fun selectClipRequestCode(): Int = addClipRequestCode

        /** The extra under which an export returns its output path. */
        fun getExtraPathKey(): String = EXTRA_PATH

        /**
         * Static entry point for other files; it forwards to the instance's saveInnerBorder.
         */
        fun saveInnerBorderFor(activity: EditorActivity, innerBorder: InnerBorder?, ratioType: RatioType?) {
            activity.saveInnerBorder(innerBorder, ratioType)
        }
    }

    /**
     * Recomputes the preview's total duration, pushes it to the seekbar, then moves the progress
     * bar to position within that range.
     */
    private fun syncTimelineProgress(position: Int) {
        val totalDuration = binding.mediaPreview.recalculateTotalDuration()
        binding.mySeekbar.setTotalTime(totalDuration)
        // With no duration or a negative position, such as reorderResumeMs still at -1, only the
        // total is updated and the bar stays where it is.
        if (totalDuration <= 0L || position < 0) return
        // Clamps the position to the recomputed duration, e.g. total 5000 and position 7000 moves
        // the bar to 5000.
        updateProgressBar(position.coerceAtMost(totalDuration.toInt()))
    }

    private var isPendingRestore: Boolean = false
    private var previewWidth = 0

    /**
     * Follows BillingHelper.adsEnabled; showQuestionDialog passes it to
     * StatusBarUtils.setFullScreen.
     */
    override fun isFullScreen(): Boolean {
        return BillingHelper.adsEnabled
    }

    /**
     * Created lazily on first read; bindView and onBillingStateChanged may already have set one.
     */
    override val downloadAdDialog: DownloadADDialog?
        get() {
        if (adDialog == null) {
            adDialog = DownloadADDialog(this, null)
        }
        return adDialog!!
    }

    /**
     * Starts a theme change: playback pauses first, even when the change is then refused because
     * another one is running or the click came too fast.
     */
    fun changeTheme(entity: SlideshowEntity?, userTriggered: Boolean, resetPlayback: Boolean) {
        Logger.info("Theme", "changeTheme:" + entity?.getName())
        if (entity == null) {
            return
        }
        binding.mediaPreview.pause()
        // Keeps the previous snapshot when the view model has no current slideshow.
        draftSlideshow = draftViewModel.getCurrentSlideshow() ?: draftSlideshow
        if (binding.mediaPreview.isThemeChanging || AndroidUtil2.isFastClick()) {
            return
        }
        prepareThemeChange()
        // Set before the IO coroutine starts, so a second call returns at the check above;
        // clearThemeChanging resets it.
        binding.mediaPreview.isThemeChanging = true
        lifecycleScope.launch(
            Dispatchers.IO,
            CoroutineStart.DEFAULT
        ) { ThemeChangeTask(entity, this@EditorActivity, resetPlayback, userTriggered).run() }
    }

    /**
     * Runs when the preview has laid out: it stores the shown size, refreshes the canvas tab and
     * handles the one-time cases of an activity result or a restore, then clears both flags.
     */
    override fun onLayoutReady() {
        logPreviewLife("mediaPreviewLayout", "isActivityResult=" + activityResult + ", isRestoreInstance=" + isFullscreen)
        previewWidth = binding.mediaPreview.showWidth
        previewHeight = binding.mediaPreview.showHeight
        refreshSetRatioFragment()
        // After an activity result that is not a restore, playback stays off.
        if (activityResult && !isFullscreen) {
            binding.mediaPreview.setPlayback(false)
        }
        if (isFullscreen) {
            if (((if (pagerAdapter == null || pagerAdapter!!.fragmentMap == null
                ) null
                else pagerAdapter!!.fragmentMap
                    .get("activity_editor_edit_photo")) is EditPhotoFragment?)
            ) (if (pagerAdapter == null || pagerAdapter!!.fragmentMap == null
            ) null
                else pagerAdapter!!.fragmentMap
                    .get("activity_editor_edit_photo")
                    ) as EditPhotoFragment?
            else (if (pagerAdapter == null || pagerAdapter!!.fragmentMap == null
            ) null
                else pagerAdapter!!.fragmentMap
                    .get("activity_editor_edit_photo")
                    ) as EditPhotoFragment
            // A theme chosen while restoring is applied through the handler, after this layout
            // callback has returned.
            if (slideshowEntity != null) {
                handler!!.post({ applyPendingSlideshow() })
            }
        }
        isFullscreen = false
        activityResult = false
    }

    /**
     * Refuses a tab while the selected theme carries its own ratio, and shows a toast saying so.
     */
    fun checkTabSelectable(tab: TabLayout.Tab): Boolean {
        if (draftViewModel.getAppearanceSelection().value!!.theme.ratioType != null) {
            ToastUtils.show(this, R.string.theme_not_support_ratio)
            return false
        }
        return true
    }

    /**
     * Removes the theme: shows loading, pauses, shows the play overlay and runs
     * EditorActivityClearTheme on IO.
     */
    fun clearTheme() {
        prepareThemeChange()
        binding.mediaPreview.pause()
        binding.llPlayedit.setVisibility(View.VISIBLE)
        lifecycleScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
            // The step label is passed by reference; its value when the timeout fires is what
            // awaitTimeoutStep reports.
            val step = Ref.ObjectRef<String>()
            step.element = "init"
            try {
                AdLogger.Instance.flush()
                // The theme reset gets at most 60 seconds.
                withTimeout(60000L) { EditorActivityClearTheme(step, this@EditorActivity)() }
                AdLogger.Instance.flush()
            } catch (e: TimeoutCancellationException) {
                awaitTimeoutStep("clearTheme", step.element, e)
            } catch (e: Exception) {
                AdLogger.Instance.flush()
                withContext(Dispatchers.Main) { showAppError(this@EditorActivity) }
            }
        }
    }

    /**
     * Pauses and shows the play overlay (llPlayedit); hidePreview does the opposite.
     */
    fun showPreview() {
        binding.mediaPreview.pause()
        binding.llPlayedit.setVisibility(View.VISIBLE)
    }

    /**
     * Readies the export: the preview config gets resolution, bitrate and frame rate, and the
     * export starts once the interstitial's callback runs resetVolumeCallback.
     */
    fun prepareMerge() {
        binding.mediaPreview.pause()
        mediaConfig = binding.mediaPreview.getMediaConfig()
        // Export prefs are a triple of resolution, frame type and bitrate, used wherever the user
        // has made no choice.
        val (defaultResolution, defaultFrame, defaultBitrate) = draftViewModel.getExportPrefs().value
        if (mediaConfig != null) mediaConfig!!.setResolutionType(if (resolutionType == null) defaultResolution else resolutionType)
        // The bitrate field counts only when a resolution was chosen; example: resolutionType null
        // with bitrate 2 uses the prefs bitrate.
        if (mediaConfig != null) mediaConfig!!.setBitrate(
            (if (resolutionType == null) null else bitrate) ?: defaultBitrate
        )
        if (mediaConfig != null) mediaConfig!!.setFrameType(if (frameType == null) defaultFrame else frameType)
        // Blocks the export button and every checkExportReady block until handleExportResult
        // clears it.
        exportStarted = true
        binding.mediaPreview.isMurging = exportStarted
        binding.mediaPreview.cancelHandoffRestore()
        // The callback restores the video volume and calls startExport.
        AdsHelper.showFeaturesInterstitial(this, Runnable { resetVolumeCallback() })
    }

    fun pausePreview() {
        binding.mediaPreview.pauseThenResume()
    }

    /**
     * Opens the sticker editor screen after the handoff; the result comes back to
     * resumeAfterSubpage.
     */
    fun launchEditor() {
        prepareHandoffToSubpage()
        if (stickerLauncher != null) {
            // the sticker screen reads a missing group as "no group"
            @Suppress("UNCHECKED_CAST")
            stickerLauncher!!.launch(Pair(binding.mediaPreview.getMediaConfig(), null) as Pair<MediaConfig, String>)
        }
    }

    /**
     * Resumes playback and hides the play overlay; the MSG_HIDE_PANEL message ends here.
     */
    fun hidePreview() {
        binding.mediaPreview.resume()
        binding.llPlayedit.setVisibility(View.INVISIBLE)
    }

    override fun createBinding(): ActivityEditorLayoutBinding {
        return ActivityEditorLayoutBinding.inflate(getLayoutInflater())
    }

    /**
     * Picks the draft id and opens it on IO; media loads only when the draft opened, otherwise a
     * log line records the failure.
     */
    override fun readStateFromBundle(bundle: Bundle?) {
        logPreviewLife("loadInitMediaData", "savedInstance=" + (bundle != null))
        clipList = ArrayList()
        defaultItems = emptyList()
        // Lookup order: DraftRepository's current project, then "key_project" from the saved
        // bundle, then getProjectKey().
        var draftId = DraftRepository.getProjectId()
        if (draftId == null && bundle != null) {
            draftId = bundle!!.getString("key_project")
        }
        if (draftId == null) {
            draftId = getProjectKey()
        }
        // Only one load runs: an earlier job is cancelled before the new one starts.
        if (saveJob != null) {
            saveJob!!.cancel()
        }
        val finalDraftId = draftId
        saveJob = lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) { draftViewModel.ensureDraft(finalDraftId) }

            // Throws CancellationException when the activity is finishing, so loading stops here.
            ensureEditorActive()

            if (ok) {
                loadMediaData()
            } else {
                logPreviewLife("loadInitMediaData.ensureOpenFailed", "restoreId=$finalDraftId")
            }
        }
    }

    /**
     * Shows a sub-page fragment in fl_containner over the editor; tabType is passed only to the
     * filter page.
     */
    fun showSubpage(type: Int, tabType: Int = 0) {
        prepareHandoffToSubpage()
        binding.flContainner.visibility = View.VISIBLE
        if (type == TYPE_FILTER) {
            currentFragment = EditFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable("mediaConfig", binding.mediaPreview.getMediaConfig())
            bundle.putInt("tab_type", tabType)
            currentFragment!!.setArguments(bundle)
        } else if (type == TYPE_STICKER) {
            val mediaConfig: MediaConfig? = binding.mediaPreview.getMediaConfig()
            currentFragment = EditStickerFragment()
            currentFragment!!.setArguments(Bundle().apply { putParcelable("mediaConfig", mediaConfig) })
        } else if (type == TYPE_SUBTITLE) {
            val mediaConfig: MediaConfig? = binding.mediaPreview.getMediaConfig()
            currentFragment = EditSubTitleFragment()
            currentFragment!!.setArguments(Bundle().apply { putParcelable("mediaConfig", mediaConfig) })
        } else if (type == TYPE_MUSIC) {
            currentFragment = EditMusicFragment()
        } else {
            // An unknown type throws before any transaction starts.
            throw NoSuchElementException()
        }
        // fragmentManager is set at the end of initData, so this needs initData to have run.
        fragmentTransaction =
            if (fragmentManager == null) null else fragmentManager!!.beginTransaction()
        if (fragmentTransaction != null) {
            fragmentTransaction!!.replace(R.id.fl_containner, currentFragment!!)
        }
        // Added to the back stack, so onBackPressed pops the sub-page and hides the container.
        fragmentTransaction!!.addToBackStack(null)
        // commitAllowingStateLoss does not throw when the state has already been saved.
        fragmentTransaction!!.commitAllowingStateLoss()
        // Below API 24 the preview is hidden for every sub-page except music; onBackPressed makes
        // it visible again.
        if (type != TYPE_MUSIC && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            binding.mediaPreview.visibility = View.INVISIBLE
        }
    }

    /**
     * Records the playing state once per handoff, then detaches the preview for the next page.
     */
    fun prepareHandoffToSubpage() {
        // Only the first call of a handoff records whether playback was running; a later call
        // would see playback already paused.
        if (!handoffActive) {
            handoffStarted = pausePlaybackIfNeeded("handoff")
            AdLogger.Instance.flush()
        }
        handoffActive = true
        isSeekPending = false
        // The detach runs on every call, unlike the pause above.
        binding.mediaPreview.detachForHandoff()
        logPreviewLife(
            "prepareHandoffToSubpage",
            "ptr=" + binding.mediaPreview.nativePtr
        )
    }


    override fun initData(bundle: Bundle?) {
        // Restores the clip index under replacement saved by onSaveInstanceState.
        replacePosition = if (bundle != null) bundle!!.getInt("replacePosition", -1) else -1

        try {
            // Registers this activity with the event bus for the @Subscribe methods; a failure is
            // printed and setup goes on.
            AppBus.getInstance().register(this)
        } catch (e: Exception) {

            e.printStackTrace()
        }

        // AndroidX accepts registerForActivityResult only before the activity reaches STARTED.
        registerActivityLaunchers()

        // Theme mode shows the slideshow title, otherwise the editor title.
        binding.customToolbarLayout.initWithBackIcon(
            this,
            getResources().getString(if (this.isDraftEnabled) R.string.slideshow else R.string.editor),
            R.drawable.vector_back
        )

        init()

        binding.rlExprot.setOnClickListener(this)
        binding.hiddenPress.setOnClickListener(this)

        // showSubpage and onBackPressed use this manager.
        fragmentManager = getSupportFragmentManager()
    }

    override fun needsSaveDraft(): Boolean {
        return isSingleMode && shouldSaveDraft
    }

    /**
     * Shows an error toast and leaves; from a background thread it re-posts itself to the UI
     * thread.
     */
    fun showErrorAndExit(messageRes: Int) {
        if (Looper.getMainLooper().isCurrentThread()) {
            // 0 selects the generic app_error text.
            ToastUtils.show(this, if (messageRes == 0) R.string.app_error else messageRes)
            dismissLoading()
            AdLogger.Instance.flush()
            // Cleared first, so onBackPressed does not turn ads off.
            exitRequested = false
            onBackPressed()
        } else {
            runOnUiThread(Runnable { showErrorAndExit(messageRes) })
        }
    }

    override fun onProgressAndIndex(progress: Int, index: Int) {
        MediaPreviewCallbacks.onProgressAndIndex(this, progress, index)
    }

    /**
     * Takes a new preview duration only after binding and outside loading, updates the seekbar and
     * stores the duration in the draft; zero or negative durations are ignored.
     */
    override fun onDurationChanged(duration: Int) {
        if (binding != null && duration > 0) {
            if (!isLoading && isBound) {
                binding.mySeekbar.setTotalTime(duration.toLong())
                draftViewModel.launchInViewModel {
                    draftViewModel.updateVideoDuration(duration.toLong())
                }
            }
        }
    }
    private var previewFlag = false
    private var resumeFlag = false



    /**
     * Picks the bitrate tip: 0 gives tip1, 2 gives tip3, anything else gives tip2.
     */
    private fun updateBitrateTip() {
        binding.popExport?.bitRateTip?.let {
            it.setText(
                when (bitrate) {
                    0 -> R.string.export_bitrate_tip1
                    2 -> R.string.export_bitrate_tip3
                    else -> R.string.export_bitrate_tip2
                }
            )
        }
    }

    /**
     * Wires the export panel's three dial seekbars; resolutionType and frameType are read with !!,
     * so init sets them before calling this.
     */
    private fun setupExportPopup() {
        binding.popExport?.ivQuestion?.setOnClickListener {
            showQuestionDialog()
        }

        updateExportSizeText()
        binding.popExport?.rsbResolutionSeekbar?.setSelectedIndex(resolutionType!!.index)
        binding.popExport?.tvExportResolutionTip?.let { setResolutionTipText(it) }

        binding.popExport?.rsbResolutionSeekbar?.setTitles(resources.getStringArray(R.array.export_ratio))
        binding.popExport?.rsbResolutionSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // A chosen resolution is stored, saved asynchronously by name under "sp_resolution",
            // shown on the menu, passed to the preview, and the size estimate refreshed.
            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                updateResolution(ResolutionType.getResolution(progress))
                binding.popExport?.tvExportResolutionTip?.let { setResolutionTipText(it) }
                SharedPreferencesUtil.putStringAsync(
                    "sp_resolution",
                    selectedResolutionType()!!.name
                )
                binding.tvMenuRatio.text = selectedResolutionType()!!.getName()
                updateExportSizeText()
                binding.mediaPreview.setResolutionType(selectedResolutionType())
            }
        })

        binding.popExport?.rsbFrameSeekbar?.setTitles(resources.getStringArray(R.array.export_frame))
        binding.popExport?.rsbFrameSeekbar?.setSelectedIndex(frameType!!.id)
        binding.popExport?.rsbFrameSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                // The dial index maps to a frame type through FrameType.getFameType; it is saved
                // by name under "sp_frame_type".
                frameType = FrameType.getFameType(progress)
                SharedPreferencesUtil.putStringAsync(
                    "sp_frame_type",
                    frameType!!.name
                )
                updateExportSizeText()
            }
        })
        // fillAfter is false, so the slide animations leave no end state on the panel and
        // visibility alone decides what is shown.
        slideInAnimation = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_in_top
        )?.apply {
            fillAfter = false
        }
        slideOutAnimation = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_out_top
        )?.apply {
            fillAfter = false
        }

        binding.popExport?.bitrateSeekbar?.setTitles(
            arrayOf(
                getString(R.string.low),
                getString(R.string.recommend),
                getString(R.string.hight)
            )
        )
        // The bitrate index maps straight onto the low, recommended and high titles.
        binding.popExport?.bitrateSeekbar?.setSelectedIndex(bitrate)
        binding.popExport?.bitrateSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                // Stored as the index and saved under "sp_bitrate_type", then the size estimate
                // and the tip are refreshed.
                bitrate = progress
                SharedPreferencesUtil.putIntAsync("sp_bitrate_type", progress)
                updateExportSizeText()
                updateBitrateTip()
            }
        })

        updateBitrateTip()
    }

    /**
     * Shows the export help dialog with a dark window and dimmed message text.
     */
    private fun showQuestionDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_question, null)
        val dialog = DialogUtils2.createViewDialog(this, dialogView)

        dialogView.findViewById<View>(R.id.ok).setOnClickListener {
            dialog.dismiss()
        }

        // The window cannot take focus while fullscreen is applied and show() runs; the flag is
        // cleared right after showing.
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        StatusBarUtils.setFullScreen(dialog.window!!, isFullScreen())
        dialog.show()

        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // The dialog's own view may lack android.R.id.message, so the lookup can return null.
        val messageView =
            dialog.window!!.decorView.findViewById<TextView>(android.R.id.message)
        if (messageView != null) {
            messageView.setTextColor(resources.getColor(R.color.white_alpha_50))
        }
        DialogUtils2.applyDarkDialogWindow(this, dialog)
    }

    /**
     * Ends a timed-out task: an AdLogger record, then on the main thread the loading dialog closes
     * and an error toast appears.
     */
    private suspend fun showErrorAfterTimeout(timeoutTaskKey: String, timeoutTaskId: String, e: TimeoutCancellationException?) {
        AdLogger.Instance.record()

        withContext(Dispatchers.Main.immediate) {
            dismissLoading()
            ToastUtils.show(
                this@EditorActivity,
                getString(R.string.app_error)
            )
        }
    }

    internal var innerBorderLauncher: ActivityResultLauncher<Unit>? = null
    internal var transitionLauncher: ActivityResultLauncher<Unit>? = null
    private var stickerLauncher: ActivityResultLauncher<Pair<MediaConfig, String>>? = null
    private var subtitleLauncher: ActivityResultLauncher<MediaConfig>? = null


    /**
     * Registers the result launchers for the border, particle, transition, sticker and subtitle
     * pages.
     */
    private fun registerActivityLaunchers() {
        // The result goes to the frame tab's fragment at tabIndexes[1].
        innerBorderLauncher = registerForActivityResult(InnerBorderSelectContract()) { innerBorder ->
            if (innerBorder != null) {
                // handoffStarted is read and cleared, so the fragment can resume playback only
                // when it was running before the picker opened.
                val arrange = handoffStarted
                handoffStarted = false
                val fragment = pagerAdapter!!
                    .getFragments2()!!
                    .get(tabIndexes[1])
                (fragment as InnerBorderTabFragment).selectInnerBorder(innerBorder, arrange)
            } else {
                // On a cancelled pick, playback resumes if it was running, and the tab refreshes
                // once its fragment is resumed.
                releasePreview()
                val fragment = pagerAdapter!!
                    .getFragments2()!!
                    .get(tabIndexes[1])
                (fragment as InnerBorderTabFragment).lifecycleScope.launchWhenResumed { EditorActivityRefreshInnerBorder(fragment)() }
            }
        }
        // Same handling as the border launcher, for the effect tab at tabIndexes[2].
        particlesLauncher =
            registerForActivityResult(ParticleSelectContract()) { globalParticles ->
                if (globalParticles != null) {
                    val arrange = handoffStarted
                    handoffStarted = false
                    val fragment = pagerAdapter!!
                        .getFragments2()!!
                        .get(tabIndexes[2])
                    (fragment as ParticlesTabFragment).applyParticles(
                        globalParticles,
                        arrange
                    )
                } else {
                    releasePreview()
                    val fragment = pagerAdapter!!
                        .getFragments2()!!
                        .get(tabIndexes[2])
                    (fragment as ParticlesTabFragment).lifecycleScope.launchWhenResumed { particlesRefreshCoroutine(fragment) }
                }
            }
        // Same handling for the transition tab at tabIndexes[0], with a type check instead of a
        // cast.
        transitionLauncher =
            registerForActivityResult(TransitionSelectContract()) { transitionGroup ->
                val fragment = pagerAdapter!!
                    .getFragments2()!!
                    .get(tabIndexes[0])
                if (transitionGroup != null) {
                    val arrange = handoffStarted
                    handoffStarted = false
                    if (fragment is TransitionSeriesFragment) {
                        fragment.selectTransitionSeries(transitionGroup, arrange)
                    }
                } else {
                    releasePreview()
                    if (fragment is TransitionSeriesFragment) {
                        fragment.lifecycleScope.launchWhenResumed { transitionRefreshCoroutine(fragment) }
                    }
                }
            }
        // The sticker and subtitle screens' results are not read; both only resume the preview.
        stickerLauncher =
            registerForActivityResult(EditStickerActivityContract()) {
                resumeAfterSubpage()
            }
        subtitleLauncher =
            registerForActivityResult(EditSubTitleActivity.EditSubtitleContract()) {
                resumeAfterSubpage()
            }
    }

    /**
     * Stores the inner border in the draft: null or the none border stores null, anything else a
     * path built for the resolved ratio.
     */
    internal fun saveInnerBorder(innerBorder: InnerBorder?, ratioType: RatioType?) {
        val json: String? =
            if (innerBorder == null || innerBorder == InnerBorder.none()) {
                null
            } else {
                InnerBorderAdapter.buildBorderPath(innerBorder, this, resolveRatioType(ratioType))
            }
        DraftDataRepository.setInnerBorder(json)
    }

    /**
     * Resolution tip by index 0 to 3; any other index falls back to tip1.
     */
    private fun setResolutionTipText(textView: TextView) {
        textView.setText(
            when (resolutionType!!.index) {
                0 -> R.string.export_resolution_tip1
                1 -> R.string.export_resolution_tip2
                2 -> R.string.export_resolution_tip3
                3 -> R.string.export_resolution_tip4
                else -> R.string.export_resolution_tip1
            }
        )
    }

    // Hands the native preview over to the clip picker unless the preview is torn down on exit
    // or the export took it over; the outcome is logged either way.
    private fun handoffToSelectClip(source: String) {
        // The handoff is skipped when the native session is torn down on exit or the export has
        // taken it over.
        if (!destroyNativeOnExit && !exportDelegated) {
            val success = binding.mediaPreview.detachForHandoff()
            logPreviewLife(
                "handoffToSelectClip.$source",
                "success=$success, caller=${callingActivity?.className}"
            )
            return
        }
        logPreviewLife(
            "handoffToSelectClip.$source",
            "skipped destroyNativeOnExit=$destroyNativeOnExit exportDelegated=$exportDelegated"
        )
    }


    private var restoring = false

    // Whether playback was running when the user started dragging the seekbar
    private var wasPlayingBeforeSeek = false





    /**
     * Checks both the coroutine and the activity, so a finishing editor stops the loader even
     * while its job is still active.
     */
    private suspend fun ensureEditorActive() {
        coroutineContext.ensureActive()
        if (isFinishing || isDestroyed) {
            throw CancellationException("Editor is finishing")
        }
    }

    // Estimates the export size for the given settings; the media config's resolution is restored afterwards
    private fun startExportTask(resolution: ResolutionType, frameRate: FrameType, bitrateValue: Int): Long {
        // 0 means "no estimate"; estimateExportSizeMb then falls back to a rate-based figure.
        val res = 0L
        if (!isBindingInitialized) {
            return res
        } else {
            if (!isBound) {
                return res
            }
            val export = binding.mediaPreview.getMediaConfig()
            if (export.getFrameType() == null) {
                return res
            } else {
                val audioState = draftViewModel.getAudioUiState().value
                val resolvedAudios = audioState.resolvedAudios
                // Audio counts when any resolved audio has a path, or when there are audio sources
                // or the original sound is on; example: no sources and original sound off gives
                // false unless a resolved audio has a path.
                val hasInAudio = resolvedAudios.any { !it.path.isNullOrEmpty() } ||
                    !(draftViewModel.audioSources().isEmpty() && !audioState.originalSoundEnabled)
                val vExportInfo = VExportInfo()
                // The config's own resolution is saved so the trial resolution below does not leak
                // into the preview.
                val _changingConfigurations = export.getResolutionType()
                try {
                    export.setResolutionType(resolution)
                    val sizes = export.getOutputSize(false)
                    vExportInfo.width = sizes[0]
                    vExportInfo.height = sizes[1]
                } finally {
                    // Restored in finally, even when getOutputSize throws.
                    export.setResolutionType(_changingConfigurations)
                }
                // Example: a bitrate of 5 is sent as 2, and -1 as 0.
                vExportInfo.Bitrate = bitrateValue.coerceIn(0, 2)
                vExportInfo.fps = frameRate.getFrame()
                vExportInfo.inAuduioPath = if (hasInAudio) "1" else ""
                return binding.mediaPreview.estimateExportSize(vExportInfo)
            }
        }
    }

    /**
     * Toggles the export settings panel: opening hides the toolbar and slides the panel in,
     * closing slides it out and brings the toolbar back later.
     */
    private fun openRatioPage() {
        if (binding.popExport?.root?.visibility == View.GONE) {
            updateExportSizeText()
            binding.customToolbarLayout.visibility = View.INVISIBLE
            binding.customToolbarLayout.isClickable = false
            binding.ivRatioArrow.animate().setDuration(300).rotation(180.toFloat()).start()
            binding.popExport?.contentLayout?.startAnimation(slideInAnimation)
            binding.popExport?.root?.visibility = View.VISIBLE
            binding.hiddenPress.visibility = View.VISIBLE
        } else {
            binding.ivRatioArrow.animate().setDuration(300).rotation(0.toFloat()).start()
            binding.popExport?.contentLayout?.startAnimation(slideOutAnimation)
            binding.popExport?.root?.visibility = View.GONE
            binding.hiddenPress.visibility = View.GONE
            // The 300 ms delay matches the 300 ms arrow rotation before the toolbar becomes
            // clickable again.
            handler!!.postDelayed(Runnable { enableRatioButton() }, 300)
        }
    }

    private fun enableRatioButton() {
        binding.customToolbarLayout.isClickable = true
        binding.customToolbarLayout.visibility = View.VISIBLE
    }

    /**
     * Runs only once the binding exists and both export types are set.
     */
    private fun updateExportSizeText() {
        if (isBindingInitialized && resolutionType != null && frameType != null) {
            binding.popExport?.tvTotalSize?.text =
                getString(R.string.export_total_size, computeExportSizeRatio().toString())
        }
    }

    /**
     * The canvas fragment's adapter is rebuilt only when it is added, has a view and is at least
     * CREATED.
     */
    private fun refreshSetRatioFragment() {
        val fragment = pagerAdapter?.fragmentMap?.get("canvas") as? SetRatioFragment ?: return
        if (fragment.isAdded && fragment.view != null) {
            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                return
            }
            fragment.setupRatioAdapter()
        }
    }

    private fun muteVideo() {
        binding.mediaPreview.applyVideoVolume(0.0f)
    }

    private fun restoreVideoVolume() {
        binding.mediaPreview.applyVideoVolume(100.0f)
    }

    /**
     * Volume for the video track from the first video clip: with original sound on, a volume of 0
     * or a missing video gives 100; with it off, the result is 0.
     */
    private fun getVideoVolume2(originSoundEnabled: Boolean): Float {
        val firstVideo = draftViewModel.getClipsWithCounts().value.first.filterIsInstance<VideoMediaItem>().firstOrNull()
        val volumePercent = firstVideo?.volume ?: 100f
        return if (originSoundEnabled) {
            if (volumePercent > 0f) volumePercent else 100f
        } else {
            0f
        }
    }

    /**
     * Stickers are applied and awaited before they are made visible.
     */
    private suspend fun showPasteStickers() {
        val mediaPreview = binding.mediaPreview
        mediaPreview.applyPasteStickersAwait(draftViewModel.getDoodles().value)
        mediaPreview.setPasteStickersVisible(true)
    }

    /**
     * Hands an edited or replacement photo to the photo tab along with replacePosition and the
     * cleared handoffStarted value.
     */
    private fun handleEditPhoto(entity: MediaEntity?) {
        dismissLoading()
        if (entity != null) {
            val page = pagerAdapter?.fragmentMap?.get("activity_editor_edit_photo") as EditPhotoFragment?
            val status = this.replacePosition
            val wasHandoffStarted = handoffStarted
            handoffStarted = false

            // Posted to the view pager's queue, so it runs after pending layout.
            binding.functionsViewPager.post {
                lifecycleScope.launch {
                    page?.applyEditedPhoto(entity, status, wasHandoffStarted)
                }
            }
        }
    }

    /**
     * Handles the export activity's result: RESULT_OK (-1) ends the editor, anything else restores
     * editing.
     */
    private fun handleExportResult(resultCode: Int, data: Intent?) {
        exportDelegated = false
        if (resultCode == -1) {
            // The native session is force-released now, so onDestroy only clears the local
            // reference.
            destroyNativeOnExit = true
            binding.mediaPreview.forceReleaseEditorSessionOnExit()
            exportStarted = false
            binding.mediaPreview.isMurging = false
            if (exitRequested) {
                // The path is read under EXTRA_PATH, then under "murge_path" when that is absent.
                val filePath = data?.getStringExtra(EXTRA_PATH) ?: data?.getStringExtra("murge_path")
                Intent().putExtra(EXTRA_PATH, filePath).also { intent ->
                    setResult(-1, intent)
                }
                AdsHelper.setAdsEnabled(false)
            }
            finish()
            return
        }
        // Export was cancelled or failed: flags clear and the preview returns to a paused,
        // editable state.
        handoffStarted = false
        exportStarted = false
        binding.mediaPreview.isMurging = false
        binding.mediaPreview.cancelRequestResumeWhenSurfaceReady()
        binding.mediaPreview.pause()
        binding.mediaPreview.resetWindow()
        val refreshedAudios = draftViewModel.getAudioUiState().value.resolvedAudios
        // The audio lists are set empty first and then to the refreshed draft audio.
        binding.mediaPreview.setMultiAudioLists(emptyList(), draftViewModel.audioSources())
        binding.mediaPreview.setMultiAudioLists(refreshedAudios, draftViewModel.audioSources())
        binding.mediaPreview.syncTicker()
    }

    /**
     * Returns whether playback counts as playing: it is playing now, a hide-panel message was
     * pending (it would have resumed it), or a resume-on-surface request was pending; both pending
     * cases are cancelled.
     */
    private fun pausePlaybackIfNeeded(reason: String): Boolean {
        var wasPlaying = binding.mediaPreview.isPlaying()
        val pendingHandler = handler!!
        if (pendingHandler.hasMessages(MSG_HIDE_PANEL)) {
            pendingHandler.removeMessages(MSG_HIDE_PANEL)
            dismissLoading()
            wasPlaying = true
        }
        if (binding.mediaPreview.cancelRequestResumeWhenSurfaceReady()) {
            dismissLoading()
            wasPlaying = true
        }
        return wasPlaying
    }

    /**
     * Hands the export off: ads on, back presses ignored, and on success the path is returned as
     * the activity's result.
     */
    private fun delegateExport(reason: String) {
        exitRequested = true
        AdsHelper.setAdsEnabled(true)
        exportDelegated = true
        dismissLoading()
    }

    /**
     * Consumes the one-shot "start_preview_from_beginning" extra: it is removed, so later calls
     * return false, and any handoff playback state is dropped.
     */
    private fun consumePreviewStartFlag(): Boolean {
        val wantsStart = intent.getBooleanExtra("start_preview_from_beginning", false)
        if (wantsStart) {
            intent.removeExtra("start_preview_from_beginning")
            if (isBindingInitialized) {
                // With no binding yet, the static state is cleared instead of the instance's.
                binding.mediaPreview.discardHandoffPlaybackState()
            } else {
                MediaPreviewView.clearHandoffPlaybackState()
            }
        }
        return wantsStart
    }

    /**
     * Logs why the handoff is or is not skipped, then calls Activity.finish, bypassing this
     * class's finish override.
     */
    internal fun finishEditor() {
        if (!destroyNativeOnExit && !exportDelegated) {
            logPreviewLife("finish")
        } else {
            logPreviewLife(
                "finish",
                "skip handoff destroyNativeOnExit=$destroyNativeOnExit exportDelegated=$exportDelegated"
            )
        }
        super.finish()
    }

    /**
     * Loads export prefs into the fields, builds the export panel, creates the handler and wires
     * the seekbar and preview buttons.
     */
    private fun init() {
        val (resolution, frame, bitrateValue) = draftViewModel.getExportPrefs().value
        resolutionType = resolution
        frameType = frame
        bitrate = bitrateValue
        binding.tvMenuRatio.text = resolutionType!!.getName()
        setupExportPopup()
        // Replaces the handler made in onCreate.
        handler = EditorHandler(this)
        Logger.d("editor-height", "height==" + DisplayUtil.getScreenHeight(this))
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.mySeekbar.setTime(binding.mediaPreview.totalTime.toLong())
        binding.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTracking() {
                // Recorded so onStopTracking resumes only when the drag interrupted playback.
                wasPlayingBeforeSeek = binding.mediaPreview.isPlaying()
            }

            override fun onStopTracking(progress: Long) {
                Logger.i(TAG, "onStopTrackingTouch1:$progress")
                binding.mediaPreview.seekTo(progress.toInt())
                // Playback resumes unless the drop lands exactly on the end; example: total 10000
                // and drop at 10000 stays paused.
                if (wasPlayingBeforeSeek && progress != binding.mediaPreview.totalTime.toLong()) {
                    Logger.i(TAG, "onStopTrackingTouch2:$progress")
                    binding.mediaPreview.resume()
                    binding.llPlayedit.visibility = View.INVISIBLE
                }
            }

            // Seeks live while the bar is dragged.
            override fun onProgressChanged2(progress: Long) {
                Logger.i(TAG, "onProgress:$progress")
                binding.mediaPreview.seekTo(progress.toInt())
            }
        })
        binding.previewScreen.setOnClickListener(this)
        binding.ivSeekBack.setOnClickListener(this)
        binding.ivSeekForward.setOnClickListener(this)
        binding.mediaPreview.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.llMenuRatio.setOnClickListener(this)
    }





    /**
     * Reloads media only when nothing is bound or loading, replacing any earlier load job.
     */
    override fun restoreProjectData(bundle: Bundle?) {
        if (!isBound && !isLoading) {
            logPreviewLife("reloadDataSusucess")
            if (saveJob != null)
                saveJob!!.cancel()
            saveJob = lifecycleScope.launch {
                loadMediaData()
            }
        } else {
            logPreviewLife("reloadDataSusucess.skip", "bound=" + isBound + " loading=" + isLoading)
        }
    }




    /**
     * Restarts the preview: pause, reset, wait for the surface, seek to 0, then sync the seekbar,
     * refresh the UI and resume playback.
     */
    suspend fun initPreviewAsync() {
        val mediaPreview = binding.mediaPreview
        mediaPreview.pause()
        mediaPreview.resetPosition()
        mediaPreview.awaitSurfaceReady()
        mediaPreview.seekToTimeAwait(0)
        syncTime()

        refreshEditorState()
        hidePreview()
    }


    fun getCurrentTabIndex(): Int = previewHeight


    override fun bindView(view: View, bundle: Bundle?) {
        super.bindView(view, bundle)
        // Replaces any dialog downloadAdDialog created lazily.
        adDialog = DownloadADDialog(this, "")
        if (!BillingHelper.adsEnabled)
            binding.root.setAllowNavigationBarPaddingBottom(true)
        // Billing changes update the bars and dialogs through onBillingStateChanged.
        BillingHelper.bindPurchaseListener(this) { code, _ -> onBillingStateChanged(code) }
        // TouchConsumer takes touches on the sub-page container.
        binding.flContainner?.setOnTouchListener (TouchConsumer)
        val fragments = buildEditorTabs()
        ViewHelper.disableTabTooltips(binding.functionTabs)
        pagerAdapter = FunctionsPagerAdapter(this, fragments.toMutableList())

        if (bundle != null) {
            // The pager's state is not saved (isSaveEnabled is false), so cached fragments are
            // cleared on a restore.
            pagerAdapter!!.clearFragmentCache(supportFragmentManager)
        }

        binding.functionsViewPager.setAdapter(pagerAdapter)
        binding.functionsViewPager.isSaveEnabled = false
        binding.functionsViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is off; only the tabs change pages.
        binding.functionsViewPager.isUserInputEnabled = false

        // The page saved by onSaveInstanceState is restored; -1 means none was saved.
        val index = bundle?.getInt("pagerPosition", -1)  ?: -1
        if (index != -1)
            binding.functionsViewPager.setCurrentItem(index)
        // Tab clicks pass through interceptTabSelect, which handles the canvas tab in theme mode.
        binding.functionTabs.disableClickPositionListener = { layout, index ->
            interceptTabSelect(
                layout,
                index
            )
        }
        binding.functionTabs.addOnTabSelectedListener(TabSelectionListener(fragments, this))


        val stateMode = draftViewModel.getAppearanceSelection().value
        // Open the tab of the first effect the draft already uses
        val result = when {
            // Order decides when several effects are set; example: transition and particles both
            // set opens the transition tab.
            stateMode.transitionSeries != TransitionGroup.NONE -> "transition"
            stateMode.particles != GlobalParticles.NONE -> "activity_editor_effect"
            stateMode.innerBorder != InnerBorder.none() -> "activity_editor_frame"
            else -> null
        }

        val fragmentsList = pagerAdapter!!.getFragments2()

        if ( result != null) {
            when (result) {
                "transition" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(0))
                "activity_editor_frame" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(1))
                "activity_editor_effect" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(2))

            }
        } else {
            // With no effect set, theme mode opens the theme tab.
            if (isDraftEnabled) {
                binding.functionsViewPager.setCurrentItem(tabIndexes.get(3))
            }
        }

        when {
            // Theme mode fills the theme tab from the current slideshow entity, or from the theme
            // enum when there is none; otherwise the transition, particle and border tabs get the
            // draft's values.
            isDraftEnabled -> {
                val fragment = fragmentsList!!.get(tabIndexes.get(3)) as ThemeTabFragment
                val item = draftViewModel.getCurrentSlideshow()
                if (item != null) {
                    fragment.applyEntity(item)
                } else {
                    fragment.selectTheme(stateMode.theme)
                }
            }

            else -> {
                (fragmentsList!!.get(tabIndexes.get(0)) as TransitionSeriesFragment).applyIfNotNone(stateMode.transitionSeries)
                (fragmentsList.get(tabIndexes.get(2)) as ParticlesTabFragment).setPendingItemIfChanged(stateMode.particles)
                val fragment = fragmentsList.get(tabIndexes.get(1)) as BaseFragment?
                if (fragment != null && fragment !is InnerBorderFragment && fragment is InnerBorderTabFragment) {
                    fragment.applyInnerBorder(stateMode.innerBorder)
                }
            }
        }

        // The export panel consumes every touch, so it does not pass through to the editor below.
        binding.popExport?.root?.setOnTouchListener { v, event -> forwardTouchEvent(v, event) }
        observeViewModel()
        collectUiState()
        collectPlaybackState()
        // Preview index selections go to EditorViewModel's messageLiveData; postValue hands them
        // to the main thread.
        mediaPreview.setMediaPreviewChangeCallback(object : MediaPreviewView.MediaPreviewChangeCallback {
            override fun onIndexSelected(position: Int) {
                viewModel?.messageLiveData?.postValue(position)
            }
        })
        val targetFragment = pagerAdapter!!.fragmentMap.get("activity_editor_edit_photo") as EditPhotoFragment

        // The check runs on IO; only when it returns true does the photo tab get its page-change
        // callback.
        lifecycleScope.launch {
            val shouldReg = withContext(Dispatchers.IO) {
                NewbieGuideShownCheck(this@EditorActivity)()
            }
            if ( shouldReg) {
                binding.functionsViewPager.registerOnPageChangeCallback(
                    EditPhotoPageChangeCallback(
                        this@EditorActivity,
                        targetFragment
                    )
                )
            }
        }

    }
    var pendingPosition: Int = 0
        private set
    val mediaPreview: MediaPreviewView
        get() = binding.mediaPreview

    /**
     * Resumes playback once the preview surface is ready, only when a handoff had paused running
     * playback; handoffStarted is cleared, so this runs once per handoff.
     */
    fun releasePreview(){
        if (handoffStarted){
            handoffStarted = false
            binding.mediaPreview.requestResumeWhenSurfaceReady()
            AdLogger.onPreviewResumed()
        }

    }


    /**
     * Finishes a reorder refresh: the seekbar first shows the held position, then a pending
     * handoff resumes, or playback restarts if it was running, and the hold values reset.
     */
    suspend fun updatePlaybackPosition() {
        isSeekPending = false
        syncTimelineProgress(reorderResumeMs)
        // isSeekPending stays true during the resume, so resumeAfterSubpage does not start a
        // second one.
        if (handoffActive || binding.mediaPreview.hasHandoffPlaybackState()) {
            isSeekPending = true
            handoffActive = false
            handoffStarted = false
            try {
                resumeAfterSubpageHandoff()
            } finally {
                isSeekPending = false
            }
        } else {
            if (isPlayWhenReady)
                hidePreview()
        }
        // Prefers the player's real position; otherwise reorderResumeMs clamped at 0, e.g. -1 after a
        // previous run gives 0.
        syncTimelineProgress(if (binding.mediaPreview.getCurPosition() > 0) binding.mediaPreview.getCurPosition() else reorderResumeMs.coerceAtLeast(0))
        binding.mediaPreview.syncTicker()
        // Clears the hold, so syncTimelineProgress ignores it next time.
        reorderResumeMs = -1
        isPlayWhenReady = false

    }

    fun getRatioCallback(): SetRatioFragment.RatioSelectListener? {
        return ratioCallback
    }


    /**
     * Resumes after a sub-page: without handoff state the preview restarts from 0; otherwise the
     * handoff resume runs, unless one is already in flight.
     */
    fun resumeAfterSubpage(){
        if (!handoffActive && !binding.mediaPreview.hasHandoffPlaybackState()){
            lifecycleScope.launch {
                restartPreview(this@EditorActivity)
            }
            return
        }
        // A resume is already scheduled; this call only clears handoffActive.
        if (isSeekPending){
            logPreviewLife("resumeAfterSubpageHandoff.skip", "already scheduled")
            handoffActive = false
            return
        }
        isSeekPending = true
        logPreviewLife("resumeAfterSubpageHandoff", "wasPlaying=" + binding.mediaPreview.handoffWasPlaying())
        handoffActive = false
        handoffStarted = false
        lifecycleScope.launch {
            try {
                awaitPreview(this@EditorActivity)
            }finally {
                isSeekPending = false
            }

        }
    }


    fun onPreviewLayoutChanged() {
        MediaPreviewCallbacks.onStart(this)
    }


    /**
     * Progress is sent to the handler only while this is true, between onResume and onPause.
     */
    private var isResumed = false
    /**
     * Playing state recorded when pausing; saveBackgroundPlaybackState stores it and onNewIntent
     * may force it.
     */
    private var isPausePlaying = false
    private var exportDone = false


    /**
     * Theme mode flag saved as "isTheme" in onSaveInstanceState.
     */
    internal var isTheme = false
    private var timeHandoffActive = false
    private var timeSeekPending = false
    private var isContinueEdit = false



    private var ratioSelectListener: SetRatioFragment.RatioSelectListener? = null



    /**
     * Saved fields are read before super.onCreate, so they are set before the base class runs its
     * setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            isTheme = savedInstanceState.getBoolean(PlayConstants.STATUS_THEME, false)
            replacePosition = savedInstanceState.getInt(PlayConstants.REPLACE_POSITION, -1)
        }
        super.onCreate(savedInstanceState)
        handler = EditorHandler(this)


    }


    /**
     * Handles a new intent asking to restart the preview from the beginning; any other new intent
     * only replaces getIntent().
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls read the new extras.
        setIntent(intent)
        if (!shouldStartFromBeginning()) {
            return
        }
        timeSeekPending = false
        timeHandoffActive = false
        if (isBindingInitialized) {
            binding.mediaPreview.discardHandoffPlaybackState()
            logPreviewLife("onNewIntent.startFromBeginning")
        }
        // Resumed and bound: restart at 0 now and resume when the surface is ready; otherwise
        // onResume does it, with auto-play.
        if (isResumed && isBound && isBindingInitialized) {
            isDraftLoaded = false
            isContinueEdit = false
            lifecycleScope.launch {
                binding.mediaPreview.awaitSurfaceReady()
                binding.mediaPreview.seekToTimeAwait(0)

                onPreviewRestarted()
                binding.mediaPreview.requestResumeWhenSurfaceReady()
            }
        } else {
            isDraftLoaded = true
            isContinueEdit = true
            isPausePlaying = true
        }
    }

    /**
     * Chooses how the next onResume restarts: with handoff state it continues with auto-play,
     * otherwise the state is dropped and it restarts without it.
     */
    private fun initPlaybackFlags() {
        if (binding.mediaPreview.hasHandoffPlaybackState()) {
            isContinueEdit = true
            isDraftLoaded = true
            isPausePlaying = true
        } else {
            binding.mediaPreview.discardHandoffPlaybackState()
            isDraftLoaded = true
            isContinueEdit = false
        }
    }




    fun getMediaPreviewView(): MediaPreviewView {
        return binding.mediaPreview
    }


    /**
     * Tears down the preview: the native session is released unless a successful export already
     * force-released it, then dialogs close and the downloads and fragments are released.
     */
    override fun onDestroy() {
        logPreviewLife("onDestroy", "destroyNativeOnExit=$destroyNativeOnExit")
        // Pending progress updates are dropped, so none reaches a destroyed activity.
        handler!!.removeMessages(MSG_PROGRESS)
        if (isFinishing && !destroyNativeOnExit && !exportDone) {
            logPreviewLife("onDestroy")
        }
        super.onDestroy()
        AppBus.getInstance().attach(this)
        if (destroyNativeOnExit) {
            binding.mediaPreview.clearLocalNativeReferenceAfterForceDestroy()
        } else {
            binding.mediaPreview.releaseEditorSessionOnExit()
        }
        binding.mediaPreview.onDestroy()
        binding.mediaPreview.onResizeIdle()
        Logger.logDebug("onDestroy", "onDestroy")
        loadingDialog2?.let {
            if (it.isShowing) loadingDialog2?.dismiss()
        }
        exportPop?.let {
            if (it.isVisible()) exportPop?.dismiss()
        }


        DownloadManager.release()
        pagerAdapter?.clearFragments()
        ratioSelectListener = null
    }

    /**
     * Pauses for leaving: the playing state is recorded and saved for the background unless an
     * export owns the preview or the activity is finishing.
     */
    override fun onPause() {
        binding.llPlayedit.visibility = View.VISIBLE
        logPreviewLife(
            "onPause",
            "isPausePlaying=$isPausePlaying, playing=${binding.mediaPreview.isPlaying()}, " +
                "handoffActive=$timeHandoffActive, murging=$exportDelegated"
        )
        if (isFinishing) saveJob?.cancel()
        if (!timeHandoffActive) {
            // While an export runs, the preview is only paused; no playback state is saved.
            if (exportDelegated || exportDone) {
                binding.mediaPreview.pause()
            } else {
                isPausePlaying = pausePlaybackIfNeeded("onPause")
                // A handoff that was playing counts as playing even when the preview is paused
                // now.
                if (!isPausePlaying && binding.mediaPreview.hasHandoffPlaybackState()
                    && binding.mediaPreview.handoffWasPlaying()
                ) {
                    isPausePlaying = true
                }
                AdLogger.flush()
                if (!isFinishing) {
                    timeSeekPending = false
                    // The state is saved for the background unless the activity is finishing,
                    // which only pauses.
                    binding.mediaPreview.saveBackgroundPlaybackState(isPausePlaying)
                } else {
                    binding.mediaPreview.pause()
                }
            }
        }
        isResumed = false
        if (isFinishing) logPreviewLife("onPause.isFinishing")
        super.onPause()
    }
    override fun onRestart() {
        super.onRestart()
        binding.llPlayedit.visibility = View.VISIBLE
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }


    /**
     * While the export pop-up shows, fullscreen is reapplied on every focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        exportPop?.popup?.let { popWindow ->
            popWindow.popupWindow?.let {
                if (it.isShowing) StatusBarUtils.setFullScreen(this, true)
            }
        }
    }



    /**
     * Saves the theme flag, the clip under replacement (only when one is set) and the current
     * pager page.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isTheme)
        if (replacePosition != -1) outState.putInt("replacePosition", replacePosition)
        outState.putInt("pagerPosition", binding.functionsViewPager.currentItem)
    }

    @Subscribe
    fun setCustomBackground(eventCustomImage: ExportEvent) {
        throw NullPointerException()
    }

    /**
     * Only GIF load failures show an error toast; other GL exceptions are ignored here.
     */
    @Subscribe
    fun onGLResourceException(exceptionEvent: ExceptionEvent) {
        if (exceptionEvent.exception is GifDecoder.GifLoadException) {
            exceptionEvent.exception.printStackTrace()
            ToastUtils.show(this, R.string.app_error)
            AdLogger.flush()
        }
    }


    override fun onPlayPaused() {

    }

    /**
     * Forwards preview progress to the seekbar through the handler, only once bound, outside
     * loading and while resumed; during a delegated export it pauses the preview instead.
     */
    override fun progress(progress: Int) {
        if (isLoading || !isBound) {
            return
        }
        if (exportDelegated) {
            binding.mediaPreview.pause()
            return
        }

        if (isResumed) {
            // The handler calls updateProgressBar on its looper.
            handler!!.sendMessage(handler!!.obtainMessage(MSG_PROGRESS, progress))
        }

    }

    override fun start() {
        handler!!.sendEmptyMessage(MSG_START)
    }

    /**
     * On playback end the play overlay shows and the preview pauses, unless the activity is going
     * away, playback resumed under 800 ms ago, or a handoff owns the preview.
     */
    override fun onFinish() {
        handler!!.post {
            // Skip if the last replay started less than 800 ms ago.
            if (isDestroyed || isFinishing) return@post
            val now = SystemClock.uptimeMillis()
            // lastAutoReplayTime is set in onPlayResumed; example: resumed at 10000 and finished
            // at 10500 gives 500, so the end is ignored.
            if (now - lastAutoReplayTime in 0L until 800L) return@post
            if (binding.mediaPreview.hasHandoffPlaybackState()) return@post
            binding.llPlayedit.visibility = View.VISIBLE
            binding.mediaPreview.reapplyDisplayRatio()
            binding.mediaPreview.pause()
        }
    }

    /**
     * Picks how playback comes back on resume: export, restart at 0, handoff resume or plain
     * start.
     */
    override fun onResume() {
        super.onResume()
        logPreviewLife(
            "onResume",
            "handoffActive=$timeHandoffActive hasState=${binding.mediaPreview.hasHandoffPlaybackState()} murging=$exportDelegated"
        )
        isResumed = true
        val tabAt = binding.functionTabs.getTabAt(binding.functionsViewPager.currentItem)
        // Reselects the tab that matches the current pager page.
        tabAt!!.select()
        // While an export runs, only the preview and the background service resume.
        if (exportDelegated || exportDone) {
            binding.mediaPreview.resume()
            FfmpegBackgroundService.getInstance().resume()
            return
        }

        // A pending restart seeks to 0; auto-play follows isContinueEdit, otherwise playback
        // starts directly.
        if (isDraftLoaded) {
            isDraftLoaded = false
            val shouldAutoPlay = isContinueEdit
            isContinueEdit = false
            timeSeekPending = false
            timeHandoffActive = false
            binding.mediaPreview.discardHandoffPlaybackState()
            lifecycleScope.launch {
                binding.mediaPreview.awaitSurfaceReady()
                binding.mediaPreview.seekToTimeAwait(0)

                onPreviewRestarted()
                if (shouldAutoPlay) {
                    binding.mediaPreview.requestResumeWhenSurfaceReady()
                } else {
                    startPlayback()
                }

            }
        } else if (intent.getBooleanExtra("start_preview_from_beginning", false) && !isBound) {
            // A start-from-beginning request before binding drops the handoff state, so the loader
            // starts at 0.
            binding.mediaPreview.discardHandoffPlaybackState()
        } else if (timeHandoffActive || binding.mediaPreview.hasHandoffPlaybackState()) {
            // Otherwise a handoff in progress or saved handoff state resumes where it was.
            resumeHandoffPlayback()

        } else {
            startPlayback()

        }
        binding.mediaPreview.syncTicker()
        FfmpegBackgroundService.getInstance().resume()
    }

    /**
     * All handler callbacks and messages are dropped, including a delayed theme change and the
     * toolbar re-enable.
     */
    override fun onStop() {
        super.onStop()
        handler!!.removeCallbacksAndMessages(null)
    }


    fun isThemeMode(): Boolean {
        return isTheme
    }

    /**
     * Pushes ratioType into every ratio tab that is at least CREATED.
     */
    fun updateRatioFragments() {
        for (fragment in pagerAdapter!!.getFragments2()!!) {
            if (fragment is SetRatioFragment && fragment.lifecycle.currentState
                    .isAtLeast(Lifecycle.State.CREATED)
            ) fragment.selectRatioType(ratioType!!)
        }
    }

    /**
     * Resets the draft in the view model after the seekbar is synced.
     */
    fun refreshDraft() {
        syncTime()
        draftViewModel.launchInViewModel { draftViewModel.resetDraft() }
    }

    /**
     * Also stores the preview's total time as the draft's video duration.
     */
    fun refreshDraftWithTime() {
        syncTime()
        draftViewModel.launchInViewModel {
            draftViewModel.resetDraft()
            draftViewModel.updateVideoDuration(binding.mediaPreview.totalTime.toLong())
        }
    }

    /**
     * Same as refreshDraftWithTime, but syncs the seekbar through setTotalTime.
     */
    fun refreshDraftWithTotalTime() {
        syncTotalTime()
        draftViewModel.launchInViewModel {
            draftViewModel.resetDraft()
            draftViewModel.updateVideoDuration(binding.mediaPreview.totalTime.toLong())
        }
    }

    /**
     * Sets only the seekbar's total, from a fresh duration calculation.
     */
    fun syncTotalTime() {
        binding.mySeekbar.setTotalTime(binding.mediaPreview.recalculateTotalDuration())
    }

    /**
     * Sets the seekbar's time through setTime, from a fresh duration calculation.
     */
    fun syncTime() {
        binding.mySeekbar.setTime(binding.mediaPreview.recalculateTotalDuration())
    }

    fun updateProgressBar(totalDuration: Int) {
        binding.mySeekbar.setProgressTime(totalDuration)
        overlayView?.let {
            it.popupWindow.isShowing
        }
    }

    /**
     * Activities started through this method first record and save the playing state, unless a
     * handoff or export owns the preview; after launching, the preview is told a pause is coming.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (isBindingInitialized && !timeHandoffActive && !exportDelegated && !exportDone) {
            isPausePlaying = pausePlaybackIfNeeded("startActivityForResult")
            if (!isFinishing) {
                timeSeekPending = false
                binding.mediaPreview.saveBackgroundPlaybackState(isPausePlaying)
            }
        }
        super.startActivityForResult(intent, requestCode, options)
        if (isBindingInitialized && !timeHandoffActive) binding.mediaPreview.onPauseRequested()
    }

    /**
     * Keeps the position for handleEditPhoto, then opens the single-item picker for that media
     * type.
     */
    fun pickMedia(position: Int, selectType: MediaType) {
        replacePosition = position
        mediaPickerLauncher.launch(selectType)
    }





    private var reorderPending = false



    private var customPopWindow: CustomPopWindow? = null


    // Cancels a running save job once and finishes after it has stopped.
    override fun finish() {
        saveJob?.let {
            if (it.isActive) {
                // A second call while the job is still stopping returns here, so finishEditor runs
                // once.
                if (isDraftSaved) return
                isDraftSaved = true
                it.cancel()
                lifecycleScope.launch {
                    // Waits for the cancelled job to stop before finishing.
                    it.join()
                    finishEditor()
                }
                return
            }
        }
        finishEditor()
    }



    /**
     * Records the playback position (ms) and the playing state before a reorder refresh.
     */
    fun holdResumeForReorder() {
        // Position and playing state are taken before the reorder refresh; updatePlaybackPosition
        // uses and clears them.
        reorderResumeMs = binding.mediaPreview.currentPlaybackTime()
        isPlayWhenReady = binding.mediaPreview.handoffWasPlaying()
        logPreviewLife("holdHandoffResumeForReorderRefresh", "resumeMs=$reorderResumeMs wasPlaying=$isPlayWhenReady")
        // Marks a resume as pending, so resumeAfterSubpage does not start its own.
        isSeekPending = true
    }

    /**
     * Seekbar time from a fresh duration calculation, with progress back at 0.
     */
    fun syncSeekbarToPreview() {
        binding.mySeekbar.setTime(binding.mediaPreview.recalculateTotalDuration())
        binding.mySeekbar.setProgress(0)
    }

    /**
     * Theme mode comes from DraftRepository, overridden by the saved "isTheme" on a restore.
     */
    override fun onBeforeCreate(bundle: Bundle?): Boolean {
        isDraftEnabled = DraftRepository.isThemeTabNone
        if (bundle != null) {
            isDraftEnabled = bundle.getBoolean("isTheme", isDraftEnabled)
            // A restore is marked here and cleared by onLayoutReady.
            isFullscreen = true
        }
        isTheme = isDraftEnabled
        return super.onBeforeCreate(bundle)
    }

    /**
     * Dispatches results by request code; export results leave early, and handled codes end by
     * releasing the paused preview outside a restore.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 24) {
            handleExportResult(resultCode, data)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
        if (!activityResult) {
            activityResult = true
        }
        // Stays true for handled codes; unhandled codes skip releasePreview.
        var shouldStop = true
        when (requestCode) {
            // On RESULT_OK the tabs are rebuilt from the sorted menu.
            9 -> {
                if (resultCode == -1) {
                    binding.functionTabs.removeAllTabs()
                    val tabs = buildEditorTabs().toMutableList()
                    pagerAdapter!!.setMenuItems(tabs)
                    // Setting the adapter again makes the pager rebind its pages.
                    binding.functionsViewPager.setAdapter(pagerAdapter)
                    ViewHelper.disableTabTooltips(binding.functionTabs)
                }
            }
            13 -> {
                AdLogger.reset()
                // A theme is read only when the result code is 0 and data is present; otherwise
                // the theme tab clears its selection once resumed.
                if (resultCode == 0 && data != null) {
                    val selectedTheme = data.getSerializableExtra("select_theme") as SlideshowEntity
                    val theme = draftViewModel.getAppearanceSelection().value.theme
                    // Nothing changes when the returned theme is the one already selected.
                    if (selectedTheme.getThemeEnum() != theme) {
                        showLoadingDialog()
                        // During a restore, the theme waits in slideshowEntity for onLayoutReady;
                        // otherwise it is applied after 500 ms with the cleared handoffStarted
                        // value.
                        if (isFullscreen) {
                            slideshowEntity = selectedTheme
                        } else {
                            val wasHandoffStarted = handoffStarted
                            handoffStarted = false
                            handler!!.postDelayed(
                                { changeTheme(selectedTheme, true, wasHandoffStarted) },
                                500L
                            )
                        }
                    }
                } else {
                    val themeTab = pagerAdapter?.fragmentMap?.get("theme") as ThemeTabFragment?
                    themeTab?.clearSelectionWhenResumed()
                }
            }
            // These codes change nothing but still release the preview below.
            0, 4, 6 -> {}
            1 -> {
                // Any result code other than 0 returns before the preview is released.
                if (resultCode != 0) {
                    return
                }
                updateDraftTime()
                hidePreview()
            }
            2, 3, 7 -> updateDraftTime()
            5 -> {
                if (resultCode == 0) {
                    if (data != null) {
                        val removeOriginMusic = data.getIntExtra("remove_origin_music", -1)
                        // The original-sound switch returns early: 0 mutes, 1 restores, and
                        // releasePreview is skipped.
                        if (removeOriginMusic == 0) {
                            ToastUtils.show(this, getString(R.string.origin_voice_close))
                            muteVideo()
                            binding.mediaPreview.applyVideoVolume(0f)
                            return
                        }
                        if (removeOriginMusic == 1) {
                            ToastUtils.show(this, getString(R.string.recover_voice_close))
                            restoreVideoVolume()
                            binding.mediaPreview.applyVideoVolume(100f)
                            return
                        }
                        // A cut piece of music replaces the draft's audio list with one item
                        // spanning 0 to the preview's total time.
                        val cutMusicItem = data.getSerializableExtra("cut_music") as CutMusicItem?
                        if (cutMusicItem != null) {
                            val audioMediaItem = AudioMediaItem()
                            audioMediaItem.setProjectId(draftViewModel.draftPath)
                            audioMediaItem.setPath(cutMusicItem.getPath())
                            audioMediaItem.setDurationInterval(DurationInterval(0, binding.mediaPreview.totalTime))
                            audioMediaItem.setDuration(cutMusicItem.getDuration())
                            audioMediaItem.setOriginDuration(cutMusicItem.getOriginDuration())
                            audioMediaItem.setOriginPath(cutMusicItem.getOriginPath())
                            audioMediaItem.setSize(cutMusicItem.getSize())
                            audioMediaItem.setTitle(cutMusicItem.getTitle())
                            audioMediaItem.setVolume(cutMusicItem.getVolume())
                            audioMediaItem.setCutStart(cutMusicItem.getCutStart())
                            audioMediaItem.setCutEnd(cutMusicItem.getCutEnd())
                            lifecycleScope.launch {
                                draftViewModel.setAudioList(listOf(audioMediaItem))
                            }
                            ToastUtils.show(this, resources.getString(R.string.add_music_successfully))
                        }
                    }
                    // The music tab shows the new audio now when STARTED, otherwise at its next
                    // ON_START.
                    val bottomSelectMusicFragment = pagerAdapter!!.fragmentMap["music"] as BottomSelectMusicFragment?
                    if (bottomSelectMusicFragment != null && bottomSelectMusicFragment.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        bottomSelectMusicFragment.updateAudioUi(draftViewModel.getAudioUiState().value)
                    } else if (bottomSelectMusicFragment != null) {
                        // Refresh the music tab once it has started.
                        bottomSelectMusicFragment!!.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event == Lifecycle.Event.ON_START) {
                                    // The observer removes itself, so the refresh happens once.
                                    source.lifecycle.removeObserver(this)
                                    bottomSelectMusicFragment.updateAudioUi(draftViewModel.getAudioUiState().value)
                                }
                            }
                        })
                    }
                }
            }
            100 -> {
                if (resultCode == RESULT_OK) {
                    val stickerPath = data!!.getStringExtra("sticker_photo_path")!!
                    // The GIF check is a case-insensitive ".gif" suffix test on the path.
                    val isGif = stickerPath.lowercase(Locale.getDefault()).endsWith(".gif")
                    val fragment = currentFragment
                    if (fragment is EditStickerFragment) {
                        fragment.onStickerSelected(
                            StickerSelectedEvent(
                                stickerPath, isGif, 0, true
                            )
                        )
                    }
                }
            }
            else -> shouldStop = false
        }
        // Playback paused by a handoff resumes, except during a restore or for unhandled codes.
        if (!isFullscreen && shouldStop) {
            releasePreview()
        }
    }

    /**
     * Back goes in order: close the open sub-page, ignore while a delegated export runs, close the
     * export pop-up, leave the editor, or close the export settings panel.
     */
    override fun onBackPressed() {
        Logger.logDebug("onBackPressed", "onBackPressed")
        if (fragmentManager!!.backStackEntryCount > 0) {
            val fragment = currentFragment
            // A Checkable page that reports checked keeps the back press for itself.
            if (fragment is Checkable && fragment.isChecked()) {
                return
            }
            binding.flContainner.setVisibility(View.GONE)
            fragmentManager?.popBackStack()
            // currentFragment still points to the page just popped, so this catches closing the
            // music page.
            if (currentFragment is EditMusicFragment) {
                val musicFragment =
                    pagerAdapter!!.fragmentMap["music"] as BottomSelectMusicFragment
                musicFragment.updateAudioUi(draftViewModel.getAudioUiState().value)
                binding.mediaPreview.setMultiAudioLists(
                    draftViewModel.getAudioUiState().value.resolvedAudios,
                    draftViewModel.audioSources()
                )
            }
            if (binding.mediaPreview.getVisibility() == View.INVISIBLE) {
                binding.mediaPreview.setVisibility(View.VISIBLE)
            }
            // The delayed message has what 0 (MSG_DEFAULT), which EditorHandler does not act on.
            if (handoffStarted) {
                AdLogger.reset()
                handler!!.sendEmptyMessageDelayed(MSG_DEFAULT, 200L)
                handoffStarted = false
            }
            return
        }
        if (exportDelegated) {
            return
        }
        val pop = exportPop
        if (pop != null && pop.isVisible()) {
            if (!AndroidUtil2.isFastClick()) {
                // A fast repeated press is dropped; otherwise the pop-up's prepare() handles the
                // press.
                pop.prepare()
            }
            return
        }
        val root: View? = binding.popExport?.root
        // The panel is closed, so back leaves the editor; when the panel view is missing, back
        // closes the panel path below instead.
        if (root != null && root.getVisibility() == View.GONE) {
            // A loaded project, or a dirty one with muted audio, goes back to clip selection
            // instead of the default back.
            if (draftViewModel.isProjectLoaded() || (draftViewModel.isProjectDirty() && draftViewModel.isAudioMuted())) {
                draftViewModel.setPreviewEnabled(false)
                val intent = Intent(this, SelectClipActivity::class.java)
                intent.putExtra("draft_edit_to_clip", true)
                // CLEAR_TOP brings back an existing clip selection screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
                return
            }
            if (exitRequested) {
                AdsHelper.setAdsEnabled(false)
            }
            super.onBackPressed()
            return
        }
        // The export settings panel is open, so back closes it.
        toggleExportRatioPanel()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.hidden_press || id == R.id.ll_menu_ratio) {
            toggleExportRatioPanel()
        } else if (id == R.id.preview_play) {
            if (!binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.togglePlayPause()
                binding.llPlayedit.setVisibility(View.INVISIBLE)
            }
        } else if (id == R.id.iv_seek_back) {
            // Example: at 2000 ms, seek back lands on 0, not -1000.
            val targetMs = Math.max(binding.mediaPreview.getCurPosition() - 3000, 0)
            binding.mediaPreview.requestSeek(targetMs)
            lifecycleScope.launch {
                binding.mediaPreview.requestPreviewRefreshAwait()
            }
        } else if (id == R.id.iv_seek_forward) {
            // Example: total 10000 and position 8500, seek forward lands on 10000.
            val targetMs = Math.min(
                binding.mediaPreview.getCurPosition() + 3000,
                binding.mediaPreview.totalTime
            )
            binding.mediaPreview.requestSeek(targetMs)
            lifecycleScope.launch {
                binding.mediaPreview.requestPreviewRefreshAwait()
            }
        } else if (id == R.id.rl_exprot) {
            // Ignores fast repeated taps and taps after an export has started.
            if (!AndroidUtil2.isFastClick() && !exportStarted) {
                binding.llPlayedit.setVisibility(View.VISIBLE)
                prepareMerge()
            }
        } else if (id == R.id.preview_screen) {
            val intent = Intent(this, FullScreenActivity::class.java)
            intent.putExtra("media_config", binding.mediaPreview.getMediaConfig())
            // Runs before the extras are written, so "extra_resume_playback" carries the
            // just-recorded playing state.
            prepareFullScreenResume()
            intent.putExtra("extra_resume_playback", handoffStarted)
            intent.putExtra("extra_resume_position", binding.mediaPreview.currentPlaybackTime())
            startActivity(intent)
            currentStep++
        } else if (id == R.id.media_preview) {
            if (binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.pause()
                binding.llPlayedit.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logInfo(TAG, "onConfigurationChanged----" + newConfig.orientation)
    }





    /**
     * Rebuilds the preview frame for a ratio and border: the target size comes from the ratio, the
     * ratio change runs on IO, and the preview updates on the main thread.
     */
    private suspend fun loadPreviewFrame(
        ratioType: RatioType?,
        border: InnerBorder,
        refreshPreview: Boolean = true
    ) {
        val mediaPreview = binding.mediaPreview
        // The preview surface is awaited on the main thread before the config is read.
        withContext(Dispatchers.Main.immediate) {
            mediaPreview.awaitSurfaceReady()
        }
        val mediaConfig = mediaPreview.getMediaConfig()
        var width = 0
        var height = 0
        // CUSTOM uses the config's custom size, NONE with media uses the first item's size, any
        // other ratio passes 0 by 0.
        if (ratioType == RatioType.CUSTOM) {
            width = mediaConfig.getCustomWidth()
            height = mediaConfig.getCustomHeight()
        } else if (ratioType == RatioType.NONE && !DraftRepository.isMediaListEmpty()) {
            val (firstWidth, firstHeight) = DraftRepository.getFirstMediaSize()
            width = firstWidth
            height = firstHeight
        }
        withContext(Dispatchers.IO) {
            RatioChangeCoroutine(mediaPreview, this@EditorActivity, border, ratioType ?: RatioType.NONE, width, height)()
        }
        withContext(Dispatchers.Main.immediate) {
            mediaPreview.updateRatio(ratioType ?: RatioType.NONE, width, height)
            if (refreshPreview) mediaPreview.requestPreviewRefreshAwait()
        }
    }

    /**
     * Applies export settings from the view model: fields always, UI only with a binding, and the
     * preview only once bound.
     */
    private fun applyExportResolution(type: ResolutionType, type2: FrameType, bps: Int) {
        this.resolutionType = type
        this.frameType = type2
        bitrate = bps
        if (isBindingInitialized) {
            binding.tvMenuRatio.text = type.getName()
            binding.popExport?.rsbResolutionSeekbar?.setSelectedIndex(type.index)
            binding.popExport?.rsbFrameSeekbar?.setSelectedIndex(type2.id)
            binding.popExport?.bitrateSeekbar?.setSelectedIndex(bps)
            binding.popExport?.tvExportResolutionTip?.let { setResolutionTipText(it) }
            updateBitrateTip()
            updateExportSizeText()
        }
        if (isBound) {
            binding.mediaPreview.setResolutionType(type)
        }
    }

    /**
     * Copies the repository's current background mode and value into the preview config; without a
     * config or background nothing changes.
     */
    private fun applyAppearanceToMediaConfig(state: AppearanceSelectionUiState) {
        if (isBindingInitialized && isBound) {
            val mediaConfig = binding.mediaPreview.getMediaConfig() ?: return
            val background = DraftRepository.appearanceFlow.value.background ?: return
            mediaConfig.setBackgroundMode(background.backroundType)
            mediaConfig.setBackgroundValue(background.colorValue)
        }
    }

    /**
     * Adds one tab per sorted menu item, finds the canvas and effect tab positions, then adds a
     * sort tab at the end.
     */
    private fun buildEditorTabs(): List<MenuItem> {
        val menuItemList = SortMenuManager
            .loadSortedMenu(this@EditorActivity, isDraftEnabled)
        for (i in 0 until menuItemList.size) {
            val item = menuItemList[i]
            val tab = binding.functionTabs.newTab()
            // Titles and icons are resource names resolved at run time; the title's id decides
            // which slot the tab fills.
            val identifier = resources.getIdentifier(item.title, "string", packageName)
            if (identifier == SlideshowR.string.canvas) {
                canvasTabIndex = i
            }
            val icon = resources.getIdentifier(item.icon, "drawable", packageName)
            tab.setCustomView(SlideshowR.layout.tab_item_edit)
            tab.customView!!.findViewById<TextView>(SlideshowR.id.tab_text).setText(identifier)
            tab.customView!!.findViewById<AppCompatImageView>(androidx.media.R.id.icon).setImageResource(icon)
            when (identifier) {
                SlideshowR.string.activity_editor_effect -> tabIndexes[2] = i
                SlideshowR.string.activity_editor_frame -> tabIndexes[1] = i
                SlideshowR.string.theme -> tabIndexes[3] = i
                SlideshowR.string.transition -> tabIndexes[0] = i
            }
            binding.functionTabs.addTab(tab)
        }
        // The sort tab is not part of the returned list, so the tab count is the list size plus
        // one.
        val tab = binding.functionTabs.newTab()
        tab.setCustomView(SlideshowR.layout.tab_item_edit)
        tab.customView!!.findViewById<TextView>(SlideshowR.id.tab_text).setText(SlideshowR.string.sort_by)
        tab.customView!!.findViewById<AppCompatImageView>(androidx.media.R.id.icon)
            .setImageResource(SlideshowR.drawable.vector_main_sort)
        binding.functionTabs.addTab(tab)
        return menuItemList
    }

    /**
     * Logs one numbered line with item count, playing state and preview visibility, plus the
     * detail when it is not empty.
     */
    private fun logPreviewLife(event: String, detail: String = "") {
        val sequence = previewLogCounter.incrementAndGet()
        val mediaPreview = binding.mediaPreview
        val message = "#$sequence $event | items=${clipList?.size ?: 0}" +
                ", playing=${mediaPreview.isPlaying()}" +
                ", previewVis=${mediaPreview.visibility}"
        Log.i("EditorPreviewLife", if (detail.isNotEmpty()) "$message | $detail" else message)
    }

    /**
     * Picks the argument, then the field, then the draft's ratio; NONE resolves to
     * DraftRepository's ratio; example: null argument and field NONE gives the repository ratio.
     */
    internal fun resolveRatioType(type: RatioType? = null): RatioType {
        val ratioType = type ?: this.ratioType ?: draftViewModel.getAppearanceSelection().value.ratio
        return if (ratioType == RatioType.NONE) DraftRepository.getRatioType() else ratioType
    }

    /**
     * Resumes the preview after a handoff, shows the stickers, and moves the seekbar to the real
     * position.
     */
    private suspend fun resumeAfterSubpageHandoff() {
        val position = binding.mediaPreview.currentPlaybackTime()
        binding.mediaPreview.resumeAfterHandoffAwait()
        showPasteStickers()
        val currentPosition = binding.mediaPreview.getCurPosition()
        // Example: current position 0 and captured 4200 resumes the bar at 4200; a negative
        // captured value gives 0.
        val resumePosition = if (currentPosition > 0) currentPosition else position.coerceAtLeast(0)
        syncTimelineProgress(resumePosition)
        lastBackupTime = SystemClock.uptimeMillis()
        logPreviewLife("resumeAfterSubpageHandoff.done", "pos=$resumePosition")
    }

    /**
     * Updates navigation padding and system bars, and the ad and loading dialogs' windows, after a
     * billing change.
     */
    private fun onBillingStateChanged(code: Int) {
        initialized3 = true
        binding.root.setAllowNavigationBarPaddingBottom(BillingHelper.adsEnabled)
        StatusBarUtils.updateActivityBars(this, !BillingHelper.adsEnabled)
        if (adDialog == null) {
            adDialog = DownloadADDialog(this, "")
        }
        adDialog?.let {
            it.setImmersive(!BillingHelper.adsEnabled)
            StatusBarUtils.updateWindowBars(it.window, !BillingHelper.adsEnabled)
        }
        val dialog: Dialog? = currentDialog()
        if (dialog != null) {
            StatusBarUtils.updateWindowBars(dialog.window, !BillingHelper.adsEnabled)
        }
    }

    /**
     * Applies the theme held during a restore without a user trigger, then clears it so it applies
     * once.
     */
    internal fun applyPendingSlideshow() {
        loadSlideshowEntity(slideshowEntity, false, false)
        slideshowEntity = null
    }

    /**
     * In theme mode the canvas tab refreshes the ratio fragment and yields handleCanvasTab's
     * result; every other tab yields true.
     */
    private fun interceptTabSelect(tabLayout: TabLayout, position: Int): Boolean {
        return if (position == canvasTabIndex && isDraftEnabled) {
            handleCanvasTab(tabLayout.getTabAt(position))
        } else {
            true
        }
    }

    private fun observeDraftState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Returning true consumes the touch after passing it to the view itself.
     */
    private fun forwardTouchEvent(view: View, event: MotionEvent): Boolean {
        view.onTouchEvent(event)
        return true
    }

    private fun observePreviewState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Export size in MB for the current settings: the preview's estimate when it gives one,
     * otherwise a rate-based figure.
     */
    private fun estimateExportSizeMb(): Float {
        val type = resolutionType ?: return 0.0F
        val frameType = this.frameType ?: return 0.0F
        val size = startExportTask(type, frameType, bitrate)
        if (size > 0L) {
            // A positive byte estimate is handed to NumberUtils.divide with 1048576.
            return NumberUtils.divide(size, 1048576L)
        }
        // Fallback: getMatchRate for the bitrate and frame type times the total time, handed to
        // NumberUtils.divide with a fixed divisor.
        return NumberUtils.divide(
            type.getMatchRate(bitrate, frameType).toLong() * binding.mediaPreview.totalTime,
            8388608000L
        )
    }



    internal var hasVideo = false
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var secondaryResultLauncher: ActivityResultLauncher<Intent>? = null
    private var isSeekLocked = false
    private var isHandoffReady = false
    private var isNeedSave = false

    /** An edited subtitle counts as an extra to save with the export. */
    fun setSubtitleEdited(edited: Boolean) {
        isNeedSave = edited
    }
    private var popWindow: CustomPopWindow? = null
    private var isNeedBack = false


    private var isDelayNavigate = false


    /**
     * Counts as changed when there is no old list, the sizes differ, any item switches between
     * video and image, or at least two paths differ; example: one replaced photo gives false.
     */
    private fun isMediaListChanged(oldList: List<MediaItem>?, newList: List<MediaItem>): Boolean {
        if (oldList == null) return true
        if (oldList.size != newList.size) return true
        var diffCount = 0
        for (i in oldList.indices) {
            if (oldList[i].isVideo != newList[i].isVideo) return true
            if (MediaItemConverter.getMediaPath(oldList[i]) != MediaItemConverter.getMediaPath(newList[i])) diffCount++
        }
        return diffCount >= 2
    }

    /**
     * A non-null path starts the export once the activity is resumed.
     */
    private fun onDraftPathLoaded(path: String?) {
        AdLogger.log()
        if (path != null) {
            lifecycleScope.launchWhenResumed {
                onExportType(path)
            }
        }
    }

    /**
     * Applies draft audio to the preview: video volume, the music tab, then the audio lists once
     * the preview session is ready.
     */
    private fun applyDraft(state: AudioUiState) = checkExportReady {
        binding.mediaPreview.applyVideoVolume(getVideoVolume2(state.originalSoundEnabled))

        (pagerAdapter?.fragmentMap?.get("music") as? BottomSelectMusicFragment)?.apply {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                updateAudioUi(state)
            }
        }

        // Only the newest audio state is applied; a pending one is cancelled.
        previewJob?.cancel()
        if (state.resolvedAudios.isEmpty()) {
            binding.mediaPreview.setMultiAudioLists(emptyList(), draftViewModel.audioSources())
            return@checkExportReady
        }

        previewJob = lifecycleScope.launch {
            // Waits for the first settled phase and applies the lists only when it is READY and
            // the preview holds video.
            val phase = binding.mediaPreview.previewSessionPhase.first { isPastePhaseSettled(it) }
            if (hasVideo && phase == PreviewSessionPhase.READY) {
                binding.mediaPreview.setMultiAudioLists(state.resolvedAudios, draftViewModel.audioSources())
            }
        }
    }

    /**
     * Fills the export config from the user's settings or the prefs, adds border and particles,
     * pauses the preview and opens the export page.
     */
    private fun startExport() {
        val config = mediaConfig ?: binding.mediaPreview.getMediaConfig()
        val (outputResolution, defaultFrameType, defaultBitrate) = draftViewModel.getExportPrefs().value
        config.setResolutionType(resolutionType ?: outputResolution)
        // As in prepareMerge, the bitrate field counts only when a resolution was chosen.
        config.setBitrate(if (resolutionType != null) bitrate else defaultBitrate.toInt())
        config.setFrameType(frameType ?: defaultFrameType)
        val selection = draftViewModel.getAppearanceSelection().value
        config.setInnerBorder(selection.innerBorder)
        config.setParticles(selection.particles)
        isDelayNavigate = true
        isNeedBack = true
        binding.mediaPreview.isMurging = true
        binding.mediaPreview.pause()
        val intent = Intent(this, ExportMurgeActivity::class.java)
        intent.putExtra("export_mode", 1)
        intent.putExtra("export_duration", binding.mediaPreview.totalTime.toLong())
        intent.putExtra("export_has_etra", isNeedSave)
        intent.putExtra("mediaConfig", config)
        val activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in_bottom,
            0
        )
        // Request code 24 routes the result to handleExportResult; the call goes through this
        // class's startActivityForResult override.
        startActivityForResult(intent, REQUEST_CODE_EXPORT, activityOptionsCompat.toBundle())
    }

    /**
     * Connects EditorViewModel's flows; all but reset are collected only while resumed.
     */
    private fun observeViewModel() {
        viewModel = ViewModelProvider(this)[EditorViewModel::class.java]

        lifecycleScope.launchWhenResumed {
            viewModel?.objectiveFlow?.collect {
                setPreviewItems(it)
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.trimFlow?.collect {
                (it as? List<MediaItem>)?.let { list -> updateTimelineItems(list) }
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.exportFlow?.collect {
                startExport()
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.previewFlow?.collect {
                applyDraft(draftViewModel.getAudioUiState().value)
            }
        }
        // Reset is collected in any lifecycle state.
        lifecycleScope.launch {
            viewModel?.resetFlow?.collect {
                onDraftReset()
            }
        }
    }

    /**
     * Pushes a new clip list into the preview and seekbar, and syncs clip paths on IO only when
     * isMediaListChanged reports a change.
     */
    private fun updateTimelineItems(list: List<MediaItem>) = checkExportReady {
        val changed = isMediaListChanged(clipList, list)

        val items = ArrayList(list)
        clipList = items
        // When the preview reports true, the draft data is rebuilt.
        if (binding.mediaPreview.updateDataSource(ArrayList<MediaItem?>(items), nativeEntries = DraftDataRepository.nativeEntryCount())) {
            DraftDataRepository.rebuildFromDataOperate(true)
        }
        // The preview holds the draft's video now: the audio state may go to it (applyDraft).
        hasVideo = items.isNotEmpty()
        DraftDataRepository.applyClipFiltersToNative(items)

        val safeDuration = binding.mediaPreview.recalculateTotalDuration()
        // The seekbar total changes only for a positive duration that differs from the current
        // one.
        if (safeDuration > 0 && binding.mySeekbar.getTotalTime() != safeDuration) {
            binding.mySeekbar.setTotalTime(safeDuration)
        }
        updateExportSizeText()

        if (!changed) return@checkExportReady

        // A newer clip change cancels an unfinished path sync.
        clipJob?.cancel()
        clipJob = lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                draftViewModel.syncClipPath()
            }
        }
    }

    /**
     * Only DoodleItem entries reach the preview as paste stickers.
     */
    private fun setPreviewItems(doodleMediaItems: List<MediaItem>?) = checkExportReady {
        binding.mediaPreview.setPasteStickers(doodleMediaItems?.filterIsInstance<com.prisario.mediasdk.module.entity.DoodleItem>())
    }

    /**
     * A draft path in the intent starts an export; the draft is reloaded unless a subtitle edit is
     * pending, and again for VIEW or SEND intents.
     */
    override fun handleNewIntent(intent: Intent?) {
        intent?.let {
            if (!StringUtils.isEmpty(it.getStringExtra(EXTRA_DRAFT_PATH))) {
                onExportType(it.getStringExtra(EXTRA_DRAFT_PATH))
            }
        }
        if (!isNeedSave) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    draftViewModel.loadDraft()

                }
            }
        }
        if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            lifecycleScope.launch { draftViewModel.loadDraft() }
        }
    }

    /**
     * Drops every pending handoff resume because the timeline was reset.
     */
    fun onDraftReset() {
        logPreviewLife("abortHandoffResumeForTimelineReset", "")
        isHandoffReady = false
        isSeekPending = false
        isSeekLocked = false
        binding.mediaPreview.discardHandoffPlaybackState()
    }





    /**
     * Builds the editor session in stages, each ending with ensureEditorActive; logLoad names the
     * current stage so a timeout can report it.
     */
    private suspend fun awaitLayers(logLoad: (String) -> Unit) {
        // Read before anything loads, since it decides both the native reset and whether a theme
        // loop session is used.
        val isDefaultMusic = consumePreviewStartFlag()

        logLoad("setDefaultMusic")
        withContext(Dispatchers.IO) { draftViewModel.refreshDraft() }
        ensureEditorActive()

        logLoad("pausePreview")
        withContext(Dispatchers.Main.immediate) {
            NativePreviewReset(isDefaultMusic, this@EditorActivity)()
        }

        val flowPair = draftViewModel.getClipsWithCounts().value
        val currentList = flowPair.first
        clipList = ArrayList(currentList)
        val items = draftViewModel.getDoodles().value
        defaultItems = items
        val ratioThemeUi = draftViewModel.getAppearanceSelection().value
        val backgroundUi = draftViewModel.getRatioCropState().value

        // The ratio is resolved here so the config below and later ratio handling use the same
        // value.
        ratioType = draftViewModel.resolveRatio()

        val tagMusicFade = SharedPreferencesUtil.getBoolean(
            "tag_music_fade",
            false
        )

        val builder = MediaConfig.Builder()
            .setMusicFade(tagMusicFade)
            .setRatioType(ratioType)

        val config = builder.build()
        config.setResolutionType(draftViewModel.getExportPrefs().value.first)

        // Video durations are trimmed before the adapter size is read.
        DraftRepository.trimVideoDuration()
        val adapterSize = DraftRepository.getAdapterSizeOrComputed()
        val w = adapterSize.first
        val h = adapterSize.second
        // A zero width or height leaves the config's adapter size unset.
        if (w != 0 && h != 0) config.setAdapterSize(w, h)

        config.setInnerBorder(ratioThemeUi.innerBorder)
        config.setParticles(ratioThemeUi.particles)
        // Playback does not start on its own after loading.
        config.setAutoPlay(false)

        val backgroundInfo = config.getBgInfo()
        backgroundInfo.zoomScale = backgroundUi.zoomScale
        backgroundInfo.imageScaleMode = backgroundUi.imageScaleMode
        config.setBgInfo(backgroundInfo)

        val safeClipList = clipList ?: arrayListOf()

        //获取剪辑最小时长
        val minDurationRef = Ref.LongRef().apply { element = 3000L }
        // The minimum starts at 3000 ms and drops to the shortest positive clip; example: clips of
        // 5000, 1200 and 0 ms give 1200.
        for (mediaItem in safeClipList) {
            if (mediaItem.duration in 1L..<minDurationRef.element) {
                minDurationRef.element = mediaItem.duration
            }
        }

        val nativePtrAdopted = withContext(Dispatchers.Main.immediate) {
            NativeSessionStarter(logLoad, this@EditorActivity, minDurationRef)(this)
        }
        ensureEditorActive()

        val draftDataReady = withContext(Dispatchers.IO) {
            DraftHandoffSync(logLoad).run()
        }
        ensureEditorActive()

        logPreviewLife(
            "loadMediaData.setEditorNativePtr",
            "ptr=${binding.mediaPreview.nativePtr}, adopted=$nativePtrAdopted"
        )

        // A loop session needs ready draft data, the start-from-beginning flag and a theme other
        // than NONE.
        val shouldLoopSession = draftDataReady && isDefaultMusic && ratioThemeUi.theme != ThemeEnum.NONE
        val totalTimeMs = withContext(Dispatchers.Main.immediate) {
            PreviewDataSourceLoader(logLoad, this@EditorActivity, safeClipList, config, shouldLoopSession)(this)
        }
        ensureEditorActive()

        val loopSessionRecovered = withContext(Dispatchers.IO) {
            PreviewRestoreSync(logLoad, this@EditorActivity, shouldLoopSession, ratioThemeUi).run()
        }
        ensureEditorActive()

        withContext(Dispatchers.Main.immediate) {
            ThemeRefreshCoroutine(loopSessionRecovered, logLoad, this@EditorActivity, isDefaultMusic)(this)

        }

        // Set only after every stage succeeded, which unlocks the duration and progress callbacks.
        isBound = true
        logPreviewLife(
            "loadMediaData.done",
            "items=${clipList?.size ?: 0}, totalTime=${binding.mediaPreview.totalTime}"
        )
    }






    /**
     * 加载媒体数据
     */
    suspend fun loadMediaData() {

        // Two guards: a load already running, or a session already bound, skips this call.
        if (isLoading) {
            logPreviewLife("loadMediaData.skip", "already loading")
            return
        }
        if (isBound) {
            logPreviewLife("loadMediaData.skip", "already bound")
            return
        }

        isLoading = true
        logPreviewLife("loadMediaData.begin")

        isBound = false
        withContext(Dispatchers.Main.immediate) {
            showLoading("")
        }
        // Updated by awaitLayers' callback, so a timeout reports the stage it stopped in.
        var currentStage = "init"
        try {
            // The whole awaitLayers run shares one 60-second budget.
            withTimeout(60_000)
            {
                AdLogger.Instance.logState()
                // 1️⃣ 等待第一次 layers 有效
                awaitLayers {
                    currentStage = it
                }

                AdLogger.Instance.logState()
            }
        } catch (e: TimeoutCancellationException) {
            showErrorAfterTimeout(
                "loadMediaData",
                currentStage,
                e
            )
            // The finally block still resets the flag and closes loading.
            return
        } finally {

            // Reset even on failure or cancellation, so a later load can run.
            isLoading = false
            // 即使协程已被取消也要关闭加载框
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                dismissLoading()
            }
        }

    }

    // ---- members that callers in this class and in other files use ----

    @JvmName("applyRatioType")
    internal fun setRatioType(type: RatioType?) {
        // Setter under a JVM name of its own; the ratio callback and applyThemeRatio call it.
        ratioType = type
    }

    /** The ratio under which the inner border is saved: NONE resolves to the preview's ratio. */
    internal fun forwardRatioType(type: RatioType?): RatioType = resolveRatioType(type)

    /**
     * Instance-side target of the companion's saveInnerBorderFor.
     */
    internal fun saveInnerBorderFor(innerBorder: InnerBorder?, ratioType: RatioType?) {
        saveInnerBorder(innerBorder, ratioType)
    }

    internal fun notifyRatioFragments() {
        updateRatioFragments()
    }

    /**
     * Rebuilds the canvas tab's list, then pushes ratioType into every ratio tab.
     */
    internal fun updateRatioUIState() {
        refreshSetRatioFragment()
        notifyRatioFragments()
    }

    /**
     * Entry point for other files; it runs loadPreviewFrame.
     */
    internal suspend fun recalculatePreview(ratioType: RatioType?, border: InnerBorder, refreshPreview: Boolean) {
        loadPreviewFrame(ratioType, border, refreshPreview)
    }

    /** Applies a theme's ratio: stores it, rebuilds the preview frame and updates the ratio tabs. */
    internal suspend fun applyThemeRatio(ratioType: RatioType, innerBorder: InnerBorder) {
        setRatioType(ratioType)
        recalculatePreview(ratioType, innerBorder, true)
        withContext(Dispatchers.Main) { updateRatioUIState() }
    }

    /** Starts a theme change (the ThemeChangeTask path) from a theme list. */
    fun applyTheme(entity: SlideshowEntity?, withRatio: Boolean, withAudio: Boolean) {
        // Forwards to changeTheme with withRatio as the user-trigger flag and withAudio as the
        // playback flag.
        changeTheme(entity, withRatio, withAudio)
    }

    /** The theme change itself; onStep gets the last step reached, for the timeout report. */
    internal suspend fun applyTheme(
        entity: SlideshowEntity,
        withRatio: Boolean,
        withAudio: Boolean,
        onStep: (String) -> Unit
    ) {
        val stage = Ref.ObjectRef<String>()
        stage.element = "init"
        try {
            // applySlideshowTheme writes its progress into stage, which onStep gets even when it
            // throws or is cancelled.
            applySlideshowTheme(this, entity, withRatio, withAudio, stage)
        } finally {
            onStep(stage.element)
        }
    }

    /**
     * Lets the next changeTheme call run.
     */
    internal fun clearThemeChanging() {
        binding.mediaPreview.isThemeChanging = false
    }

    internal suspend fun awaitTimeoutStep(taskKey: String, step: String, e: TimeoutCancellationException?) {
        showErrorAfterTimeout(taskKey, step, e)
    }

    internal fun showAppError() {
        showErrorAndExit(0)
    }

    /** Blocks or restores touch input on the whole window. */
    internal fun setInteractionEnabled(enabled: Boolean) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /** While busy applying a border or particles, input is blocked. */
    internal fun setBusy(busy: Boolean) {
        setInteractionEnabled(!busy)
    }

    private var shouldSaveDraft = true

    /**
     * needsSaveDraft combines this value with isSingleMode.
     */
    internal fun setShouldSaveDraft(save: Boolean) {
        shouldSaveDraft = save
    }

    internal fun showFunctionFragment(type: Int) {
        showSubpage(type)
    }

    /**
     * Syncs the seekbar time with the preview's duration.
     */
    internal fun updateDraftTime() {
        syncTime()
    }

    internal fun refreshAfterDurationSync() {
        refreshDraft()
    }

    private fun toggleExportRatioPanel() {
        openRatioPage()
    }

    /** Playback is paused for the full-screen page; handoffStarted says whether it was playing. */
    private fun prepareFullScreenResume() {
        // Counts as playing when pausePlaybackIfNeeded found running or pending playback, or the
        // preview is still playing; playback is then paused.
        handoffStarted = pausePlaybackIfNeeded("prepareFullScreenResume") || binding.mediaPreview.isPlaying()
        binding.mediaPreview.pause()
    }

    /** The sticker picked in the sticker picker goes to the sticker page. */
    private fun handleIncomingPath(path: String?) {
        // A null path from a cancelled picker is ignored.
        if (path == null) return
        lifecycleScope.launch { StickerFragmentLauncher(this@EditorActivity, path)() }
    }

    /**
     * Refreshes the ratio fragment; the tab passes only when it exists.
     */
    private fun handleCanvasTab(tab: TabLayout.Tab?): Boolean {
        refreshSetRatioFragment()
        return tab != null
    }

    private fun loadSlideshowEntity(entity: SlideshowEntity?, userTriggered: Boolean, resetPlayback: Boolean) {
        changeTheme(entity, userTriggered, resetPlayback)
    }

    /**
     * Dialog whose window onBillingStateChanged updates.
     */
    private fun currentDialog(): Dialog? = loadingDialog

    private fun computeExportSizeRatio(): Float = estimateExportSizeMb()

    private fun updateResolution(type: ResolutionType?) {
        resolutionType = type
    }

    private fun selectedResolutionType(): ResolutionType? = resolutionType

    /** A draft handed in for export starts the export once. */
    private fun onExportType(path: String?) {
        // An empty path or an export already started stops here.
        if (path.isNullOrEmpty() || exportStarted) return
        startExport()
    }

    /** Runs the block only while the preview exists and no export is running. */
    private inline fun checkExportReady(block: () -> Unit) {
        // No binding or a running export skips the block; with an expression-bodied caller the
        // block's return@checkExportReady ends only the block.
        if (!isBindingInitialized || exportStarted) return
        block()
    }

    /**
     * Starting playback means hiding the play overlay and resuming the preview.
     */
    private fun startPlayback() {
        hidePreview()
    }

    /**
     * Seekbar back to the start with a fresh total time.
     */
    private fun onPreviewRestarted() {
        syncTime()
        binding.mySeekbar.setProgress(0)
    }

    private fun resumeHandoffPlayback() {
        lifecycleScope.launch { resumeAfterSubpageHandoff() }
    }

    /**
     * Waits for the surface, seeks to 0, resets the seekbar and starts playback.
     */
    private suspend fun restartPreview(activity: EditorActivity) {
        binding.mediaPreview.awaitSurfaceReady()
        binding.mediaPreview.seekToTimeAwait(0)
        onPreviewRestarted()
        startPlayback()
    }

    private suspend fun awaitPreview(activity: EditorActivity) {
        resumeAfterSubpageHandoff()
    }

    /**
     * The time stamp opens onFinish's 800 ms window, and the play overlay hides.
     */
    override fun onPlayResumed() {
        lastAutoReplayTime = SystemClock.uptimeMillis()
        binding.llPlayedit.visibility = View.INVISIBLE
    }

    internal fun onDraftListChanged(list: List<MediaItem>) = updateTimelineItems(list)

    internal fun onAudioStateChanged(state: AudioUiState) = applyDraft(state)

    internal fun onItemsChanged(list: List<MediaItem>?) = setPreviewItems(list)

    internal fun onAppearanceChanged(state: AppearanceSelectionUiState) = applyAppearanceToMediaConfig(state)

    internal fun applyExportSettings(resolutionType: ResolutionType, frameType: FrameType, bitrate: Int) =
        applyExportResolution(resolutionType, frameType, bitrate)

    private var lastAutoReplayTime = 0L

    private fun showLoadingDialog() {
        showLoading("")
    }

    /** Before a theme change or clear: drops a pending hide-panel message and shows loading. */
    private fun prepareThemeChange() {
        // A pending hide-panel message would resume playback during the theme work, so it is
        // removed.
        handler?.removeMessages(MSG_HIDE_PANEL)
        showLoadingDelayed()
    }

    /** After the export interstitial: the preview's volume comes back and the export starts. */
    private fun resetVolumeCallback() {
        restoreVideoVolume()
        startExport()
    }

    /**
     * Reads the extra without removing it, unlike consumePreviewStartFlag.
     */
    private fun shouldStartFromBeginning(): Boolean =
        intent.getBooleanExtra("start_preview_from_beginning", false)

    /** The draft's UI-state flows (clips, audio, items, appearance, export settings). */
    private fun collectUiState() {
        // launchFlowCollectors starts the flow collectors that feed onDraftListChanged,
        // onAudioStateChanged and the other state hooks.
        lifecycleScope.launchFlowCollectors(this)
    }

    /** The play icon follows the preview's playing state. */
    private fun collectPlaybackState() {
        lifecycleScope.launch { EditorActivityCollectPlayingUi(this@EditorActivity)() }
    }

    private suspend fun refreshEditorState() {
        EditorActivityUiRefresh(this)()
    }
}
