/*
 * Binds one row of a music list and decides what a tap does: toggle the shared preview player,
 * read a missing duration, start a download, or show an error. bindItem stores the entity, the
 * params callbacks and a coroutine scope, fills the text and cover, then calls loadMusicState.
 * loadMusicState works out the download state and ends in refreshPlayState. refreshPlayState
 * expands the row into the player view (waveform, time labels, favorite) only when the entity is
 * downloaded (button state 3) and is the music now playing, and collapses it otherwise. Download
 * callbacks from DownloadManager drive the progress animation on the download button, and each
 * callback is matched against the current entity's path.
 */
package com.prisario.videoeditor.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DataStoreUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StringUtils
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.view.MusicDownloadButton
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import textutil.StringUtils as StringUtilsP
import app.util2.StringUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import photo.music.video.maker.slideshow.R
import musicdownload.DownloadManager
import app.player2.MediaPlayerWrapper
import download.DownloadListener
import download.DownloadRegistry
import common.FileUtil
import common.NetworkUtils
import toast.ToastUtils
import java.io.File

/**
 * Acts as the DownloadListener for its current entity's remote path. Every click handler reads
 * musicEntity and params when it fires, so the handlers follow whatever item was bound last.
 */
class MusicHolder(
    itemView: View,
    private val mActivity: BaseActivity,
    private val initData: MusicListInitData
) : RecyclerView.ViewHolder(itemView), DownloadListener {

    private val nameView: TextView = itemView.findViewById(R.id.tv_music_name)
    private val artistView: TextView = itemView.findViewById(R.id.tv_music_artist)
    private val durationView: TextView = itemView.findViewById(R.id.tv_music_duration)
    private val downloadButton: MusicDownloadButton = itemView.findViewById(R.id.download_progress)
    private val favoriteButton: AppCompatImageView = itemView.findViewById(R.id.iv_favorite)
    private val copyRightButton: AppCompatImageView = itemView.findViewById(R.id.iv_copy_right)
    private val coverImage: ShapeableImageView = itemView.findViewById(R.id.iv_music_bg)
    private val firstNameView: AppCompatTextView = itemView.findViewById(R.id.first_name)
    private val playButton: AppCompatImageView = itemView.findViewById(R.id.btn_music_play)
    private val playSpace: Group = itemView.findViewById(R.id.play_space)
    private val waveView: WaveAudioView = itemView.findViewById(R.id.wave_audio)
    private val startTimeView: TextView = itemView.findViewById(R.id.tv_start_time)
    private val selectTimeView: TextView = itemView.findViewById(R.id.tv_select_time)
    private val endTimeView: TextView = itemView.findViewById(R.id.tv_end_time)
    private val themeColor: Int =
        ResourcesCompat.getColor(mActivity.resources, R.color.activity_theme, null)

    /**
     * Holds the shared preview player only while this row is expanded and null otherwise, so the
     * waveform seek callbacks in init do nothing on collapsed rows.
     */
    private var player: MediaPlayerWrapper? = null
    /**
     * Created when a download starts or reports progress; while it is running, playOrDownload
     * ignores taps.
     */
    private var progressAnimator: ValueAnimator? = null
    private var musicEntity: MusicEntity? = null
    /**
     * Despite its name, this job only reads audio durations (fetchMissingDuration and the local
     * branch of playOrDownload); bindItem cancels it on every rebind.
     */
    private var downloadJob: Job? = null
    /**
     * Runs the coroutine started by loadMusicState; it is replaced on each bind so a stale state
     * lookup cannot overwrite a newer binding.
     */
    private var previewJob: Job? = null
    /**
     * Collects the playing music's waveform buffer into waveView, from bindPlayback until the row
     * collapses.
     */
    private var playbackJob: Job? = null
    /**
     * Collects the favorite flag for the expanded row; refreshPlayState cancels and restarts it on
     * every call.
     */
    private var refreshJob: Job? = null
    private var params: MusicListBindParams? = null
    private var scope: CoroutineScope? = null

    /**
     * Registered with the preview player in bindPlayback and unregistered when the row collapses.
     * Because holders are recycled, every callback first checks isCurrentMusic so it never updates
     * a row that now shows other music.
     */
    private val playerListener = object : MediaPlayerWrapper.PlayerListener {
        override fun onPlayStateChanged(isPlaying: Boolean) {
            if (!isCurrentMusic()) return
            playButton.isSelected = isPlaying
        }

        override fun onPositionChanged(currentTimeMs: Int, totalTimeMs: Int) {
            if (!isCurrentMusic()) return
            val preview = params?.previewCallbacks?.getSoundPlayer?.invoke() ?: return
            // Start and end labels show getPosition1 and getDuration, the same values
            // cutVideoSegment uses as the left and right bounds of the selected range.
            startTimeView.text = StringUtils2.formatMillis(preview.getPosition1().toFloat())
            endTimeView.text = StringUtils2.formatMillis(preview.getDuration().toFloat())
            // Passes cursorTime 0, so the fallback branch in updateTimeText is never taken from
            // here.
            updateTimeText(preview.getCurrentPosition().toInt(), preview, 0L)
        }

        override fun onProgress(progressMs: Int) {
            if (!isCurrentMusic()) return
            waveView.updateCursorProgress(progressMs)
            val preview = params?.previewCallbacks?.getSoundPlayer?.invoke() ?: return
            updateTimeText(progressMs, preview, 0L)
        }
    }

    init {
        itemView.setOnClickListener { onItemClick(it) }
        downloadButton.setOnClickListener { onCutButtonClick(it) }
        coverImage.setOnClickListener { onCoverClick(it) }
        playButton.setOnClickListener { onPlayButtonClick(it) }
        favoriteButton.setOnClickListener {
            onFavoriteClick(itemView, it)
        }
        copyRightButton.setOnClickListener { onCopyRightClick(it) }

        // Forwards handle and cursor gestures to the preview player: left and right handle moves
        // set the range start and end, and a finished seek jumps and resumes playback.
        waveView.setOnSeekToProgressListener(object : WaveAudioView.SeekListener {
            override fun onHandleReleased(isReleased: Boolean) {
                player?.start()
            }

            override fun onSeekPreview(progress: Long) {
                player?.seekTo(progress.toInt())
            }

            override fun onSeekFinished(progress: Long) {
                player?.seekTo(progress.toInt())
                player?.start()
            }

            override fun onLeftHandleMoved(progress: Long) {
                player?.setPosition(progress.toInt())
            }

            override fun onRightHandleMoved(progress: Long) {
                player?.setDuration(progress.toInt())
            }

            override fun onCursorSettled() {
                player?.pause()
            }
        })
    }

    /**
     * Loaded on first use and then shared by every Glide request this holder makes.
     */
    private val placeholderDrawable: Drawable? by lazy {
        loadPlaceholder()
    }

    private fun loadPlaceholder(): Drawable? {
        return ResourcesCompat.getDrawable(
            mActivity.resources,
            R.mipmap.music_preview_empty,
            null
        )
    }

    fun getPlaceholder(): Drawable? {
        return placeholderDrawable
    }

    private fun onItemClick(v: View) {
        playOrDownload()
    }

    private fun onCutButtonClick(v: View) {
        cutVideoSegment()
    }

    private fun onCoverClick(v: View) {
        togglePlay()
    }

    private fun onPlayButtonClick(v: View) {
        togglePlay()
    }

    /**
     * Writes the inverse of the button's current selection. The button is not toggled here; the
     * favorite collector started in refreshPlayState updates it when the store changes, so the
     * icon only changes while that collector runs.
     */
    private fun onFavoriteClick(itemView: View, v: View) {
        if (musicEntity == null) return
        val owner = itemView.findViewTreeLifecycleOwner() ?: return
        owner.lifecycleScope.launch {
            DataStoreUtil.addRecentEntry(
                musicEntity!!.localPath,
                DataStoreUtil.favoriteStore,
                !favoriteButton.isSelected
            )
        }
    }

    private fun onCopyRightClick(v: View) {
        if (musicEntity?.copyRight.isNullOrEmpty()) return
        params?.previewCallbacks?.showCopyrightDialog?.invoke(
            musicEntity!!.name,
            musicEntity!!.copyRight
        )
    }

    /**
     * Returns false when no params, entity or playing music is set. Otherwise it compares with ==,
     * so the result depends on MusicEntity equality rather than identity.
     */
    private fun isCurrentMusic(): Boolean {
        val p = params ?: return false
        val entity = musicEntity ?: return false
        val playing = p.getPlayingMusic.invoke() ?: return false
        return entity == playing
    }

    private fun updateControls(state: Int, isNetwork: Boolean, showFavorite: Boolean) {
        downloadButton.visibility =
            if ((isNetwork && (state == 2 || state == 1)) || (state == 3 && showFavorite)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        favoriteButton.visibility = if (showFavorite) {
            View.VISIBLE
        } else {
            View.GONE
        }
        copyRightButton.visibility =
            if (showFavorite && !musicEntity?.copyRight.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun bindDuration(entity: MusicEntity) {
        // 3600000 ms is one hour, so longer tracks get an hours field and shorter ones use mm:ss.
        val durationText = if (entity.duration >= 3600000) {
            TimeFormatter.formatWithHours(entity.duration.toLong())
        } else {
            TimeFormatter.format(entity.duration.toLong(), "mm:ss")
        }
        // The " - " prefix joins the duration to the artist text; it is dropped when the artist is
        // unknown, because the artist view is then blank.
        durationView.text = if (!entity.isUnknownArtist) {
            " - $durationText"
        } else {
            durationText
        }
    }

    /**
     * Sets up the expanded view for the playing entity. It resets the labels to the full track,
     * sets the waveform range to 0..duration, restarts the waveform collection and registers
     * playerListener. A negative duration is clamped to 0.
     */
    private fun bindPlayback(entity: MusicEntity) {
        val p = params ?: return
        val duration = entity.duration.toLong().coerceAtLeast(0L)
        startTimeView.text = EditMusicFragment.formatTime(0L)
        endTimeView.text = EditMusicFragment.formatTime(duration)

        val preview = p.previewCallbacks.getSoundPlayer.invoke()
        if (preview != null) {
            // Passes duration as cursorTime, so before any range is selected the label shows the
            // full track length as remaining.
            updateTimeText(preview.getCurrentPosition().toInt(), preview, duration)
        } else {
            selectTimeView.text =
                EditMusicFragment.formatTime(0L) + " / " + EditMusicFragment.formatTime(duration)
        }

        waveView.setTimeRangeAndTotal(0L, duration, duration)

        playbackJob?.cancel()
        // Launched in the activity's lifecycle scope rather than the bind scope, so it is stopped
        // explicitly by the cancel above or when the row collapses.
        playbackJob = mActivity.lifecycleScope.launch {
            waveView.collectInputFlow(this, p.playingMusicWaveInBufFlow.filterNotNull().map { ArrayList(it) })
        }

        p.previewCallbacks.registerPreviewPlayerCallback.invoke(playerListener)
    }

    /**
     * The 0..1 float range is only a starting point: onDownloadProgress replaces the values each
     * time. Each frame writes the animated value to downloadButton.p.
     */
    private fun createProgressAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0f, 1f)
        progressAnimator?.duration = 1000L
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.addUpdateListener { onProgressAnimUpdate(it) }
    }

    private fun onProgressAnimUpdate(animation: ValueAnimator) {
        downloadButton.p = animation.animatedValue as Float
    }

    private fun isFavoriteOrRecent(type: String?): Boolean {
        return type == "favorite" || type == "recent"
    }

    /**
     * Runs only when the duration is still 0. It skips favorite/recent entries with size 0, which
     * playOrDownload treats as invalid, and does not start a second read while one is active.
     */
    private fun fetchMissingDuration(entity: MusicEntity) {
        if (entity.duration != 0) return
        val type = params?.type
        if (isFavoriteOrRecent(type) && entity.size == 0L) return
        if (downloadJob?.isActive == true) return
        val sc = scope ?: return
        downloadJob = sc.launch(Dispatchers.Main) {
            val duration = withContext(Dispatchers.IO) {
                AndroidUtil2.getAudioDuration(entity.localPath).toInt()
            }
            // Keeps any duration that was set while the read ran, and rebinds the label only if
            // this holder still shows the same object (===).
            if (duration > 0 && entity.duration == 0) {
                entity.duration = duration
            }
            if (musicEntity === entity) {
                bindDuration(entity)
            }
        }
    }

    /**
     * A tap on the cover or play button of the music that is already playing only toggles
     * play/pause; any other entity goes through playOrDownload.
     */
    private fun togglePlay() {
        val entity = musicEntity ?: return
        val p = params ?: return
        p.setLastClickEntity.invoke(entity)
        val playing = p.getPlayingMusic.invoke()
        if (!entity.localPath.isNullOrBlank() && playing != null && entity.localPath == playing.localPath) {
            p.previewCallbacks.playOrPausePreview.invoke()
            return
        }
        playOrDownload()
    }

    /**
     * Called when a download finishes. It emits a copy of the entity as the playing music, but
     * only if this row was the last one clicked, so finished background downloads do not start
     * playback.
     */
    private fun notifyDownloaded() {
        val p = params ?: return
        val entity = musicEntity ?: return
        if (!p.isLastClickedMusicItem.invoke(entity)) return
        val mediaEntity = MusicEntity()
        mediaEntity.id = entity.id
        mediaEntity.name = entity.name
        mediaEntity.path = entity.path
        mediaEntity.localPath = entity.localPath
        mediaEntity.duration = entity.duration
        mediaEntity.size = entity.size
        mediaEntity.copyRight = entity.copyRight
        mediaEntity.preview = entity.preview
        mediaEntity.typeName = entity.typeName
        p.emitPlayingMusic.invoke(mediaEntity)
    }

    /**
     * Order matters. The click is recorded, taps during a download animation are ignored, the
     * already-playing item just toggles, and invalid favorite/recent entries get a toast. After
     * that, an existing non-empty file is played (after reading its duration if needed), a missing
     * local file is an error, and a remote file is downloaded unless a download is already
     * running.
     */
    private fun playOrDownload() {
        val p = params ?: return
        val entity = musicEntity ?: return
        p.setLastClickEntity.invoke(entity)
        val anim = progressAnimator
        if (anim != null && anim.isRunning) return

        val playing = p.getPlayingMusic.invoke()
        if (!entity.localPath.isNullOrBlank() && playing != null && entity.localPath == playing.localPath) {
            p.previewCallbacks.playOrPausePreview.invoke()
            return
        }

        val type = p.type
        if (isFavoriteOrRecent(type) && entity.duration == 0 && entity.size == 0L) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.music_file_invalid))
            return
        }

        // A file with size 0 counts as not downloaded, so a remote item with an empty cached file
        // falls through to the download branch.
        if (FileUtil.exists(entity.localPath) && entity.size != 0L) {
            if (entity.isLocal && entity.duration == 0) {
                val sc = scope ?: return
                downloadJob?.cancel()
                downloadJob = sc.launch(Dispatchers.Main) {
                    val duration = withContext(Dispatchers.IO) {
                        AndroidUtil2.getAudioDuration(entity.localPath).toInt()
                    }
                    if (duration <= 0) {
                        ToastUtils.show(mActivity, mActivity.getString(R.string.music_incorret))
                        return@launch
                    }
                    entity.duration = duration
                    if (musicEntity === entity) {
                        bindDuration(entity)
                        // After the duration is set this call reaches the emit branch. Example: a
                        // local file with duration 0 reads 183000 ms, the label is rebound, and
                        // the re-entered call emits the file as playing.
                        playOrDownload()
                    }
                }
            } else {
                val mediaEntity = MusicEntity()
                mediaEntity.id = entity.id
                mediaEntity.name = entity.name
                mediaEntity.path = File(entity.localPath).absolutePath
                mediaEntity.typeName = entity.typeName
                // Size is taken from the file on disk, not from entity.size.
                mediaEntity.size = File(entity.localPath).length()
                mediaEntity.duration = entity.duration
                mediaEntity.localPath = entity.localPath
                mediaEntity.copyRight = entity.copyRight
                mediaEntity.preview = entity.preview
                p.emitPlayingMusic.invoke(mediaEntity)
            }
        } else if (entity.isLocal) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.music_incorret))
        } else {
            val status = DownloadManager.getDownloadState(entity.path, entity.localPath)
            // Status 1 or 2 means a download for this path is already queued or running, so a
            // second tap does nothing.
            if (status == 1 || status == 2) {
                return
            }
            if (status == 0 || entity.size == 0L) {
                if (!NetworkUtils.isNetworkAvailable(mActivity.applicationContext)) {
                    ToastUtils.showResource(mActivity, R.string.network_request_exception, 500)
                    return
                }
                // Shows the pending state at once, before the first download callback arrives.
                downloadButton.state = 1
                p.getPlayingMusic.invoke()
                updateControls(1, true, false)
                DownloadManager.startDownload(entity.path, entity.localPath, true, this)
            }
        }
    }

    /**
     * Hands the selected range of the playing, downloaded music to the trim callback. Example:
     * left 1000 ms and right 2500 ms give a 1500 ms span and show the minimum-time toast; left
     * 1000 and right 4000 pass. A negative left bound is also rejected.
     */
    private fun cutVideoSegment() {
        val entity = musicEntity ?: return
        val p = params ?: return
        val trimCallback = p.onTrimPreviewMusic ?: return
        if (downloadButton.state != 3) return
        val playing = p.getPlayingMusic.invoke()
        if (playing == null || entity.localPath != playing.localPath) return
        val preview = p.previewCallbacks.getSoundPlayer.invoke() ?: return
        val leftMs = preview.getPosition1()
        val rightMs = preview.getDuration()
        if (rightMs - leftMs <= 2000L || leftMs < 0) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.cut_video_min_time))
            return
        }
        val mediaEntity = toMediaEntity(entity)
        val path = File(entity.localPath).absolutePath
        mediaEntity.path = path
        mediaEntity.originPath = path
        trimCallback.invoke(mediaEntity, leftMs, rightMs)
    }

    /**
     * bindingAdapterPosition is NO_POSITION while the holder is detached or its position is
     * pending, in which case no scroll request is made.
     */
    private fun notifyItemClick(p: MusicListBindParams) {
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        p.ensurePlayingItemFullyVisible?.invoke(position)
    }

    /**
     * Shows current position / length of the selected range. Example: range end 30000 and start
     * 10000 give 20000 ms as remaining; an end before the start gives 0.
     */
    private fun updateTimeText(currentTimeMs: Int, preview: MediaPlayerWrapper, cursorTime: Long) {
        var remaining = (preview.getDuration() - preview.getPosition1()).coerceAtLeast(0)
        // No range selected yet: show the given total instead
        if (remaining == 0 && preview.getDuration() == 0 && preview.getPosition1() == 0 && cursorTime > 0L) {
            val selectedDuration = cursorTime.toInt()
            remaining = selectedDuration.coerceAtMost(Int.MAX_VALUE)
        }
        // A negative current position is shown as 0.
        val currentText = StringUtils2.formatMillis(currentTimeMs.toFloat().coerceAtLeast(0f))
        val remainingText = StringUtils2.formatMillis(remaining.toFloat())
        selectTimeView.text = "$currentText / $remainingText"
    }

    /**
     * Returns without touching the views if the activity is already destroyed. The bind data must
     * be stored before loadMusicState runs, because that coroutine reads musicEntity and scope.
     */
    fun bindItem(musicEntity: MusicEntity, params: MusicListBindParams, scope: CoroutineScope) {
        if (isActivityDestroyed(mActivity)) return
        this.params = params
        this.musicEntity = musicEntity
        this.scope = scope
        downloadJob?.cancel()

        if (params.matchText.isEmpty()) {
            nameView.text = musicEntity.name
        } else {
            nameView.text =
                StringUtils.highlightText(
                    musicEntity.name, params.matchText, themeColor
                )
        }

        // The name is highlighted when matchText is not empty, but the artist only when it is not
        // blank, so a whitespace-only query highlights the name alone.
        if (musicEntity.isUnknownArtist) {
            artistView.text = ""
        } else if (params.matchText.isBlank()) {
            artistView.text = musicEntity.artist
        } else {
            artistView.text = StringUtils.highlightText(
                musicEntity.artist, params.matchText, themeColor
            )
        }

        bindDuration(musicEntity)
        // The initial-letter overlay is cleared first; only the Glide failure listener below turns
        // it back on.
        firstNameView.text = ""
        firstNameView.visibility = View.GONE

        val entity = this.musicEntity
        entity?.let { currentEntity ->
            if (currentEntity.preview != null && currentEntity.preview!!.isNotEmpty()) {
                Glide.with(coverImage)
                    .load(currentEntity.preview)
                    .placeholder(getPlaceholder())
                    .into(coverImage)
            } else {
                // Picks a stable fallback color from the path hash. Kotlin % keeps the sign, so
                // negative results are shifted. Example: 5 drawables and hash -7 give -2, then 3.
                // A null path uses index 0. initData.colors is read with the same index, so it
                // needs at least as many entries.
                val colorIndex = (currentEntity.localPath?.hashCode() ?: 0) %
                    initData.alphaColorDrawables.size
                val normalizedIndex =
                    if (colorIndex < 0) colorIndex + initData.alphaColorDrawables.size else colorIndex

                Glide.with(coverImage)
                    .load(currentEntity)
                    .error(initData.alphaColorDrawables[normalizedIndex])
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            firstNameView.visibility = View.VISIBLE
                            // Reads the holder's current entity when the callback fires and shows
                            // the first character of its name on the error drawable; a blank name
                            // shows nothing.
                            firstNameView.text = this@MusicHolder.musicEntity!!.name?.let {
                                if (it.isBlank()) "" else it.substring(0, 1)
                            } ?: ""
                            firstNameView.setTextColor(initData.colors[normalizedIndex])
                            // Returning false lets Glide still apply the error drawable.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            firstNameView.text = ""
                            firstNameView.visibility = View.GONE
                            return false
                        }
                    })
                    .placeholder(getPlaceholder())
                    .into(coverImage)
            }
        }

        loadMusicState(scope)
    }

    /**
     * Ignores progress for any other path, since the holder may have been rebound while the
     * download ran. Example: 512 of 2048 bytes gives 25, animated from the button's current
     * progress. With total 0 the target equals the current progress.
     */
    override fun onDownloadProgress(tag: String, downloaded: Long, total: Long) {
        val path = musicEntity?.path ?: return
        if (path != tag) return
        downloadButton.state = 2
        if (progressAnimator == null) createProgressAnimator()
        progressAnimator?.cancel()
        val progressValue = (progressAnimator?.animatedValue as? Float) ?: downloadButton.progress
        // The animation runs for 1000 ms while the animated value is below 0.5, and for 100 ms
        // after that.
        if (progressValue < 0.5f) {
            progressAnimator?.duration = 1000L
        } else {
            progressAnimator?.duration = 100L
        }
        val progress = if (total > 0L) {
            downloaded * 100f / total
        } else {
            downloadButton.progress
        }
        progressAnimator!!.setFloatValues(downloadButton.progress, progress)
        progressAnimator?.start()
        updateControls(2, true, false)
    }

    override fun onDownloadStart(tag: String) {
        val path = musicEntity?.path ?: return
        if (path != tag) return
        downloadButton.state = 2
        downloadButton.p = 0f
        createProgressAnimator()
        updateControls(2, true, false)
    }

    /**
     * Callback state 0 means the download succeeded: the button becomes ready (3) and the row may
     * start playing. Any other value resets the button to 0.
     */
    override fun onDownloadStateChanged(tag: String, state: Int) {
        val path = musicEntity?.path ?: return
        if (path != tag) return
        progressAnimator?.cancel()
        if (state == 0) {
            downloadButton.state = 3
            notifyDownloaded()
        } else {
            downloadButton.state = 0
        }
        // Whether favorite and the download button show depends on whether the waveform is
        // currently visible.
        updateControls(3, true, waveView.visibility == View.VISIBLE)
    }

    /**
     * Expands the row only when the file is ready (state 3) and its localPath matches the playing
     * music, and collapses it otherwise. Collapsing detaches the player, stops the waveform
     * collection, unregisters playerListener and restores the initial letter only if it has text.
     */
    fun refreshPlayState() {
        val entity = musicEntity ?: return
        val p = params ?: return
        val state = downloadButton.state
        val isStateSuccess = state == 3
        val playing = p.getPlayingMusic.invoke()
        val isSamePlaying = playing != null && entity.localPath == playing.localPath

        refreshJob?.cancel()

        if (isStateSuccess && isSamePlaying) {
            val wasHidden = playSpace.visibility != View.VISIBLE
            playSpace.visibility = View.VISIBLE
            playButton.visibility = View.VISIBLE
            firstNameView.visibility = View.GONE

            val preview = p.previewCallbacks.getSoundPlayer.invoke()
            playButton.isSelected = preview?.isPlaying == true
            player = preview
            if (preview != null) {
                bindPlayback(entity)
            }

            // Without a view-tree lifecycle owner, for example before the view is attached, no
            // favorite collector is started and refreshJob becomes null.
            refreshJob = itemView.findViewTreeLifecycleOwner()?.let { owner ->
                owner.lifecycleScope.launch {
                    val favoriteFlow = DataStoreUtil.favoriteStore.data
                        .map { prefs -> prefs[intPreferencesKey(entity.localPath)] }
                    favoriteFlow.collect { value ->
                        favoriteButton.isSelected = value != null
                    }
                }
            }

            if (wasHidden) {
                // The scroll request runs only when the row has just expanded. It is posted so it
                // runs after the current visibility change is handled.
                itemView.post { notifyItemClick(p) }
            }
        } else {
            player = null
            playbackJob?.cancel()
            playbackJob = null
            p.previewCallbacks.unregisterPreviewPlayerCallback.invoke(playerListener)
            waveView.reset()
            playSpace.visibility = View.GONE
            playButton.visibility = View.GONE
            playButton.isSelected = false
            firstNameView.visibility =
                if (firstNameView.text.isEmpty()) View.GONE else View.VISIBLE
        }

        updateControls(
            state,
            !entity.isLocal,
            isStateSuccess && isSamePlaying
        )
    }

    /**
     * Local items are treated as ready (state 3) at once. For remote items the download state is
     * read off the main thread. A downloaded file with unknown duration takes it from the
     * SharedPreferences cache, or reads it from the file and caches it. The size is then filled
     * from disk if it is 0, and refreshPlayState runs last.
     */
    fun loadMusicState(scope: CoroutineScope) {
        previewJob?.cancel()
        previewJob = scope.launch(Dispatchers.Main) {
            // Reads musicEntity when the coroutine starts, so a rebind that cancels this job also
            // stops it from using the old entity.
            val entity = musicEntity ?: return@launch
            if (entity.isLocal) {
                downloadButton.state = 3
                fetchMissingDuration(entity)
                refreshPlayState()
                return@launch
            }
            var duration = entity.duration.toLong()
            val status = withContext(Dispatchers.IO) {
                val s = DownloadManager.getDownloadState(entity.path, entity.localPath)
                if (s == 3 && duration == 0L) {
                    duration = SharedPreferencesUtil.getMusicDuration(entity.localPath)
                    if (duration == 0L) {
                        duration = AndroidUtil2.getAudioDuration(entity.localPath)
                        SharedPreferencesUtil.putMusicDuration(entity.localPath, duration)
                    }
                    entity.duration = duration.toInt()
                }
                s
            }
            downloadButton.state = status
            // Registered on every remote bind, so later download callbacks for this path reach the
            // holder; each callback re-checks the path because the holder may have moved on.
            DownloadRegistry.addListener(entity.path, this@MusicHolder)
            bindDuration(entity)
            if (entity.size == 0L) {
                withContext(Dispatchers.IO) {
                    val file = File(entity.localPath)
                    if (file.exists()) {
                        entity.size = file.length()
                    }
                }
            }
            refreshPlayState()
        }
    }
}
