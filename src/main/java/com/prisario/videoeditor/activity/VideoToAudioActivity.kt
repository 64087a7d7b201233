/*
 * Keeps a local copy of the view model's audio list, rebuilt or patched as the view model reports
 * events 0, 1 and 2, and shows it through an inner adapter. Picking a video runs an ffmpeg
 * extraction through the background service; on success the record is stored and the whole list is
 * reloaded. One MediaPlayer at a time serves the list, tied to playingIndex; a self-rescheduling
 * ticker redraws only the playing row's progress. Every path that drops or replaces that player
 * goes through stopPlaying, which releases it and collapses the old row.
 */
package com.prisario.videoeditor.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ItemAudioLayoutBinding
import com.prisario.videoeditor.databinding.VideoToMp3Binding
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.model.viewmodel.VideoToAudioViewModel
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.view.dialog.ShareAudioDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Home's "video to audio" tool: the list of audios extracted so far (newest first), each playable,
 * shareable, renamable and deletable; the add button picks a video and extracts its sound track
 * as a new audio.
 */
class VideoToAudioActivity : ViewModelActivity<VideoToAudioViewModel, VideoToMp3Binding>() {

    /**
     * Rows the adapter shows. A deletion removes the same index here and from the view model's
     * outPutAudios, so the two lists must stay aligned index for index.
     */
    private val audios = mutableListOf<OutPutAudio>()
    private val adapter = AudioAdapter()
    /**
     * Registered in initData while the activity is being created, as the Activity Result API
     * requires; null before that.
     */
    private var pickVideoLauncher: ActivityResultLauncher<String>? = null

