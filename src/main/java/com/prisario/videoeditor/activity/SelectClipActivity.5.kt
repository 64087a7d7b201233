package com.prisario.videoeditor.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import bn.BottomLoader
import app.imagecache.MediaLimitChecker
import com.bumptech.glide.Glide
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.DialogUtils2
import com.prisario.videoeditor.utils.TimeFormatter
import app.util2.AdLogger
import km.PointFEvaluator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import ui.folder.MediaFolderPopup
import java.util.LinkedList
import toast.ToastUtils

class SelectClipActivity :
    SelectMediaItemActivity<ActivitySelectClipBinding>(),
    MediaIndexProvider, View.OnClickListener {

    companion object

    private var selectedList: ArrayList<MediaEntity>? = null
    private var clipFragment: MediaFragment? = null
    private var adapter: BottomContentRecyclerAdapter? = null
    private var captureMode: Int = 0
    private var showType: MediaShowType? = null
    private var sortType: MediaSortType? = null
    private var firstClipCount: Int = 0
    private var outputUri: Uri? = null
    private var startTime: Long = 0
    private var vibrator: Vibrator? = null
    private var actionName: String? = null
    private var projectName: String? = null
    private var captureUri: Uri? = null
    private var bottomLoader: BottomLoader? = null
    private var dialogShowing = false
    private var clearPending = false
    private var fromDraft = false

    private fun onPositionChanged(position: Int) {}

    /**
     * Shows the save draft confirmation dialog.
     */
    private fun showSaveDraftDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.showViewDialog(this, view)
        val btnDone = view.findViewById<TextView>(R.id.ok)
        val btnDiscard = view.findViewById<TextView>(R.id.cancel)

        btnDone.setOnClickListener { _ ->
            dialog.dismiss()
            saveDraft()
        }

        btnDiscard.setOnClickListener { _ ->
            dialog.dismiss()
            showLoading("")
            // Work starts on IO; discardDraft switches to Main before touching views.
            lifecycleScope.launch(Dispatchers.IO) {
                discardDraft()
            }
        }

        DialogUtils2.setNotFocusable(dialog)
        val window = dialog.window
        DialogUtils2.ignoreView(window!!.decorView)
        DialogUtils2.clearNotFocusable(dialog)
    }

    private fun showMediaPopup() {
        val vm = viewModel as LoadMediaViewModel
        // The popup is rebuilt on first use, and again while the main loader has not completed, so
        // the folder list is current.
        if (mediaSource == null || vm.mainController?.isCompleted != true) {
            showLoading("")
            lifecycleScope.launch {
                // Folder loading runs on Default to keep it off the main thread.
                val folderList = withContext(Dispatchers.Default) {
                    loadMediaFolders()
                }
                mediaSource = MediaFolderPopup(folderList, 4, this@SelectClipActivity, VideoThemeConfig.showsDraftEntry())
                mediaSource!!.setTouchVisible(VideoThemeConfig.isWithAudio())
                mediaSource!!.setCallback {
                    val imageCount = selectedMedia.size
                    val isDraftMode = actionName == "edit_photo"
                    // Returning true blocks the pick. In "edit_photo" mode the cap is
                    // maxClipCount; otherwise both the image and the video check must agree before
                    // blocking.
                    val shouldBlock = if (isDraftMode) {
                        imageCount >= maxClipCount
                    } else {
                        MediaLimitChecker.shouldRecycle(true, imageCount, 0)
                            && MediaLimitChecker.shouldRecycle(false, imageCount, 0)
                    }
                    if (shouldBlock) {
                        ToastUtils.show(
                            this@SelectClipActivity,
                            resources.getString(R.string.not_add_more_photo)
                        )
                    }
                    shouldBlock
                }
                mediaSource!!.setOnDismissListener {
                    // Flips the arrow back upright over 300 ms; it is upside down while the popup
                    // is open.
                    ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", -1.0f, 1.0f)
                        .setDuration(300)
                        .start()
                    if (!VideoThemeConfig.isWithAudio()) {
                        setDialogShowing(false)
                    }
                }
                dismissLoading()
                // Panel height plus 1, minus the toolbar and dp_184 in pixels: 2000 + 1 - 150 -
                // 552 gives 1299.
                var height = binding.slideUpPanel.height + 1 -
                    binding.toolbar.height -
                    resources.getDimension(R.dimen.dp_184)
                mediaSource!!.setRecyclerViewHeight(height.toInt())
                // Without audio the popup neither takes focus nor closes on outside touches, so
                // the dialog flag is set here and cleared by the dismiss listener.
                if (!VideoThemeConfig.isWithAudio()) {
                    mediaSource!!.setOutsideTouchable(false)
                    mediaSource!!.setFocusable(false)
                    setDialogShowing(true)
                } else {
                    height = (binding.slideUpPanel.height - binding.toolbar.height).toFloat()
                    mediaSource!!.setHeight(height.toInt())
                }
                mediaSource!!.showAsDropDown(binding.toolbar)
                ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", 1.0f, -1.0f)
                    .setDuration(300)
                    .start()
            }
        } else {
            val height = binding.slideUpPanel.height + 1 -
                binding.toolbar.height -
                resources.getDimension(R.dimen.dp_184)
            mediaSource!!.setRecyclerViewHeight(height.toInt())
            if (!VideoThemeConfig.isWithAudio()) {
                mediaSource!!.setOutsideTouchable(false)
                mediaSource!!.setFocusable(false)
                dialogShowing = true
            } else {
                mediaSource!!.setHeight(height.toInt())
            }
            mediaSource!!.showAsDropDown(binding.toolbar)
            val list = vm.folderList
            // The reused popup is refilled from the view model's folder list and keeps the current
            // folder position.
            mediaSource!!.updateData(list!!, vm.currentPosition)
            ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", 1.0f, -1.0f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Discards the draft and closes the screen.
     */
    private suspend fun discardDraft() {
        // dismissLoading and finish must run on the main thread, since callers launch this on IO.
        withContext(Dispatchers.Main) {
            dismissLoading()
            finish()
        }
    }

    /**
     * Animates the selected media to fly to the bottom panel.
     */
    private fun animateMediaToBottom(media: MediaEntity, location: IntArray) {
        AdLogger.track()
        adapter!!.setImageMode(media.isImage)
        val rootLocation = IntArray(2)
        val numLocation = IntArray(2)
        binding.llContainer.getLocationInWindow(rootLocation)
        binding.textNum.getLocationInWindow(numLocation)

        // Create BottomLoader for the flying image
        val loader = BottomLoader(this)
        bottomLoader = loader
        loader.scaleType = ImageView.ScaleType.FIT_XY
        // Size is in pixels, not dp.
        val layoutParams = RelativeLayout.LayoutParams(60, 60)
        loader.layoutParams = layoutParams
        // Window coordinates minus the container's own window position give offsets inside
        // llContainer, the parent the loader is added to.
        loader.x = (location[0] - rootLocation[0]).toFloat()
        loader.y = (location[1] - rootLocation[1]).toFloat()

        // Load the image
        Glide.with(this)
            .load(media.path)
            .override(100, 100)
            .into(loader)
        binding.llContainer.addView(loader)

        // Start, end and control points of the flight path
        val startPoint = PointF()
        val endPoint = PointF()
        val controlPoint = PointF()
        startPoint.x = (location[0] - rootLocation[0]).toFloat()
        startPoint.y = (location[1] - rootLocation[1]).toFloat()
        endPoint.x = (numLocation[0] - rootLocation[0]).toFloat()
        endPoint.y = (numLocation[1] - rootLocation[1]).toFloat()
        // The control point takes the end's x and the start's y. Start (40, 800) and end (300,
        // 1500) give control (300, 800).
        controlPoint.x = endPoint.x
        controlPoint.y = startPoint.y

        // ObjectAnimator finds the "mPointF" setter on the loader by name, so renaming that setter
        // stops the flight.
        val flyAnimator = ObjectAnimator.ofObject(
            loader,
            "mPointF",
            PointFEvaluator(controlPoint),
            startPoint,
            endPoint
        )
        flyAnimator.setDuration(500)
        flyAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                binding.llContainer.removeView((animation as ObjectAnimator).target as View)
                // Posted so the list refresh runs after the flying view has been removed.
                binding.recycler.post { refreshBottomList() }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        flyAnimator.start()
        AdLogger.track()
    }

    /**
     * Refreshes the bottom clip list after an item is added.
     */
    private fun refreshBottomList() {
        adapter!!.notifyDataSetChanged()
        binding.recycler.adapter = adapter
        // With no items the next button and tips keep their current state.
        if (adapter!!.itemCount > 0) {
            try {
                // Scrolls to the last item so the newly added clip is visible.
                binding.recycler.scrollToPosition(adapter!!.itemCount - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.buttonNext.isEnabled = true
            binding.dragTip.visibility = View.VISIBLE
            binding.addClipTip.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * Syncs the adapter selection state when selection changes in the media fragment.
     */
    private suspend fun syncSelectedList(mediaList: List<MediaEntity>) {
        val indicesToRemove = ArrayList<Int>(mediaList.size)
        val currentItems = adapter!!.items
        val itemCount = currentItems.size
        val media = LinkedList(mediaList)

        for (x in 0 until itemCount) {
            val size = media.size
            for (i in 0 until size) {
                val entity = media[i]
                val entityId = entity.id
                val itemId = currentItems[x].id
                // An adapter item matches a media entry when both ids are equal. When the item has
                // no id or the ids differ, a path match counts only when opened from a draft;
                // otherwise it is no match.
                if (if (itemId == null || entityId != itemId) {
                    if (fromDraft) {
                        currentItems[x].path == entity.path
                    } else {
                        false
                    }
                } else {
                    true
                }) {
                    indicesToRemove.add(x)
                    val date = TimeFormatter.formatDate(
                        entity.dateModify,
                        "yyyy-MM-dd"
                    )
                    // Tells the media fragment to clear the mark for this entity's date group,
                    // keyed by its modify date as "yyyy-MM-dd".
                    clipFragment!!.onUpdate(date, entity.type, false)
                    // Stop at the first matching entry, so each adapter index is recorded at most
                    // once.
                    break
                }
            }
        }

        // Descending, so removing one clip does not shift the ones still to go
        indicesToRemove.sortWith { first, second -> second - first }
        for (index in indicesToRemove) {
            // Adapter index x corresponds to clip firstClipCount + x; with firstClipCount 2, item
            // 0 removes clip 2.
            removeClip(firstClipCount + index)
        }

        // This function suspends and may run off the main thread, so adapter and view updates
        // switch to Main.
        withContext(Dispatchers.Main) {
            setAdapterData(selectedMedia)
            clipFragment!!.refreshSelection()
            dismissLoading()
        }
    }
}
