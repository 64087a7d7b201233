/*
 * Shows the editor's current background track (title and duration) and lets the user pick new
 * music, restore the theme's track, remove music, or open a volume sheet. Audio state comes from
 * the activity-scoped draft view model as a flow. It is collected while the view is started and
 * passed to updateAudioUi, which picks what is visible and calls bindMusicItem. Clicks write back
 * through launchInViewModel (setAudioList, setAutoSave). VolumeDialog reaches the draft view model
 * through EditorActivity, drives the preview's music and video volumes live, and keeps the fade
 * flag and music volume in shared preferences.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dimen.AdsHelper
import app.util2.StringUtils
import app.util2.StringUtils2
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.SingleMusicActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.BottomSelectMusicBinding
import com.prisario.videoeditor.databinding.PopAudioOfMusicLayoutBinding
import com.prisario.videoeditor.draft.AudioUiState
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.utils.DimenUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

class BottomSelectMusicFragment : ViewBindingFragment<BottomSelectMusicBinding>(),
    View.OnClickListener {

    /**
     * Scoped to the host activity, so the audio state seen here is shared with the activity's
     * other fragments.
     */
    private val viewModel: EditorDraftViewModel by activityViewModels()

    /**
     * Assigned in onCreate; while it is null, launchMusicPicker does nothing.
     */
    private var musicPickerLauncher: ActivityResultLauncher<Int>? = null


    /**
     * Shown on the parent fragment manager with no tag.
     */
    private fun showVolumeDialog() {
        VolumeDialog().show(parentFragmentManager, null)
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectMusicBinding =
        BottomSelectMusicBinding.inflate(inflater)

    /**
     * Public and guarded by hasBinding, so calls made before the view exists or after it is
     * destroyed are ignored. Examples: not theme, theme track A, resolved [A] gives isReset true,
     * so the group and button are hidden. Theme, resolved [B] shows B with the reset icon visible.
     * Theme, resolved empty, theme track A falls to the second branch and shows A with the button
     * hidden.
     */
    fun updateAudioUi(audioUi: AudioUiState) {
        if (!hasBinding()) return
        binding.btnMusicAction.setImageResource(
            if (audioUi.isTheme) R.drawable.vector_choose_music_reset
            else R.drawable.vector_music_delete
        )
        val originAudio = audioUi.themeAudio
        val currentAudios = audioUi.resolvedAudios
        // The only audio left is the theme's own track
        val isReset = originAudio != null && currentAudios.size == 1
                && currentAudios[0] == originAudio
        if (currentAudios.isNotEmpty() && (!isReset || audioUi.isTheme)) {
            binding.musicGroup.visibility = View.VISIBLE
            // Passing the theme track as both arguments makes bindMusicItem hide the action
            // button.
            if (originAudio != null && currentAudios[0] == originAudio) {
                bindMusicItem(originAudio, originAudio)
            } else {
                bindMusicItem(currentAudios[0], originAudio)
            }
        } else if (audioUi.isTheme && originAudio != null) {
            binding.musicGroup.visibility = View.VISIBLE
            bindMusicItem(originAudio, originAudio)
        } else {
            // The button is hidden here as well, because bindMusicItem, which normally sets its
            // visibility, is not called on this path.
            binding.musicGroup.visibility = View.GONE
            binding.btnMusicAction.visibility = View.GONE
        }
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // Sets the icon from the current state value, so it is correct before the first collected
        // emission arrives.
        binding.btnMusicAction.setImageResource(
            if (viewModel.getAudioUiState().value.isTheme) R.drawable.vector_choose_music_reset
            else R.drawable.vector_music_delete
        )
        binding.btnMusicAction.setOnClickListener(this)
        binding.singleButton.setOnClickListener(this)
        binding.tvVolume.setOnClickListener(this)
        // Tied to the view lifecycle and restarted on each STARTED, so collection stops with the
        // view and never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getAudioUiState().collect { audioUi -> updateAudioUi(audioUi) }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.single_button -> {
                // The picker opens only from the interstitial's callback.
                AdsHelper.showFeaturesInterstitial(baseActivity) { launchMusicPicker() }
            }

            R.id.tv_volume -> {
                showVolumeDialog()
            }

            R.id.btn_music_action -> {
                // A click on the hidden button is ignored.
                if (view?.visibility != View.VISIBLE) return
                val themeAudio = viewModel.getAudioUiState().value.themeAudio
                // In theme mode the button restores the theme track as the only audio. Otherwise
                // it clears all music, clears the src-intent flag and re-seeks the preview at its
                // current position.
                if (viewModel.getAudioUiState().value.isTheme && themeAudio != null) {
                    viewModel.launchInViewModel {
                        viewModel.setAudioList(listOf(themeAudio))
                        viewModel.setAutoSave(true)
                    }
                } else {
                    viewModel.launchInViewModel {
                        viewModel.setSrcIntent(false)
                        viewModel.setAudioList(mutableListOf())
                        viewModel.setAutoSave(true)
                        // Requires the host to be EditorActivity.
                        val activity = baseActivity as EditorActivity
                        activity.mediaPreview.seekTo(activity.mediaPreview.getCurPosition())
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started. The Boolean result tells whether a track was picked.
        musicPickerLauncher = registerForActivityResult(SingleMusicActivity.MusicActivityContract()) { isPicked ->
            onMusicPicked(isPicked)
        }
    }

    private fun launchMusicPicker() {
        musicPickerLauncher?.let { launcher ->
            val activity = baseActivity as EditorActivity
            // The preview's total time is the contract's input.
            launcher.launch(activity.mediaPreview.totalTime)
        }
    }

    private fun onMusicPicked(isPicked: Boolean) {
        // The activity's result flag is set on every return, picked or not; autosave is requested
        // only when a track was picked.
        if (baseActivity is EditorActivity) {
            val activity = baseActivity as EditorActivity
            activity.activityResult = true
        }
        if (isPicked) {
            viewModel.launchInViewModel { viewModel.setAutoSave(true) }
        }
    }

    /**
     * Displayed duration falls back in order: duration if non-zero, else the interval if non-zero,
     * else originDuration. For example, duration 0 and interval 15000 formats 15000.
     */
    fun bindMusicItem(musicItem: AudioMediaItem, originAudio: AudioMediaItem?) {
        binding.tvMusicName.text = musicItem.title
        binding.tvMusicDuration.text = StringUtils2.formatDuration(
            if (musicItem.duration != 0L) {
                musicItem.duration
            } else {
                if (musicItem.durationInterval.interval == 0) {
                    musicItem.originDuration
                } else {
                    musicItem.durationInterval.interval.toLong()
                }
            })
        // The action button is hidden when the shown item equals the theme track, as compared by
        // AudioMediaItem equality.
        if (musicItem == originAudio) {
            binding.btnMusicAction.visibility = View.GONE
        } else {
            binding.btnMusicAction.visibility = View.VISIBLE
        }
    }

    /**
     * Sheet with a music volume section and, when the draft has video, an original-sound section.
     */
    class VolumeDialog : EditPhotoFragment.HideNavigationDialog() {

        /**
         * Assigned in createContentView; every other member needs it to have run first.
         */
        lateinit var popBinding: PopAudioOfMusicLayoutBinding

        override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
        ): View {
            popBinding = PopAudioOfMusicLayoutBinding.inflate(layoutInflater)
            val activity = requireActivity() as EditorActivity
            val viewModel = activity.draftViewModel

            // The fade flag is read asynchronously, and the icon updates when the read completes.
            viewLifecycleOwner.lifecycleScope.launch {
                popBinding.ivMusicFade.isSelected =
                    SharedPreferencesUtil.getBooleanOrDefaultSuspend(
                        "tag_music_fade", false
                    )
            }

            popBinding.ivMusicFade.setOnClickListener { onFadeClick(activity) }

            popBinding.musicSeekBar.setOnProgressListener(object :
                MyAudioSeekBar.OnProgressListener {
                override fun onProgressChanged(progress: Long) {
                    // Volume is applied to the preview live while dragging and is persisted only
                    // in onStopTracking.
                    popBinding.tvMusicProgress.text = "$progress%"
                    activity.mediaPreview.setMusicVolume(progress.toFloat())
                }

                override fun onStartTracking() {
                    popBinding.ivMusicAudio.visibility = View.INVISIBLE
                    popBinding.tvMusicAudio.visibility = View.VISIBLE
                }

                override fun onStopTracking(progress: Long) {
                    popBinding.ivMusicAudio.visibility = View.VISIBLE
                    popBinding.tvMusicAudio.visibility = View.GONE
                    activity.mediaPreview.setMusicVolume(progress.toFloat())
                    popBinding.tvMusicProgress.text = "$progress%"
                    popBinding.ivMusicAudio.isSelected = progress == 0L
                    // The key is prefixed by the draft path, so each draft keeps its own value; a
                    // null path gives an unprefixed, shared key.
                    SharedPreferencesUtil.putFloat(
                        (viewModel.draftPath
                            ?: "") + "key_video_volume",
                        progress.toFloat()
                    )
                }
            })

            popBinding.ivMusicAudio.setOnClickListener { onMusicMuteClick(activity) }

            initVolumeControls(activity, viewModel)

            popBinding.space.apply {
                val p = layoutParams
                // Sizes the spacer to the status bar height.
                p.height = DimenUtil.getStatusBarHeight(activity)
                layoutParams = p
            }

            val audios = viewModel.getAudioUiState().value.resolvedAudios
            if (!StringUtils.isEmpty(audios)) {
                // Deferred with post until the seek bar is attached; only the first track's volume
                // is shown.
                popBinding.musicSeekBar.post { applyMusicVolume(audios) }
            }

            return popBinding.root
        }

        private fun initVolumeControls(activity: EditorActivity, viewModel: EditorDraftViewModel) {
            // Without video the section stays hidden and its listeners are never installed.
            val hasVideo = viewModel.getEditorPolicy().value.existVideo
            popBinding.llVideoAudio.visibility = if (hasVideo) View.VISIBLE else View.GONE
            if (!hasVideo) return

            val originalEnabled = viewModel.getAudioUiState().value.originalSoundEnabled
            val (clips, _) = viewModel.getClipsWithCounts().value
            // Starts from the first video clip's volume, or 100 when there is none. For example,
            // 60f shows 60 when original sound is enabled and 0 when disabled.
            val volume = (clips.filterIsInstance<VideoMediaItem>().firstOrNull()?.volume
                ?: 100f).toInt()
            popBinding.videoSeekBar.post { applyVolumeProgress(if (originalEnabled) volume else 0) }

            popBinding.videoSeekBar.setOnProgressListener(object :
                MyAudioSeekBar.OnProgressListener {
                override fun onStartTracking() {
                    popBinding.ivVideoAudio.visibility = View.INVISIBLE
                    popBinding.tvVideoAudio.visibility = View.VISIBLE
                }

                override fun onStopTracking(progress: Long) {
                    popBinding.ivVideoAudio.visibility = View.VISIBLE
                    popBinding.tvVideoAudio.visibility = View.GONE
                    activity.mediaPreview.applyVideoVolume(progress.toFloat())
                    popBinding.tvVideoProgress.text = "$progress%"
                    popBinding.ivVideoAudio.isSelected = progress == 0L
                    // Stopping at 0 disables original sound; any other value enables it.
                    viewModel.launchInViewModel { viewModel.setOriginalSoundEnabled(progress != 0L) }
                }

                override fun onProgressChanged(progress: Long) {
                    popBinding.tvVideoProgress.text = "$progress%"
                    popBinding.ivVideoAudio.isSelected = progress == 0L
                    activity.mediaPreview.applyVideoVolume(progress.toFloat())
                }
            })

            popBinding.ivVideoAudio.setOnClickListener { toggleVideoMute(activity, viewModel) }
        }

        /**
         * Fixed height whatever the configuration.
         */
        override fun getSheetHeight(configuration: Configuration): Int =
            resources.getDimension(R.dimen.dp_250).toInt()

        /**
         * Flips the stored flag, applies it to the preview and icon, then toasts the new state: if
         * fading was true, the close message is shown.
         */
        private fun onFadeClick(activity: EditorActivity) {
            lifecycleScope.launch {
                val fading = SharedPreferencesUtil.getBooleanOrDefaultSuspend(
                    "tag_music_fade", false
                )
                SharedPreferencesUtil.putBooleanSuspend("tag_music_fade", !fading)
                activity.mediaPreview.setAudioFadingPlay(!fading)
                popBinding.ivMusicFade.isSelected = !fading
                if (fading) {
                    ToastUtils.show(
                        requireContext(), getString(R.string.close_music_fade)
                    )
                } else {
                    ToastUtils.show(
                        requireContext(), getString(R.string.open_music_fade)
                    )
                }
            }
        }

        private fun onMusicMuteClick(activity: EditorActivity) {
            val audio = activity.mediaPreview.currentAudio
            // Toggles between 100 and 0. A muted track goes to 100; any other volume, or no
            // current audio, goes to 0.
            val progress = if (audio?.volume == 0f) 100 else 0
            popBinding.ivMusicAudio.isSelected = progress == 0
            popBinding.musicSeekBar.setProgress(progress)
            activity.mediaPreview.setMusicVolume(progress.toFloat())
            popBinding.tvMusicProgress.text = "$progress%"
        }

        /**
         * Requires a non-empty list, which the caller checks.
         */
        private fun applyMusicVolume(audios: List<AudioMediaItem>) {
            val progress = audios[0].volume.toInt()
            popBinding.musicSeekBar.setProgress(progress)
            popBinding.tvMusicProgress.text = "$progress%"
            popBinding.ivMusicAudio.isSelected = progress == 0
        }

        private fun applyVolumeProgress(progress: Int) {
            popBinding.videoSeekBar.setProgress(progress)
            popBinding.tvVideoProgress.text = "$progress%"
            popBinding.ivVideoAudio.isSelected = progress == 0
        }

        private fun toggleVideoMute(activity: EditorActivity, viewModel: EditorDraftViewModel) {
            // Same toggle for the video's own sound; the result also sets originalSoundEnabled,
            // enabled unless the new value is 0.
            val progress = if (activity.mediaPreview.videoVolume == 0f) 100 else 0
            popBinding.ivVideoAudio.isSelected = progress == 0
            popBinding.videoSeekBar.setProgress(progress)
            activity.mediaPreview.applyVideoVolume(progress.toFloat())
            popBinding.tvVideoProgress.text = "$progress%"
            viewModel.launchInViewModel { viewModel.setOriginalSoundEnabled(progress != 0) }
        }
    }
}
