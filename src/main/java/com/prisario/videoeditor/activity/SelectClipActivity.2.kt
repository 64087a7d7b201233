package com.prisario.videoeditor.activity

import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.prisario.videoeditor.Event.PermissionMediaEvent
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.MediaPickerPage
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.fragment.SelectMediaFragment
import com.prisario.videoeditor.utils.ClickUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.ViewUtil
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import common.TaskTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import loader.MediaLoader
import manager.MediaDataManager
import manager.ThemeManager
import photo.music.video.maker.slideshow.R
import popup.SortPopupWindow
import toast.ToastUtil

/**
 * Picks media for a project and keeps the chosen clips in a draggable bottom strip, where they can
 * be reordered or deleted.
 */
class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), OnMediaSelectListener,
    View.OnClickListener {

    private var fragmentManager: FragmentManager? = null
    private var alertDialog: AlertDialog? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var clipFragment: MediaPickerPage? = null
    private var _vibrator: Vibrator? = null
    private var clearPending: Boolean = false
    private var fromDraft: Boolean = false
    private var pendingTag: String? = null
    private var layoutFragment: LayoutFragment? = null
    private var restoreSelected: Boolean = false
    private var selectedList: ArrayList<MediaEntity>? = null

    private var captureMode: Int = 0
    private var mode: String? = null

    private var ratio: Float = 0f
    private var showType: MediaShowType? = null
    private var sortType: MediaSortType? = null
    private var firstClipCount: Int = 0
    private var baseCount: Int = 0
    private var highlightSpan: ForegroundColorSpan? = null
    private var prefix: String? = null
    private var clipsText: String? = null
    private var adapter: BottomContentRecyclerAdapter? = null
    private var bottomLoader: MediaLoader? = null
    private var mediaScanner: MediaScannerConnection? = null

    private var layoutMode: Int = 1
    private var maxCount: Int = 0
    private var countText: String = ""
    private var captureFile: File? = null

    /**
     * Builds the bottom strip, fills it from the selection based on draft state, wires delete,
     * drag and long-press, then applies sort, show type and theme.
     */
    private fun setupList() {
        val layoutManager = SmoothScrollLayoutManager(this, 4)
        this.binding.clipRecycler.layoutManager = layoutManager
        val touchHelper = ItemDragHelperCallback(ClipDragListener())
        touchHelper.setLongPressDragEnabled(true)
        ItemTouchHelper(touchHelper).attachToRecyclerView(this.binding.clipRecycler)
        
        val adapter = BottomContentRecyclerAdapter(this, ArrayList())
        this.adapter = adapter
        adapter.setFirstClipCount(this.firstClipCount)
        adapter.setBaseCount(this.baseCount)
        
        // Outside a draft, an opened or edited draft restores the whole selection
        var shouldLoadFromSelection = false
        if (!fromDraft && (DraftRepository.hasDraft() || DraftRepository.isDraftEdited())) {
            shouldLoadFromSelection = true
        }
        
        if (shouldLoadFromSelection) {
            val selectedMedia = getSelectedMedia()
            if (selectedMedia.isNotEmpty()) {
                adapter.setData(selectedMedia)
                updateSelectedCount(adapter.itemCount)
                this.binding.emptyHint.visibility = View.INVISIBLE
                this.binding.clipRecycler.visibility = View.VISIBLE
                this.binding.clipHeader.visibility = View.VISIBLE
            }
        } else if (fromDraft && this.restoreSelected) {
            val selectedMedia = getSelectedMedia()
            if (selectedMedia.isNotEmpty()) {
                adapter.setData(sublistByOffset(selectedMedia))
                updateSelectedCount(adapter.itemCount)
                this.binding.emptyHint.visibility = View.INVISIBLE
                this.binding.clipRecycler.visibility = View.VISIBLE
                this.binding.clipHeader.visibility = View.VISIBLE
            }
        }
        
        // Also covers the case where nothing was loaded, so the empty hint shows whenever the
        // strip has no items.
        if (adapter.getItems().size == 0) {
            this.binding.emptyHint.visibility = View.VISIBLE
            this.binding.clipRecycler.visibility = View.INVISIBLE
            this.binding.clipHeader.visibility = View.INVISIBLE
        }
        
        // The Next button is enabled only when the strip has at least one item.
        this.binding.nextButton.isEnabled = adapter.getItems().size != 0
        
        adapter.setOnItemClickListener(object : BottomContentRecyclerAdapter.OnItemClickListener {
            override fun onDeleteClick(view: View, index: Int) {
                if (ClickUtil.isFastClick()) return
                val selectedMedia = getSelectedMedia()
                // A tap outside the current selection shows a tip and removes nothing.
                if (selectedMedia.isEmpty() || index >= selectedMedia.size) {
                    ToastUtil.show(this@SelectClipActivity, this@SelectClipActivity.resources.getString(R.string.delete_media_tip))
                    return
                }
                // Strip positions start after the first clips, so the model index is shifted; with
                // firstClipCount 3, strip index 1 removes clip 4.
                val globalIndex = getFirstClipCount() + index
                // The removal runs on the Default dispatcher, and the strip below is updated
                // without waiting for it.
                lifecycleScope.launch(Dispatchers.Default) {
                    removeClip(globalIndex)
                }
                
                val list = this@SelectClipActivity.adapter!!
                // The adapter is checked on its own, because its size can differ from the
                // selection's.
                if (index < list.getItems().size && index >= 0) {
                    val list2 = this@SelectClipActivity.adapter!!
                    list2.removeItem(view, index)
                    
                    val list3 = this@SelectClipActivity.adapter!!
                    if (list3.getItems().size == 0) {
                        this@SelectClipActivity.binding.emptyHint.visibility = View.VISIBLE
                        this@SelectClipActivity.binding.clipRecycler.visibility = View.INVISIBLE
                        this@SelectClipActivity.binding.clipHeader.visibility = View.INVISIBLE
                        
                        val bottomHelper = this@SelectClipActivity.getBottomSheetHelper()!!
                        val behavior = bottomHelper.getBehavior()
                        // Only states 3 and 4 change the peek height; in any other state the
                        // height is left alone.
                        if (behavior.state == 3) {
                            updatePeekHeight(-1)
                        } else if (behavior.state == 4) {
                            val resId = this@SelectClipActivity.resources.getDimension(R.dimen.dp_120)
                            updatePeekHeight(resId.toInt())
                        }
                    }
                    
                    val list4 = this@SelectClipActivity.adapter!!
                    updateSelectedCount(list4.getItems().size)
                    val mediaFragment = this@SelectClipActivity.clipFragment
                    mediaFragment?.refreshSelection()
                    
                    // The full refresh is posted so that it runs after removeItem has returned.
                    view.post {
                        val list5 = this@SelectClipActivity.adapter!!
                        list5.notifyDataSetChanged()
                    }
                }
            }
            
            override fun onLongClick() {
                val vibrator = this@SelectClipActivity._vibrator!!
                vibrator.vibrate(100L)
            }
        })

        adapter.setOnMoveTipListener { showMoveTip(this) }

        val listener2 = object : BottomContentRecyclerAdapter.OnItemMoveListener {
            // Each drag step is forwarded as it happens, but the order is saved only once the drag
            // ends. The strip is then reloaded from the selection.
            override fun onItemMove(fromPos: Int, toPos: Int) {
                getDraftViewModel().moveClip(fromPos, toPos)
            }
            
            override fun onMoveFinished() {
                getDraftViewModel().saveClipOrder()
                refreshList(getSelectedMedia())
            }
        }
        adapter.setOnItemMoveListener(listener2)
        
        this.binding.clipRecycler.adapter = adapter
        
        // The sort type is reset to date on every setup, while the show type comes from
        // preferences.
        this.sortType = MediaSortType.SORT_DATE
        val sortValue = (SharedPreferencesUtil.getShowTypePref().value as Number).toInt()
        this.showType = MediaShowType.valueOf(sortValue)
        MediaDataManager.getInstance().setSortAndShowType(this.sortType, this.showType)
        
        // Every text view is turned black first, so the Next button has to be set back to white
        // after the loop.
        if (ThemeManager.isLightTheme()) {
            this.binding.root.setBackgroundResource(R.color.white)
            this.binding.dragView.setBackgroundResource(R.color.select_clip_drag_view)
            val root = this.binding.root
            val textViews = ViewUtil.findTextViews(root)
            for (tv in textViews) {
                (tv as TextView).setTextColor(this.resources.getColor(R.color.black))
            }
            this.binding.nextButton.setTextColor(this.resources.getColor(R.color.white))
            this.binding.arrowIcon.setColorFilter(this.resources.getColor(R.color.black))
            this.binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
            this.binding.menuIcon.setColorFilter(this.resources.getColor(R.color.black))
        }
    }

    private fun setupToolbar() {
        this.binding.toolbar.title = ""
        this.binding.folderTitle.setText(R.string.all)
        setSupportActionBar(this.binding.toolbar)
        val listener = View.OnClickListener { handleNavigationBack(this, it) }
        this.binding.toolbar.setNavigationOnClickListener(listener)
        val textSize = this.resources.getDimension(R.dimen.sp_16)
        val margin = this.resources.getDimension(R.dimen.dp_6)
        // Stored in pixels as the text size plus the margin; for example, 48 plus 18 gives 66.
        this.ratio = textSize + margin
    }

    /**
     * All current fragments are removed in the same transaction as the replace, so only the new
     * page stays attached.
     */
    private fun replaceFragment() {
        this.showType = MediaShowType.valueOf((SharedPreferencesUtil.getShowTypePref().value as Number).toInt())
        this.fragmentManager = supportFragmentManager
        this.fragmentTransaction = this.fragmentManager!!.beginTransaction()
        val manager = this.fragmentManager
        val fragments = manager!!.fragments
        for (fragment in fragments) {
            this.fragmentTransaction!!.remove(fragment)
        }
        
        val fragment: ViewBindingFragment<*>
        val page: MediaPickerPage
        // Photo editing gets a PhotoFragment with "alpha" set to true. Every other mode gets a
        // SelectMediaFragment.
        if ("edit_photo" == this.mode) {
            val photoFragment = PhotoFragment()
            fragment = photoFragment
            page = photoFragment
            val bundle = Bundle()
            bundle.putBoolean("alpha", true)
            fragment.arguments = bundle
        } else {
            val mediaFragment = SelectMediaFragment.newInstance(0, true)
            fragment = mediaFragment
            page = mediaFragment
        }
        
        this.clipFragment = page
        // Make-video mode is applied to whichever page was created.
        if ("make_video" == this.mode) {
            this.clipFragment!!.setMakeVideoMode()
        }
        
        this.fragmentTransaction!!.replace(R.id.rl_container, this.clipFragment as Fragment)
        this.fragmentTransaction!!.addToBackStack("0")
        this.fragmentTransaction!!.commit()
    }

    /**
     * Menu ids: 0 captures, 1 opens the layout dialog, 2 opens the sort popup, 3 opens the folder
     * picker. Any other id does nothing.
     */
    private fun handleMenuAction(viewId: Int) {
        when (viewId) {
            0 -> {
                // When photo editing already holds maxCount or more items, a capture is refused.
                if ("edit_photo" == this.mode && getSelectedMedia().size >= this.maxCount) {
                    val msg = this.resources.getString(R.string.p_photo_amount_tip, this.maxCount)
                    ToastUtil.show(this, msg)
                    return
                }
                // Layout mode 2 records a video. Any other layout mode takes a photo with
                // captureMode 0.
                if (this.layoutMode == 2) {
                    launchVideoCapture()
                } else {
                    this.captureMode = 0
                    openCamera()
                }
            }
            1 -> {
                // One LayoutFragment is created on first use and reused after that.
                if (this.layoutFragment == null) {
                    this.layoutFragment = LayoutFragment()
                }
                val fragmentRef = this.layoutFragment
                val fm = supportFragmentManager
                fragmentRef!!.show(fm, "")
            }
            2 -> {
                // The popup lists date, name and size in that order, so the picked index is passed
                // straight to MediaSortType.valueOf.
                val currentSort = this.sortType!!.type
                val sortViews = arrayOf(R.string.date, R.string.name, R.string.compress_size)
                val items = listOf(*sortViews)
                val anchor = this.binding.toolbar.findViewById<View>(R.id.grid_layout)
                val popup = SortPopupWindow(this, currentSort, items) { index -> applySortOrder(this, index) }
                popup.show(anchor, 8388661)
            }
            3 -> showFolderPicker()
            else -> return
        }
    }

    /**
     * The tracker is reset and the loading state is set before the restore coroutine starts, so
     * the restore runs against a fresh state.
     */
    private fun startDraftLoad() {
        TaskTracker.reset()
        this.clearPending = true
        this.showLoading(true, this.getString(R.string.loading))
        DraftRepository.setDraftLoading(true)
        this.startSelectionAction()
        lifecycleScope.launch {
            this@SelectClipActivity.getDraftViewModel().restoreDraft()
        }
    }

    companion object {
        /**
         * Only the lower bound is checked; any non-negative index passes.
         */
        private fun isValidIndex(index: Int): Boolean = index >= 0
        
        private fun showMoveTip(activity: SelectClipActivity) {
            ToastUtil.show(activity, activity.resources.getString(R.string.move_media_tip))
        }
        
        /**
         * Runs only when the full text is wider than the tip view. In that case the prefix is
         * dropped and everything except the trailing clipsText is highlighted.
         */
        private fun applyPathHighlight(activity: SelectClipActivity) {
            val text = activity.countText
            val width = activity.binding.selectTip.width
            
            if (width >= activity.binding.selectTip.paint.measureText(text)) return
            
            val substring = text.substring(activity.prefix!!.length)
            val builder = SpannableStringBuilder(substring)
            // For example, a 20-character text with a 5-character prefix and a 6-character
            // clipsText leaves 15 characters, of which the first 9 are highlighted.
            builder.setSpan(activity.highlightSpan, 0, substring.length - activity.clipsText!!.length, 33)
            activity.binding.selectTip.text = builder
        }

        private fun onPermissionResult(activity: SelectClipActivity, granted: Boolean) {
            activity.permissionMediaUpdate(PermissionMediaEvent(granted))
        }

        private fun resetViewsAfterClear(fragment: SelectClipActivity) {
            fragment.binding.tipLayout.visibility = View.GONE
        }

        private fun handleNavigationBack(fragment: SelectClipActivity, view: View) {
            fragment.onBackPressed()
        }
        
        /**
         * Progress is shown before the coroutine runs. The new sort type is stored, and the
         * current show type is kept.
         */
        private fun applySortOrder(fragment: SelectClipActivity, index: Int) {
            fragment.showProgress("")
            fragment.lifecycleScope.launch {
                fragment.sortType = MediaSortType.valueOf(index)
                MediaDataManager.getInstance().setSortAndShowType(fragment.sortType, fragment.showType)
            }
        }

        private fun triggerDraftLoad(activity: SelectClipActivity) {
            activity.startDraftLoad()
        }
    }
}
