/*
 * Drives the bottom editing bar of a photo project in the editor: a row of tabs over a selectable
 * list of the project's media items, which `MediaDataRepository` holds. Tab clicks either open
 * other screens (crop, reorder, clip selection, blank page) or ask the hosting `editorActivity` to
 * show a subpage, pick media or launch the editor. Results from those screens come back through
 * `onActivityResult` or the crop contract. Each result writes into the repository first, then
 * reloads the adapter from `getDataOperate()`, and where needed pushes the list and the reset
 * music into `editorActivity.mediaPreview`. The adapter's `getLayoutResId()` value is used
 * throughout as the index of the selected item.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ReorderActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.edit.AddBlankActivity
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomEditPhotoLayout1Binding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.FileUtil
import app.util2.Logger
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.CustomPopWindow
import app.util2.AdLogger
import common.ObjectUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import limit.MediaLimits
import params.MusicBindParams
import photo.music.video.maker.slideshow.R
import settings.SettingsManager
import toast.ToastUtils

/**
 * Custom project photo-edit bottom tab set.
 */
class EditPhotoCusByProjectFragment :
    BottomSelectFragment<BottomEditPhotoLayout1Binding, MediaItem, MediaItemSelectAdapter.MediaItemHolder, MediaItemSelectAdapter>() {

    /**
     * Reads the repository on every access, so indexing `items` after a repository change sees the
     * current list rather than a snapshot.
     */
    override val items: List<MediaItem> get() = MediaDataRepository.getDataOperate()

    /**
     * Kept so the popup's own click handlers can dismiss it before starting the next screen.
     */
    private var addClipPopup: CustomPopWindow? = null

    override fun createAdapter() = MediaItemSelectAdapter(activity as BaseActivity)

    override fun createBinding(inflater: LayoutInflater) = BottomEditPhotoLayout1Binding.inflate(inflater)

    /**
     * The old index is read before `setSelectedPosition`, so both the previously and the newly
     * selected rows get the "check" partial update, then the list scrolls to the new one.
     */
    private val positionObserver = Observer<Int> { position: Int ->
        val oldPosition = adapter.getLayoutResId()
        adapter.setSelectedPosition(position)
        // 切换图片取消选择
        adapter.notifyItemChanged(oldPosition, "check")
        adapter.notifyItemChanged(position, "check")
        recyclerView.scrollToPosition(position)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // The launcher has to be registered during view setup, before the fragment is started,
        // because AndroidX rejects registration later on; a null crop result (not RESULT_OK) is
        // dropped by `let`.
        cropPhotoLauncher = registerForActivityResult(EditCropContract()) { it?.let(::onCropResult) }
        rootView = view as LinearLayout
        // Tabs are bound by fixed index 0 to 8, so reordering the tabs in the layout silently
        // remaps every handler.
        binding.editTabs.getTabAt(0)?.view?.setOnClickListener(::onAddTabClick)
        binding.editTabs.getTabAt(1)?.view?.setOnClickListener(::onEditTabClick)
        binding.editTabs.getTabAt(2)?.view?.setOnClickListener(::onPreviewTabClick)
        binding.editTabs.getTabAt(3)?.view?.setOnClickListener(::onEffectTabClick)
        binding.editTabs.getTabAt(4)?.view?.setOnClickListener(::onTransitionTabClick)
        binding.editTabs.getTabAt(5)?.view?.setOnClickListener(::onExportTabClick)
        // Cut
        binding.editTabs.getTabAt(6)?.view?.setOnClickListener(::onCropTabClick)
        binding.editTabs.getTabAt(7)?.view?.setOnClickListener(::onAddPhotoTabClick)
        // reorder
        binding.editTabs.getTabAt(8)?.view?.setOnClickListener(::onReorderTabClick)
        ViewHelper.disableTabTooltips(binding.editTabs)
        // Every resume reloads the adapter from the repository, so changes made on other screens
        // (reorder, clip selection) show up when this view returns.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                adapter.updateItems(MediaDataRepository.getDataOperate().toMutableList())
                AdLogger.Instance.log()
            }
        })
    }

    private fun onReorderTabClick(view: View) {
        // Request code 0 is handled in `onActivityResult` together with `addClipRequestCode`.
        startActivityForResult(Intent(requireContext(), ReorderActivity::class.java), 0)
    }

    private fun onAddPhotoTabClick(view: View) {
        copySelectedItem()
    }

    private fun onCropTabClick(view: View) {
        openCropPhoto()
    }

    private fun onExportTabClick(view: View) {
        editorActivity.pickMedia(adapter.getLayoutResId(), MediaType.PHOTO)
    }

    private fun onTransitionTabClick(view: View) {
        editorActivity.showSubpage(EditorActivity.photoSubpageType, 1)
    }

    private fun onEffectTabClick(view: View) {
        openEditorTab()
    }

    private fun onPreviewTabClick(view: View) {
        editorActivity.launchEditor()
    }

    private fun onEditTabClick(view: View) {
        editorActivity.showSubpage(EditorActivity.editSubpageType)
    }

    private fun onAddTabClick(view: View) {
        showAddClipPopup()
    }

    private fun onCropResult(pair: Pair<String, Rect?>) {
        // Stores the returned crop path and rectangle on the selected item; the cast throws if the
        // selected item is not a `PhotoMediaItem`.
        items[adapter.getLayoutResId()].cropPath = pair.first
        (items[adapter.getLayoutResId()] as PhotoMediaItem).cropRect = pair.second
        MediaDataRepository.cropPreTreament(adapter.getLayoutResId())
        // The old index is captured before selection moves to 0, so the edited row and row 0 both
        // redraw.
        val oldPosition = adapter.getLayoutResId()
        adapter.setSelectedPosition(0)
        adapter.notifyItemChanged(oldPosition)
        adapter.notifyItemChanged(0, "check")
        editorActivity.releasePreview()
    }

    private fun openEditorTab() {
        editorActivity.showSubpage(EditorActivity.photoSubpageType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EditorActivity.addBlankRequestCode -> {
                // Only a result code of 0 that carries data is processed, and a missing
                // "add_blank_item" extra skips the insert but still refreshes.
                if (resultCode == 0 && data != null) {
                    val item = data.getSerializableExtra("add_blank_item") as MediaEntity?
                    lifecycleScope.launch {
                        item?.let {
                            // `suspendCoroutine` turns the callback of `addMediaItemWhole` into a
                            // suspension, so the refresh below runs only after the insert reports
                            // completion; the rest of this coroutine runs on the main dispatcher
                            // of `lifecycleScope`.
                            withContext(Dispatchers.IO) {
                                suspendCoroutine<Unit> { continuation ->
                                    MediaDataRepository.addMediaItemWhole(it, true) {
                                        continuation.resume(Unit)
                                    }
                                }
                            }
                        }
                        // Clamps a selection that is now out of range, e.g. selected index 5 with
                        // 5 items resets to 0 before the adapter reloads.
                        if (adapter.getLayoutResId() >= MediaDataRepository.getDataOperate().size) {
                            adapter.setSelectedPosition(0)
                        }
                        adapter.updateItems(MediaDataRepository.getDataOperate().toMutableList())
                        editorActivity.mediaPreview.replaceMediaItems(MediaDataRepository.getDataOperate())
                        MediaDataRepository.resetMusic()
                        editorActivity.mediaPreview.setMultiAudioLists(MediaDataRepository.getAudioList(), emptyList())
                        editorActivity.updateDraftTime()
                    }
                }
            }

            // Covers clip selection and reorder (request 0): the repository already changed on the
            // other screen, so only the adapter, the preview items, the music and the draft time
            // are refreshed.
            EditorActivity.addClipRequestCode, 0 -> {
                if (adapter.getLayoutResId() >= MediaDataRepository.getDataOperate().size) {
                    adapter.setSelectedPosition(0)
                }
                adapter.updateItems(MediaDataRepository.getDataOperate().toMutableList())
                editorActivity.mediaPreview.replaceMediaItems(MediaDataRepository.getDataOperate())

                MediaDataRepository.resetMusic()
                editorActivity.mediaPreview.setMultiAudioLists(MediaDataRepository.getAudioList(), emptyList())
                editorActivity.updateDraftTime()
            }

            // Request 2 reloads the list and the music but leaves the preview's media items
            // unchanged.
            2 -> {
                adapter.updateItems(MediaDataRepository.getDataOperate().toMutableList())

                MediaDataRepository.resetMusic()
                editorActivity.mediaPreview.setMultiAudioLists(MediaDataRepository.getAudioList(), emptyList())
            }

            17 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The file copy, the `cropPath` write and `cropPreTreament` all run on the IO
                    // dispatcher; only the adapter notification is switched back to Main.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val tmpPath = data?.getStringExtra("key_crop_path")
                        val saveDir = SettingsManager.getInstance().getSaveDir()
                        if (!File(saveDir).exists()) {
                            File(saveDir).mkdirs()
                        }
                        // The target is the save directory plus a name taken from the temp path,
                        // with ".png" when the image format setting is 1 and ".jpg" otherwise.
                        val cacheWatermarkPath = saveDir + "/" +
                            tmpPath?.split(*charArrayOf())
                                ?.lastOrNull()?.split(*charArrayOf())
                                ?.firstOrNull() + if (SettingsManager.getInstance().getImageFormat() == 1) ".png" else ".jpg"
                        FileUtil.copyFile(tmpPath, cacheWatermarkPath)

                        items[adapter.getLayoutResId()].cropPath = cacheWatermarkPath
                        MediaDataRepository.cropPreTreament(adapter.getLayoutResId())
                        withContext(Dispatchers.Main) {
                            adapter.notifyItemChanged(adapter.getLayoutResId())
                        }
                    }
                }
            }

            else -> return
        }
        // Reached only for handled request codes, since `else` returns first, and
        // `shouldRefreshAfterResult` returns true for every input, so each handled result releases
        // the preview.
        if (shouldRefreshAfterResult(requestCode, resultCode, data)) {
            editorActivity.releasePreview()
        }
    }

    private fun shouldRefreshAfterResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        AdLogger.Instance.log()
        // The adapter is reloaded only when state is being restored; a fresh view is filled
        // through the resume observer instead.
        if (savedInstanceState != null) {
            AdLogger.Instance.log()
            adapter.updateItems(items.toMutableList())
            AdLogger.Instance.log()
        }
    }

    /** 截取单张图片合约函数  */
    class EditCropContract : ActivityResultContract<Triple<String, Rect?, Int>, Pair<String, Rect?>?>() {
        /**
         * The input triple is (source path, previous crop rectangle, rotation); the rectangle
         * extra is added only when one exists.
         */
        override fun createIntent(context: Context, input: Triple<String, Rect?, Int>) =
            Intent(context, CropPhotoActivity::class.java).apply {
                putExtra("CROP_PATH", input.first)
                putExtra("rotation", input.third)
                input.second?.let { putExtra("CROP_BITMAP_SIZE", it) }
            }

        /**
         * Anything other than RESULT_OK yields null, while RESULT_OK with no intent or no
         * "CROP_PATH" extra throws because of the `!!` assertions.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<String, Rect?>? {
            if (resultCode == Activity.RESULT_OK) {
                return intent!!.getStringExtra("CROP_PATH")!! to
                    intent.getParcelableExtra<Rect>("CROP_BITMAP_SIZE")
            }
            return null
        }
    }

    /**
     * Assigned in `onViewReady`; calling `openCropPhoto` before that throws an
     * uninitialized-property exception.
     */
    lateinit var cropPhotoLauncher: ActivityResultLauncher<Triple<String, Rect?, Int>>

    private fun openCropPhoto() {
        // Passes the selected item's path, its existing crop rectangle and its rotation, and the
        // cast requires the selected item to be a `PhotoMediaItem`.
        val mediaItem = items[adapter.getLayoutResId()]
        cropPhotoLauncher.launch(
            Triple(
                mediaItem.path,
                (mediaItem as PhotoMediaItem).cropRect,
                mediaItem.rotation,
            ),
        )
    }

    /** Duplicates the selected media item unless the limit is reached. */
    private fun copySelectedItem() {
        lifecycleScope.launch {
            val dataOperate = MediaDataRepository.getDataOperate()
            // The limit check gets the selected item's type and the current item count, and stops
            // with a toast when `isOverLimit` reports true.
            val overLimit = MediaLimits.isOverLimit(
                dataOperate[adapter.getLayoutResId()].isImage,
                MediaDataRepository.getDataOperate().size,
                0,
            )
            if (overLimit) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showText(requireContext(), getString(R.string.select_over_photo))
                }
                return@launch
            }
            // Counts images and videos across all items, but only the image count is used.
            var imageCount = 0
            var videoCount = 0
            for (item in dataOperate) {
                if (item.isImage) {
                    imageCount++
                } else {
                    videoCount++
                }
            }
            // Exactly 60 images only raises a warning toast, and the copy still goes ahead.
            if (imageCount == 60) {
                ToastUtils.showText(requireContext(), resources.getString(R.string.out_of_memory))
            }
            Logger.log("iaPosition", "positon===" + adapter.getLayoutResId())
            // The copy runs on the Default dispatcher; a null result ends the coroutine without
            // touching the adapter.
            val copiedItem = withContext(Dispatchers.Default) {
                MediaDataRepository.copyMediaItem(adapter.getLayoutResId())
            }
            if (ObjectUtils.isNull(copiedItem)) {
                return@launch
            }
            adapter.updateItems(MediaDataRepository.getDataOperate().toMutableList())
            // After reloading, the adapter is told of an insertion at the selected index and a
            // change at the row after it, then the draft time is refreshed and the list scrolls
            // back to the selection.
            adapter.notifyItemInserted(adapter.getLayoutResId())
            adapter.notifyItemChanged(adapter.getLayoutResId() + 1)
            editorActivity.refreshDraftWithTotalTime()
            recyclerView.scrollToPosition(adapter.getLayoutResId())
        }
    }

    private fun onAddBlankClick(view: View) {
        // The popup is dismissed before the next screen starts, so it is not left over the screen
        // when this view returns.
        val intent = Intent(requireContext(), AddBlankActivity::class.java)
        addClipPopup?.dismiss()
        startActivityForResult(intent, EditorActivity.addBlankRequestCode)
    }

    private fun onSelectClipClick(view: View) {
        val intent = Intent(requireContext(), SelectClipActivity::class.java)
        // Opens clip selection in add mode with the origin item hidden; the result comes back
        // under `addClipRequestCode`.
        intent.putExtra("add_clip", true)
        intent.putExtra("show_origin_item", false)
        addClipPopup?.dismiss()
        startActivityForResult(intent, EditorActivity.addClipRequestCode)
    }

    private fun showAddClipPopup() {
        // Refuses only when the count is exactly 200.
        if (MediaDataRepository.getDataOperate().size == 200) {
            ToastUtils.show(requireContext(), R.string.not_add_more_photo)
            return
        }
        val contentView = layoutInflater.inflate(R.layout.add_clip_popwindow_layout, null)
        val galleryView = contentView.findViewById<LinearLayout>(R.id.ll_gallery)
        val blankView = contentView.findViewById<LinearLayout>(R.id.ll_blank)
        // Built fresh on every open and sized to full width by the height of the `dp_92`
        // dimension.
        addClipPopup = CustomPopWindow.Builder(requireContext())
            .setContentView(contentView)
            .setDimBackground(MusicBindParams.dimBackground())
            .setDimAlpha(0.5f)
            .setSize(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dp_92).toInt())
            .setAnimationStyle(R.style.my_popwindow).build()
        // Shown at the bottom of `rootView`, shifted by the negative status bar height.
        addClipPopup?.showAtLocation(rootView, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(requireContext()))
        // The listeners are attached after `showAtLocation`, so `addClipPopup` is already set when
        // either handler dismisses it.
        galleryView.setOnClickListener(::onSelectClipClick)
        blankView.setOnClickListener(::onAddBlankClick)
    }
}
