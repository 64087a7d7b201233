package com.prisario.videoeditor.activity

import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.view.dialog.DownloadADDialog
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding?>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {
    private var defaultItems: List<MediaEntity>? = null
    private var isLoading: Boolean = false
    private var isBound = false
    private var slideshowEntity: SlideshowEntity? = null
    private var saveJob: Job? = null
    private var clipJob: Job? = null
    private var editLauncher: ActivityResultLauncher<Pair<MediaConfig?, String?>>? = null
    private var pickMusicLauncher: ActivityResultLauncher<Boolean>? = null
    private var isPendingRestore: Boolean = false
    private var mediaConfig: MediaConfig? = null
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null
    private var slideOutAnimation: Animation? = null
    private var activityResult: Boolean = false
    private var isFullscreen: Boolean = false
    private var isDraftEnabled = false
    private var previewWidth = 0
    private var previewHeight = 0
    private var pagerAdapter: FunctionsPagerAdapter? = null
    private var handoffStarted = false
    private var handoffActive = false
    private var isSeekPending = false
    private var exitRequested = false
    private var fragmentManager: FragmentManager? = null
    private var handler: EditorHandler? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var currentFragment: Fragment? = null
    private var exportStarted: Boolean = false
    private var adDialog: DownloadADDialog? = null
    private var clipList: ArrayList<MediaEntity?>? = null
    private var bitrate = 0
    private val isSingleMode = false
    private var replacePosition = 0
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<Unit>
    private lateinit var stickerPickerLauncher: ActivityResultLauncher<Unit>
    private var draftSlideshow: SlideshowEntity? = null

    override fun isFullScreen(): Boolean {
        return BillingHelper.adsEnabled
    }

    override fun getAdDownloadDialog(): DownloadADDialog {
        if (adDialog == null) {
            adDialog = DownloadADDialog(this, null)
        }
        return adDialog!!
    }

    /**
     * Returns before doing anything when entity is null; otherwise playback is paused and the
     * draft slideshow is captured even if a theme change is already running or the click is too
     * fast.
     */
    fun changeTheme(entity: SlideshowEntity?, userTriggered: Boolean, resetPlayback: Boolean) {
        Logger.info("Theme", "changeTheme:" + entity?.getName())
        if (entity == null) {
            return
        }
        binding!!.mediaPreview.pausePlayback()
        draftSlideshow = draftViewModel.slideshow
        // Blocks a second change while one is in flight and filters rapid repeat taps.
        if (binding!!.mediaPreview.isThemeChanging() || AndroidUtil2.isFastClick()) {
            return
        }
        prepareThemeChange()
        // The flag is set before the task starts so that a call arriving during the background
        // work returns early at the check above.
        binding!!.mediaPreview.setThemeChanging(true)
        lifecycleScope.launch(
            Dispatchers.IO,
            CoroutineStart.DEFAULT,
            ThemeChangeTask(entity, this, resetPlayback, userTriggered)
        )
    }

    override fun onLayoutReady() {
        logPreviewLife("mediaPreviewLayout", "isActivityResult=" + activityResult + ", isRestoreInstance=" + isFullscreen)
        previewWidth = binding!!.mediaPreview.getShowWidth()
        previewHeight = binding!!.mediaPreview.getShowHeight()
        refreshSetRatioFragment()
        // Coming back from another screen leaves playback stopped, unless this is the restore
        // path.
        if (activityResult && !isFullscreen) {
            binding!!.mediaPreview.setPlayback(false)
        }
        if (isFullscreen) {
            if (((if (pagerAdapter == null || pagerAdapter!!.getFragmentMap() == null
                ) null
                else pagerAdapter!!.getFragmentMap()
                    .get("activity_editor_edit_photo")) is EditPhotoFragment?)
            ) (if (pagerAdapter == null || pagerAdapter!!.getFragmentMap() == null
            ) null
                else pagerAdapter!!.getFragmentMap()
                    .get("activity_editor_edit_photo")
                    ) as EditPhotoFragment?
            else (if (pagerAdapter == null || pagerAdapter!!.getFragmentMap() == null
            ) null
                else pagerAdapter!!.getFragmentMap()
                    .get("activity_editor_edit_photo")
                    ) as EditPhotoFragment
            if (slideshowEntity != null) {
                handler!!.post({ flushPendingSlideshow(this) })
            }
        }
        // Both flags apply to a single layout pass and are cleared so that later layouts behave
        // normally.
        isFullscreen = false
        activityResult = false
    }

    fun checkTabSelectable(tab: TabLayout.Tab): Boolean {
        // A theme that fixes its own ratio type blocks tab selection and shows a toast.
        if (draftViewModel.ratioThemeState.value!!.theme.ratioType != null) {
            ToastUtils.show(this, R.string.theme_not_support_ratio)
            return false
        }
        return true
    }

    fun clearTheme() {
        prepareThemeChange()
        binding!!.mediaPreview.pausePlayback()
        binding!!.llPlayedit.setVisibility(View.VISIBLE)
        lifecycleScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
            // Holds the name of the stage that was running, so a timeout report says where the
            // reset stalled.
            val step = Ref.ObjectRef<String>()
            step.element = "init"
            try {
                AdLogger.Instance.flush()
                // The theme reset gets at most 60 seconds.
                withTimeout(60000L, ClearThemeTask(step, this@EditorActivity))
                AdLogger.Instance.flush()
            } catch (e: TimeoutCancellationException) {
                awaitTimeoutStep("clearTheme", step.element, e)
            } catch (e: Exception) {
                AdLogger.Instance.flush()
                withContext(Dispatchers.Main, ClearThemeFailedTask(this@EditorActivity))
            }
        }
    }

    fun showPreview() {
        binding!!.mediaPreview.pausePlayback()
        binding!!.llPlayedit.setVisibility(View.VISIBLE)
    }

    fun prepareMerge() {
        binding!!.mediaPreview.pausePlayback()
        mediaConfig = binding!!.mediaPreview.getMediaConfig()
        val (defaultResolution, defaultFrame, defaultBitrate) = draftViewModel.exportOptions.value!!
        // Values the user did not choose fall back to the draft's export options.
        if (mediaConfig != null) mediaConfig!!.setResolutionType(if (resolutionType == null) defaultResolution else resolutionType)
        // A stored bitrate is used only when a resolution was also chosen. For example, with
        // resolutionType null and bitrate 8000, defaultBitrate is used.
        if (mediaConfig != null) mediaConfig!!.setBitrate(
            (if (resolutionType == null) null else bitrate) ?: defaultBitrate
        )
        if (mediaConfig != null) mediaConfig!!.setFrameType(if (frameType == null) defaultFrame else frameType)
        // The preview is marked as merging before any pending handoff restore is cancelled, so
        // playback is not restored during export.
        exportStarted = true
        binding!!.mediaPreview.setMurging(exportStarted)
        binding!!.mediaPreview.cancelHandoffRestore()
        AdsHelper.showFeaturesInterstitial(this, Runnable { resetVolumeCallback(this) })
    }

    fun pausePreview() {
        binding!!.mediaPreview.pauseThenResume()
    }

    fun launchEditor() {
        prepareHandoffToSubpage()
        if (editLauncher != null) {
            editLauncher!!.launch(Pair(binding!!.mediaPreview.mediaConfig, null))
        }
    }

    fun hidePreview() {
        binding!!.mediaPreview.resumePlayback()
        binding!!.llPlayedit.setVisibility(View.INVISIBLE)
    }

    override fun createBinding(): ActivityEditorLayoutBinding? {
        return ActivityEditorLayoutBinding.inflate(getLayoutInflater())
    }

    override fun readStateFromBundle(bundle: Bundle?) {
        logPreviewLife("loadInitMediaData", "savedInstance=" + (bundle != null))
        clipList = ArrayList()
        defaultItems = emptyList()
        // The draft id is taken from the repository first, then from the saved "key_project"
        // value, then from projectKey.
        var draftId = DraftRepository.getProjectId()
        if (draftId == null && bundle != null) {
            draftId = bundle!!.getString("key_project")
        }
        if (draftId == null) {
            draftId = projectKey
        }
        // A newer load cancels the previous one, so only the latest draft open goes on to load
        // media.
        if (saveJob != null) {
            saveJob!!.cancel()
        }
        val finalDraftId = draftId
        saveJob = lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO, OpenDraftTask(this@EditorActivity, finalDraftId))

            // Checked after returning from IO, because the activity may have finished while the
            // draft was opening.
            ensureEditorAlive()

            if (ok) {
                loadMediaData()
            } else {
                showStatus("loadInitMediaData.ensureOpenFailed", "restoreId=$finalDraftId")
            }
        }
    }

    fun showSubpage(type: Int, tabType: Int) {
        prepareHandoffToSubpage()
        binding!!.flContainer.visibility = View.VISIBLE
        if (type == TYPE_FILTER) {
            currentFragment = EditFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable("mediaConfig", binding!!.mediaPreview.mediaConfig)
            bundle.putInt("tab_type", tabType)
            currentFragment!!.setArguments(bundle)
        } else if (type == TYPE_STICKER) {
            val mediaConfig: MediaConfig? = binding!!.mediaPreview.mediaConfig
            currentFragment = BaseFragment.Companion.newInstance<EditStickerFragment?>(
                EditStickerFragment::class.java, mediaConfig
            )
        } else if (type == TYPE_SUBTITLE) {
            val mediaConfig: MediaConfig? = binding!!.mediaPreview.mediaConfig
            currentFragment = BaseFragment.Companion.newInstance<EditSubTitleFragment?>(
                EditSubTitleFragment::class.java, mediaConfig
            )
        } else if (type == TYPE_MUSIC) {
            currentFragment = EditMusicFragment()
        } else {
            // Any type other than filter, sticker, subtitle or music throws an exception.
            throw NoSuchElementException()
        }
        fragmentTransaction =
            if (fragmentManager == null) null else fragmentManager!!.beginTransaction()
        if (fragmentTransaction != null) {
            fragmentTransaction!!.replace(R.id.fl_containner, currentFragment!!)
        }
        fragmentTransaction!!.addToBackStack(null)
        // Allows the commit after onSaveInstanceState has run, at the cost of possibly losing this
        // transaction on restore.
        fragmentTransaction!!.commitAllowingStateLoss()
        // Below API 24 the preview is hidden behind every subpage except music.
        if (type != TYPE_MUSIC && Build.VERSION.SDK_INT < 24) {
            binding!!.mediaPreview.visibility = View.INVISIBLE
        }
    }

    fun prepareHandoffToSubpage() {
        // Only the first handoff pauses playback and records whether it was playing; repeated
        // calls keep that value until handoffActive is cleared.
        if (!handoffActive) {
            handoffStarted = pausePlaybackIfNeeded("handoff")
            AdLogger.Instance.flush()
        }
        handoffActive = true
        isSeekPending = false
        binding!!.mediaPreview.detachForHandoff()
        logPreviewLife(
            "prepareHandoffToSubpage",
            "ptr=" + binding!!.mediaPreview.nativePtr
        )
    }

    fun getPagerAdapter(): FunctionsPagerAdapter? {
        return pagerAdapter
    }

    override fun initData(bundle: Bundle?) {
        // When there is no bundle or no stored value, this is -1.
        replacePosition = if (bundle != null) bundle!!.getInt("replacePosition", -1) else -1

        try {
            // A registration failure is only printed, and setup continues.
            AppBus.getInstance().register(this)
        } catch (e: Exception) {

            e.printStackTrace()
        }

        registerActivityLaunchers()

        binding!!.customToolbarLayout.setup(
            this,
            getResources().getString(if (this.isDraftEnabled) R.string.slideshow else R.string.editor),
            R.drawable.vector_back
        )

        init()

        binding!!.rlExport.setOnClickListener(this)
        binding!!.hiddenPress.setOnClickListener(this)

        // This is assigned last; showSubpage called before this point finds no manager and gets no
        // transaction.
        fragmentManager = getSupportFragmentManager()
    }

    override fun needsSaveDraft(): Boolean {
        // isSingleMode is a constant false, so this always returns false.
        return isSingleMode
    }

    fun showErrorAndExit(messageRes: Int) {
        // Off the main thread, the call re-posts itself to the UI thread, because toasts and back
        // navigation need the main looper.
        if (Looper.getMainLooper().isCurrentThread()) {
            // A message id of 0 falls back to the generic app error text.
            ToastUtils.show(this, if (messageRes == 0) R.string.app_error else messageRes)
            AdLogger.Instance.flush()
            // The exit flag is cleared before going back, so the back handler takes the plain exit
            // path.
            exitRequested = false
            onBackPressed()
        } else {
            runOnUiThread(Runnable { showErrorAndExit(this, messageRes) })
        }
    }

    override fun onProgressAndIndex(progress: Int, index: Int) {
        MediaPreviewCallbacks.onProgressAndIndex(this, progress, index)
    }

    override fun onDurationChanged2(duration: Int) {
        // Zero or negative durations are ignored. Updates also wait until loading has finished and
        // the preview is bound.
        if (binding != null && duration > 0) {
            if (!isLoading && isBound) {
                binding!!.mySeekbar.setTotalTime(duration)
                draftViewModel.runInScope {
                    draftViewModel.removeClipAt(duration)
                }
            }
        }
    }
}
