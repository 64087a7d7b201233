package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditStickerBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditPasteDraftViewModel
import com.prisario.videoeditor.draft.PastePageMode
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.view.sticker.DrawableSticker
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The sticker page: the draft's picture and PAG stickers over the preview, new ones added from the
 * sticker picker (onStickerSelected). Save pastes them into the draft as doodles spanning the
 * whole video, the draft's texts kept; back leaves without saving.
 */
class EditStickerFragment : ViewBindingFragment<FragmentEditStickerBinding>() {
    private val pasteViewModel: EditPasteDraftViewModel by viewModels()

    /** Each on-screen sticker with the doodle it came from or was made for. */
    internal val placed = ArrayList<Pair<DoodleItem, DrawableSticker>>()
    internal var saving = false

    /** The activity's editor view model, whose exportFlow tells the host the stickers were saved. */
    val viewModel: EditorViewModel?
        get() = activity?.let { ViewModelProvider(it)[EditorViewModel::class.java] }

    override fun createBinding(inflater: LayoutInflater): FragmentEditStickerBinding =
        FragmentEditStickerBinding.inflate(inflater)

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding.btSave.setOnClickListener { save() }
        // add opens the sticker library; a picked sticker comes back as a StickerSelectedEvent
        binding.addBtn.setOnClickListener { MyStickerDialogFragment().show(childFragmentManager, "sticker_library") }
        binding.previewPlay.setOnClickListener {
            val preview = binding.stickerMediaPreview
            if (preview.isPlaying()) preview.pause() else preview.resume()
        }
    }

    /** Suspends until the page's views exist. */
    suspend fun awaitReady() {
        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {}
    }

    /** Loads the draft's picture and PAG stickers onto the sticker view. */
    fun reloadData() {
        pasteViewModel.openPage(PastePageMode.STICKER)
        val items = DraftRepository.getSortedDoodles()
        val view = binding.stickerView
        viewLifecycleOwner.lifecycleScope.launch {
            StickerLoader(items, this@EditStickerFragment, requireContext(), view.width, view.height)
        }
    }

    fun onWindowFocusGained() {
        if (hasBinding) binding.stickerView.invalidate()
    }

    /** Adds the picked picture as a new sticker in the middle of the view; the pickers post it on the app bus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickerSelected(event: StickerSelectedEvent) {
        val path = event.path ?: return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val item = DoodleItem(WaterMarkType.PICTURE).apply {
            setDoodleSrcPath(path)
            setGif(event.isGif)
            setResourceId(event.resourceId)
        }
        val sticker = DrawableSticker(bitmap)
        binding.stickerView.addSticker(sticker)
        placed.add(item to sticker)
    }

    fun handleBack() {
        if (hasBinding && binding.stickerMediaPreview.isPlaying()) binding.stickerMediaPreview.pause()
        closeStickerPage(this)
    }

    private fun save() {
        if (saving) return
        applySaving(this, true)
        val total = binding.stickerMediaPreview.totalTime
        val baseW = binding.stickerView.width.toFloat()
        val baseH = binding.stickerView.height.toFloat()
        val items = placed.filter { it.second in binding.stickerView.getStickers() }.map { (item, sticker) ->
            val center = sticker.getMappedCenterPoint()
            item.apply {
                if (durationInterval == null) {
                    priority = pasteViewModel.takeNextIndex()
                    durationInterval = DurationInterval(0, total)
                }
                setBaseW(baseW)
                setBaseH(baseH)
                setTranX(center.x - sticker.getWidth() / 2f)
                setTranY(center.y - sticker.getHeight() / 2f)
                setAngle(sticker.getCurrentAngle())
                setScale(sticker.getCurrentScale())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // the paste replaces the draft's text, picture and PAG doodles: its texts are kept
            pasteViewModel.pasteItems(DraftRepository.getCharacterDoodles() + items)
            (activity as? EditStickerActivity)?.setResultOk(true)
            viewModel?.exportFlow?.emit(true)
            applySaving(this@EditStickerFragment, false)
            closeStickerPage(this@EditStickerFragment)
        }
    }
}

/** Loads a picture doodle's image as a sticker; null when the file cannot be read. */
internal fun StickerDrawableLoader(context: Context, item: DoodleItem, viewWidth: Int, viewHeight: Int): DrawableSticker? {
    val path = item.doodleSrcPath ?: item.originPath ?: return null
    val bitmap: Bitmap = BitmapFactory.decodeFile(path) ?: return null
    return DrawableSticker(bitmap)
}

/** Places the loaded stickers where their doodles stand and remembers the pairs. */
internal fun applyStickers(self: EditStickerFragment, all: List<Pair<DoodleItem, DrawableSticker?>>) {
    for ((item, sticker) in all) {
        if (sticker == null) continue
        val matrix = Matrix()
        matrix.postScale(item.scale, item.scale, sticker.getWidth() / 2f, sticker.getHeight() / 2f)
        matrix.postRotate(item.angle, sticker.getWidth() / 2f, sticker.getHeight() / 2f)
        matrix.postTranslate(item.tranX, item.tranY)
        sticker.setMatrix(matrix)
        self.binding.stickerView.addSticker(sticker)
        self.placed.add(item to sticker)
    }
    self.binding.stickerView.invalidate()
}

/** Drops every sticker from the page. */
internal fun clearState(self: EditStickerFragment) {
    self.placed.clear()
    self.binding.stickerView.removeAllStickers()
}

/** While saving, save and add are disabled. */
internal fun applySaving(self: EditStickerFragment, saving: Boolean) {
    self.saving = saving
    self.binding.btSave.isEnabled = !saving
    self.binding.addBtn.isEnabled = !saving
}

internal fun getHostActivity(self: EditStickerFragment): Activity = self.requireActivity()

/** Its own activity finishes; inside the editor the page is removed. */
internal fun closeStickerPage(self: EditStickerFragment) {
    val activity = self.activity
    if (activity is EditStickerActivity) {
        activity.finish()
    } else {
        self.parentFragmentManager.beginTransaction().remove(self).commit()
    }
}
