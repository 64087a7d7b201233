/*
 * Hosts a two-tab screen listing finished videos and saved drafts, and runs one toolbar selection
 * mode over whichever tab is in use. Selection starts when a String event arrives on the app bus,
 * which inflates a select menu and records in selectMode whether drafts (true) or works (false)
 * are targeted. SelectAllEvent then keeps the select-all title and a second item's enabled state
 * in step with the fragment. The delete dialog, back press, onStart and a settled page swipe all
 * end selection by clearing the menu, so a non-empty toolbar menu signals active selection
 * everywhere. Play and duration events open the player or the export screen.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.dimen.AdsHelper
import app.util2.AdLogger
import app.util2.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DurationEvent
import com.prisario.videoeditor.Event.PlayEvent
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDraftAndWorkLayoutBinding
import com.prisario.videoeditor.draft.DraftSessionViewModel
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.fragment.DraftFragment
import com.prisario.videoeditor.fragment.WorkFragment
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.IndicatorLineUtil
import com.prisario.videoeditor.utils.ProjectCleaner
import com.prisario.videoeditor.utils.ProjectRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R

class DraftAndWorkActivity : ViewBindingActivity<ActivityDraftAndWorkLayoutBinding>() {

    /**
     * Both fragments are created in setupTabs and dereferenced with !! afterwards, so every
     * handler here assumes setupTabs has already run.
     */
    private var workFragment: WorkFragment? = null
    private var draftFragment: DraftFragment? = null

    /**
     * Tab request from the launching intent: 10 opens the drafts tab, 9 the works tab, and -1
     * means the extra was absent. It also decides in onBackPressed whether to finish or return to
     * MainActivity.
     */
    private var targetTab = 0


    /**
     * True while drafts are being selected and false for works; it picks which fragment and which
     * menu indices the handlers use.
     */
    private var selectMode = false

    /**
     * Tracks whether every item in the active tab is selected, and decides which way the
     * select-all item toggles.
     */
    private var allSelected = false

    /**
     * Built once on first use and then reused, so its button listeners are attached only once.
     */
    private var deleteDialog: AlertDialog? = null

    private val viewModel: DraftSessionViewModel by viewModels()

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. An OK result from the export screen closes this screen too.
     */
    private val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    /**
     * The player opens only from the interstitial's callback, so it starts after the ad flow hands
     * control back.
     */
    private fun playVideo(video: ProjectVideo) {
        AdsHelper.showFeaturesInterstitial(this) {
            startVideoPlayer(video)
        }
    }


    private fun startVideoPlayer(video: ProjectVideo) {
        ExoPlayerActivity.start(this, video.path)
    }

    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            val inflate = this.layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = DialogUtils2.showViewDialog(this, inflate)
            val yes = inflate.findViewById<TextView>(R.id.yes)
            val no = inflate.findViewById<TextView>(R.id.no)
            yes.setOnClickListener { onDeleteConfirm(it) }
            no.setOnClickListener { onDeleteCancel(it) }
        }
        deleteDialog!!.show()
    }

    /**
     * Deletes the checked items of the tab named by selectMode, then updates the menu: an emptied
     * list clears it, otherwise an item is disabled because the checked items are gone. Removal
     * goes through the iterator, so the collection returned by the fragment is changed in place
     * while it is walked.
     */
    private fun onDeleteConfirm(view: View) {
        if (selectMode) {
            val drafts = draftFragment!!.getDrafts()
            val iterator = drafts.iterator()
            while (iterator.hasNext()) {
                val project = iterator.next() as Project
                if (project.isSelect) {
                    ProjectCleaner.cleanProject(lifecycleScope, project)
                    iterator.remove()
                }
            }
            draftFragment!!.refreshList()
            if (StringUtils.isEmpty(drafts)) {
                binding!!.customToolbarLayout.toolbar.menu.clear()
            } else {
                // Inside this branch selectMode is true, so id is 1 here; in the works branch
                // below it is 2.
                val id = if (this.selectMode) 1 else 2
                binding!!.customToolbarLayout.toolbar.menu.getItem(id).isEnabled = false
            }
        } else {
            val works = workFragment!!.getVideos()
            val iterator = works.iterator()
            while (iterator.hasNext()) {
                val projectVideo = iterator.next() as ProjectVideo
                if (projectVideo.isSelect) {
                    // The database row and the file are deleted on an IO coroutine while the entry
                    // leaves the list at once, so the list updates before the deletion finishes.
                    lifecycleScope.launch(Dispatchers.IO) {
                        ProjectRepository.deleteProjectVideoById(projectVideo.id)
                        FileUtil.deleteFile(File(projectVideo.path))
                    }
                    iterator.remove()
                }
            }
            workFragment!!.clearSelection()
            if (StringUtils.isEmpty(works)) {
                binding!!.customToolbarLayout.toolbar.menu.clear()
            } else {
                val id = if (this.selectMode) 1 else 2
                binding!!.customToolbarLayout.toolbar.menu.getItem(id).isEnabled = false
            }
        }
        deleteDialog!!.dismiss()
    }

    private fun onDeleteCancel(view: View) {
        deleteDialog!!.dismiss()
    }

    /**
     * Builds the pager with works first and drafts second, picks the starting tab from targetTab,
     * and installs a listener that ends selection once a swipe to the other page settles.
     */
    private fun setupTabs() {
        workFragment = WorkFragment()
        draftFragment = DraftFragment()

        // 准备 Fragment 列表
        val tabDatas = mutableListOf<Fragment>(workFragment!!, draftFragment!!)
        val tabTitles = arrayOf(
            this.resources.getString(R.string.my_work),
            this.resources.getString(R.string.my_drafts),
        )

        // 判断是否为 RTL（从右往左布局）
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // In RTL both lists are reversed and the pager and tab strip are forced to LTR, so works
        // ends up on the right-hand side. Tab indices flip as a result, which is why the two
        // indices below depend on isRtl.
        if (isRtl) {
            // 反转 Fragment 列表
            tabDatas.reverse()
            // 反转标题数组
            tabTitles.reverse()
            // RTL 时将布局方向设为 LTR
            binding!!.viewPager.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding!!.workDraftTab.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // 创建 ViewPager 适配器（适配反转后的列表）
        val titlePagerViewAdapter = TitlePagerViewAdapter(supportFragmentManager, tabDatas, tabTitles)
        binding!!.viewPager.setEnableScroll(true)
        binding!!.viewPager.adapter = titlePagerViewAdapter

        // 绑定 TabLayout 与 ViewPager
        binding!!.workDraftTab.setupWithViewPager(binding!!.viewPager)

        // 设置 Tab 指示器宽度
        IndicatorLineUtil.setIndicatorWidth(binding!!.workDraftTab, 26, 26, 0)

        // 定位默认 Tab（适配RTL反转）
        val defaultTabIndex = if (isRtl) 1 else 0
        // Example: in RTL, targetTab 10 selects index 0, which holds the drafts fragment after
        // reversal. Any value other than 9 or 10 selects no tab explicitly.
        val reverseTabIndex =  if (isRtl) 0 else 1
        if (targetTab == 10) {
            binding!!.workDraftTab.getTabAt(reverseTabIndex)!!.select()
        } else if (targetTab == 9) {
            binding!!.workDraftTab.getTabAt(defaultTabIndex)!!.select()
        }

        // 监听页面切换
        binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var pageChanged = false
            // Seeded with the tab chosen above so the initial selection is not counted as a page
            // change.
            private var lastPosition = if (targetTab == 10) reverseTabIndex else defaultTabIndex

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                AdLogger.reset()
                if (position != lastPosition) {
                    pageChanged = true
                    this.lastPosition = position
                }
            }

            // State 0 is the idle state, so cleanup waits until a swipe has fully settled.
            // pageChanged ensures that a drag returning to the same page leaves selection alone.
            override fun onPageScrollStateChanged(state: Int) {

                AdLogger.reset()
                // 页面切换完成后清理选中状态
                if (state == 0 && pageChanged) {
                    AdLogger.reset()
                    // A non-empty menu means selection was active. Both fragments get the same
                    // exit calls used on back press, and allSelected is reset.
                    if (binding!!.customToolbarLayout.toolbar.menu.size() > 0) {
                        binding!!.customToolbarLayout.toolbar.menu.clear()
                        draftFragment!!.setSelectMode(true)
                        workFragment!!.setEditMode(true)
                        allSelected = false
                    }
                    pageChanged = false
                }
            }
        })
    }

    override fun restoreDraftState(intent: Bundle?) {
    }

    /**
     * A missing extra yields -1. setupTabs reads targetTab, so it only steers the first tab if it
     * is set before initData runs.
     */
    override fun handleNewIntent(intent: Intent?) {
        if (intent != null) {
            targetTab = intent.getIntExtra("to_draft_and_work", -1)
        }
    }

    /**
     * The try block keeps a failing register call from stopping the toolbar and tab setup that
     * follow.
     */
    override fun initData(intent: Bundle?) {
        try {
            AppBus.getInstance().register(this)
        } catch (_: Exception) {
        }
        binding!!.customToolbarLayout.initWithBackTitle(this, this.resources.getString(R.string.my_sudio))
        setupTabs()
    }

    /**
     * Receives a String mode from the bus: "work_select_mode" and "draft_select_mode" inflate the
     * matching menu, and other strings are ignored. When the tab holds exactly one item, the
     * long-pressed item is the whole list, so select-all starts as clear_all and allSelected is
     * true. The other tab's fragment gets the same call used to leave selection.
     */
    @Subscribe
    fun longClickSelect(mode: String) {
        // The index of the select-all item in the menu that this event inflates.
        val draftSelectId = if (mode == "work_select_mode") 1 else 0
        if (mode == "work_select_mode") {
            binding!!.customToolbarLayout.toolbar.menu.clear()
            binding!!.customToolbarLayout.toolbar.inflateMenu(R.menu.menu_work_select)
            if (workFragment!!.getVideoCount() == 1) {
                allSelected = true
                binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).setTitle(R.string.clear_all)
            }
            selectMode = false
            draftFragment!!.setSelectMode(true)
            allSelected = workFragment!!.getVideoCount() == 1
        } else if (mode == "draft_select_mode") {
            binding!!.customToolbarLayout.toolbar.menu.clear()
            binding!!.customToolbarLayout.toolbar.inflateMenu(R.menu.menu_draft_select)
            if (draftFragment!!.getDraftCount() == 1) {
                allSelected = true
                binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).setTitle(R.string.clear_all)
            }
            selectMode = true
            workFragment!!.setEditMode(true)
            allSelected = draftFragment!!.getDraftCount() == 1
        }
    }

    /**
     * A non-empty menu means back only ends selection. Otherwise drafts are reloaded in the view
     * model on an IO coroutine. The screen then finishes for any targetTab other than -1,
     * including the initial 0; for -1, MainActivity is brought forward with CLEAR_TOP and
     * SINGLE_TOP, which removes activities stacked above it.
     */
    override fun onBackPressed() {
        if (!StringUtils.isEmpty(binding!!.customToolbarLayout.toolbar.menu) && binding!!.customToolbarLayout.toolbar.menu.size() != 0) {
            binding!!.customToolbarLayout.toolbar.menu.clear()
            if (selectMode) {
                draftFragment!!.setSelectMode(true)
            } else {
                workFragment!!.setEditMode(true)
            }
            allSelected = false
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.initDrafts();
            }

            if (targetTab != -1) {
                finish()
                return
            }
            if (targetTab == -1) {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Index of the item toggled along with select-all: 1 in the draft menu and 2 in the work
        // menu. It is disabled when the selection is cleared and enabled when everything is
        // selected.
        val draftSelectId = if (this.selectMode) 1 else 2
        val i = item.itemId
        if (i == R.id.menu_delete) {
            showDeleteDialog()
        } else if (i == R.id.menu_select) {
            // With everything selected, a press clears the selection: the title returns to
            // select_all and the fragment gets setSelectMode(false) or setEditMode(false).
            // Otherwise the title becomes clear_all and resetSelection or clearSelection is
            // called.
            if (allSelected) {
                item.setTitle(R.string.select_all)
                if (this.selectMode) {
                    draftFragment!!.setSelectMode(false)
                } else {
                    workFragment!!.setEditMode(false)
                }
                allSelected = false
                binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).isEnabled = false
            } else {
                item.setTitle(R.string.clear_all)
                if (this.selectMode) {
                    draftFragment!!.resetSelection()
                } else {
                    workFragment!!.clearSelection()
                }
                allSelected = true
                binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).isEnabled = true
            }
        }
        return true
    }

    /**
     * Coming back to this screen ends any active selection and dismisses an open delete dialog, so
     * the menu and fragments restart in normal mode.
     */
    override fun onStart() {
        super.onStart()
        if (!StringUtils.isEmpty(binding!!.customToolbarLayout.toolbar.menu) && binding!!.customToolbarLayout.toolbar.menu.size() != 0) {
            binding!!.customToolbarLayout.toolbar.menu.clear()
            if (selectMode) {
                draftFragment!!.setSelectMode(true)
            } else {
                workFragment!!.setEditMode(true)
            }
            allSelected = false
            if (deleteDialog != null && deleteDialog!!.isShowing) {
                deleteDialog!!.dismiss()
            }
        }
    }

    override fun createBinding(): ActivityDraftAndWorkLayoutBinding {
        return ActivityDraftAndWorkLayoutBinding.inflate(layoutInflater)
    }


    /**
     * The event's video is asserted non-null before the ad-gated playback starts.
     */
    @Subscribe
    fun sendPlayEvent(sendPlayEvent: PlayEvent) {
        playVideo(sendPlayEvent.video!!)
    }

    /**
     * Opens the export screen with the event's duration, sliding in from the bottom; the launcher
     * above finishes this screen if export returns OK.
     */
    @Subscribe
    fun shareEvent(shareEvent: DurationEvent) {
        val intent = Intent(this, ExportMurgeActivity::class.java)
        intent.putExtra("export_duration", shareEvent.duration)
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_bottom, 0)
        exportLauncher.launch(intent, options)
    }

    /**
     * Keeps the toolbar in step with selection changes in a fragment, and does nothing when no
     * select menu is showing.
     */
    @Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        if (binding!!.customToolbarLayout.toolbar.menu.size() == 0) return
        // Worked indices: drafts give mode 1, selectAllId 0 and draftSelectId 1; works give mode
        // 0, selectAllId 1 and draftSelectId 2. These match the menu positions used in
        // longClickSelect and onOptionsItemSelected.
        val mode = if (selectMode) 1 else 0
        val draftSelectId = if (mode != 0) 1 else 2
        val selectAllId = mode xor 1
        if (selectAll.getIsAllSelected()) {
            allSelected = true
            binding!!.customToolbarLayout.toolbar.menu.getItem(selectAllId).setTitle(R.string.clear_all)
        } else {
            allSelected = false
            binding!!.customToolbarLayout.toolbar.menu.getItem(selectAllId).setTitle(R.string.select_all)
        }
        // The second item stays enabled only while at least one item is checked.
        if (selectAll.selectedCount > 0) {
            binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).isEnabled = true
        } else {
            binding!!.customToolbarLayout.toolbar.menu.getItem(draftSelectId).isEnabled = false
        }
    }

}
