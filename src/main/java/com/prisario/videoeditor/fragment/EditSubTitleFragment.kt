package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.WaterMarkType
import app.dimen.VideoThemeConfig
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.Event.InputStateEvent
import com.prisario.videoeditor.activity.TextFontContract
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditSubtitleBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditPasteDraftViewModel
import com.prisario.videoeditor.draft.PastePageMode
import com.prisario.videoeditor.view.sticker.BaseTextStickerView
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextSticker
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.music.video.maker.slideshow.R

/**
 * The subtitle page: text stickers over the preview. Add (or a double tap on a text) opens the text
 * panel (VideoThemeConfig.createTextSticker) where the words are typed and styled. Save renders
 * each text to a PNG and pastes it into the draft as a CHARACTER doodle spanning the whole video,
 * with the draft's text, picture and PAG doodles kept; back leaves without saving.
 */
class EditSubTitleFragment : ViewBindingFragment<FragmentEditSubtitleBinding>() {
    private val pasteViewModel: EditPasteDraftViewModel by viewModels()
    private var launcherCallback: ActivityResultCallback<*>? = null
    private var textPanel: BaseTextStickerView? = null

    /** Opens the font page (TextFontActivity); the font picked there goes to the activity's callback. */
    private val resultLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(TextFontContract()) { font ->
            @Suppress("UNCHECKED_CAST")
            (launcherCallback as? ActivityResultCallback<FontEntity?>)?.onActivityResult(font)
        }

    override fun createBinding(inflater: LayoutInflater): FragmentEditSubtitleBinding =
        FragmentEditSubtitleBinding.inflate(inflater)

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding.addBtn.setOnClickListener { addSubtitle() }
        binding.btSave.setOnClickListener { save() }
        binding.previewPlay.setOnClickListener {
            val preview = binding.subtitleMediaPreview
            if (preview.isPlaying()) preview.pause() else preview.resume()
        }
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerDoubleTapped(sticker: Sticker) {
                if (sticker is TextSticker) openPanel(sticker.text ?: "")
            }
        })
    }

    fun getResultLauncher(): ActivityResultLauncher<*> = resultLauncher

    fun setLauncherCallback(callback: ActivityResultCallback<*>) {
        launcherCallback = callback
    }

    /** Shows the draft's current doodles on the preview. */
    fun reloadData() {
        pasteViewModel.openPage(PastePageMode.SUBTITLE)
        if (hasBinding) binding.subtitleMediaPreview.setPasteStickers(DraftRepository.getSortedDoodles())
    }

    fun onWindowFocusGained() {
        if (hasBinding) binding.stickerView.invalidate()
    }

    fun handleBackPressed() {
        if (hasBinding && binding.subtitleMediaPreview.isPlaying()) binding.subtitleMediaPreview.pause()
        close()
    }

    /** Ends the page: its own activity finishes; inside the editor the page is removed. */
    private fun close() {
        if (activity is EditSubTitleActivity) {
            activity?.finish()
        } else {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    private fun addSubtitle() {
        val sticker = TextSticker(requireContext(), 0)
        sticker.setText(getString(R.string.text)).resizeText() // draw needs the layouts resizeText builds
        binding.stickerView.addSticker(sticker)
        openPanel("")
    }

    /** Shows the text panel on the current text sticker, [text] in its input; it hides again when the input ends. */
    private fun openPanel(text: String) {
        binding.stickerView.setIsAdding(true)
        binding.llSubtitleStyle.visibility = View.VISIBLE
        textPanel?.beginEdit(text) ?: run {
            textPanel = VideoThemeConfig.createTextSticker(
                requireActivity() as BaseActivity, binding.stickerView, binding.llSubtitleStyle, text
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInputState(event: InputStateEvent) {
        if (!event.isInputting && hasBinding) binding.llSubtitleStyle.visibility = View.GONE
    }

    private fun save() {
        val stickers = binding.stickerView.getStickers().filterIsInstance<TextSticker>()
        if (stickers.isEmpty()) {
            handleBackPressed()
            return
        }
        val total = binding.subtitleMediaPreview.totalTime
        val dir = File(requireContext().filesDir, "subtitle")
        binding.btSave.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val items = stickers.map { sticker -> toDoodle(sticker, dir, total) }
            // the paste replaces the draft's text, picture and PAG doodles: the ones not on this page are kept
            val kept = DraftRepository.getSortedDoodles().filter {
                it.waterMarkType == WaterMarkType.CHARACTER || it.waterMarkType == WaterMarkType.PICTURE ||
                    it.waterMarkType == WaterMarkType.PAG
            }
            pasteViewModel.pasteItems(kept + items)
            (activity as? EditSubTitleActivity)?.setEdited(true)
            close()
        }
    }

    /** Renders the sticker untransformed to a PNG and records where it stands on the view. */
    private suspend fun toDoodle(sticker: TextSticker, dir: File, total: Int): DoodleItem {
        val w = sticker.getWidth().coerceAtLeast(1)
        val h = sticker.getHeight().coerceAtLeast(1)
        val center = sticker.getMappedCenterPoint()
        val angle = sticker.getCurrentAngle()
        val scale = sticker.getCurrentScale()
        val placed = Matrix(sticker.getMatrix())
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        sticker.setMatrix(Matrix())
        sticker.draw(Canvas(bitmap))
        sticker.setMatrix(placed)
        val priority = pasteViewModel.takeNextIndex()
        val file = File(dir, "subtitle_${System.currentTimeMillis()}_$priority.png")
        withContext(Dispatchers.IO) {
            dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return DoodleItem(WaterMarkType.CHARACTER).apply {
            setDoodleSrcPath(file.absolutePath)
            setPath(file.absolutePath) // the picture the renderer draws
            setPriority(priority)
            setBaseW(binding.stickerView.width.toFloat())
            setBaseH(binding.stickerView.height.toFloat())
            setTranX(center.x - w / 2f)
            setTranY(center.y - h / 2f)
            setAngle(angle)
            setScale(scale)
            setDurationInterval(DurationInterval(0, total))
        }
    }
}
