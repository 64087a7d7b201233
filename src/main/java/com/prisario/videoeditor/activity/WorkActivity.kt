/*
 * Shows the user's saved videos through a WorkFragment, with a toolbar menu for drafts, select-all
 * and delete, and reacts to events posted on AppBus. A long-press event puts the menu into
 * selection mode, and back press leaves that mode before it leaves the screen. Playing a video
 * goes through an interstitial helper before the player opens. Deleting removes the selected
 * videos from the repository, from disk and from the fragment's list. The bus is subscribed only
 * between onResume and onPause, and the handlers need the menu fields set by onCreateOptionsMenu.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dimen.AdsHelper
import app.util2.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PlayEvent
import com.prisario.videoeditor.Event.SelectAllEvent
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.fragment.WorkFragment
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.io.File
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R

class WorkActivity : SingleFragmentWithToolbarActivity() {

    /**
     * Stays 0 until handleNewIntent sets it, and the intent extra gives -1 when it is absent; back
     * press finishes for any value except -1.
     */
    private var toDraftAndWork: Int = 0
    lateinit var menuDelete: MenuItem
    lateinit var menuDraft: MenuItem
    lateinit var menuSelect: MenuItem
    private var deleteDialog: AlertDialog? = null

    /**
     * Casts the hosted fragment on first access, so it must not be read before that fragment
     * exists.
     */
    val workFragmentLazy: WorkFragment by lazy {
        fetchWorkFragment()
    }

    private fun fetchWorkFragment(): WorkFragment {
        return fragment as WorkFragment
    }

    override fun onStart() {
        super.onStart()
    }

    override fun createFragment(): Fragment = WorkFragment()

    @Subscribe
    fun sendPlayEvent(sendPlayEvent: PlayEvent) {
        // The event must carry a video, since a null one throws here.
        playVideo(sendPlayEvent.video!!)
    }

    @Subscribe
    fun sendPlayEvent(selectAll: SelectAllEvent) {
        if (selectAll.isAllSelected) {
            menuSelect.setTitle(R.string.clear_all)
        } else {
            menuSelect.setTitle(R.string.select_all)
        }
        // Delete is enabled only while at least one video is selected.
        menuDelete.isEnabled = selectAll.selectedCount > 0
    }


    private fun playVideo(video: ProjectVideo) {
        // The player opens from the callback, so it starts only when the ads helper invokes it.
        AdsHelper.showFeaturesInterstitial(this, { openPlayer(video) })
    }

    private fun openPlayer(video: ProjectVideo){
        ExoPlayerActivity.start(this, video.path)
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    override fun handleNewIntent(intent: Intent?) {
        // A null intent keeps the previous value.
        if (intent != null) {
            toDraftAndWork = intent.getIntExtra("to_draft_and_work", -1)
        }
    }

    override fun getTitleRes() = R.string.my_sudio

    /**
     * Subscribes to plain String events, so any String posted on the bus enters selection mode,
     * whatever its value.
     */
    @Subscribe
    fun longClickSelect(mode: String) {
        menuSelect.isVisible = true
        menuDelete.isVisible = true
        menuDraft.isVisible = false
        menuDelete.isEnabled = true
        if (workFragmentLazy.getVideoCount() == 1) {
            menuSelect.setTitle(R.string.clear_all)
        }
    }

    override fun onBackPressed() {
        // Visibility of the select item acts as the selection-mode flag.
        if (menuSelect.isVisible) {
            menuSelect.isVisible = false
            menuDelete.isVisible = false
            workFragmentLazy.setEditMode(true)
            // The draft item only comes back when the NEW_INSTALL preference is true, which
            // defaults to false.
            if (SharedPreferencesUtil.getBoolean("NEW_INSTALL", false)) {
                menuDraft.isVisible = true
            }
            return
        }
        if (toDraftAndWork != -1) {
            finish()
        } else if (toDraftAndWork == -1){
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and drops the
            // activities above it, instead of stacking a new copy.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_work_select, menu)
        // Items are read by position, so the menu resource must list draft, select and delete in
        // that order.
        menuDraft = menu!!.getItem(0)
        menuSelect = menu.getItem(1)
        menuDelete = menu.getItem(2)
        menuSelect.setVisible(false)
        menuDelete.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_draft -> {
                launchActivity(DraftActivity::class.java)
            }

            R.id.menu_select -> {
                // The current title is the state, so the branch depends on it matching the
                // select_all string exactly.
                if (item.title == getString(R.string.select_all)) {
                    item.setTitle(R.string.clear_all)
                    workFragmentLazy.clearSelection()
                    menuDelete.isEnabled = true
                } else {
                    item.setTitle(R.string.select_all)
                    workFragmentLazy.setEditMode(false)
                    menuDelete.isEnabled = false
                }
            }
            R.id.menu_delete -> {
                //删除
                showDeleteDialog()
            }
        }
        // Every selection is reported as handled, so super never sees any item.
        return true
    }

    /**
     * 删除弹窗
     */
    private fun showDeleteDialog() {
        // The dialog and its listeners are built once and reused on later calls.
        if (deleteDialog == null) {
            val inflate =
                layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = DialogUtils2.showViewDialog(this, inflate)
            val yes = inflate.findViewById<TextView>(R.id.yes)
            val no = inflate.findViewById<TextView>(R.id.no)
            yes.setOnClickListener { deleteSelectedVideos(it) }
            no.setOnClickListener { cancelDelete(it) }
        }
        deleteDialog!!.show()
    }

    /**
     * 删除选中的视频
     */
    private fun deleteSelectedVideos(view: View) {
        val dataList = workFragmentLazy.getVideos()
        // Removing through the iterator lets items drop out of the list while it is walked; each
        // element must be a ProjectVideo or the cast throws.
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next() as ProjectVideo
            if (video.isSelect) {
                // The repository row is removed before the file on disk.
                ProjectRepository.deleteProjectVideoById(video.id)
                FileUtil.deleteFile(File(video.path))
                iterator.remove()
            }
        }
        workFragmentLazy.updateEmptyState()
        // An empty list hides both selection items; otherwise delete is disabled because no
        // selected video remains.
        if (StringUtils.isEmpty(dataList)) {
            menuDelete.setVisible(false)
            menuSelect.setVisible(false)
        } else {
            menuDelete.isEnabled = false
        }
        deleteDialog!!.dismiss()
    }

    /**
     * 不删除选中的视频
     */
    private fun cancelDelete(view: View) {
        deleteDialog!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means events posted while the activity is paused are not delivered to
        // it.
        AppBus.getInstance().unregister(this)
    }



    override fun onResume() {
        super.onResume()
        try {
            // Any exception from registering is swallowed, so onResume still completes.
            AppBus.getInstance().register(this)
        } catch (e: Exception) {
        }
    }
}
