package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.util2.SecondFrameLoader
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDoodleLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.sticker.DrawableSticker
import com.prisario.videoeditor.view.sticker.bindToDoodle
import photo.music.video.maker.slideshow.R

/**
 * The doodle page of the editor: the draft plays in the preview over a strip of its frames. "Add"
 * opens EditAddDoodleActivity on the current frame; the drawing it saves comes back as a picture
 * sticker over the preview, which the user can move and scale. Save puts the new doodles into the
 * draft as picture doodles spanning the whole video, and records their files under
 * "save_local_bitmap_doodle" + project id so they are deleted with the draft. Close leaves without
 * saving.
 */
class EditDoodleActivity : ViewBindingActivity<ActivityDoodleLayoutBinding>() {

    /** Opens the page on the editor's media config; true when doodles were saved. */
    class EditDoodleContract : ActivityResultContract<MediaConfig, Boolean>() {
        override fun createIntent(context: Context, input: MediaConfig): Intent =
            Intent(context, EditDoodleActivity::class.java).putExtra("mediaConfig", input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    private var mediaConfig: MediaConfig? = null
    private var mediaItems: List<MediaItem> = emptyList()
    private val taskRunner = SecondFrameLoader(lifecycleScope)
    private val handler = Handler(Looper.getMainLooper())

    /** Each doodle drawn on this page with the sticker that shows it. */
    private val placed = ArrayList<Pair<DoodleItem, DrawableSticker>>()
    private var saved = false
    private var saving = false

    private val addDoodleLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Closing the drawing page also answers RESULT_OK, only without a path.
            result.data?.getStringExtra("doodle_bitmap_path")?.let { addDoodle(it) }
        }

    override fun createBinding(): ActivityDoodleLayoutBinding = ActivityDoodleLayoutBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbarLayout.initWithClickListener(this, getString(R.string.add_doodle), R.drawable.vector_close) {
            cancelAndExit()
        }
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy()
        mediaConfig = savedInstanceState?.getParcelable("key_media_config") ?: intent.getParcelableExtra("mediaConfig")
        mediaConfig?.let {
            binding.doodleMediaPreview.setDataSource(mediaItems, MediaDataRepository.getInstance().getAllDoodle(), it)
        }
        binding.addButton.setOnClickListener { openAddDoodle() }
        binding.previewPlay.setOnClickListener {
            val preview = binding.doodleMediaPreview
            if (preview.isPlaying()) preview.pause() else preview.resume()
        }
        // The frame strip waits until the preview knows its total time.
        handler.postDelayed({ requestFrames() }, 300L)
    }

    private fun requestFrames() {
        if (isFinishing || isDestroyed) return
        val preview = binding.doodleMediaPreview
        binding.preview.setTotalTime(preview.totalTime.toLong())
        taskRunner.requestFrame(mediaItems, preview.currentMediaItem, preview.totalTime, DoodleFrameCallback(this))
        taskRunner.requestDefault(mediaItems, preview.totalTime, DoodleBitmapCallback(this))
    }

    /** Hands the current frame of the preview to the drawing page and opens it. */
    private fun openAddDoodle() {
        val preview = binding.doodleMediaPreview
        if (preview.isPlaying()) preview.pause()
        val width = if (binding.videoLayout.width > 0) binding.videoLayout.width else resources.displayMetrics.widthPixels
        val height = if (binding.videoLayout.height > 0) binding.videoLayout.height else width
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        binding.videoLayout.draw(Canvas(frame))
        MediaDataRepository.getInstance().mScreenShotBitmap = frame
        addDoodleLauncher.launch(Intent(this, EditAddDoodleActivity::class.java))
    }

    /** Shows the saved drawing as a sticker and keeps it as a new picture doodle. */
    private fun addDoodle(path: String) {
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val item = DoodleItem(WaterMarkType.PICTURE).apply {
            setDoodleSrcPath(path)
            setPath(path)
        }
        val sticker = DrawableSticker(bitmap)
        binding.stickerView.addSticker(sticker)
        placed.add(item to sticker)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save && !saving) {
            if (placed.isEmpty()) {
                cancelAndExit()
            } else {
                saving = true
                if (binding.doodleMediaPreview.isPlaying()) binding.doodleMediaPreview.pause()
                // Placement is read from the sticker view here, on the main thread.
                val total = binding.doodleMediaPreview.totalTime
                for ((doodle, sticker) in placed) {
                    sticker.bindToDoodle(doodle, binding.stickerView)
                    doodle.durationInterval = DurationInterval(0, total)
                }
                observeDoodleState(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** Adds the new doodles to the draft, writes it, and records their files with the draft. */
    suspend fun saveDoodles() {
        val projectId = DraftRepository.getProjectId() ?: ""
        var priority = DraftRepository.getNextPriority()
        val doodles = placed.map { (doodle, _) ->
            doodle.projectId = projectId
            doodle.priority = priority++
            doodle
        }
        DraftRepository.setDoodles(DraftRepository.getDoodleItems() + doodles)
        DraftRepository.saveDraft()
        val key = "save_local_bitmap_doodle$projectId"
        val files = ArrayList<BitmapStickerItemInfo>()
        SharedPreferencesUtil.getList(key, BitmapStickerItemInfo::class.java).forEach { (it as? BitmapStickerItemInfo)?.let(files::add) }
        doodles.forEach { doodle -> files.add(BitmapStickerItemInfo().apply { path = doodle.doodleSrcPath }) }
        SharedPreferencesUtil.putListSuspend(key, files)
        saved = true
    }

    /** Leaves the page; the editor is told whether doodles were saved. */
    fun cancelAndExit() {
        setResult(if (saved) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediaConfig?.let { outState.putParcelable("key_media_config", it) }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        taskRunner.reset()
        super.onDestroy()
    }

    companion object {
        /** A frame of the default strip: added to the thumbnails on the UI thread. */
        @JvmStatic
        fun postCoverFrameStatic(activity: EditDoodleActivity, index: Int, bitmap: Bitmap) {
            activity.runOnUiThread {
                activity.binding.preview.setTotalTime(activity.binding.doodleMediaPreview.totalTime.toLong())
                activity.binding.preview.addThumbnail(bitmap, index.toLong())
            }
        }

        /** A frame of the current clip: replaces the thumbnail at [index] on the UI thread. */
        @JvmStatic
        fun updateCoverFrame(activity: EditDoodleActivity, index: Int, bitmap: Bitmap) {
            activity.runOnUiThread { activity.binding.preview.replaceBitmap(index, bitmap) }
        }
    }
}
