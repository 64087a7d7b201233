package com.prisario.videoeditor.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.export.audio.MediaItemConverter
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.mediasdk.view.PreviewSessionPhase
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.AudioUiState
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.view.CustomPopWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger
import app.util2.StringUtils

/**
 * 编辑页：协调时间轴、音乐、预览与导出。
 */
class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {

    companion object {
        val EXTRA_DRAFT_PATH: String = "draft_path"

        val MUSIC_EDIT = 1

        val MUSIC_EDIT_MANAGER = 2

        val FILTER_MUSIC = 1
        val FILTER_AUDIO = 2

        private const val REQUEST_CODE_EXPORT = 24
    }

    private var hasVideo = false
    private var slideshowEntity: SlideshowEntity? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var previewJob: Job? = null
    private var clipJob: Job? = null
    private var secondaryResultLauncher: ActivityResultLauncher<Intent>? = null
    private var mediaConfig: MediaConfig? = null
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null
    private var pagerAdapter: FunctionsPagerAdapter? = null
    private var isSeekLocked = false
    private var isHandoffReady = false
    private var isSeekPending = false
    private var isNeedSave = false
    private var popWindow: CustomPopWindow? = null
    private var isNeedBack = false

    private var viewModel: EditorViewModel? = null

    private var isDelayNavigate = false

    private var clipList: List<MediaItem>? = null
    private var bitrate: Int = 0

    /**
     * Reports a change when there is no previous list, the sizes differ, or any item switches
     * between video and photo. Otherwise it needs at least two items whose converted forms differ:
     * with 5 items, one differing gives false and two give true.
     */
    private fun isMediaListChanged(oldList: List<MediaItem>?, newList: List<MediaItem>): Boolean {
        if (oldList == null) return true
        if (oldList.size != newList.size) return true
        var diffCount = 0
        for (i in oldList.indices) {
            if (oldList[i].isVideo != newList[i].isVideo) return true
            if (MediaItemConverter.convert(oldList[i]) != MediaItemConverter.convert(newList[i])) diffCount++
        }
        return diffCount >= 2
    }

    private fun onDraftPathLoaded(path: String?) {
        AdLogger.log()
        if (path != null) {
            lifecycleScope.launchWhenResumed {
                onExportType(path)
            }
        }
    }

    private fun applyDraft(state: AudioUiState) = checkExportReady {
        binding.mediaPreview.setVideoVolume(getVideoVolume2(state.isOriginalSoundEnabled))

        (pagerAdapter?.fragmentMap?.get("music") as? BottomSelectMusicFragment)?.apply {
            // The fragment is only updated once it has reached at least CREATED.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                updateAudioUi(state)
            }
        }

        // Cancels any audio job still waiting, so an older state cannot be applied after this one.
        previewJob?.cancel()
        // An empty audio list is applied at once, without waiting for the preview session.
        if (state.resolvedAudios.isEmpty()) {
            binding.mediaPreview.setAudioSources(emptyList(), draftViewModel.audioOptions())
            return@checkExportReady
        }

