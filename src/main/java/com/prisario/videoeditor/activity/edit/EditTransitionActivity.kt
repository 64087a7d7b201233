/*
 * Lets the user choose, for each clip, the transition that plays into it and how long that
 * transition lasts, and shows the result in a MediaPreviewView. initMediaData loads a working list
 * and an untouched copy of the clips from MediaDataRepository and passes them to the preview.
 * initData then builds the category tabs, the transition list and the clip list, in that order,
 * because initClipList uses the transition adapter and layout manager. Every edit goes through
 * currentIndex: the chosen filter is stored on that MediaItem, pushed to the preview with
 * setTransition, and edited is set. On leaving, either the working list or the copy is written
 * back to the repository, and during playback the preview's callbacks move the selection.
 */
package com.prisario.videoeditor.activity.edit

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.TransitionSelectContract as TransitionTypeSelectContract
import com.prisario.videoeditor.adapter.TransitionAdapter
import com.prisario.videoeditor.adapter.TransitionClipAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditTransitionLayoutBinding
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DialogUtils2
import com.prisario.videoeditor.utils.DurationFormatter.INSTANCE as DurationFormatter
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.guide.model.GuideHighlightManager
import com.prisario.videoeditor.view.guide.model.GuideStep
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar
import app.imagecache.AppConfig
import app.fragment.Builders
import guidecore.Guide
import guidelayout.RelativeGuide
import photo.music.video.maker.slideshow.R
import popup.TipPopupHelper
import app.dimen.TemplateText
import app.dimen.VideoThemeConfig
import toast.ToastUtils
import java.util.ArrayList
import java.util.Locale
import kotlin.math.max

/**
 * Clip 0 never gets a transition. Every bulk loop skips i == 0, and onIndexSelected maps index 0
 * to 1, so a transition always belongs to the clip it leads into.
 */
class EditTransitionActivity : ViewBindingActivity<ActivityEditTransitionLayoutBinding>(), View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback, MediaPreviewView.MediaPreviewChangeCallback {
    /**
     * Set only by startPlayback and cleared by applyTransition and loadCurrentTransition. While it
     * is false, onIndexSelected and onFinish ignore preview callbacks, so choosing a transition by
     * hand does not move the selection.
     */
    private var previewing = false
    var bottomSheetHelper: BottomSheetHelper? = null
        private set

    /**场景片段适配器*/
    private var clipAdapter: TransitionClipAdapter? = null

    /**转场适配器*/
    private var transitionAdapter: TransitionAdapter? = null
    /**
     * Working list shared with the preview. Edits change these items in place, and the list is
     * written back to the repository on save.
     */
    private var mediaItems: MutableList<MediaItem?>? = null
    /**
     * Snapshot taken when the data is loaded; written back to the repository when the user
     * discards changes.
     */
    private var mediaItemsCopy: MutableList<MediaItem?>? = null
    /**
     * Set in initMediaData from the intent, the saved bundle or preferences, and stored again in
     * onSaveInstanceState.
     */
    private lateinit var mMediaConfig: MediaConfig
    var transitionLayoutManager: LinearLayoutManager? = null
        private set


    //当前正在编辑转场的片段索引
    private var currentIndex: Int = 0

    //当前选中片段（高亮）索引
    private var selectedIndex: Int = 0

    //当前转场类型
    private var currentTransition: TransitionType? = TransitionType.NONE


    /**
     * Filter entities shown as tabs. Entity 0 is removed in initTabs, so tab t stands for
     * transition group t + 1.
     */
    private lateinit var tranSetList: ArrayList<FilterEntity?>

    /**当前选中的tab*/
    private var tabIndex = 0
    /**
     * Set by every change to a clip's transition or its length. While it is true, back press asks
     * whether to save instead of leaving.
     */
    private var edited: Boolean = false

    private var audioList: List<AudioMediaItem>? = null


    /**
     * Read from the material_create extra. When true, every exit path also starts EditorActivity
     * with request code 16.
     */
    private var materialCreate = false

    private var defaultDuration = 3000

