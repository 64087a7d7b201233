package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.TouchConsumer
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.filter.util.MediaPreviewCallbacks
import app.util2.AdLogger

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback {
    private var pagerAdapter: FunctionsPagerAdapter? = null

    val draftViewModel: EditorDraftViewModel by viewModels()

    var ratioType: RatioType? = null
        private set



    /**
     * Reloads only when nothing is bound and no load is running; any earlier job is cancelled
     * first, so at most one load runs through saveJob.
     */
    override fun restoreProjectData(bundle: Bundle) {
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

    private var isBound: Boolean = false
    private var isLoading: Boolean = false
    private var lastTabIndex = 0

    private var saveJob: Job? = null
    var mediaConfig: MediaConfig? = null
        private set

    private var pagerPosition = 0

    /**
     * Playback is paused and the surface awaited before seeking, so the seek to 0 lands on a ready
     * surface before time is synced.
     */
    suspend fun initPreviewAsync() {
        val mediaPreview = binding.mediaPreview
        mediaPreview.pausePlayback()
        mediaPreview.resetSelection()
        mediaPreview.awaitSurfaceReady()
        mediaPreview.seekToTimeAwait(0)
        syncTime()

        refreshEditorState()
        hidePreview()
    }

    fun getPagerPosition() = pagerPosition

    fun getCurrentTabIndex(): Int = previewHeight
    var canvasTabIndex: Int = 0
    private lateinit var tabIndexes: IntArray


    override fun bindView(view: View, bundle: Bundle?) {
        super.bindView(view, bundle)
        adDialog = DownloadADDialog(this, "")
        if (!BillingHelper.adsEnabled)
            binding.root.setAllowNavigationBarPaddingBottom(true)
        BillingHelper.bindPurchaseListener(this) { code, result -> applyBillingState(this, code, result) }
        binding.flContainer?.setOnTouchListener (TouchConsumer)
        val fragments = buildEditorTabs()
        ViewHelper.disableTabTooltips(binding.functionTabs)
        pagerAdapter = FunctionsPagerAdapter(this, fragments)

        // Only a recreated activity (non-null bundle) can hold fragments from the previous
        // instance.
        if (bundle != null) {
            pagerAdapter!!.clearFragmentCache(supportFragmentManager)
        }

        binding.functionsViewPager.setAdapter(pagerAdapter)
        // The pager keeps no state of its own; its position comes back through the "pagerPosition"
        // key below.
        binding.functionsViewPager.isSaveEnabled = false
        binding.functionsViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Pages change only through the tabs, never by swiping.
        binding.functionsViewPager.isUserInputEnabled = false

        // -1 means no saved position, including when bundle is null.
        val index = bundle?.getInt("pagerPosition", -1)  ?: -1
        if (index != -1)
            binding.functionsViewPager.setCurrentItem(index)
        binding.functionTabs.setDisableClickPositionListener { layout, index ->
            allowTabClick(
                this@EditorActivity,
                layout as TabLayout,
                index as Int
            )
        }
        binding.functionTabs.addOnTabSelectedListener(TabSelectionListener(fragments, this))


        val stateMode = draftViewModel.getRatioThemeState().value
        // Open the tab of the first effect the draft already uses
        val result = when {
            stateMode.transitionSeries != TransitionGroup.NONE -> "transition"
            stateMode.particles != GlobalParticles.NONE -> "activity_editor_effect"
            stateMode.innerBorder != InnerBorder.none() -> "activity_editor_frame"
            else -> null
        }

        val fragmentsList = pagerAdapter!!.fragmentList

        // tabIndexes holds 0 transition, 1 frame, 2 effect, 3 theme; the checks above give
        // transition priority over effect, and effect over frame.
        if ( result != null) {
            when (result) {
                "transition" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(0))
                "activity_editor_frame" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(1))
                "activity_editor_effect" -> binding.functionsViewPager.setCurrentItem(tabIndexes.get(2))

            }
        } else {
            // The theme tab opens only when the draft uses no transition, particles or inner
            // border.
            if (isDraftEnabled) {
                binding.functionsViewPager.setCurrentItem(tabIndexes.get(3))
            }
        }

        when {
            isDraftEnabled -> {
                val fragment = fragmentsList!!.get(tabIndexes.get(3)) as ThemeTabFragment
                val item = draftViewModel.getSlideshow()
                // A saved slideshow takes precedence over the theme stored in the ratio/theme
                // state.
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

        binding.popExport?.root?.setOnTouchListener { v, event -> forwardTouchEvent(v, event) }
        observeViewModel()
        collectUiState()
        collectPlaybackState()
        getMediaPreview().setMediaPreviewChangeCallback(object : MediaPreviewView.MediaPreviewChangeCallback {
            override fun onIndexSelected(position: Int) {
                viewModel?.getMessageLiveData()?.postValue(position)
            }
        })
        val targetFragment = pagerAdapter!!.fragmentMap.get("activity_editor_edit_photo") as EditPhotoFragment

        // The check runs on the IO dispatcher; the page callback is registered on the main side
        // only when it returns true.
        lifecycleScope.launch {
            val shouldReg = withContext<Boolean>(
                Dispatchers.IO,
                NewbieGuideShownCheck(this@EditorActivity)
            )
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
    private var isPlayWhenReady = false
    private var previewHeight = 0
    var pendingPosition: Int = 0
        private set
    private var ratioCallback: SetRatioFragment.RatioSelectListener? = null
    private var isDraftEnabled: Boolean = false
    private var adDialog: DownloadADDialog? = null
    fun getMediaPreview(): MediaPreviewView{
        return binding.mediaPreview
    }

    fun releasePreview(){
        // Clearing the flag first makes the resume run once per handoff, however often this is
        // called.
        if (handoffStarted){
            handoffStarted = false
            binding.mediaPreview.resumeWhenSurfaceReady()
            AdLogger.onPreviewResumed()
        }

    }


    suspend fun updatePlaybackPosition() {
        // Same guard as in resumeAfterSubpage: while the handoff resume runs, resumeAfterSubpage
        // skips; finally clears it even on cancellation.
        isSeekPending = false
        syncTimelineProgress(lastTabIndex)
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
        // Prefers the player's real position; otherwise lastTabIndex clamped at 0, e.g. -1 after a
        // previous run gives 0.
        syncTimelineProgress(if (binding.mediaPreview.curPosition > 0) binding.mediaPreview.curPosition else lastTabIndex.coerceAtLeast(0))
        binding.mediaPreview.refreshTicker()
        // -1 marks the stored position as consumed until it is set again.
        lastTabIndex = -1
        isPlayWhenReady = false

    }

    fun getRatioCallback(): SetRatioFragment.RatioSelectListener? {
        return ratioCallback
    }

    private var isSeekPending = false
    private var handoffStarted = false
    private var handoffActive = false

    fun resumeAfterSubpage(){
        // With no handoff in progress the preview is fully restarted rather than resumed.
        if (!handoffActive && !binding.mediaPreview.hasHandoffPlaybackState()){
            lifecycleScope.launch {
                restartPreview(this@EditorActivity)
            }
            return
        }
        // A resume is already in flight, so only the handoff flag is cleared and no second resume
        // is scheduled.
        if (isSeekPending){
            logPreviewLife("resumeAfterSubpageHandoff.skip", "already scheduled")
            handoffActive = false
            return
        }
        // Set before launching and cleared in finally, so a cancelled or failing resume never
        // leaves later resumes blocked.
        isSeekPending = true
        logPreviewLife("resumeAfterSubpageHandoff", "wasPlaying=" + binding.mediaPreview.wasHandoffPlaying())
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


    override fun onPreviewLayoutChanged() {
        MediaPreviewCallbacks.onStart(this)
    }

}