        previewJob = lifecycleScope.launch {
            // Suspends until the preview has passed binding. Audio is then set only if there is
            // video and the phase is exactly READY.
            val phase = binding.mediaPreview.getPreviewSessionPhase().first { it.isPreviewBindHardPast() }
            if (hasVideo && phase == PreviewSessionPhase.READY) {
                binding.mediaPreview.setAudioSources(state.resolvedAudios, draftViewModel.audioOptions())
            }
        }
    }

    private fun startExport() {
        // A stored config takes priority over the preview's own config.
        val config = mediaConfig ?: binding.mediaPreview.mediaConfig
        val (outputResolution, defaultFrameType, defaultBitrate) = draftViewModel.exportSettings().value
        config.setResolutionType(resolutionType ?: outputResolution)
        // The stored bitrate is used only when a resolution was chosen here. Otherwise the default
        // bitrate from the export settings applies.
        config.setBitrate(if (resolutionType != null) bitrate else defaultBitrate.toInt())
        config.setFrameType(frameType ?: defaultFrameType)
        val selection = draftViewModel.appearanceSelection().value
        config.setInnerBorder(selection.innerBorder)
        config.setParticles(selection.particles)
        // These flags are set and playback is paused before the export screen starts.
        isDelayNavigate = true
        isNeedBack = true
        binding.mediaPreview.setMurging(true)
        binding.mediaPreview.pausePlayback()
        val intent = Intent(this, ExportMurgeActivity::class.java)
        intent.putExtra("export_mode", 1)
        intent.putExtra("export_duration", binding.mediaPreview.getTotalTime().toLong())
        intent.putExtra("export_has_etra", isNeedSave)
        intent.putExtra("mediaConfig", config)
        val activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in_bottom,
            0
        )
        startActivityForResult(intent, REQUEST_CODE_EXPORT, activityOptionsCompat.toBundle())
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this)[EditorViewModel::class.java]

        lifecycleScope.launchWhenResumed {
            viewModel?.objectiveFlow?.collect {
                setPreviewItems(it)
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.trimFlow?.collect {
                updateTimelineItems(it)
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.exportFlow?.collect {
                startExport()
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel?.previewFlow?.collect {
                applyDraft(it)
            }
        }
        // Unlike the collectors above, this one is not paused below RESUMED, so resets are handled
        // while the screen is in the background.
        lifecycleScope.launch {
            viewModel?.resetFlow?.collect {
                onDraftReset()
            }
        }
    }

    private fun updateTimelineItems(list: List<MediaItem>) = checkExportReady {
        // Must run before clipList is replaced below, or the new list would be compared with
        // itself.
        val changed = isMediaListChanged(clipList, list)

        // Copies the list so later changes to the caller's list do not alter clipList.
        val items = ArrayList(list)
        clipList = items
        // A true result means the preview's items no longer match the repository, so the
        // repository is rebuilt from its data.
        if (binding.mediaPreview.updateMediaItems(items, nativeEntryCount = DraftDataRepository.nativeEntryCount())) {
            DraftDataRepository.rebuildFromDataOperate(true)
        }
        DraftDataRepository.applyClipFiltersToNative(items)

        val safeDuration = binding.mediaPreview.recomputeTotalDuration()
        // A duration of zero or less is ignored, and the seekbar is only reset when its total
        // actually differs.
        if (safeDuration > 0 && binding.mySeekbar.getTotalTime() != safeDuration) {
            binding.mySeekbar.setTotalTime(safeDuration)
        }
        updateExportSizeText()

        // Small edits stop here, so clip drafts are only regenerated for the larger changes that
        // isMediaListChanged reports.
        if (!changed) return@checkExportReady

        // Cancels an earlier clipping run so an older list cannot finish after a newer one.
        clipJob?.cancel()
        clipJob = lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                viewModel?.clipDrafts(clipList)
            }
        }
    }

    private fun setPreviewItems(doodleMediaItems: List<MediaItem>?) = checkExportReady {
        binding.mediaPreview.setDoodleList(doodleMediaItems)
    }

    override fun handleNewIntent(intent: Intent?) {
        intent?.let {
            if (!StringUtils.isEmpty(it.getStringExtra(EXTRA_DRAFT_PATH))) {
                onExportType(it.getStringExtra(EXTRA_DRAFT_PATH))
            }
        }
        // The draft is only initialised when nothing is pending save.
        if (!isNeedSave) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel?.initDraft()
                }
            }
        }
        if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            lifecycleScope.launch { viewModel?.initFromIntent() }
        }
    }

    /**
     * The three handoff flags are cleared together so no half-finished seek or resume survives a
     * reset.
     */
    fun onDraftReset() {
        logPreviewLife("abortHandoffResumeForTimelineReset", "")
        isHandoffReady = false
        isSeekPending = false
        isSeekLocked = false
        binding.mediaPreview.discardHandoffPlaybackState()
    }
}