    /**
     * Helpers that take the activity as an explicit argument; the lambdas in the class body
     * delegate to them.
     */
    companion object {
        /**
         * Clip v becomes the highlighted clip, and the transition being edited is the one into the
         * next clip: v = 2 sets currentIndex to 3. Playback is paused first.
         */
        private fun onClipClicked(activity: EditTransitionActivity, view: View?, v: Int) {
            if (activity.binding.mediaPreview.isPlaying()) {
                activity.binding.mediaPreview.pause()
            }
            activity.selectedIndex = v
            activity.currentIndex = v + 1
            activity.updateDurationControls(activity.mediaItems!![activity.currentIndex])
            activity.loadCurrentTransition()
        }

        /**
         * Runs when the clip list's layout manager settles. It returns early while the list is
         * empty or has no attached first child, so it can retry on the next settle. Once it
         * reaches showGuide, the callback is cleared, so the guide is attempted once.
         */
        private fun onClipListReady(activity: EditTransitionActivity, manager: SmoothScrollLayoutManager?) {
            val adapter = activity.binding.clipRecycler.adapter
            if (adapter!!.itemCount <= 0) {
                return
            }
            val childAt = activity.binding.clipRecycler.getChildAt(0)
            if (childAt == null || childAt.parent == null) {
                return
            }
            activity.showGuide()
            if (manager != null) {
                manager.settleCallback = null
            }
        }

        /**
         * Applies the first type of a group chosen before this screen opened and scrolls the list
         * to it. The shared group is then reset to NONE so it is applied only once.
         */
        private fun applyPendingTransition(activity: EditTransitionActivity) {
            activity.applyTransition(AppConfig.pendingTransitionGroup!!.types[0]!!, true)
            AppConfig.pendingTransitionGroup = TransitionGroup.NONE
        }

        /**
         * Click handler on the highlighted guide step; closes the guide if one was built.
         */
        private fun dismissGuide(activity: EditTransitionActivity, view: View) {
            Logger.logDebug("highltBuilder", "onClick")
            if (activity.guide != null) {
                activity.guide!!.dismiss()
            }
        }

        /**
         * Runs on the UI thread after onIndexSelected has moved currentIndex. It highlights the
         * clip before the current one. The clip list scrolls only when currentIndex is a multiple
         * of 3 (at 3, 6 and 9), not on every step.
         */
        private fun onPreviewChanged(activity: EditTransitionActivity, item: MediaItem?) {
            activity.updateDurationControls(item)
            activity.clipAdapter!!.clearSelection()
            activity.clipAdapter!!.selectPreviousClip(activity.currentIndex)
            if (activity.currentIndex % 3 == 0) {
                activity.binding.clipRecycler.smoothScrollToPosition(activity.currentIndex)
            }
        }

        /**
         * Called after playback ends, once onFinish has reset currentIndex to 1 and selectedIndex
         * to 0. It highlights the first clip and shows the play button. currentTransition is
         * forced to NONE even if onFinish read another type from clip 1, while the tabIndex set
         * there is kept.
         */
        private fun resetToFirstClip(activity: EditTransitionActivity) {
            activity.clipAdapter!!.clearSelection()
            activity.clipAdapter!!.selectPreviousClip(activity.selectedIndex)
            activity.binding.clipRecycler.smoothScrollToPosition(activity.selectedIndex)
            activity.binding.play.visibility = View.VISIBLE
            activity.currentTransition = TransitionType.NONE
            activity.transitionAdapter!!.updateSelection(activity.currentTransition)
            activity.updateTransitionUi(false)
        }

        /**
         * Recreates the preview surface at the default width and height after a state restore;
         * queued through the preview's postRunnable.
         */
        private fun restorePreview(activity: EditTransitionActivity) {
            activity.binding.mediaPreview.onSurfaceCreated(null, null)
            activity.binding.mediaPreview.onSurfaceChanged(null, AppConfig.defaultWidth, AppConfig.defaultHeight)
        }

        /**
         * Save path. Each duration is set back through setDuration, the working list replaces the
         * repository data, and the activity finishes. When materialCreate is set, the editor
         * screen is started before finishing.
         */
        private fun onSaveDraftConfirmed(dialog: AlertDialog, activity: EditTransitionActivity, view: View) {
            dialog.dismiss()
            for (mediaItem in activity.mediaItems!!) {
                mediaItem!!.setDuration(mediaItem.duration)
            }
            MediaDataRepository.getInstance().overideData(activity.mediaItems as ArrayList<MediaItem?>)
            ToastUtils.showToast(activity, activity.getString(R.string.save_success))
            if (activity.materialCreate) {
                activity.startActivityForResult(Intent(activity, EditorActivity::class.java), 16)
            }
            activity.finish()
        }

        /**
         * Discard path. The snapshot taken in initMediaData replaces the repository data, so the
         * edits made on this screen are dropped.
         */
        private fun onSaveDraftDiscarded(dialog: AlertDialog, activity: EditTransitionActivity, view: View) {
            dialog.dismiss()
            MediaDataRepository.getInstance().overideData(activity.mediaItemsCopy)
            if (activity.materialCreate) {
                activity.startActivityForResult(Intent(activity, EditorActivity::class.java), 16)
            }
            activity.finish()
        }

        /**
         * Gives each clip after the first its own random transition. A clip whose temp duration is
         * under 200 ms is raised to 200 ms when its new type is not NONE, so 150 becomes 200. The
         * same rule appears in applyTransition. The tab is not synced here; only the list
         * selection follows the current clip, without scrolling.
         */
        private fun applyRandomTransitionToAll(activity: EditTransitionActivity, dialog: AlertDialog, view: View) {
            for (i in activity.mediaItems!!.indices) {
                if (i != 0) {
                    val item = activity.mediaItems!![i]
                    item!!.setTransitionFilter(TransitionFilterFactory.createFilter(TransitionType.randomType()))
                    if (item.getTempDuration() < 200L && item.getTransitionFilter()!!.transitionType != TransitionType.NONE) {
                        item.setDuration(200L)
                    }
                }
            }
            activity.clipAdapter!!.notifyDataSetChanged()
            if (activity.currentIndex > 0) {
                activity.currentTransition = activity.mediaItems!![activity.currentIndex]!!.getTransitionFilter()!!.transitionType
                activity.updateTransitionUi(false)
            }
            dialog.dismiss()
            activity.edited = true
        }

        /**
         * Copies currentTransition and the current clip's transition length to every clip after
         * the first. The length is capped by each clip's final duration: with a current length of
         * 1500 ms, a clip lasting 1000 ms gets 1000, and one lasting 2000 ms gets 1500.
         */
        private fun applyCurrentTransitionToAll(activity: EditTransitionActivity, dialog: AlertDialog, view: View) {
            for (i in activity.mediaItems!!.indices) {
                if (i != 0) {
                    val item = activity.mediaItems!![i]
                    item!!.setTransitionFilter(TransitionFilterFactory.createFilter(activity.currentTransition))
                    if (item.getTempDuration() < 200L && item.getTransitionFilter()!!.transitionType != TransitionType.NONE) {
                        item.setDuration(200L)
                    }
                    // Read again on every pass. Once the loop has capped the current clip itself,
                    // the clips after it receive the capped value.
                    val pagDuration = activity.mediaItems!![activity.currentIndex]!!.getPagDuration()
                    if (item.getFinalDuration()!! < pagDuration) {
                        item.setPagDuration(item.getFinalDuration()!!)
                    } else {
                        item.setPagDuration(pagDuration)
                    }
                }
            }
            activity.clipAdapter!!.notifyDataSetChanged()
            activity.currentTransition = activity.mediaItems!![activity.currentIndex]!!.getTransitionFilter()!!.transitionType
            activity.updateTransitionUi(true)
            dialog.dismiss()
            activity.edited = true
        }

        /**
         * Sets NONE on every clip after the first, then shows NONE as selected without scrolling
         * the list.
         */
        private fun clearTransitionsOnAll(activity: EditTransitionActivity, dialog: AlertDialog, view: View) {
            for (i in activity.mediaItems!!.indices) {
                if (i != 0) {
                    val item = activity.mediaItems!![i]
                    item!!.setTransitionFilter(TransitionFilterFactory.createFilter(TransitionType.NONE))
                    if (item.getTempDuration() < 200L && item.getTransitionFilter()!!.transitionType != TransitionType.NONE) {
                        item.setDuration(200L)
                    }
                }
            }
            activity.clipAdapter!!.notifyDataSetChanged()
            activity.currentTransition = TransitionType.NONE
            activity.updateTransitionUi(false)
            dialog.dismiss()
            activity.edited = true
        }

        /**
         * Result of the transition picker. A group applies its first type. A null result re-binds
         * every transition item with the "check" and "state" payloads so their marks are redrawn.
         */
        private fun onTransitionSelected(activity: EditTransitionActivity, h: TransitionGroup?) {
            if (h != null) {
                activity.applyTransition(h.types[0], false)
            } else {
                activity.transitionAdapter!!.notifyItemRangeChanged(0, activity.transitionAdapter!!.itemCount, "check")
                activity.transitionAdapter!!.notifyItemRangeChanged(0, activity.transitionAdapter!!.itemCount, "state")
            }
        }
    }


