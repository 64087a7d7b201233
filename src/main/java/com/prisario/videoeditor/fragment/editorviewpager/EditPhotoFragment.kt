package com.prisario.videoeditor.fragment.editorviewpager

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.config.AppConstants
import app.dimen.VideoThemeConfig
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ReorderActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.edit.AddBlankActivity
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomEditPhotoLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.guide.model.GuideHighlightManager
import com.prisario.videoeditor.view.guide.model.GuideStep
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import guide.Builders
import guidemodel.GuideView
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

/**
 * The "edit photo" page of the editor: the clips of the slideshow in a horizontal list. Tapping a
 * clip selects it; the tabs below (VideoThemeConfig.setupEditTabs) add clips or a blank clip, set
 * the selected photo's duration, open its filter or adjust page, trim a video, crop a photo,
 * replace, copy or reorder the clips. Results come back through the helpers of this package
 * (applyDuration, addEntityAndRefreshTimeline, CropReplaceTask, onRenderOrderChanged ...).
 */
class EditPhotoFragment :
    BottomSelectFragment<BottomEditPhotoLayoutBinding, MediaItem, MediaItemSelectAdapter.MediaItemHolder, MediaItemSelectAdapter>() {

    val draftViewModel by activityViewModels<EditorDraftViewModel>()
    val editorViewModel by activityViewModels<EditorViewModel>()

    /** The clips shown, as the draft last published them (MediaListObserver keeps this current). */
    var mediaItems: List<MediaItem> = emptyList()
    override val items: List<MediaItem> get() = mediaItems

    /** The typed-duration field while the duration pop's input dialog is open. */
    var durationEdit: EditText? = null
    private var durationPop: ImageDurationPop? = null

    /** The long-press-to-reorder guide shown once on this page. */
    val guide = EditPhotoGuide()

    override fun createBinding(inflater: LayoutInflater) = BottomEditPhotoLayoutBinding.inflate(inflater)

    override fun createAdapter() = MediaItemSelectAdapter(requireActivity() as BaseActivity)

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        adapter.mediaItemSelectListener = object : MediaItemSelectAdapter.MediaItemSelectListener {
            override fun onItemSelected(mediaItem: MediaItem) = onItemClick(mediaItem)
            override fun onItemLongClick(mediaItem: MediaItem) = openReorder()
        }
        val tabs = binding.editTabs
        if (tabs.tabCount == 0) VideoThemeConfig.setupEditTabs(tabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = onTabClick(tab.id)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = onTabClick(tab.id)
        })
        viewLifecycleOwner.lifecycleScope.launch { MediaListObserver(this@EditPhotoFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { WhenResumedLauncher(this@EditPhotoFragment).launchWhenResumed() }
    }

    private fun selectedPosition(): Int = adapter.getLayoutResId()

    /** The tabs of VideoThemeConfig.setupEditTabs, told apart by their ids. */
    private fun onTabClick(tabId: Int) {
        when (tabId) {
            androidx.appcompat.R.id.add -> showAddClipPopup()
            R.id.duration -> showDurationPop()
            R.id.filter -> openFilterPage(EditorActivity.editSubpageType, 0)
            R.id.adjust -> openFilterPage(EditorActivity.photoSubpageType, 1)
            R.id.trim -> openTrim()
            R.id.crop -> openCrop()
            R.id.replace -> editorActivity.pickMedia(selectedPosition(), MediaType.PHOTO)
            R.id.copy -> copySelected()
            R.id.reorder -> openReorder()
        }
    }

    /** The filter page on its [tabType] tab, for the selected clip ("edit_clip_index", as EditFilterActivity passes it). */
    private fun openFilterPage(type: Int, tabType: Int) {
        editorActivity.showSubpage(type, tabType)
        editorActivity.currentFragment?.arguments?.putInt("edit_clip_index", selectedPosition())
    }

    /** The clip entity of the trim screen; a finished cut comes back as true. */
    private val trimLauncher = registerForActivityResult(EditClipTrimActivity.EditClipTrimActivityContact()) { cut ->
        val entity = DraftRepository.getCurrentClip()
        if (cut && entity != null) lifecycleScope.launch { applyTrim(trimPosition, entity) }
    }
    private var trimPosition = 0

    /** The crop screen on the selected photo; the cropped file it writes becomes the clip's file. */
    private val cropLauncher = registerForActivityResult(EditPhotoCusByProjectFragment.EditCropContract()) { pair ->
        if (pair != null) lifecycleScope.launch { CropReplaceTask(this@EditPhotoFragment, cropPosition, pair).replace() }
    }
    private var cropPosition = 0

    /** Only a video is trimmed: the trim screen edits the selected clip as an entity. */
    private fun openTrim() {
        val position = selectedPosition()
        val item = mediaItems.getOrNull(position) ?: return
        if (item.mediaType != MediaType.VIDEO) return
        trimPosition = position
        trimLauncher.launch(draftViewModel.getTrackItemsSnapshot()[position])
    }

    /** The range [entity] came back with from the trim screen goes onto the clip at [position]. */
    private suspend fun applyTrim(position: Int, entity: MediaEntity) {
        draftViewModel.modifyClipAt(position) { entity.setVideoTrimCuttedToMediaItem(it) }
        DraftDataRepository.mirrorClipDuration(position)
        editorActivity.refreshDraftWithTotalTime()
        refreshPreviewState()
    }

    /** Only a photo is cropped, from its source file, with its last crop rect. */
    private fun openCrop() {
        val position = selectedPosition()
        val item = mediaItems.getOrNull(position) as? PhotoMediaItem ?: return
        cropPosition = position
        cropLauncher.launch(Triple(item.path, item.cropRect, item.rotation))
    }

    /** Duplicates the selected clip right after it. */
    private fun copySelected() {
        val position = selectedPosition()
        if (position !in mediaItems.indices) return
        if (mediaItems.size >= MAX_CLIPS) {
            lifecycleScope.launch { showSelectPhotoLimitToast() }
            return
        }
        lifecycleScope.launch {
            MediaDataRepository.copyMediaItem(position) ?: return@launch
            editorActivity.refreshDraftWithTotalTime()
            refreshPreviewState()
        }
    }

    /** The add tab's choice: clips from the gallery, or a blank colour clip. */
    private fun showAddClipPopup() {
        if (mediaItems.size >= MAX_CLIPS) {
            lifecycleScope.launch { showSelectPhotoLimitToast() }
            return
        }
        val contentView = layoutInflater.inflate(R.layout.add_clip_popwindow_layout, null)
        val popup = CustomPopWindow.Builder(requireContext())
            .setContentView(contentView)
            .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.my_popwindow)
            .build()
        contentView.findViewById<View>(R.id.ll_gallery).setOnClickListener {
            popup.dismiss()
            addClip()
        }
        contentView.findViewById<View>(R.id.ll_blank).setOnClickListener {
            popup.dismiss()
            startActivityForResult(Intent(requireContext(), AddBlankActivity::class.java), EditorActivity.addBlankRequestCode)
        }
        popup.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    /** Selects [item] in the list; only photos take a duration, a video keeps its own. */
    fun onItemClick(item: MediaItem?) {
        if (item == null) return
        val position = mediaItems.indexOf(item)
        if (position < 0) return
        val old = selectedPosition()
        adapter.setSelectedPosition(position)
        adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
        for (i in 0 until binding.editTabs.tabCount) {
            val tab = binding.editTabs.getTabAt(i) ?: continue
            if (tab.id == R.id.duration || tab.id == R.id.crop) tab.view.isEnabled = item.mediaType != MediaType.VIDEO
            if (tab.id == R.id.trim) tab.view.isEnabled = item.mediaType == MediaType.VIDEO
        }
    }

    /** The thumbnail of [media]'s row is dropped before the row shows the changed clip. */
    fun onItemRemoved(media: MediaItem) {
        val position = mediaItems.indexOf(media)
        if (position < 0 || !hasAdapter()) return
        recyclerView.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<ImageView>(R.id.iv_icon)
            ?.setImageDrawable(null)
    }

    /** Rebinds [media]'s row, so its thumbnail and duration label show the current values. */
    fun refreshItemDuration(media: MediaItem) {
        val position = mediaItems.indexOf(media)
        if (position >= 0 && hasAdapter()) adapter.notifyItemChanged(position)
    }

    /** Rebinds the list from the current clips, now or on the next resume when not shown. */
    fun refreshAdapterIfShown() {
        if (hasAdapter()) updateSelectionWhenResumed(true)
    }

    /** After a clip was added or changed: the list and the editor's preview follow the draft. */
    suspend fun refreshPreviewState() {
        refreshAdapterIfShown()
        editorActivity.initPreviewAsync()
    }

    /** The duration in seconds the duration pop currently shows. */
    fun getDurationValue(): Float = durationPop?.durationSeconds ?: 0f

    /**
     * A photo edited on a sub-page comes back: [status] is the clip it replaces (-1 adds it after
     * the selected clip); [arrange] keeps the playback position.
     */
    suspend fun applyEditedPhoto(entity: MediaEntity, status: Int, arrange: Boolean) {
        if (status < 0) {
            addEntityAndRefreshTimeline(entity)
        } else {
            draftViewModel.replaceClip(status, entity)
            onRenderOrderChanged(arrange, true)
        }
    }

    private fun addClip() {
        if (mediaItems.size >= MAX_CLIPS) {
            lifecycleScope.launch { showSelectPhotoLimitToast() }
            return
        }
        val intent = Intent(requireContext(), SelectClipActivity::class.java)
        intent.putExtra("add_clip", true)
        intent.putExtra("show_origin_item", false)
        startActivityForResult(intent, EditorActivity.addClipRequestCode)
    }

    private fun openReorder() {
        startActivityForResult(Intent(requireContext(), ReorderActivity::class.java), REQUEST_REORDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EditorActivity.addClipRequestCode -> lifecycleScope.launch {
                addEntityAndRefreshTimeline(null)
            }
            // The blank screen returns its clip under "add_blank_item", whatever the result code.
            EditorActivity.addBlankRequestCode -> (data?.getSerializableExtra("add_blank_item") as MediaEntity?)?.let {
                lifecycleScope.launch { addEntityAndRefreshTimeline(it) }
            }
            REQUEST_REORDER -> lifecycleScope.launch {
                onRenderOrderChanged(false, resultCode == Activity.RESULT_OK)
            }
        }
    }

    private fun showDurationPop() {
        val position = selectedPosition()
        val item = mediaItems.getOrNull(position) ?: return
        if (item.mediaType == MediaType.VIDEO) return
        durationPop?.dismiss()
        durationPop = ImageDurationPop(position, item.duration).also { it.show(binding.root) }
    }

    /** Shows the long-press guide on the first clip the first time this page settles. */
    fun showGuideIfNeeded() {
        if (!hasAdapter() || !guide.isPending()) return
        val firstRow = recyclerView.getChildAt(0) ?: return
        val step = GuideStep.Builder()
            .setGuideView(GuideView(R.layout.guide_view_long_press_reorder_layout, Gravity.TOP, 0))
            .build()
        Builders.forFragment(this)
            .setLabel(GUIDE_LABEL)
            .addGuidePage(
                GuideHighlightManager.newInstance()
                    .addHighLight(firstRow, HighLight.Shape.RECTANGLE, step)
                    .setCancelable(true)
            )
            .show()
        guide.markShown()
    }

    /** Counts the showings of this page's guide under the editor's "NewbieGuide" preferences. */
    inner class EditPhotoGuide {
        private fun prefs() =
            requireContext().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)

        /** True while the guide has not been shown once. */
        fun isPending(): Boolean = prefs().getInt(GUIDE_LABEL, 0) < 1

        fun markShown() {
            prefs().edit().putInt(GUIDE_LABEL, prefs().getInt(GUIDE_LABEL, 0) + 1).apply()
        }
    }

    /**
     * The duration pop of a photo: a bar from 0.2 s to 10 s, a typed value for longer ones, and
     * "apply to all". OK applies the duration through applyDuration.
     */
    inner class ImageDurationPop(private val position: Int, initialDurationMs: Long) {
        var durationSeconds: Float = initialDurationMs / 1000f
            private set
        private val contentView: View =
            layoutInflater.inflate(R.layout.image_duration_popwindow_layout, null)
        private val seekBar: DurationSeekBar = contentView.findViewById<DurationSeekBar>(R.id.duration_seekbar)!!
        private val applyAllSwitch: Switch = contentView.findViewById<Switch>(R.id.switch_image_duration)!!
        private val label: TextView = contentView.findViewById<TextView>(R.id.tv_image_duration)!!
        private val popup: CustomPopWindow = CustomPopWindow.Builder(requireContext())
            .setContentView(contentView)
            .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.my_popwindow)
            .build()

        init {
            // Tenths of a second: 2..100 is 0.2 s to 10 s.
            seekBar.setRange(2, 100)
            setSeconds(durationSeconds)
            seekBar.setOnProgressListener(object : DurationSeekBar.ProgressListener {
                override fun onDragStart() {}

                override fun onDragEnd(progress: Int) = onProgress(progress)

                override fun onProgress(progress: Int) {
                    durationSeconds = progress / 10f
                    label.text = "${durationSeconds}s"
                }
            })
            contentView.findViewById<View>(R.id.iv_edit_label)!!.setOnClickListener { showInputDialog() }
            contentView.findViewById<View>(R.id.tv_ok)!!.setOnClickListener { apply() }
        }

        private fun setSeconds(seconds: Float) {
            durationSeconds = seconds
            seekBar.setProgress((seconds * 10).toInt().coerceIn(2, 100))
            label.text = "${seconds}s"
        }

        private fun showInputDialog() {
            val edit = EditText(requireContext()).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                setText(durationSeconds.toString())
            }
            durationEdit = edit
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.duration)
                .setView(edit)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    // 0.2 s to 3600 s, as the first commit's DurationPopup takes them; else its message
                    val seconds = edit.text.toString().toFloatOrNull()
                    if (seconds != null && seconds >= 0.2f && seconds <= 3600f) setSeconds(seconds)
                    else ToastUtils.show(requireContext(), getString(R.string.duration_tip, AppConstants.MAX_DURATION))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { durationEdit = null }
                .show()
            edit.requestFocus()
            lifecycleScope.launch { KeyboardShower(this@EditPhotoFragment).show() }
        }

        private fun apply() {
            lifecycleScope.launch {
                applyDuration(
                    applyAllSwitch,
                    position,
                    mediaItems,
                    (durationSeconds * 1000).toLong(),
                    DismissAction(this@ImageDurationPop),
                )
            }
        }

        fun show(anchor: View) {
            popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }

        fun dismiss() {
            popup.dismiss()
            if (durationPop === this) durationPop = null
        }
    }

    /** Editor bottom sheets that hide the navigation bar while shown (full-screen window). */
    abstract class HideNavigationDialog : LibraryBottomSheetDialogFragment() {
        override fun isFullScreen(): Boolean = true

        override fun getBackgroundDrawable(): Drawable = ColorDrawable(
            ResourcesCompat.getColor(resources, VideoThemeConfig.editBackgroundColor, null)
        )
    }

    companion object {
        private const val GUIDE_LABEL = "activity_editor_edit_photo"
        private const val MAX_CLIPS = 200
        private const val REQUEST_REORDER = 0
    }
}
