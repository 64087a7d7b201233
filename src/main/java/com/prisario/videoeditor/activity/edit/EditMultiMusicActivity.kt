/*
 * Lets the user lay several music clips over the edited video on a timeline, then writes the
 * result back to the shared project data and the draft. loadMediaData copies media and audio from
 * MediaDataRepository, keeps a snapshot of the audio list for discarding, and turns it into
 * CutMusicItem entries. After a 300 ms delay, setupPlayerListeners requests thumbnails and wires
 * the timeline callbacks; each loaded thumbnail redraws the existing music ranges. Clips picked in
 * EditMusicActivity come back through onActivityResult. Every edit copies the timeline rectangles
 * into the items' intervals and pushes them to the preview player, relying on rectangle i matching
 * musicItems[i]. saveAndExit sorts by start time and persists; back or discard restores the
 * snapshot.
 */
package com.prisario.videoeditor.activity.edit

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMultiMusicLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.utils.CommonDialogStyle
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.lb.library.permission.AppSettingsDialog
import com.lb.library.permission.EasyPermissions
import app.imagecache.AppConfig
import app.filter.util.MediaPreviewCallbacks
import app.util2.SecondFrameLoader
import app.util2.StringUtils
import app.util2.StringUtils2
import toast.ToastUtils
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class EditMultiMusicActivity : ViewBindingActivity<ActivityMultiMusicLayoutBinding>(),
    MediaPreviewView.MediaPreviewLayoutCallback, View.OnClickListener,
    EasyPermissions.PermissionCallbacks, SetTimeBottomSheet.SetTimePopupActivity {

    /**
     * Working copy of the project's media items; video volume changes made here are written back
     * to the repository only by save.
     */
    private lateinit var mediaItems: MutableList<MediaItem>
    private var mediaConfig: MediaConfig? = null
    private var agreeSaveMenuItem: MenuItem? = null
    /**
     * One entry per timeline rectangle, in the same index order as the rectangles in
     * myPlayPreview; deletion and interval rebuilding both depend on that alignment.
     */
    private var musicItems = mutableListOf<CutMusicItem>()
    /**
     * Snapshot of the repository audio list taken on load; it is put back into
     * MediaDataRepository.multiAudio whenever the user leaves without saving.
     */
    private var originalAudioList: List<AudioMediaItem>? = null

    /**
     * Index of the rectangle the timeline last reported as under the playhead; used by the time
     * sheet and by validation.
     */
    private var selectedPosition = 0
    /**
     * Set by any timeline or button edit; when true, back shows the save/discard dialog instead of
     * leaving directly.
     */
    private var hasChanges = false
    /**
     * 0 means nothing selected (the add button adds music), 2 means a clip is selected (the button
     * deletes it), and 3 shows a confirm icon, in which state saving is refused.
     */
    private var editMode = 0
    private var savedPosition = 0
    private var addingMusic = false
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Start and end in milliseconds parsed from the time sheet by the two validators; confirmTimes
     * applies them to the selected rectangle.
     */
    private var intervalStart = 0L
    private var intervalEnd = 0L
    private lateinit var setTimeSheet: SetTimeBottomSheet
    /**
     * Playhead time captured when the sheet sets a start or end from the current position;
     * compared with the other bound to reject equal start and end.
     */
    private var markedStartTime: Long = 0
    /**
     * Video length cached at the end of setupPlayerListeners; it stays 0 until then, so
     * validateTimeInput rejects any positive end before setup runs.
     */
    private var totalTime: Long = 0
    /**
     * Thumbnail loader bound to lifecycleScope; reset in onDestroy.
     */
    private val taskRunner = SecondFrameLoader(lifecycleScope)

    override fun createBinding() = ActivityMultiMusicLayoutBinding.inflate(layoutInflater)

    override fun handleNewIntent(intent: Intent?) {
        loadMediaData(intent, null)
    }

    override fun onDurationChanged(duration: Int) {
        MediaPreviewCallbacks.onPageSelected(this, duration)
    }

    override fun onProgressAndIndex(index: Int, progressMs: Int) {
        MediaPreviewCallbacks.onSizeChanged(this, index, progressMs)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTimeSheet = SetTimeBottomSheet()
        binding.addBtn.setOnClickListener(this)
        binding.multimusicMediaPreview.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.timeLineMusic.setOnClickListener(this)


        val title = resources.getString(R.string.multi_music)
        binding.customToolbarLayout.initWithBackIcon(this, title, R.drawable.vector_close)
        binding.previewPlay.visibility = View.VISIBLE
        // Ensure initial icon is play (not pause)
        binding.previewPlay.setImageResource(R.drawable.vector_preview_play)
        binding.multimusicMediaPreview.setMediaPreviewCallback(this)
    }

    override fun restoreProjectData(savedInstanceState: Bundle?) {
        loadMediaData(null, savedInstanceState)
        // Posted to the preview view so the surface callbacks run after the view is attached,
        // using the app-wide surface size.
        binding.multimusicMediaPreview.postRunnable { resetPreview(this@EditMultiMusicActivity) }
    }

    override fun needsSaveDraft(): Boolean = true

    override fun start() {}

    override fun onFinish() {
        runOnUiThread {
            applyFinishState(this@EditMultiMusicActivity)
        }
    }

    override fun onLayoutReady() {}

    override fun progress(progress: Int) {
        runOnUiThread {
            seekIfPlaying(this@EditMultiMusicActivity, progress)
        }
    }


    /**
     * Gives the time sheet the selected rectangle's start and its clamped end so the sheet can
     * show the current range.
     */
    override fun getTimeRange(): LongArray {
        val start = binding.myPlayPreview.getRectLeftTime(selectedPosition)
        val end = binding.myPlayPreview.getClampedRectEnd(selectedPosition)
        return longArrayOf(start, end)
    }

    /**
     * Uses the current playhead as the new start, then checks it against the typed end; returns
     * the playhead time, or -1 when validation shows a toast and rejects it.
     */
    override fun setStartTime(currentTimes: Array<String?>): Long {
        markedStartTime = binding.myPlayPreview.starTime
        return if (validateTimeInput(true, false, currentTimes)) markedStartTime else -1L
    }

    /**
     * Mirror of setStartTime: the playhead becomes the end, and -1 means rejected.
     */
    override fun setEndTime(currentTimes: Array<String?>): Long {
        markedStartTime = binding.myPlayPreview.starTime
        return if (validateTimeInput(false, true, currentTimes)) markedStartTime else -1L
    }

    /**
     * Applies a typed range to the selected clip. The neighbor check runs first, then the general
     * check; both write intervalStart and intervalEnd. The playhead then moves to the middle of
     * the new range, so start 4000 and end 8000 put it at 6000. All intervals are rebuilt from the
     * rectangles by index, because the timeline may have clamped values, and the player is paused
     * after its audio list is replaced.
     */
    override fun confirmTimes(currentTimes: Array<String?>): Boolean {
        hasChanges = true
        if (!validateNeighborBounds(currentTimes)) return false
        if (!validateTimeInput(false, false, currentTimes)) return false
        binding.myPlayPreview.updateRect(selectedPosition, intervalStart, intervalEnd)
        binding.myPlayPreview.updateProgress(((intervalStart + intervalEnd) / 2).toInt())
        for (i in musicItems.indices) {
            val item = musicItems[i]
            val interval = DurationInterval()
            interval.startDuration = binding.myPlayPreview.getRectLeftTime(i).toInt()
            interval.endDuration = binding.myPlayPreview.getClampedRectEnd(i).toInt()
            item.durationInterval = interval
        }

        binding.multimusicMediaPreview.updateAudioPlayerList(
            DraftRepository.convertCutMusicItems(musicItems)
        )

        binding.multimusicMediaPreview.pause()
        return true
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // A grant callback with request code 2000 can arrive while RECORD_AUDIO is still missing;
        // that case is routed to the denial path so the settings dialog appears.
        if (requestCode == 2000 && !EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            this.onPermissionsDenied(requestCode, perms)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Logger.logDebug("asda", "adada--onPermissionsDenied==$requestCode")
        val dialog = CommonDialogStyle.createStyledDialog(this)
        dialog.message = getString(R.string.record_permission_ask_again)
        // The settings dialog reuses request code 2000, so returning from it passes through the
        // same permission check.
        AppSettingsDialog.Builder(this)
            .setCallbackFactory(dialog)
            .setRequestCode(2000)
            .build().show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Music picker results arrive under request code 1 with RESULT_CANCELED plus data; without
        // data nothing is changed.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            // The extra controls the original video sound: 0 mutes every video item and the
            // preview, 1 restores both to 100, and -1 or any other value leaves volume alone.
            val type = data.getIntExtra("remove_origin_music", -1)
            if (type == 0) {
                muteVideoVolumes()
                binding.multimusicMediaPreview.videoVolume = 0f
            } else if (type == 1) {
                restoreVideoVolumes()
                binding.multimusicMediaPreview.videoVolume = 100f
            }

            val cutMusic = data.getSerializableExtra("cut_music") as CutMusicItem?
            if (cutMusic != null) {
                // The new clip's volume comes from a per-project preference keyed by project ID
                // plus "key_video_volume". The default is the first existing audio item's volume,
                // or 100 when there is no audio.
                var originVolume = 100f
                val repository = MediaDataRepository
                val audioList = repository.getAudioList()
                if (audioList != null && audioList.isNotEmpty()) {
                    val firstSoundItem = audioList[0]
                    originVolume = firstSoundItem.volume
                }
                cutMusic.volume = SharedPreferencesUtil.getFloat(
                    repository.getProjectID() + "key_video_volume", originVolume)
                addMusicItem(cutMusic)
                binding.tvMusicName.text = cutMusic.title
                binding.tvMusicDuration.text = StringUtils2.formatDuration(cutMusic.duration)
            }
        }
    }

    /**
     * Appends a picked clip: it adds a rectangle sized to the clip's duration, selects it (mode
     * 2), shows the save menu item, rebuilds every interval from the rectangles by index, and
     * refreshes and pauses the player.
     */
    private fun addMusicItem(item: CutMusicItem) {
        // 主题模式下且没有外部音乐时，先清空已有音乐源
        if (StringUtils.isEmpty(MediaDataRepository.getInstance().extAudioList)
            && MediaDataRepository.getInstance().checkIsTheme()
        ) {
            binding.multimusicMediaPreview.setMultiAudioLists(
                ArrayList(), MediaDataRepository.getInstance().getRecordList())
        }
        // The item must be added in the same step as its rectangle so both lists keep matching
        // indices for the rebuild loop below.
        this.musicItems.add(item)
        binding.myPlayPreview.addRectFromDuration(item.duration)
        setEditMode(2, item)
        agreeSaveMenuItem?.isVisible = true
        binding.previewPlay.visibility = View.VISIBLE
        for (i in musicItems.indices) {
            val musicItem = musicItems[i]
            val interval = DurationInterval()
            interval.startDuration = binding.myPlayPreview.getRectLeftTime(i).toInt()
            interval.endDuration = binding.myPlayPreview.getClampedRectEnd(i).toInt()
            musicItem.durationInterval = interval
        }
        binding.multimusicMediaPreview.updateAudioPlayerList(
            DraftRepository.convertCutMusicItems(musicItems)
        )
        binding.multimusicMediaPreview.pause()
    }

    override fun onPlayResumed() {
        MediaPreviewCallbacks.onStop(this)
    }

    override fun onPlayPaused() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.subtitle_menu, menu)
        this.agreeSaveMenuItem = menu.findItem(R.id.agree_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            // While in mode 3, saving is blocked with a toast and the menu event is reported as
            // not handled.
            if (this.editMode == 3) {
                ToastUtils.show(this,
                    resources.getString(R.string.add_music_complete_first_tip))
                return false
            }
            saveAndExit()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks that a typed range does not overlap the clips placed before and after the selected
     * one in time. The list is sorted by interval start, so every item needs a non-null
     * durationInterval. For example, with sorted ranges [0,5000], [6000,9000] and [10000,12000],
     * editing the middle clip requires a start of at least 5000 and an end of at most 10000.
     */
    private fun validateNeighborBounds(intervalTimes: Array<String?>): Boolean {
        val currentMusic = this.musicItems[selectedPosition]
        val sortedMusics = ArrayList(this.musicItems)
        sortedMusics.sortWith(Comparator { m1: CutMusicItem, m2: CutMusicItem -> m1.durationInterval!!.startDuration.compareTo(m2.durationInterval!!.startDuration) })
        val index = sortedMusics.indexOf(currentMusic)
        // The six strings are start minutes, seconds and fraction, then end minutes, seconds and
        // fraction, joined in the mm:ss.S form.
        val startText = "${intervalTimes[0]}:${intervalTimes[1]}.${intervalTimes[2]}"
        val endText = "${intervalTimes[3]}:${intervalTimes[4]}.${intervalTimes[5]}"
        // Subtracting the parse of "00:00.0" cancels any fixed base the parser adds, leaving an
        // offset measured from zero.
        val startOffset = TimeFormatter.parseTime(startText, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        val endOffset = TimeFormatter.parseTime(endText, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        this.intervalStart = startOffset
        this.intervalEnd = endOffset
        if (index > 0 && this.intervalStart < sortedMusics[index - 1].durationInterval!!.endDuration) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_start))
            return false
        } else if (index < sortedMusics.size - 1 && this.intervalEnd > sortedMusics[index + 1].durationInterval!!.startDuration) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        return true
    }

    /**
     * General range check shared by the sheet callbacks. It always rejects an end beyond the
     * cached video length. With updateStart it rejects a typed end equal to the captured playhead;
     * with updateEnd it rejects a typed start equal to it. Otherwise it requires start < end, so
     * 3000 to 3000 fails.
     */
    fun validateTimeInput(updateStart: Boolean, updateEnd: Boolean, intervalTimes: Array<String?>): Boolean {
        val startText = "${intervalTimes[0]}:${intervalTimes[1]}.${intervalTimes[2]}"
        val endText = "${intervalTimes[3]}:${intervalTimes[4]}.${intervalTimes[5]}"
        val startOffset = TimeFormatter.parseTime(startText, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        val endOffset = TimeFormatter.parseTime(endText, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        this.intervalStart = startOffset
        this.intervalEnd = endOffset
        // totalTime is 0 until setupPlayerListeners runs, so any positive end fails here before
        // then.
        if (intervalEnd > totalTime) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_end))
            return false
        } else {
            if (updateStart) {
                if (TextUtils.equals(endText,
                        TimeFormatter.formatTime(markedStartTime, "mm:ss.S"))
                ) {
                    ToastUtils.show(this,
                        resources.getString(R.string.start_same_as_end))
                    return false
                }
            } else if (updateEnd) {
                if (TextUtils.equals(startText,
                        TimeFormatter.formatTime(markedStartTime, "mm:ss.S"))
                ) {
                    ToastUtils.show(this,
                        resources.getString(R.string.start_same_as_end))
                    return false
                }
            } else if (this.intervalStart >= this.intervalEnd) {
                ToastUtils.show(this,
                    resources.getString(R.string.start_more_than_end))
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        if (this.hasChanges) {
            showSaveDraftDialog()
        } else {
            // Nothing was changed, so the repository audio is reset to the snapshot before
            // leaving, undoing any clamping or preview updates.
            MediaDataRepository.getInstance().multiAudio = originalAudioList
            super.onBackPressed()
        }
    }

    fun isAddingMusic() = addingMusic


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses on leaving the foreground and shows the play button again so the icon matches the
        // player state.
        if (binding.multimusicMediaPreview.isPlaying()) {
            binding.multimusicMediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            binding.multimusicMediaPreview.onDestroy()
        }
        // Removes the pending delayed setup so setupPlayerListeners cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        taskRunner.reset()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only mediaConfig is saved; the media and audio are read from MediaDataRepository again
        // on restore.
        outState.putParcelable("key_media_config", mediaConfig)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the preview while it plays syncs the timeline to the player position and
            // pauses; in mode 3 taps are ignored.
            R.id.multimusic_media_preview -> {
                if (this.editMode == 3) return
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.myPlayPreview
                        .updateProgress(binding.multimusicMediaPreview.getCurPosition())
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            R.id.add_btn -> {
                hasChanges = true

                if (this.editMode != 3) {
                    if (binding.multimusicMediaPreview.isPlaying()) {
                        binding.multimusicMediaPreview.pause()
                        binding.previewPlay.visibility = View.VISIBLE
                    }
                }
                // Player position recorded before any mode-specific action.
                savedPosition = binding.multimusicMediaPreview.getCurPosition()
                if (this.editMode == 0) {
                    val progress: Long = binding.myPlayPreview.starTime
                    // Adding is refused within 400 ms of the end; with a total of 10000, a
                    // playhead of 9600 or more shows the tip.
                    if (progress >= binding.multimusicMediaPreview.totalTime - 400L) {
                        ToastUtils.show(this, resources.getString(R.string.preview_last_one_second_tip))
                        return
                    }
                    //打开音乐选择界面
                    EditMusicActivity.launch(this, 1, 1)
                } else if (this.editMode == 2) {
                    if (musicItems.isNotEmpty()) {
                        // The clip and its rectangle are removed at the timeline's current
                        // rectangle index, which keeps both lists aligned.
                        musicItems.removeAt(binding.myPlayPreview.currentRectPosition)
                        binding.multimusicMediaPreview.updateAudioPlayerList(
                            DraftRepository.convertCutMusicItems(musicItems)
                        )

                    }
                    binding.myPlayPreview.removeRect(binding.myPlayPreview.currentRectPosition)
                    // Mode 0 clears the name and duration labels, so the item passed here does not
                    // stay on screen.
                    setEditMode(0, if (StringUtils.isEmpty(musicItems)) null else musicItems[0])
                }
            }

            R.id.preview_play -> {
                // The play button is hidden only if the toggle left the player playing; pausing
                // from here leaves it visible.
                binding.multimusicMediaPreview.togglePlayPause()
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }

            // Opens the time sheet for the selected clip; the sheet calls back into getTimeRange,
            // setStartTime, setEndTime and confirmTimes.
            R.id.time_line_music -> {
                hasChanges = true
                showSetTimeSheet()
            }
        }
    }

    /**
     * 加载媒体数据和音乐列表，并延迟初始化时间轴。
     */
    private fun loadMediaData(intent: Intent?, savedInstanceState: Bundle?) {
        // Reads from the repository's operate copy, so edits stay local until save calls
        // overideData.
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy().toMutableList()
        if (intent != null) {
            mediaConfig = intent.getParcelableExtra("mediaConfig")
        }
        if (savedInstanceState != null) {
            // A saved bundle overrides the intent's config. One of the two must supply it, because
            // the next lines and setupPlayerListeners dereference it with !!.
            mediaConfig = savedInstanceState.getParcelable("key_media_config")
        }
        mediaConfig?.setBackgroundInfo(MediaDataRepository.getInstance().getBackroundInfoCopy())
        binding.multimusicMediaPreview.setDataSource(
            mediaItems, MediaDataRepository.getInstance().getAllDoodle() ?: emptyList(), mediaConfig!!)
        binding.multimusicMediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().getWidgetMimaps())
        originalAudioList = MediaDataRepository.getInstance().getAudioListCopy()
        // The preview plays the repository's current audio, while musicItems is built from the
        // snapshot taken just above.
        binding.multimusicMediaPreview.setMultiAudioLists(
            MediaDataRepository.getInstance().getAudioList(),
            MediaDataRepository.getInstance().getRecordList()
        )
        musicItems = toCutMusicItems(originalAudioList!!).toMutableList()
        // Defers thumbnail requests and listener wiring, which read totalTime and currentMediaItem
        // from the preview just configured.
        handler.postDelayed({ setupPlayerLater(this@EditMultiMusicActivity) }, 300L)
    }

    /**
     * Maps each AudioMediaItem field to a CutMusicItem, converting duration and cut bounds to
     * Long; an item without an interval keeps a null interval.
     */
    private fun toCutMusicItems(audioItems: List<AudioMediaItem>): MutableList<CutMusicItem> {
        val res = ArrayList<CutMusicItem>()
        for (info in audioItems) {
            val item = CutMusicItem()
            item.title = info.title
            item.duration = info.duration.toLong()
            item.originDuration = info.originDuration.toLong()
            item.originPath = info.originPath
            item.size = info.size
            item.path = info.path
            item.volume = info.volume
            item.cutStart = info.cutStart.toLong()
            item.cutEnd = info.cutEnd.toLong()
            item.durationInterval = info.durationInterval?.copy()
            res.add(item)
        }
        return res
    }

    private fun resetPreview(activity: EditMultiMusicActivity) {
        activity.binding.multimusicMediaPreview.onSurfaceCreated(null, null)
        activity.binding.multimusicMediaPreview.onSurfaceChanged(null, AppConfig.surfaceWidth, AppConfig.surfaceHeight)
    }

    /**
     * Starts two thumbnail loads, one for the current media item and one default pass, whose
     * callbacks reach onCoverFrameCaptured and onCoverFrameLoaded. It then registers the timeline
     * listeners, seeks player and timeline to the configured position, and caches the total time
     * used by validation.
     */
    private fun setupPlayerListeners() {
        taskRunner.requestFrame(mediaItems,
            binding.multimusicMediaPreview.currentMediaItem,
            binding.multimusicMediaPreview.totalTime,
            MultiMusicFrameCallback(this))
        taskRunner.requestDefault(mediaItems,
            binding.multimusicMediaPreview.totalTime, MultiMusicBitmapCallback(this))
        binding.myPlayPreview.setOnSeekToProgressListener(object :
            MyPlayPreviewView.SeekToProgressListener {
            // Dragging a rectangle's right edge updates only the end of that clip; the position
            // guard skips rectangles that have no item.
            override fun onRectResized(position: Int, newRightProgress: Long) {
                hasChanges = true
                if (position < musicItems.size) {
                    val m = musicItems[position]
                    val interval = m.durationInterval!!
                    interval.endDuration = newRightProgress.toInt()
                }
                Logger.logInfo("test", "onRightProgress(int position long rightProgress)$position,$newRightProgress")

                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            // Touching the timeline always pauses; the play button is shown again only when no
            // music is being added.
            override fun onSeekTouch() {
                if (this@EditMultiMusicActivity.isAddingMusic()) {
                    binding.multimusicMediaPreview.pause()
                } else {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            override fun onSeekEnd(progress: Long) {
                Logger.logInfo("test", "onStopTrackingTouch(progress)$progress")
                binding.multimusicMediaPreview.requestSeek(progress.toInt())
                if (this@EditMultiMusicActivity.isAddingMusic()) {
                    binding.multimusicMediaPreview.resume()
                }
            }

            // While paused the player follows the scrub directly; while playing, progress() drives
            // the timeline instead.
            override fun onSeeking(progress: Long) {
                Logger.logInfo("test1", ".........$progress")
                if (!binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.requestSeek(progress.toInt())
                }
                Logger.logInfo("test", "onSeekProgress(progress)$progress")
            }

            // Moving a whole rectangle rewrites both bounds of the matching clip and pauses
            // playback.
            override fun onRectMoved(position: Int, newStartProgress: Long, newEndProgress: Long) {
                hasChanges = true
                if (position < musicItems.size) {
                    val m = musicItems[position]
                    val interval = m.durationInterval!!
                    interval.startDuration = newStartProgress.toInt()
                    interval.endDuration = newEndProgress.toInt()
                }
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }
        })

        val activity = this
        binding.myPlayPreview.setScrollToRecListener { isInRect, position ->
            handleScrollToRec(activity, isInRect, position)
        }
        binding.myPlayPreview.setOnAddMusicFinishListener { isEnd ->
            handleAddFinished(activity, isEnd)
        }

        // Initial seek comes from mediaConfig, keeping the player and timeline at the same
        // position.
        binding.multimusicMediaPreview.requestSeek(mediaConfig!!.getSeekPosition())
        binding.myPlayPreview.updateProgress(mediaConfig!!.getSeekPosition())
        totalTime = binding.multimusicMediaPreview.totalTime.toLong()
    }

    private fun setupPlayerLater(activity: EditMultiMusicActivity) {
        activity.setupPlayerListeners()
    }

    private fun showSetTimeSheet() {
        setTimeSheet.show(supportFragmentManager, "setTime")
    }

    private fun restoreVideoVolumes() {
        for (item in mediaItems) {
            if (item is VideoMediaItem) item.volume = 100f
        }
    }

    private fun muteVideoVolumes() {
        for (item in mediaItems) {
            if (item is VideoMediaItem) item.volume = 0f
        }
    }

    private fun saveAndExit() {
        save(
            Comparator { o1, o2 ->
                o1.durationInterval!!.startDuration.compareTo(o2.durationInterval!!.startDuration)
            })
    }

    /**
     * Writes the media copy back, sorts clips by start with the required comparator, and sets the
     * repository audio. The coroutine then stores the draft audio, marks original sound by
     * coversWholeVideo, locks the draft and reloads it; RESULT_OK and finish follow only after
     * those calls complete.
     */
    private fun save(comparator: Comparator<CutMusicItem>?) {
        MediaDataRepository.getInstance().overideData(mediaItems.toMutableList())
        musicItems.sortWith(comparator!!)
        MediaDataRepository.getInstance().multiAudio = DraftRepository.convertCutMusicItems(musicItems)

        Logger.logInfo("EditMultiMusicActivity", "----------music----------" + Gson().toJson(musicItems))

        // 保存草稿并返回
        lifecycleScope.launch {
            val audioItems = DraftRepository.convertCutMusicItems(musicItems)
            DraftRepository.setAudioList(audioItems)
            DraftRepository.setOriginalSoundEnabled(coversWholeVideo())
            DraftRepository.setLocked(true)
            DraftRepository.loadDraft()
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * True only for a single clip spanning the whole video. With a total of 30000, one clip at
     * [0,30000] gives true, a start of 500 gives false, and two clips give false. A zero total
     * also gives false.
     */
    private fun coversWholeVideo(): Boolean {
        if (musicItems.size != 1) return false
        val interval = musicItems[0].durationInterval ?: return false
        val total = binding.multimusicMediaPreview.totalTime
        return total > 0 && interval.startDuration == 0 && interval.endDuration >= total
    }

    /**
     * 把已有音乐区间限制在视频总时长内，并添加到时间轴上。
     */
    private fun refreshDurationIntervals(audioItems: List<AudioMediaItem>?) {
        // Runs after each loaded thumbnail; audioItems must be non-null. Example with a total of
        // 20000: [15000,25000] is clamped to end 20000 in the item itself, [22000,26000] is
        // skipped, and a negative start is drawn from 0.
        for (info in audioItems!!) {
            val interval = info.durationInterval ?: continue
            val start = interval.startDuration.toLong()
            val end = interval.endDuration.toLong()
            if (start >= binding.multimusicMediaPreview.totalTime) continue
            if (start < binding.multimusicMediaPreview.totalTime && end > binding.multimusicMediaPreview.totalTime) {
                info.durationInterval!!.endDuration = binding.multimusicMediaPreview.totalTime
            }
            binding.myPlayPreview.addMusicRect(
                if (info.durationInterval!!.startDuration >= 0)
                    info.durationInterval!!.startDuration.toLong()
                else 0,
                info.durationInterval!!.endDuration.toLong())
        }
    }

    /**
     * The labels are filled from data first, and the mode branch then sets the button icon. Mode 0
     * also blanks the labels, and modes other than 0, 2 and 3 change only editMode.
     */
    private fun setEditMode(mode: Int, data: CutMusicItem?) {
        editMode = mode
        if (data != null) {
            binding.tvMusicName.text = data.title
            binding.tvMusicDuration.text = StringUtils2.formatDuration(data.duration)
        }
        when (mode) {
            0 -> {
                binding.addBtn.setImageResource(R.drawable.vector_add_button)
                binding.tvMusicName.text = ""
                binding.tvMusicDuration.text = ""
            }
            2 -> binding.addBtn.setImageResource(R.drawable.vector_add_music_delete)
            3 -> binding.addBtn.setImageResource(R.drawable.vector_add_confirm)
        }
    }

    private fun showSaveDraftDialog() {
        val content = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.showViewDialog(this, content)
        val ok: TextView = content.findViewById(R.id.ok)
        val cancel: TextView = content.findViewById(R.id.cancel)
        // The message view is looked up with an id from the androidx.transition R class, which
        // must match the id in the dialog layout.
        val msg: TextView = content.findViewById(androidx.transition.R.id.message)
        msg.setText(R.string.subActivity_dialog_message)
        ok.setText(R.string.save)
        cancel.setText(R.string.discard)
        // Saving from the dialog is refused in mode 3, the same as the menu path; the dialog is
        // already dismissed at that point.
        ok.setOnClickListener { v ->
            dialog.dismiss()
            // 添加音乐未确认完成时不允许保存
            if (editMode == 3) {
                ToastUtils.show(this, getString(R.string.add_music_complete_first_tip))
                return@setOnClickListener
            }
            saveAndExit()
        }
        // Discarding restores the snapshot audio and returns RESULT_CANCELED without touching the
        // draft.
        cancel.setOnClickListener { v ->
            dialog.dismiss()
            MediaDataRepository.getInstance().multiAudio = originalAudioList
            setResult(RESULT_CANCELED)
            finish()
        }
        // The dialog is made non-focusable for show() and the flag is cleared afterward; the order
        // of these three calls around show() is kept as written.
        DialogUtils2.setNotFocusable(dialog)
        dialog.show()
        DialogUtils2.ignoreView(dialog.window!!.decorView)
        DialogUtils2.clearNotFocusable(dialog)
    }

    companion object {
        /** 在 UI 线程更新封面帧 */
        private fun addCoverFrameOnUi(activity: EditMultiMusicActivity, second: Int, frameBitmap: Bitmap) {
            // Places the thumbnail for that time slot and refreshes the timeline length from the
            // player.
            activity.binding.myPlayPreview.replaceBitmap(second, frameBitmap)
            activity.binding.myPlayPreview.setTotalTime(activity.binding.multimusicMediaPreview.totalTime.toLong())
        }

        /** 切换到 UI 线程 */
        private fun postCoverFrame(activity: EditMultiMusicActivity, second: Int, frameBitmap: Bitmap) {
            activity.runOnUiThread { addCoverFrameOnUi(activity, second, frameBitmap) }
        }

        /** 帧回调：转到 UI 线程替换缩略图 */
        @JvmStatic
        fun onCoverFrameCaptured(
            activity: EditMultiMusicActivity,
            second: Int,
            frameBitmap: Bitmap
        ) {
            // Posts to the UI thread before touching views.
            postCoverFrame(activity, second, frameBitmap)
        }

        /** 默认回调：添加缩略图并刷新音乐区间 */
        @JvmStatic
        fun onCoverFrameLoaded(
            activity: EditMultiMusicActivity,
            second: Int,
            frameBitmap: Bitmap
        ) {
            // Calls handleCoverFrame directly on the caller's thread, without switching to the UI
            // thread.
            handleCoverFrame(activity, second, frameBitmap)
        }

        /** 添加封面帧并刷新音乐区间 */
        private fun handleCoverFrame(
            activity: EditMultiMusicActivity,
            timeMs: Int,
            frameBitmap: Bitmap
        ) {
            Logger.logDebug("getCoverFrameAndDuration", "second==$timeMs")
            activity.binding.myPlayPreview.setTotalTime(activity.binding.multimusicMediaPreview.totalTime.toLong())
            activity.binding.myPlayPreview.addThumbnail(frameBitmap, timeMs.toLong())
            // Each loaded thumbnail also redraws the saved music ranges from the snapshot, clamped
            // to the current length.
            activity.refreshDurationIntervals(activity.originalAudioList)
        }

        /** 滚动到音轨区域的回调 */
        private fun handleScrollToRec(activity: EditMultiMusicActivity, isInRect: Boolean, position: Int) {
            Logger.logDebug("EditMultiMusicActivity",
                "onScrollToRec--isInRect==$isInRect, position=$position" + "isPlaying:" + activity.binding.multimusicMediaPreview.isPlaying())
            // The selection index is stored even when the playhead is outside every rectangle.
            activity.selectedPosition = position
            if (isInRect) {
                // Inside a rectangle the clip at that index is selected; the time button is shown
                // only while paused.
                activity.setEditMode(2, activity.musicItems[activity.selectedPosition])
                if (activity.binding.multimusicMediaPreview.isPlaying()) {
                    activity.binding.timeLineMusic.visibility = View.INVISIBLE
                } else {
                    activity.binding.timeLineMusic.visibility = View.VISIBLE
                }
            } else {
                activity.binding.timeLineMusic.visibility = View.INVISIBLE
                if (activity.editMode == 2) {
                    // Leaving a rectangle drops mode 2 back to 0, which clears the labels either
                    // way.
                    activity.setEditMode(
                        0,
                        if (activity.selectedPosition > 0) activity.musicItems[activity.selectedPosition] else null
                    )
                }
            }
        }

        /** 添加完成（是否结束）的回调 */
        private fun handleAddFinished(activity: EditMultiMusicActivity, isEnd: Boolean) {
            // Pauses the player when the timeline reports that adding has finished; the isEnd flag
            // is only passed along.
            activity.binding.multimusicMediaPreview.pause()
            Logger.logDebug("EditMultiMusicActivity", "onScrollTo-onAddFinished")
            activity.binding.multimusicMediaPreview.pause()
        }

        /** onFinish 逻辑 */
        private fun applyFinishState(activity: EditMultiMusicActivity) {
            // Called through onFinish when playback finishes. If music was being added, the first
            // clip is selected, intervals are rebuilt from the rectangles by index, and the audio
            // is pushed before pausing. Otherwise the player resets and the timeline returns to 0.
            // In both cases the play button is shown and adding ends.
            activity.binding.myPlayPreview.finishAddMusic(false, false)
            if (activity.addingMusic) {
                activity.setEditMode(2, activity.musicItems[0])
                activity.agreeSaveMenuItem?.isVisible = true
                val size = activity.musicItems.size
                for (i in 0 until size) {
                    Logger.logDebug("clidk", "size===" + activity.musicItems.size)
                    val item = activity.musicItems[i]
                    val interval = DurationInterval()
                    interval.startDuration = activity.binding.myPlayPreview.getRectLeftTime(i).toInt()
                    interval.endDuration = activity.binding.myPlayPreview.getClampedRectEnd(i).toInt()
                    item.durationInterval = interval
                }
                activity.binding.multimusicMediaPreview.setMultiAudioLists(
                    DraftRepository.convertCutMusicItems(activity.musicItems),
                    MediaDataRepository.getInstance().getRecordList()
                )
                activity.binding.multimusicMediaPreview.pause()
            } else {
                activity.binding.multimusicMediaPreview.onFinishReset()
                activity.binding.myPlayPreview.updateProgress(0)
            }
            activity.binding.previewPlay.visibility = View.VISIBLE
            activity.addingMusic = false
        }

        /** 播放中同步时间轴进度 */
        private fun seekIfPlaying(activity: EditMultiMusicActivity, progress: Int) {
            // Timeline progress follows playback only while playing, so a paused scrub position is
            // not overwritten.
            if (activity.binding.multimusicMediaPreview.isPlaying()) {
                activity.binding.myPlayPreview.updateProgress(progress)
            }
        }
    }
}