    /**
     * Shows the incoming transition of currentIndex. If the clip has a filter, the tab and list
     * follow it and the preview gets that transition. Clip 0, or a clip without a filter, uses
     * selectIndexSkipIncoming and shows NONE instead.
     */
    private fun loadCurrentTransition() {
        binding.play.visibility = View.VISIBLE
        val item = mediaItems!![currentIndex]
        if (currentIndex != 0 && item!!.getTransitionFilter() != null) {
            currentTransition = item.getTransitionFilter()!!.transitionType
            syncTabWithTransition()
            updateTransitionUi(true)
            binding.mediaPreview.setTransition(currentIndex, item.getTransitionFilter())
            previewing = false
        } else {
            binding.mediaPreview.selectIndexSkipIncoming(currentIndex)
            currentTransition = TransitionType.NONE
            updateTransitionUi(false)
        }
    }

    /**
     * Tabs are one behind the groups, so group g maps to tab g - 1. A transition in group 0 gives
     * -1, which callers treat as "leave the tab unchanged".
     */
    private fun syncTabWithTransition() {
        tabIndex = DefaultTransitionManager.findTransitionGroupIndex(currentTransition!!) - 1
    }

    private var guide: Guide? = null
    /**
     * Needs initTransitionList to have run, since it reads transitionAdapter and
     * transitionLayoutManager. It marks the clip at selectedIndex as selected, wires clip clicks,
     * and registers the settle callback that shows the guide.
     */
    private fun initClipList() {
        val manager = SmoothScrollLayoutManager(this, 3)
        binding.clipRecycler.layoutManager = manager
        mediaItems!![selectedIndex]!!.isSelected = true
        clipAdapter = TransitionClipAdapter(this, mediaItems)
        binding.clipRecycler.adapter = clipAdapter
        clipAdapter!!.setOnItemClickListener { view: View?, v: Int -> onClipClicked(this, view, v) }
        manager.settleCallback = java.lang.Runnable { onClipListReady(this, manager) }
        // A clip with no filter counts as NONE.
        currentTransition = mediaItems!![currentIndex]!!.getTransitionFilter()?.transitionType ?: TransitionType.NONE
        syncTabWithTransition()
        transitionAdapter!!.updateSelection(currentTransition)
        if (tabIndex != binding.transitionTab.selectedTabPosition && tabIndex != -1) {
            val tabAt = binding.transitionTab.getTabAt(tabIndex)
            tabAt!!.select()
        }
        binding.btNone.isSelected = currentTransition == TransitionType.NONE
        updateDurationControls(mediaItems!![currentIndex])
        if (currentTransition != TransitionType.NONE) {
            // The adapter position is the index in transitions plus 1 for the leading extra entry,
            // and any result below 2 becomes 0. Index 0 gives 1 and scrolls to 0; index 5 scrolls
            // to 6.
            transitionLayoutManager!!.scrollToPositionWithOffset(if ((transitionAdapter!!.transitions.indexOf(currentTransition) + 1) < 2) 0 else transitionAdapter!!.transitions.indexOf(currentTransition) + 1, 0)
        }
    }

