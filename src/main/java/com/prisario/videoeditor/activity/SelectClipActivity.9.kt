package com.prisario.videoeditor.activity

import android.graphics.PorterDuff
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.Event.PermissionMediaEvent
import com.prisario.videoeditor.Event.TouchPreviewEvent
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.fragment.SelectMediaFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.utils.getSimpleClassName
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import app.dimen.AdsHelper
import app.dimen.MusicListManager
import app.dimen.VideoThemeConfig
import app.imagecache.BackgroundExecutor
import app.imagecache.MemoryPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import player.DraftLoader
import popup.ListPopup
import popup.PopupItem
import app.util2.AdLogger
import toast.ToastUtils

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding?>(), MediaSelectionCallback,
    View.OnClickListener {
    private var mTopController: DraftLoader? = null
    private var mediaFragment: MediaFragment? = null
    private var mAdapter: BottomContentRecyclerAdapter? = null
    private var currentEntity: MediaEntity? = null
    private var pendingAction: Runnable? = null
    private var dialogShowing = false
    private var mediaScanner: MediaScannerConnection? = null
    private var ratio = 0f
    private var listPopup: ListPopup? = null
    private var clearPending = false
    private var editPhotoMode: Int = 0
    private var previewClickCoordinate: IntArray? = null
    private var baseCount = 0
    private var firstClipCount = 0
    private var fromDraft = false
    private var startTime: Long = 0
    private var mode: String? = null
    private var extraTag: String? = null
    private var menuItem: MenuItem? = null
    var captureMode: Int = 0

    override fun onSelectionRefresh() {
        super.onSelectionRefresh()
        // The selection only holds more than the fixed head and tail clips once the user has added
        // one. The first such refresh stamps startTime, which onDestroy uses to discard drafts
        // created since then.
        if (mLastClipCount + mFirstClipCount < selectedMedia.size) {
            startTime = System.currentTimeMillis()
        }
    }


    private fun showMediaPopup() {
        // The popup is built once and reused; later calls only show it.
        if (popupWindow == null) {
            popupWindow = SelectMediaPopupWindow(
                this,
                binding!!.toolbar
            ) { mediaEntity: MediaEntity? -> selectMediaSetEvent(mediaEntity as ClipNameProvider) }
            popupWindow!!.setOnDismissListener(this)
            popupWindow!!.setAnimationStyle(R.style.BasePopupWindowAnimation)
        }
        if (!popupWindow!!.isShowing) {
            dialogShowing = true
            popupWindow!!.showAsDropDown(binding!!.viewLine)
            StatusBarHelper.statusBarLightMode(this@SelectClipActivity, true)
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.button_next) {
            // An empty list shows a tip and stops before the double-click guard runs.
            if (mAdapter!!.getItems().isEmpty()) {
                ToastUtils.show(this, getString(R.string.select_clip_enable_tip))
                return
            }
            if (!AndroidUtil2.isFastDoubleClick()) {
                val runnable = Runnable { goToNextStep(this@SelectClipActivity) }
                // An ad may be shown first; the next step runs once it is done
                if (VideoThemeConfig.shouldShowAdOnNext() && !fromDraft) {
                    AdsHelper.showInterstitialAd(this, runnable)
                } else {
                    runnable.run()
                }
            }
        } else if (id == R.id.iv_clear) {
            clearPending = false
            updateEmptyView(false, "")
            // The clear runs on IO because it waits on the background executor. The executor is
            // released only if it stops within the wait.
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().cancel()
                if (BackgroundExecutor.getInstance().awaitTermination(5L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.d(getSimpleClassName(this), "release")
                    hideLoading()
                }
                hideLoading()
                // Outside append mode, or when replacing everything, the whole draft state is
                // wiped instead of trimming the middle.
                if (!isAppendMode || replaceAll) {
                    DraftDataRepository.clearAllAwait()
                    draftViewModel.clearDrafts()
                } else {
                    // Keeps the first mFirstClipCount and last mLastClipCount items and removes
                    // the middle, walking backwards so lower indices stay valid. With 10 selected,
                    // 3 first and 2 last, it removes indices 7 down to 3: five items, leaving 5.
                    var index = getSelectedMedia().size - mLastClipCount - 1
                    while (index >= mFirstClipCount) {
                        removeSelectedAt(index)
                        index--
                    }
                }
                // All view and fragment updates are pushed back to the main thread.
                runOnUiThread {
                    mediaFragment!!.clearSelection()
                    mediaFragment!!.resetState()
                    mediaFragment!!.refreshList()
                    binding!!.emptyTip.visibility = View.VISIBLE
                    binding!!.clearIcon.visibility = View.INVISIBLE
                    binding!!.selectedCount.visibility = View.INVISIBLE
                    val behavior = bottomSheetHelper!!.behavior
                    // Expanded sheets get -1 and collapsed ones a 120dp height. Dragging or
                    // settling states leave the height unchanged.
                    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        adjustListHeight(-1)
                    } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        adjustListHeight(resources.getDimension(R.dimen.dp_120).toInt())
                    }
                    updateSelectedCount(0)
                    // The adapter is cleared on the next frame, after the layout changes above are
                    // applied.
                    view.post {
                        mAdapter!!.clear()
                        binding!!.buttonNext.isEnabled = false
                    }
                }
            }
        } else if (id == R.id.ll_folder) {
            // dialogShowing decides whether the folder button closes or opens the popup.
            if (dialogShowing) {
                popupWindow!!.dismiss()
            } else {
                showMediaPopup()
            }
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        this.menuItem = menu.findItem(R.id.grid_layout)
        // The overflow icon is tinted black only when the draft entry is shown.
        if (VideoThemeConfig.showsDraftEntry() && this.menuItem != null) {
            var drawable = getDrawable(R.drawable.menu_more)
            if (drawable != null) {
                drawable.setColorFilter(
                    resources.getColor(R.color.black),
                    PorterDuff.Mode.SRC_IN
                )
            }
            this.menuItem!!.setIcon(drawable)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaScanner?.disconnect()
        hideLoading()
        // Drafts are discarded only on a real finish, not on a configuration change, and only in
        // "make_video" mode. A session opened from a draft drops all drafts; otherwise only those
        // since startTime are dropped.
        if (isFinishing && !isChangingConfigurations && "make_video" == mode) {
            if (fromDraft) {
                DraftSessionManager.discardAll()
            } else {
                DraftSessionManager.discardSince(startTime)
            }
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.grid_layout) {
            if (this.listPopup == null) {
                this.listPopup = ListPopup(
                    this, listOf(
                        PopupItem.of(R.string.camera),
                        PopupItem.of(R.string.view_mode),
                        PopupItem.ofSortable(R.string.sort_by),
                        PopupItem.of(R.string.select_all)
                    )
                ) { pos: Int ->
                    handleMenuAction(
                        this@SelectClipActivity, pos
                    )
                }
            }
            this.listPopup!!.show(
                binding!!.toolbar
                    .findViewById(R.id.grid_layout)
            )
        } else if (id == R.id.select_all) {
            showFolderPicker()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AdLogger.record()
        refreshBottomList(getSelectedMedia())
        if (viewModel!!.getCurrentFolder() != null) {
            val folder = viewModel!!.getCurrentFolder()
            // If the fragment's folder differs from the stored bucket, the stored folder is
            // reloaded and the rest of resume is skipped.
            if (folder == null || mSelectedIndex != folder.bucketId) {
                selectMediaSetEvent(ClipNameProvider(mSelectedIndex!!, mAllLabel))
                hideLoading()
                return
            }
        }
        // pendingAction is not cleared here, so it runs on every resume while it is set.
        if (pendingAction != null) {
            pendingAction!!.run()
        } else {
            mediaFragment!!.onPause()
        }
        hideLoading()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle, outPersistentState: PersistableBundle) {

    }

    override fun onStop() {
        super.onStop()
        if (MemoryPolicy.shouldClearCache()) {
            Glide.get(this).clearMemory()
        }
    }

    /**
     * Sessions opened from a draft must keep their drafts.
     */
    override fun shouldCleanDrafts(): Boolean {
        return !fromDraft
    }

    fun setPreviewVisible(visible: Boolean) {
        if (visible) {
            binding!!.llFolder.visibility = View.VISIBLE
        } else {
            binding!!.llFolder.visibility = View.INVISIBLE
        }
    }

    @Subscribe
    fun permissionMediaUpdate(permissionMediaEvent: PermissionMediaEvent) {
        // The work waits until the activity is resumed, since it touches views and reloads media.
        lifecycleScope.launchWhenResumed{
            if (mediaFragment !is SelectMediaFragment) {
                binding!!.cvPermission.visibility =
                    if (permissionMediaEvent.granted) View.VISIBLE else View.GONE
            }
            MusicListManager.getInstance().clear()
            // viewModel must be a LoadMediaViewModel here, or the cast throws.
            val vm = viewModel as LoadMediaViewModel

            vm.clearMedia()
            vm.loadMedia(vm.getMediaFilter())
            onSelectionRefresh()
        }

    }

    var isDialogueShowing: Boolean
        get() = dialogShowing
        set(dialogueShowing) {
            dialogShowing = dialogueShowing
        }

    public override fun recreate() {
        super.recreate()
    }


    override fun onMediaEntityPicked(entity: MediaEntity?) {
        if (entity != null) {
            // With no touch point available, the screen centre is passed as the coordinate.
            insertMediaEntity(
                entity, intArrayOf(
                    ScreenUtils.getScreenWidth(this@SelectClipActivity) / 2,
                    ScreenUtils.getScreenHeight(this@SelectClipActivity) / 2
                )
            )
        }
    }

    @Subscribe
    override fun selectMediaSetEvent(selectMediaSetEvent: ClipNameProvider) {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
        // The bucket and label are stored before loading, so onResume can compare them against the
        // fragment's folder.
        this.mSelectedIndex = selectMediaSetEvent.bucketId
        this.mAllLabel = selectMediaSetEvent.name
        ViewHelper.setEllipsizedTitle(
            binding!!.tvTitle, selectMediaSetEvent.name, 0,
            binding!!.llFolder.width - ratio.toInt()
        )

        // The media set loads on IO; onFinish then runs back on the main dispatcher.
        lifecycleScope.launch{
            withContext(Dispatchers.IO) {
                this@SelectClipActivity.loadMediaSet(this@SelectClipActivity, selectMediaSetEvent)
            }
            this@SelectClipActivity.mediaFragment!!.onFinish()
        }


    }

    @Subscribe
    fun setPreviewImg(previewImg: MediaSelectEvent) {
        // Events that arrive while the activity is not resumed are ignored.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val isSelectAction = previewImg.isSelected
            currentEntity = previewImg.mediaItem
            if (currentEntity == null) {
                return
            }
            // Type 2 entries are replaced by the current draft clip, which must be non-null.
            if (currentEntity!!.type == 2) {
                currentEntity = DraftRepository.currentClip!!
            }
            // A coordinate is kept only for entries not yet selected.
            previewClickCoordinate = if (getSelectionIndex(currentEntity!!) != null) {
                null
            } else  previewImg.ids
            if (previewImg.isSelected) {
                PreviewPhotoActivity.startWithFlag(this, firstClipCount, baseCount, previewImg.index, mode!!, true);
            }  else if(editPhotoMode == -1) {
                PreviewPhotoActivity.start(this, firstClipCount, baseCount, previewImg.index, mode!!)
            } else {
                PreviewPhotoActivity.launch2(this, firstClipCount, baseCount, previewImg.index, mode!!, false, editPhotoMode)
            }
        }
    }

    override fun getMediaPath(mediaEntity: MediaEntity): String? {
        val index = getSelectionIndex(mediaEntity)
        // The selection index is used directly as an adapter position. Unselected entries give
        // null.
        return if (index == null) null else (mAdapter!!.getItems()[index] as MediaItem).trimPath
    }

    @Subscribe
    fun touchPreview(event: TouchPreviewEvent) {
        // A null path hides the preview. An image clears its Glide target; a video releases the
        // player and removes its views.
        if (event.path == null) {

            if (event.isImage) {
                Glide.with(this).clear(binding!!.imageToPreview)
                hideView(binding!!.imageToPreview)
            } else {
                mTopController!!.release()
                binding!!.videoToPreview.removeAllViews()
                hideView(binding!!.videoToPreview)
            }
            return
        }
        if (event.isImage) {
            showView(binding!!.imageToPreview)
            Glide.with(this).load(event.path).priority(Priority.HIGH)
                .into(binding!!.imageToPreview)
        } else {
            val view = LayoutInflater.from(this).inflate(
                R.layout.select_single_media_embedded_video_player,
                binding!!.videoToPreview, true
            )
            binding!!.videoToPreview.addView(view)
            showView(binding!!.videoToPreview)
            mTopController = DraftLoader(view, this, event.path, true)
        }
    }

    companion object
}