    private var player: MediaPlayer? = null
    /**
     * -1 when no player is loaded; otherwise the row whose audio the player holds, whether it is
     * playing or paused.
     */
    private var playingIndex = -1
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Redraws the playing row about every 200 ms and reposts itself only while the player is
     * playing, so a pause or completion ends the loop; togglePlay posts it again on each start.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (playingIndex >= 0) {
                // The payload makes the adapter refresh just the seek bar and times, not the whole
                // row.
                adapter.notifyItemChanged(playingIndex, PAYLOAD_PROGRESS)
            }
            if (p.isPlaying) {
                handler.postDelayed(this, 200)
            }
        }
    }

    override fun createBinding(): VideoToMp3Binding = VideoToMp3Binding.inflate(layoutInflater)

    override fun createViewModel(): VideoToAudioViewModel =
        ViewModelProvider(this)[VideoToAudioViewModel::class.java]

    /** A tool, like its siblings: it works on no draft, so it has none to restore. */
    override fun restoreDraftState(savedInstanceState: android.os.Bundle?) {}

    override fun initData(savedInstanceState: android.os.Bundle?) {
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        pickVideoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) convertVideo(uri)
        }
        // The empty-state button and the add icon share this listener; updateEmptyState decides
        // which of them is visible.
        val addClick = View.OnClickListener { pickVideoLauncher?.launch("video/*") }
        binding.ivAdd.setOnClickListener(addClick)
        binding.videoToAudio.setOnClickListener(addClick)

        // Each (code, payload) pair from the view model goes to onListEvent on the main thread.
        lifecycleScope.launch {
            viewModel.flow.collect { (code, payload) -> onListEvent(code, payload) }
        }
        // Loads the stored list, dropping records whose file is gone; arrives as event 0.
        viewModel.removeMissingAudios()
    }

    /** 0: the whole list; 1: the item at the index was renamed; 2: the item at the index was deleted. */
    private fun onListEvent(code: Int, payload: Any) {
        when (code) {
            0 -> {
                // The new list may not line up with the old playingIndex, so playback is dropped
                // before the list is swapped.
                stopPlaying()
                @Suppress("UNCHECKED_CAST")
                val list = payload as List<OutPutAudio>
                audios.clear()
                audios.addAll(list)
                adapter.notifyDataSetChanged()
            }
            1 -> adapter.notifyItemChanged(payload as Int)
            2 -> {
                val index = payload as Int
                // Stopping first lets stopPlaying refresh the old row while that row still exists.
                if (index == playingIndex) stopPlaying()
                if (index in audios.indices) {
                    audios.removeAt(index)
                    viewModel.outPutAudios.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    // Rows after the removed one move up by one: playing 3, delete 1, and
                    // playingIndex becomes 2.
                    if (playingIndex > index) playingIndex--
                }
            }
        }
        // Runs after every event, so the placeholder always follows the current list size.
        updateEmptyState()
    }

    /**
     * An empty list shows the placeholder and the large add button and hides the list and the
     * small icon; a non-empty list does the opposite.
     */
    private fun updateEmptyState() {
        val empty = audios.isEmpty()
        binding.ivNoData.visibility = if (empty) View.VISIBLE else View.GONE
        binding.videoToAudioGroup.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recycler.visibility = if (empty) View.GONE else View.VISIBLE
        binding.ivAdd.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /**
     * Extracts the picked video's sound track into the output directory's Audio folder, named
     * "Audio_<date>_<nn>", through the background ffmpeg service, then records it.
     */
    private fun convertVideo(uri: Uri) {
        lifecycleScope.launch {
            showLoading("")
            val entity = withContext(Dispatchers.IO) { MediaFileUtils.loadVideoEntity(this@VideoToAudioActivity, uri) }
            // Rejects a video that could not be read, has no path, or has a size string of "0".
            if (entity == null || entity.path == null || entity.size == "0") {
                dismissLoading()
                ToastUtils.show(this@VideoToAudioActivity, R.string.file_not_exist)
                return@launch
            }
            val dir = File(StoragePaths.outputDir, "Audio")
            dir.mkdirs()
            // The name is "Audio_" plus a four-digit year, two-digit month and day, then an
            // underscore and nextTrimName's value; Locale.US keeps the digits ASCII.
            val name = String.format(Locale.US, "Audio_%1\$tY%1\$tm%1\$td_%2\$s", Date(), ProjectRepository.nextTrimName())
            val output = File(dir, "$name.mp3").absolutePath
            val task = BackroundTask(VideoEditManager.videoToAudio(entity.path, output), FfmpegTaskType.COMMON_TASK)
            FfmpegBackgroundService.getInstance().run(task, entity.duration, object : FfmpegBackgroundService.TaskObserver {
                override fun onProgress(percent: Int) {}

                // The record is written on the IO thread, then the whole list is reloaded and
                // comes back as event 0, which also stops any playback.
                override fun onSuccess(outputPath: String, taskId: String) {
                    val audio = OutPutAudio(null, outputPath, name, entity.duration, Date())
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) { ProjectRepository.insertOutputAudio(audio) }
                        viewModel.removeMissingAudios()
                    }
                }

                override fun onFailure(reason: String) {
                    // Deleting the partial output keeps a failed run from leaving a file in the
                    // Audio folder.
                    File(output).delete()
                    ToastUtils.show(this@VideoToAudioActivity, R.string.failed)
                }

                override fun onFinish() {
                    // Closes the loading shown at the start of convertVideo.
                    dismissLoading()
                }
            })
        }
    }

    private fun togglePlay(index: Int) {
        // Tapping the loaded row pauses or resumes the same player; tapping any other row replaces
        // the player.
        if (index == playingIndex) {
            val p = player ?: return
            if (p.isPlaying) p.pause() else {
                p.start()
                handler.post(progressTicker)
            }
            // A redraw shows the new play or pause state through audioBackground's selected flag.
            adapter.notifyItemChanged(index)
            return
        }
        stopPlaying()
        val audio = audios[index]
        try {
            // The player is assigned before prepare, so the catch block's stopPlaying can still
            // release it if prepare or start throws.
            MediaPlayer().also { player = it }.apply {
                setDataSource(audio.path)
                prepare()
                // On completion the player is released and the row collapses, so the next tap
                // starts from the beginning.
                setOnCompletionListener { stopPlaying() }
                start()
            }
            // Set only after start succeeds; on failure stopPlaying has already reset playingIndex
            // to -1, so no row is marked.
            playingIndex = index
            adapter.notifyItemChanged(index)
            handler.post(progressTicker)
        } catch (e: Exception) {
            stopPlaying()
            ToastUtils.show(this, R.string.audio_error)
        }
    }

    private fun stopPlaying() {
        handler.removeCallbacks(progressTicker)
        player?.release()
        player = null
        val old = playingIndex
        playingIndex = -1
        if (old >= 0 && old < audios.size) adapter.notifyItemChanged(old)
    }

    private fun showMoreMenu(anchor: View, index: Int) {
        val menu = PopupMenu(this, anchor)
        // Item ids 1 and 2 are matched in the click listener below.
        menu.menu.add(0, 1, 0, R.string.title_rename)
        menu.menu.add(0, 2, 1, R.string.screens_delete)
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> showRenameDialog(index)
                2 -> showDeleteDialog(index)
            }
            true
        }
        menu.show()
    }

    private fun showRenameDialog(index: Int) {
        val input = EditText(this)
        input.setSingleLine()
        input.setText(audios[index].name)
        AlertDialog.Builder(this)
            .setTitle(R.string.title_rename)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // An empty or unchanged name does nothing; the index is the one captured when the
                // menu opened.
                if (name.isEmpty() || name == audios[index].name) return@setPositiveButton
                // Playback of the row being renamed is stopped before the view model renames it.
                if (index == playingIndex) stopPlaying()
                lifecycleScope.launch {
                    // A false result shows a toast; a successful rename arrives as event 1.
                    if (!viewModel.renameAudio(name, index)) {
                        ToastUtils.show(this@VideoToAudioActivity, R.string.failed)
                    }
                }
            }
            .show()
    }

    private fun showDeleteDialog(index: Int) {
        AlertDialog.Builder(this)
            .setMessage(R.string.delete_media_tip)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.deleteAudio(index) }
            .show()
    }

    private fun share(index: Int) {
        val dialog = ShareAudioDialog()
        dialog.setMimeType("audio/*")
        dialog.setAudio(audios[index])
        dialog.show(supportFragmentManager, "share_audio")
    }

    override fun onPause() {
        super.onPause()
        // Paused rather than released, so the position is kept; the ticker stops on its next run
        // because the player is no longer playing.
        player?.let { if (it.isPlaying) it.pause() }
        if (playingIndex >= 0) adapter.notifyItemChanged(playingIndex)
    }

    override fun onDestroy() {
        // Releases the player and removes the ticker before the activity is torn down.
        stopPlaying()
        super.onDestroy()
    }

    /**
     * Truncates to whole seconds and does not cap minutes: 125900 ms gives "02:05", and 3723000 ms
     * gives "62:03".
     */
    private fun formatTime(ms: Long): String {
        val s = ms / 1000
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    private inner class AudioHolder(val item: ItemAudioLayoutBinding) : RecyclerView.ViewHolder(item.root)

    private inner class AudioAdapter : RecyclerView.Adapter<AudioHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioHolder =
            AudioHolder(ItemAudioLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = audios.size

        override fun onBindViewHolder(holder: AudioHolder, position: Int, payloads: MutableList<Any>) {
            // A progress payload redraws only the progress views; any other call takes the full
            // bind below.
            if (payloads.contains(PAYLOAD_PROGRESS)) bindProgress(holder, position) else super.onBindViewHolder(holder, position, payloads)
        }

        override fun onBindViewHolder(holder: AudioHolder, position: Int) {
            val audio = audios[position]
            val item = holder.item
            item.name.text = audio.name
            item.duration.text = formatTime(audio.duration)
            val file = File(audio.path)
            item.size.text = Formatter.formatFileSize(this@VideoToAudioActivity, file.length())
            item.imgPre.setImageResource(R.drawable.ic_menu_music)
            item.checkbox.visibility = View.GONE
            // bindingAdapterPosition is read when the user clicks, so listeners set at bind time
            // still hit the right row after earlier rows are removed.
            item.container.setOnClickListener { togglePlay(holder.bindingAdapterPosition) }
            item.share.setOnClickListener { share(holder.bindingAdapterPosition) }
            item.more.setOnClickListener { showMoreMenu(it, holder.bindingAdapterPosition) }
            item.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags on the loaded row seek the player; bindProgress sets
                    // progress with fromUser false, so its updates never feed back into seekTo.
                    if (fromUser && holder.bindingAdapterPosition == playingIndex) player?.seekTo(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            bindProgress(holder, position)
        }

        private fun bindProgress(holder: AudioHolder, position: Int) {
            val item = holder.item
            val p = player
            // A paused player still counts here, so its row keeps the seek bar while the selected
            // flag turns off.
            if (position == playingIndex && p != null) {
                item.mySeekbar.visibility = View.VISIBLE
                item.audioBackground?.isSelected = p.isPlaying
                // Max and progress are both in player milliseconds, so the bar position maps
                // straight to a seekTo value.
                item.progressBar.max = p.duration
                item.progressBar.progress = p.currentPosition
                item.currentTime.text = formatTime(p.currentPosition.toLong())
                item.maxTime.text = formatTime(p.duration.toLong())
            } else {
                item.mySeekbar.visibility = View.GONE
                item.audioBackground?.isSelected = false
            }
        }
    }

    companion object {
        /**
         * The same object is passed to notifyItemChanged and looked up in the payload list.
         */
        private const val PAYLOAD_PROGRESS = "progress"
    }
}