    /**
     * These checks cover an activity that is already destroyed or a list with no laid-out first
     * row when the settle callback fires. The first Guide built is kept and only asked whether it
     * can show. The page itself is shown by a fresh builder under the same label.
     */
    private fun showGuide() {
        if (this.isDestroyed) {
            return
        }
        if (binding.clipRecycler.getChildAt(0) == null) {
            return
        }
        guide = if (guide != null) guide else Builders.forActivity(this).setLabel("tansition_guide").build()
        if (!guide!!.canShow()) {
            TipPopupHelper.dismissTip()
            return
        }
        val guideBuilder = Builders.forActivity(this)
        val optionsBuilder = GuideStep.Builder()
        optionsBuilder.setOnClickListener { v: View -> dismissGuide(this, v) }
        // Guide layout placed at the bottom of the highlight, shifted up by 65 dp.
        optionsBuilder.setRelativeGuide(RelativeGuide(R.layout.guide_transition_layout, Gravity.BOTTOM, DensityUtils.dp2px(this, 65.toFloat()) * -1))
        val labeledBuilder = guideBuilder.setLabel("tansition_guide")
        val page = GuideHighlightManager.newInstance()
        // Highlights the transition icon of the first clip row, which is why showGuide needs a
        // first child.
        labeledBuilder.addPage(page.addHighLight(binding.clipRecycler.getChildAt(0).findViewById<View>(R.id.image_tran_icon), HighLight.Shape.RECTANGLE, optionsBuilder.build())
                .setBackgroundColor(resources.getColor(R.color.bg_black_80)).setEverywhereCancelable(true))
        guideBuilder.show()
    }

    override fun createBinding(): ActivityEditTransitionLayoutBinding {
        return ActivityEditTransitionLayoutBinding.inflate(layoutInflater)
    }

    override fun onLayoutReady() {}
    /**
     * Adds tabs in tranSetList order after entity 0 is dropped. Titles pass through replaceYear
     * and are upper-cased with Locale.ROOT when the theme asks for it.
     */
    private fun initTabs() {
        tranSetList = ArrayList(DefaultTransitionManager.getFilterEntities())
        tranSetList.removeAt(0)
        binding.play.setImageResource(R.drawable.vector_preview_play)
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.mediaPreview.setMediaPreviewChangeCallback(this)


        for (i in tranSetList.indices) {
            val tab = binding.transitionTab.newTab()
            var tabTitle = TemplateText.replaceYear(getString(tranSetList[i]!!.getNameId()))
            if (VideoThemeConfig.shouldUpperCase()) {
                tabTitle = tabTitle!!.uppercase(Locale.ROOT)
            }
            tab.setText(tabTitle)

            binding.transitionTab.addTab(tab)
        }
        binding.transitionTab.setTabTextColors(resources.getColor(R.color.white_alpha_60), resources.getColor(R.color.activity_theme))
    }

