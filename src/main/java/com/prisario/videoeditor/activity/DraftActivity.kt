/*
 * Lists saved drafts with a select and delete menu, and exports a draft when a DurationEvent
 * arrives on AppBus. Export runs in lifecycleScope and follows a fixed order: check storage and
 * source files, build a MediaConfig from per-project and global preferences, show the export pop,
 * drain BackgroundExecutor, create the output path, then hand a MediaClipper a ClipperCallback.
 * The volatile exporting flag and the clipper field are shared with the pop's cancel handler and
 * with ClipperCallback. AppBus handlers keep the two menu items in step with the fragment's
 * selection.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dimen.VideoThemeConfig
import app.imagecache.AppConfig
import app.imagecache.BackgroundExecutor
import util.CollectionUtils
import app.util2.FileUtils
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DurationEvent
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.fragment.DraftFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import java.math.BigDecimal

class DraftActivity : SingleFragmentWithToolbarActivity() {
    lateinit var menuSelect: MenuItem
    lateinit var menuDelete: MenuItem
    /**
     * Set inside prepareExport before merging starts, and read by ClipperCallback.onFinish and by
     * the export pop's cancel handler.
     */
    internal var clipper: MediaClipper? = null

    /**
     * Cleared by the cancel handler and by ClipperCallback on failure, and checked in
     * prepareExport after a short delay so that an export cancelled during setup is abandoned.
     */
    @Volatile
    internal var exporting: Boolean = false
    /**
     * Created once by showExportPop and reused for later exports, while ClipperCallback reads it
     * to dismiss the pop and to push progress.
     */
    var exportPop: BaseExportPop? = null
        private set
    override fun getTitleRes(): Int {
        return R.string.draft_save
    }

    override fun restoreDraftState(bundle: Bundle?) {

    }

    override fun initData(bundle: Bundle?) {
        // Registration errors are swallowed, so the screen still opens even without bus events.
        try {
            AppBus.getInstance().register(this)
        } catch (e: Exception) {
        }
    }

    /**
     * The cast holds because createFragment returns a DraftFragment, and it is evaluated only
     * once.
     */
    private val fragmentLazy by lazy {
        fragment as DraftFragment
    }

    val draftFragment: DraftFragment
        get() = fragmentLazy

    /**
     * Runs on the main thread through lifecycleScope and moves only file and executor work to IO.
     * It returns early, without showing the export pop, when storage is short or a video file is
     * missing.
     */
    private suspend fun prepareExport(duration: Long) {
        MediaDataRepository.setDefaultMusic()
        val dataOperate = MediaDataRepository.getDataOperate()
        val doodleList = MediaDataRepository.getAllDoodle()
        val audioList = MediaDataRepository.getAudioList()
        val widgetMimaps = MediaDataRepository.getWidgetMimaps()

        val storage: Long = AndroidUtil2.getAvailableStorage()
        // 按720p码率估算导出文件所需空间
        val estimatedSize =
            BigDecimal(RateQualityType._720p_.mediumRate).multiply(BigDecimal(duration))
                .divide(BigDecimal(8000)).toLong()

        if (estimatedSize > storage) {
            val dialog = DialogUtils2.createCommonDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ok") { di, which ->
                dismissDialog(
                    di,
                    which
                )
            }
            dialog.show()
            return
        }

        // This is true only when every VideoMediaItem path exists on disk; other item types are
        // not checked, and an empty list passes.
        val isExist = withContext(Dispatchers.IO) {
            !dataOperate.any { item ->
                item is VideoMediaItem && !FileUtils.exists(item.path)
            }
        }
        if (!isExist) {
            ToastUtils.show(this, getString(R.string.draft_murge_faile))
            return
        }
        withContext(Dispatchers.IO) {
            FileUtils.createDirectory(StoragePaths.exportDir)
        }

        val mediaConfigBuilder = MediaConfig.Builder()

        // A ratio saved for this project wins. With none saved, theme projects use the theme ratio
        // key and others use 0, and a NONE result falls back to the ratio calculated from the
        // preview.
        val defaultRatio =
            if (MediaDataRepository.checkIsTheme()) AppConfig.themeRatioType.key else 0
        val ratioType =
            RatioType.getRatioType(
                SharedPreferencesUtil.getIntSuspend(
                    "edit_ratio_select" + MediaDataRepository.getProjectID()
                ) ?: defaultRatio
            )
        this.murRatioType = if (ratioType == RatioType.NONE) {
            MediaDataRepository.calcPreviewRatio()
        } else {
            ratioType
        }
        mediaConfigBuilder.setRatioType(this.murRatioType)

        // Counts exports per project, treating a missing value as 0, so the first export stores 1.
        SharedPreferencesUtil.putIntSuspend(
            "share_times${MediaDataRepository.getProjectID()}",
            (SharedPreferencesUtil.getIntSuspend(
                "share_times${MediaDataRepository.getProjectID()}"
            ) ?: 0) + 1
        )

        mediaConfigBuilder.setMusicFade(
            SharedPreferencesUtil.getBooleanSuspend(
                "tag_music_fade"
            ) ?: false
        )
        mediaConfigBuilder.setProjectId(MediaDataRepository.getProjectID())
        mediaConfigBuilder.setDuration(duration.toInt())

        // Resolution and frame type fall back to the "_720p_" and "_25F" names when no preference
        // is stored.
        mediaConfigBuilder.setResolution(
            ResolutionType.getResolutionByName(
                SharedPreferencesUtil.getStringSuspend(
                    "sp_resolution"
                ) ?: "_720p_"
            )
        )
        val frameType = FrameType.getFameTypeByName(
            SharedPreferencesUtil.getStringSuspend(
                "sp_frame_type"
            ) ?: "_25F"
        )
        mediaConfigBuilder.setFrameType(frameType)

        val mediaConfig = mediaConfigBuilder.build()

        // Only zoomScale is copied from the saved background, and with no stored JSON fromJson
        // returns null, so the config keeps its own background.
        val json =
            SharedPreferencesUtil.getStringSuspend("edit_background" + MediaDataRepository.getProjectID())
        val spBgInfo = SharedPreferencesUtil.gson.fromJson<SpBgInfo>(
            json,
            SpBgInfo::class.java
        )
        if (spBgInfo != null)
            mediaConfig.getBgInfo().apply {
                zoomScale = spBgInfo.getZoomScale()
                mediaConfig.setBgInfo(this)
            }

        // The pop is shown and the flag set before the blocking IO step, so a cancel tapped during
        // that step clears the flag that the check below reads.
        showExportPop()
        exporting = true

        // Shuts down BackgroundExecutor, forcing shutdownNow if awaitTermination(10) reports it
        // has not finished, then resets AppConfig, and yields the newly created export file path.
        val path = withContext(Dispatchers.IO) {
            AppConfig.setFrameType(frameType)
            BackgroundExecutor.getInstance().shutdown()
            if (!BackgroundExecutor.getInstance().awaitTermination(10)) {
                BackgroundExecutor.getInstance().shutdownNow()
            }
            AppConfig.reset()
            StoragePaths.createExportPath()
        }

        // Takes the text between the export directory prefix and the first dot, so an exportDir of
        // "/e/" and a path of "/e/v1.mp4" give "v1".
        val name = path!!.substring(StoragePaths.exportDir.length, path.indexOf("."))
        // A cancel tapped on the pop during setup is caught here, before any MediaClipper work
        // begins.
        delay(100)
        if (!exporting) {
            exportPop?.dismiss()
            return
        }

        // clipper is assigned through also before initData and startMerge, so both the cancel
        // handler and ClipperCallback.onFinish can reach it once merging runs.
        withContext(Dispatchers.Default) {
            (
                    MediaClipper(mediaConfig).also { clipper = it }
                    ).run {
                    initData(
                        dataOperate,
                        doodleList,
                        audioList?.toMutableList(),
                        emptyList(),
                        widgetMimaps
                    )
                    setCallback(ClipperCallback(this@DraftActivity, path, name))
                    startMerge(this@DraftActivity, path)
                }
        }
    }

    private fun dismissDialog(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    /**
     * The dialog and its listeners are built on the first call and shown again on later calls.
     */
    private var deleteDialog: AlertDialog? = null
    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            val layoutInflater = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = DialogUtils2.showViewDialog(this, layoutInflater)
            val yes = layoutInflater.findViewById<TextView>(R.id.yes)
            val no = layoutInflater.findViewById<TextView>(R.id.no)
            // Removes every selected draft from storage and from the fragment's own list through
            // the iterator, which avoids ConcurrentModificationException. It then hides both menu
            // items if nothing is left, or otherwise disables delete.
            yes.setOnClickListener {
                val draftFragment = draftFragment
                val draftList = draftFragment.getDrafts()
                val iterator = draftList.iterator()
                while (iterator.hasNext()) {
                    val draft = iterator.next() as Project
                    if (draft.isSelect()) {
                        //已选中的，从数据删除
                        MediaDataRepository.getInstance().launchDeleteProject(draft)
                        //从当前集合删除
                        iterator.remove()
                    }
                }
                //更新UI,刷新集合视图
                this@DraftActivity.draftFragment.refreshList()
                if (CollectionUtils.isEmpty(draftList)) {
                    //先判空，如果集合为空，关闭操作
                    menuSelect.isVisible = false
                    menuDelete.isVisible = false
                } else {
                    //有可能有选择项，先关闭删除按钮功能点
                    menuDelete.isEnabled = false
                }
                deleteDialog!!.dismiss()
            }
            no.setOnClickListener {
                deleteDialog!!.dismiss()
            }
        }
        deleteDialog!!.show()
    }

    private fun showExportPop() {
        if (exportPop == null) {
            exportPop = VideoThemeConfig.createExportPop(this, null) {
                exporting = false
                // Cancel flags the ffmpeg service, stops the merge and detaches the callback so no
                // late progress or finish reaches this activity. It then drains BackgroundExecutor
                // off the main thread and resets AppConfig back on Main.
                FfmpegBackgroundService.getInstance().setCancel(true)
                clipper?.cancelMerge()
                clipper?.setCallback(null)
                lifecycleScope.launch(Dispatchers.IO) {
                    BackgroundExecutor.getInstance().shutdown()
                    if (!BackgroundExecutor.getInstance().awaitTermination(10)) {
                        BackgroundExecutor.getInstance().shutdownNow()
                    }
                    withContext(Dispatchers.Main) {
                        AppConfig.reset()
                        exporting = false
                    }
                }
            }
        }
        exportPop!!.showMurgeAnimationPopWindow(binding.fragmentContainer)
    }

    /**
     * While the export pop is visible, back goes to pop.prepare() instead of leaving. Otherwise it
     * exits selection mode if the menu is showing, or finishes the activity.
     */
    override fun onBackPressed() {
        val pop = exportPop
        if (pop != null && pop.isVisible()) {
            pop.prepare()
            return
        }

        if (menuSelect.isVisible) {
            menuSelect.isVisible = false
            menuDelete.isVisible = false
            draftFragment.setSelectMode(true)
        } else {
            finish()
        }
    }

    /**
     * Both items start hidden and are stored for the bus handlers and the delete dialog, which
     * must not touch them before this runs or the lateinit access throws.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_draft_select, menu)
        menuSelect = menu!!.getItem(0)
        menuDelete = menu.getItem(1)
        menuSelect.isVisible = false
        menuDelete.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
        MediaDataRepository.onDestory()
    }

    /**
     * The current title decides the branch: select_all resets the selection and enables delete,
     * while any other title turns select mode off and disables delete.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_select -> {
                if (item.title == getString(R.string.select_all)) {
                    item.setTitle(R.string.clear_all)
                    draftFragment.resetSelection()
                    menuDelete.isEnabled = true
                } else {
                    item.setTitle(R.string.select_all)
                    draftFragment.setSelectMode(false)
                    menuDelete.isEnabled = false
                }
            }

            R.id.menu_delete -> {
                showDeleteDialog()
            }
        }
        return true
    }

    override fun createFragment(): Fragment {
        return DraftFragment()
    }


    /**
     * Any String posted on AppBus shows the selection menu, and with exactly one draft the select
     * item starts as clear_all.
     */
    @org.greenrobot.eventbus.Subscribe
    fun longClickSelect(mode: String) {
        menuSelect.isVisible = true
        menuDelete.isVisible = true
        if (draftFragment.getDraftCount() == 1) {
            menuSelect.setTitle(R.string.clear_all)
        }
    }

    /**
     * Keeps the select title and the delete enablement in step with the fragment's selection
     * count.
     */
    @org.greenrobot.eventbus.Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        if (selectAll.isAllSelected) {
            menuSelect.setTitle(R.string.clear_all)
        } else {
            menuSelect.setTitle(R.string.select_all)
        }
        menuDelete.isEnabled = selectAll.selectedCount > 0
    }

    /**
     * Each DurationEvent starts a separate prepareExport coroutine using the event's duration.
     */
    @org.greenrobot.eventbus.Subscribe
    fun shareEvent(shareEvent: DurationEvent) {
        // 分享
        lifecycleScope.launch {
            prepareExport(shareEvent.duration)
        }
    }

    /**
     * Assigned in prepareExport just before it is passed to the config builder, so reading it
     * earlier throws.
     */
    lateinit var murRatioType: RatioType

}