    /**
     * Builds transitionAdapter and the horizontal layout manager. Tab clicks scroll the list to
     * their group, and the scroll listener moves the tab while the user drags.
     */
    private fun initTransitionList() {
        transitionAdapter = TransitionAdapter(this)
        transitionLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.transitionRecycler.layoutManager = transitionLayoutManager
        binding.transitionRecycler.adapter = transitionAdapter
        transitionAdapter!!.setListener(object : TransitionAdapter.OnTransitionSelectListener {
            override fun onTransitionSelected(type: TransitionType?) {
                if (type == null) {
                    // A null type means the adapter asked for the full picker; its result arrives
                    // in onTransitionSelected.
                    transitionSelectLauncher.launch(Unit)
                } else {
                    applyTransition(type, false)
                }
            }
        })
        binding.transitionTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabIndex = tab.position
                // While the user drags, the scroll listener selects tabs itself. Returning here
                // stops that selection from scrolling the list back.
                if (scrollListener!!.scrolling) {
                    return
                }
                try {
                    // Adapter positions are global transition positions minus
                    // multiTransitionCount, plus 1 for the "more" entry. Tabs are one behind the groups because entity 0 was
                    // dropped in initTabs, so tab t scrolls to the offset of group t+1. Tab 0
                    // always goes to position 0.
                    val transPosition = if (tabIndex == 0) 0 else DefaultTransitionManager.getGroupOffset(tabIndex + 1) - DefaultTransitionManager.getMultiTransitionCount() + 1
                    // With a multi count of 4 and an offset of 20 for group 3, tab 2 scrolls to 20
                    // - 4 + 1 = 17. Any result under 2 becomes 0.
                    transitionLayoutManager!!.scrollToPositionWithOffset(if (transPosition < 2) 0 else transPosition, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Created here, before initClipList may select a tab, because onTabSelected dereferences
        // it.
        scrollListener = StateOnScrollListener()
        binding.transitionRecycler.addOnScrollListener(scrollListener!!)
    }


    var scrollListener: StateOnScrollListener? = null
        private set

    /**
     * scrolling is set only on DRAGGING and cleared only on IDLE. A scroll started by code leaves
     * it false, so it does not move tabs. A fling after a drag keeps it true until the list stops.
     * Every state change also closes any tip popup.
     */
    inner class StateOnScrollListener : RecyclerView.OnScrollListener() {
        var scrolling = false
            private set

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> scrolling = false
                RecyclerView.SCROLL_STATE_DRAGGING -> scrolling = true
                RecyclerView.SCROLL_STATE_SETTLING -> {}
            }
            TipPopupHelper.dismissTip()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (scrolling) {
                // Turns the first fully visible adapter position back into a global transition
                // position, the inverse of the tab formula. Adapter position 17 with a multi count
                // of 4 gives 20.
                val reFindFirstVisibleItemPosition = transitionLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                val firstVisibleItemPosition = reFindFirstVisibleItemPosition + DefaultTransitionManager.getMultiTransitionCount() - 1
                // Positions before the offset of group 2 all belong to tab 0; later positions map
                // to tab (group - 1).
                if (firstVisibleItemPosition >= DefaultTransitionManager.getGroupOffsets()[2]) {
                    val index = DefaultTransitionManager.findGroupIndex(firstVisibleItemPosition) - 1
                    if (index != tabIndex) {
                        val tabAt = binding.transitionTab.getTabAt(index)
                        tabAt!!.select()
                    }
                } else {
                    if (tabIndex != 0) {
                        val tabAt = binding.transitionTab.getTabAt(0)
                        tabAt!!.select()
                    }
                }
            }
        }
    }


    /**
     * When both are present, the bundle's config wins over the intent's. edit_index defaults to 1
     * and is raised to at least 1, and selectedIndex is the clip before it. A missing or 0 index
     * therefore highlights clip 0 and edits the transition into clip 1.
     */
    private fun initMediaData(intent: Intent?, bundle: Bundle?) {
        mediaItemsCopy = MediaDataRepository.getInstance().getDataOperateCopy().toMutableList()
        mediaItems = MediaDataRepository.getInstance().getDataOperate().toMutableList()
        var mediaConfig: MediaConfig? = null
        if (intent != null) {
            mediaConfig = intent.getParcelableExtra("mediaConfig")
            currentIndex = max(intent.getIntExtra("edit_index", 1), 1)
            selectedIndex = currentIndex - 1
        }
        if (bundle != null) {
            val parcelable = bundle.getParcelable<Parcelable>("key_media_config")
            mediaConfig = parcelable!! as MediaConfig
        }
        if (mediaConfig == null) {
            // Without a passed config, ratio and resolution come from per-project preferences,
            // falling back to the app's default ratio and "_720p_".
            val ratioType = RatioType.getRatioType(SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), AppConfig.defaultRatio.key))
            val musicFade = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
            mMediaConfig = MediaConfig.Builder()
                    .setMusicFade(musicFade)
                    .setRatioType(ratioType)
                    .build()
            val resolutionByName = ResolutionType.getResolutionByName(SharedPreferencesUtil.getString("sp_resolution" + MediaDataRepository.getProjectID(), "_720p_"))
            mMediaConfig.setFrame(AppConfig.defaultFrame)
            mMediaConfig.setResolution(resolutionByName)
            mMediaConfig.setSpacing(AppConfig.defaultSpacing)
        } else {
            this.mMediaConfig = mediaConfig
        }
        this.mMediaConfig.setBackgroundInfo(MediaDataRepository.getInstance().getBackroundInfoCopy())
        // Marks the config as preview rather than export before it reaches the preview view.
        this.mMediaConfig.setExport(false)
        val allDoodle = MediaDataRepository.getInstance().getAllDoodle()
        binding.mediaPreview.setDataSource(mediaItems!!.filterNotNull(), allDoodle ?: emptyList(), this.mMediaConfig)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().getWidgetMimaps())
        audioList = MediaDataRepository.getInstance().getAudioList()
        binding.mediaPreview.setMultiAudioLists(audioList, MediaDataRepository.getInstance().getRecordList())
    }

    /**
     * Restore path: the config comes only from the saved bundle, and the preview surface is
     * rebuilt afterwards.
     */
    override fun restoreProjectData(savedInstanceState: Bundle?) {
        initMediaData(null, savedInstanceState)
        binding.mediaPreview.postRunnable(java.lang.Runnable { restorePreview(this) })
    }

    override fun needsSaveDraft(): Boolean = true

    /**
     * initTabs, initTransitionList and initClipList must run in this order. A currentIndex past
     * the last clip finishes the activity before any list is built.
     */
    override fun initData(savedInstanceState: Bundle?) {
        binding.play.setOnClickListener(this)
        binding.setting.setOnClickListener(this)
        binding.rlVideo.setOnClickListener(this)
        binding.btNone.setOnClickListener(this)
        binding.customToolbarLayout.initWithBackIcon(this, getResources().getString(R.string.transition_title), R.drawable.vector_close)
        if (currentIndex >= mediaItems!!.size) {
            finish()
            return
        }
        binding.textNum.setText(mediaItems!!.size.toString())
        initTabs()
        initTransitionList()
        initClipList()
        bottomSheetHelper = BottomSheetHelper(binding.clipRecycler, binding.dragView, resources.getDimension(R.dimen.dp_135).toInt(), 0.8156f, null)
        // Retries on every layout until updateDragViewHeight reports success, then removes itself.
        binding.clipRecycler.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bottomSheetHelper!!.updateDragViewHeight()) {
                    binding.clipRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            }
        })
        // A group was chosen before this screen opened. Default music replaces the audio, the
        // preview gets an empty recording list, and applying the group is posted to run after the
        // transition list.
        if (AppConfig.pendingTransitionGroup != null && AppConfig.pendingTransitionGroup !== TransitionGroup.NONE) {
            MediaDataRepository.getInstance().setDefaultMusic()
            val defaultAudioList = MediaDataRepository.getInstance().getAudioList()
            binding.mediaPreview.setMultiAudioLists(defaultAudioList, emptyList())
            binding.transitionRecycler.post(java.lang.Runnable { applyPendingTransition(this) })
        }
        binding.sbZoom.setOnProgressListener(object : RangeDurationSeekBar.OnProgressListener {
            override fun onTouchStart() {}

            override fun onProgressChanged(currentTime: Long) {
                binding.tvDurationValue.text = DurationFormatter.formatSeconds(currentTime.toInt()).toString() + "s"
            }

            override fun onTouchEnd(currentTime: Long) {
                // Stores the length rounded down to a multiple of 100 ms (1250 becomes 1200), then
                // sets the filter on the preview again.
                mediaItems!![currentIndex]!!.setPagDuration(currentTime / 100 * 100)
                binding.mediaPreview.setTransition(currentIndex, mediaItems!![currentIndex]!!.getTransitionFilter())
                edited = true
                binding.tvDurationValue.text = DurationFormatter.formatSeconds(currentTime.toInt()).toString() + "s"
            }
        })
        binding.sbZoom.setCenterIndicate(true)
        binding.sbZoom.expectTime = 1200
    }


    /**
     * Registered as a field initializer so it exists before the activity is started, as the result
     * API requires.
     */
    val transitionSelectLauncher: ActivityResultLauncher<Unit> = registerForActivityResult(TransitionTypeSelectContract())
    { h -> onTransitionSelected(this, h) }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()
        binding.mediaPreview.pause()
        binding.play.visibility = View.VISIBLE
    }


    /**
     * Same save as the dialog's save button: durations are set through setDuration, the working
     * list goes to the repository, and the editor is started first when materialCreate is set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            for (i in mediaItems!!.indices) {
                mediaItems!![i]!!.setDuration(mediaItems!![i]!!.duration)
            }
            MediaDataRepository.getInstance().overideData(mediaItems as ArrayList<MediaItem?>)
            ToastUtils.showToast(this, getString(R.string.save_success))
            if (materialCreate) {
                startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hands the preview the current list so playback shows the latest edits. Setting previewing
     * lets the index and finish callbacks drive the selection until the next edit.
     */
    private fun startPlayback() {
        previewing = true
        binding.mediaPreview.replaceMediaItems(mediaItems!!.filterNotNull())
        binding.play.visibility = View.INVISIBLE
        binding.mediaPreview.resume()
    }

    /**
     * Shown only when edited is true. Both buttons dismiss the dialog and finish the activity.
     */
    private fun showSaveDraftDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.createDialog(this, view)
        val okButton = view.findViewById<TextView>(R.id.ok)
        val cancelButton = view.findViewById<TextView>(R.id.cancel)
        val messageText = view.findViewById<TextView>(androidx.transition.R.id.message)
        okButton.setText(R.string.save)
        cancelButton.setText(R.string.discard)
        messageText.setText(R.string.subActivity_dialog_message)
        okButton.setOnClickListener { v: View? -> onSaveDraftConfirmed(dialog, this, v!!) }
        cancelButton.setOnClickListener { v: View? -> onSaveDraftDiscarded(dialog, this, v!!) }
        DialogUtils2.prepareDialog(dialog)
        dialog.show()
        val window = dialog.window
        DialogUtils2.setupDecorView(window!!.decorView)
        DialogUtils2.adjustDialogWindow(dialog)
    }


    /**
     * The row that copies the current transition is hidden when the current type is null or NONE.
     */
    private fun showSettingDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_layout, null)
        val dialog = DialogUtils2.createDialog(this, view)
        val randomAllRow = view.findViewById<RelativeLayout>(R.id.rl_one)
        val currentAllRow = view.findViewById<RelativeLayout>(R.id.rl_two)
        val clearAllRow = view.findViewById<RelativeLayout>(R.id.rl_three)
        val randomAllText = view.findViewById<TextView>(R.id.text_one)
        val currentAllText = view.findViewById<TextView>(R.id.text_two)
        val clearAllText = view.findViewById<TextView>(R.id.text_three)
        val currentNameText = view.findViewById<TextView>(R.id.single_fliter_name_txt)
        randomAllText.setText(R.string.transition_setting_one)
        currentAllText.setText(R.string.transition_setting_two)
        clearAllText.setText(R.string.transition_setting_three)
        if (currentTransition != null && currentTransition != TransitionType.NONE) {
            currentNameText.text = "\"" + getString(currentTransition!!.getNameid()) + "\":"
        } else {
            currentAllRow.visibility = View.GONE
        }
        randomAllRow.setOnClickListener { v: View? -> applyRandomTransitionToAll(this, dialog, v!!) }
        currentAllRow.setOnClickListener { v: View? -> applyCurrentTransitionToAll(this, dialog, v!!) }
        clearAllRow.setOnClickListener { v: View? -> clearTransitionsOnAll(this, dialog, v!!) }
        dialog.show()
    }

    /**
     * With no filter, or with NONE, the seek bar is disabled and the label shows 0.1s. Otherwise
     * the range runs from 100 ms to the preview's minItemDuration, and the bar and label show the
     * item's transition length.
     */
    private fun updateDurationControls(item: MediaItem?) {
        if (item!!.getTransitionFilter() == null || item.getTransitionFilter()!!
                        .transitionType == TransitionType.NONE) {
            binding.tvDurationValue.text = "0.1s"
            binding.sbZoom.isEnabled = false
        } else {
            binding.sbZoom.isEnabled = true
            val minItemDuration = binding.mediaPreview.minItemDuration
            binding.sbZoom.setRange(100, minItemDuration.toInt())
            binding.sbZoom.setCurrentTime(item.getPagDuration().toInt())
            binding.tvDurationValue.text = DurationFormatter.formatSeconds(item.getPagDuration().toInt()).toString() + "s"
        }
    }

    /**
     * Syncs the adapter selection, tab, None button and duration controls with currentTransition
     * and currentIndex. It scrolls only when asked and the type is not NONE. tabIndex must already
     * be set, by syncTabWithTransition or by a tab click.
     */
    private fun updateTransitionUi(scrollToSelected: Boolean) {
        transitionAdapter!!.updateSelection(currentTransition)
        if (tabIndex != binding.transitionTab.selectedTabPosition && tabIndex != -1) {
            val tabAt = binding.transitionTab.getTabAt(tabIndex)
            tabAt!!.select()
        }
        binding.btNone.isSelected = currentTransition == TransitionType.NONE
        updateDurationControls(mediaItems!![currentIndex])
        if (scrollToSelected && currentTransition != TransitionType.NONE) {
            transitionLayoutManager!!.scrollToPositionWithOffset(if ((transitionAdapter!!.transitions.indexOf(currentTransition) + 1) < 2) 0 else transitionAdapter!!.transitions.indexOf(currentTransition) + 1, 0)
        }
    }

    /**
     * Loads the data and the materialCreate flag from the new intent.
     */
    override fun handleNewIntent(intent: Intent?) {
        initMediaData(intent, null)
        materialCreate = intent != null && intent.getBooleanExtra("material_create", false)
    }

    /**
     * Unsaved edits always go through the save dialog. Otherwise the clip selection is cleared
     * before leaving.
     */
    override fun onBackPressed() {
        if (edited) {
            showSaveDraftDialog()
            return
        }
        clipAdapter!!.clearSelection()
        if (materialCreate) {
            startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            finish()
        } else {
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (clipAdapter != null) {
            clipAdapter!!.clearSelection()
        }
        if (binding != null) {
            binding.mediaPreview.onDestroy()
        }
    }

    override fun progress(index: Int) {
    }

    /**
     * Stores the type on the clip at currentIndex and pushes it to the preview. For a non-NONE
     * type, a clip whose temp duration is under 200 ms is lengthened to 200 ms. The transition
     * length is capped at the clip duration, so 2500 on a 2000 ms clip becomes 2000. Clearing
     * previewing stops preview callbacks from moving the selection.
     */
    fun applyTransition(type: TransitionType?, scrollToSelected: Boolean) {
        binding.sbZoom.isEnabled = true
        binding.tvDurationValue.text = DurationFormatter.formatSeconds(mediaItems!![currentIndex]!!.getPagDuration().toInt()).toString() + "s"
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
        }
        currentTransition = type
        val item = mediaItems!![currentIndex]
        item!!.setTransitionFilter(TransitionFilterFactory.createFilter(currentTransition))
        if (item.getTempDuration() < 200L && item.getTransitionFilter()!!.transitionType != TransitionType.NONE) {
            item.setDuration(200L)
        }
        if (item.getPagDuration() > item.getDuration()) {
            item.setPagDuration(item.getDuration())
        }
        binding.mediaPreview.setTransition(currentIndex, item.getTransitionFilter())
        binding.play.visibility = View.VISIBLE
        edited = true
        updateTransitionUi(scrollToSelected)
        previewing = false
    }

    override fun start() {}

    override fun onPlayPaused() {}

    /**
     * Called by the preview as playback moves on, and ignored unless startPlayback set previewing.
     * Index 0 is treated as 1 because clip 0 has no incoming transition. Fields are updated here,
     * and the view work is posted with runOnUiThread.
     */
    override fun onIndexSelected(currentIndex: Int) {
        var currentIndex = currentIndex
        if (!previewing) {
            return
        }
        if (currentIndex == 0) {
            currentIndex += 1
        }
        Logger.logDebug("play--onChange", "change-index===$currentIndex")
        this.currentIndex = currentIndex
        val item = mediaItems!![currentIndex]
        if (item!!.getTransitionFilter() != null) {
            currentTransition = item.getTransitionFilter()!!.transitionType
            syncTabWithTransition()
        }
        runOnUiThread(java.lang.Runnable { onPreviewChanged(this, item) })
    }

    /**
     * At the end of playback, the preview is paused, any requested resume is cancelled, and the
     * selection goes back to the transition into clip 1.
     */
    override fun onFinish() {
        if (!previewing) {
            return
        }
        binding.mediaPreview.pause()
        binding.mediaPreview.cancelRequestResumeWhenSurfaceReady()
        currentIndex = 1
        selectedIndex = 0
        if (mediaItems!![currentIndex]!!.getTransitionFilter() != null) {
            currentTransition = mediaItems!![currentIndex]!!.getTransitionFilter()!!.transitionType
            syncTabWithTransition()
        }
        runOnUiThread(java.lang.Runnable { resetToFirstClip(this) })
    }

    /**
     * Saved under the key that initMediaData reads when given a bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_media_config", mMediaConfig)
    }

    /**
     * Setting and play both pause the preview before acting; a tap on the video area only pauses
     * it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.setting -> {
                binding.mediaPreview.pause()
                binding.play.visibility = View.VISIBLE
                showSettingDialog()
            }
            R.id.play -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.play.visibility = View.VISIBLE
                } else {
                    startPlayback()
                }
            }
            // Clears the current clip's transition. Unlike applyTransition, it leaves the clip's
            // duration and transition length unchanged and blanks the duration label.
            R.id.bt_none -> {
                currentTransition = TransitionType.NONE
                mediaItems!![currentIndex]!!.setTransitionFilter(TransitionFilterFactory.createFilter(currentTransition))
                binding.mediaPreview.setTransition(currentIndex, mediaItems!![currentIndex]!!.getTransitionFilter())
                edited = true
                updateTransitionUi(false)
                binding.sbZoom.isEnabled = false
                binding.tvDurationValue.text = ""
            }
            R.id.rl_video -> {
                binding.play.visibility = View.VISIBLE
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                }
            }
        }
    }

}
