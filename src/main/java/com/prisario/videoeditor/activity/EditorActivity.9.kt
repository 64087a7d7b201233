package com.prisario.videoeditor.activity

import app.util2.AdLogger
import app.dimen.AdsHelper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.Checkable
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.utils.getSimpleClassName
import com.prisario.videoeditor.view.CustomPopWindow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

// This excerpt holds the section of EditorActivity that handles the editor's
// preview controls, tab wiring, activity results and back navigation.
// Members used here but declared in other parts of the class:
//   companion object with the message codes msgWhatA, msgWhatProgress, hidePanelMessage
//   fun buildEditorTabs(): List<Any>
//   fun logPreviewLife(tag: String, message: String)
//   fun handleExportResult(resultCode: Int, data: Intent?)
//   fun finishEditor()
//   fun muteVideo()
//   fun restoreVideoVolume()
//   fun toggleExportRatioPanel()
//   fun hidePreview()
//   fun prepareMerge()
//   fun updateDraftTime()
//   fun releasePreview()
//   fun updateProgressBar(progress: Int)
//   fun changeTheme(entity: SlideshowEntity, flag: Boolean, wasHandoffStarted: Boolean)
//   fun prepareFullScreenResume()
//   fun getDraftViewModel(): EditorDraftViewModel
class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback {

    var resolutionType: ResolutionType? = null

    var activityResult = false
    private var fragmentManager: FragmentManager? = null
    private var currentFragment: Fragment? = null
    var exportLauncher: ActivityResultLauncher<Intent>? = null
        private set

    var isFullscreen = false
    private var previewHeight = 0
    private var isSeekPending = false
    private var reorderPending = false

    private var pagerAdapter: FunctionsPagerAdapter? = null
    var particlesLauncher: ActivityResultLauncher<Intent>? = null
        private set
    private var exportPop: BaseExportPop? = null
    var pickImageLauncher: ActivityResultLauncher<Intent>? = null
        private set
    private var pickMusicLauncher: ActivityResultLauncher<Intent>? = null
    private var lastTabIndex = 0

    private var isDraftEnabled = false
    private var isPlayWhenReady = false
    private var handoffStarted = false
    private var isDraftSaved = false
    private var exportStarted = false
    private var exportDelegated = false

    var exitRequested = false
    private var currentStep = 0
    private var slideshowEntity: SlideshowEntity? = null
    private var customPopWindow: CustomPopWindow? = null

    private var saveJob: Job? = null

    // Cancels a running save job once and finishes after it has stopped.
    override fun finish() {
        saveJob?.let {
            if (it.isActive) {
                if (isDraftSaved) return
                isDraftSaved = true
                it.cancel()
                // Joining waits for the cancelled save to actually stop before finishEditor runs,
                // so the two never overlap.
                lifecycleScope.launch {
                    it.join()
                    finishEditor()
                }
                return
            }
        }
        finishEditor()
    }

    private var handler: EditorHandler? = null

    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep it alive; once it
     * has been collected, messages are dropped.
     */
    class EditorHandler(
        editorActivity: EditorActivity
    ) : Handler() {
        private val activityRef: WeakReference<EditorActivity> = WeakReference<EditorActivity>(
            editorActivity
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()?.let { activity ->
                when (msg.what) {
                    msgWhatA -> {}
                    // The sender must put an Int in obj; any other type throws ClassCastException
                    // here.
                    msgWhatProgress -> activity.updateProgressBar(msg.obj as Int)
                    hidePanelMessage -> activity.hidePreview()
                }
            }
        }
    }

    /**
     * Records the playback position and the playing state before a reorder refresh. lastTabIndex
     * holds the resume position in ms here, as the log label shows.
     */
    fun holdResumeForReorder() {
        lastTabIndex = binding.mediaPreview.currentPlaybackTime()
        isPlayWhenReady = binding.mediaPreview.wasHandoffPlaying()
        logPreviewLife("holdHandoffResumeForReorderRefresh", "resumeMs=$lastTabIndex wasPlaying=$isPlayWhenReady")
        isSeekPending = true
    }

    /**
     * The total is recomputed because clips may have changed; progress restarts at 0.
     */
    fun syncSeekbarToPreview() {
        binding.mySeekbar.setTime(binding.mediaPreview.recomputeTotalDuration())
        binding.mySeekbar.setProgress(0)
    }

    override fun onPreCreate(bundle: Bundle?): Boolean {
        isDraftEnabled = DraftRepository.isThemeTabNone
        // A non-null bundle means the activity is being recreated. The saved "isTheme" flag
        // overrides the repository default, and isFullscreen is set true.
        if (bundle != null) {
            isDraftEnabled = bundle.getBoolean("isTheme", isDraftEnabled)
            isFullscreen = true
        }
        return super.onPreCreate(bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 24 is handled before super, does not set activityResult, and never reaches the
        // releasePreview step at the end.
        if (requestCode == 24) {
            handleExportResult(resultCode, data)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
        if (!activityResult) {
            activityResult = true
        }
        // Only the request codes listed below lead to releasePreview; any other code leaves the
        // preview alone.
        var shouldStop = true
        when (requestCode) {
            9 -> {
                if (resultCode == -1) {
                    // The tabs are rebuilt from scratch, so the adapter is set again and tooltips
                    // are disabled again.
                    binding.functionTabs.removeAllTabs()
                    val tabs: List<Any> = buildEditorTabs()
                    pagerAdapter!!.setMenuItems(tabs)
                    binding.functionsViewPager.setAdapter(pagerAdapter)
                    ViewHelper.disableTabTooltips(binding.functionTabs)
                }
            }
            13 -> {
                AdLogger.reset()
                if (resultCode == 0 && data != null) {
                    val selectedTheme = data.getSerializableExtra("select_theme") as SlideshowEntity
                    val theme = getDraftViewModel().getRatioThemeState().value.getTheme()
                    // Picking the theme that is already applied changes nothing.
                    if (selectedTheme.getThemeEnum() != theme) {
                        showLoadingDialog()
                        // In full screen the choice is only stored in slideshowEntity. Otherwise
                        // handoffStarted is captured and cleared now, so the delayed changeTheme
                        // gets the value as it was when the result arrived.
                        if (isFullscreen) {
                            slideshowEntity = selectedTheme
                        } else {
                            val wasHandoffStarted = handoffStarted
                            handoffStarted = false
                            handler!!.postDelayed(
                                { changeTheme(selectedTheme, true, wasHandoffStarted) },
                                500L
                            )
                        }
                    }
                } else {
                    // With no selection the theme tab clears its highlight the next time it
                    // resumes.
                    val themeTab = pagerAdapter?.fragmentMap?.get("theme") as ThemeTabFragment?
                    themeTab?.clearSelectionWhenResumed()
                }
            }
            // These codes do nothing themselves but still release the preview when not in full
            // screen.
            0, 4, 6 -> {}
            1 -> {
                // A non-zero result returns early and skips releasePreview.
                if (resultCode != 0) {
                    return
                }
                updateDraftTime()
                hidePreview()
            }
            2, 3, 7 -> updateDraftTime()
            5 -> {
                if (resultCode == 0) {
                    if (data != null) {
                        // 0 mutes the original audio, 1 restores it, and the default -1 (extra
                        // missing) falls through to the cut-music path. Both the 0 and 1 branches
                        // return, skipping the music-tab refresh and releasePreview.
                        val int = data.getIntExtra("remove_origin_music", -1)
                        if (int == 0) {
                            ToastUtils.show(this, getString(R.string.origin_voice_close))
                            muteVideo()
                            binding.mediaPreview.setVideoVolume(0f)
                            return
                        }
                        if (int == 1) {
                            ToastUtils.show(this, getString(R.string.recover_voice_close))
                            restoreVideoVolume()
                            binding.mediaPreview.setVideoVolume(100f)
                            return
                        }
                        val cutMusicItem = data.getSerializableExtra("cut_music") as CutMusicItem?
                        if (cutMusicItem != null) {
                            val audioMediaItem = AudioMediaItem()
                            audioMediaItem.setProjectId(getDraftViewModel().draftPath)
                            audioMediaItem.setPath(cutMusicItem.getPath())
                            // The music interval spans the whole current timeline, from 0 to the
                            // total time, not the length of the cut.
                            audioMediaItem.setDurationInterval(DurationInterval(0, binding.mediaPreview.getTotalTime()))
                            audioMediaItem.setDuration(cutMusicItem.getDuration())
                            audioMediaItem.setOriginDuration(cutMusicItem.getOriginDuration())
                            audioMediaItem.setOriginPath(cutMusicItem.getOriginPath())
                            audioMediaItem.setSize(cutMusicItem.getSize())
                            audioMediaItem.setTitle(cutMusicItem.getTitle())
                            audioMediaItem.setVolume(cutMusicItem.getVolume())
                            audioMediaItem.setCutStart(cutMusicItem.getCutStart())
                            audioMediaItem.setCutEnd(cutMusicItem.getCutEnd())
                            lifecycleScope.launch {
                                getDraftViewModel().updateBackgroundMusic(audioMediaItem)
                            }
                            // This toast is shown as soon as the update is launched, before
                            // updateBackgroundMusic finishes.
                            ToastUtils.show(this, resources.getString(R.string.add_music_successfully))
                        }
                    }
                    val findFragmentByTag = pagerAdapter!!.fragmentMap["music"]
                    val bottomSelectMusicFragment = findFragmentByTag as BottomSelectMusicFragment?
                    if (bottomSelectMusicFragment != null && bottomSelectMusicFragment.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        bottomSelectMusicFragment.updateAudioUi(getDraftViewModel().getDraftSettings().value)
                    } else {
                        // Refresh the music tab once it has started.
                        bottomSelectMusicFragment!!.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event == Lifecycle.Event.ON_START) {
                                    source.lifecycle.removeObserver(this)
                                    bottomSelectMusicFragment.updateAudioUi(getDraftViewModel().getDraftSettings().value)
                                }
                            }
                        })
                    }
                }
            }
            100 -> {
                if (resultCode == RESULT_OK) {
                    val stringExtra = data!!.getStringExtra("sticker_photo_path")!!
                    // The check ignores case under the default locale, so ".GIF" also counts.
                    val endsWith = stringExtra.lowercase(Locale.getDefault()).endsWith(".gif")
                    val fragment = currentFragment
                    // The result is delivered only if the sticker editor is the current fragment;
                    // otherwise it is dropped.
                    if (fragment is EditStickerFragment) {
                        (fragment as EditStickerFragment).onStickerSelected(
                            StickerSelectedEvent(
                                stringExtra, endsWith, 0, true
                            )
                        )
                    }
                }
            }
            else -> shouldStop = false
        }
        if (!isFullscreen && shouldStop) {
            releasePreview()
        }
    }

    override fun onBackPressed() {
        Logger.logDebug("onBackPressed", "onBackPressed")
        // Open child fragments take priority over every other back behaviour.
        if (fragmentManager!!.backStackEntryCount > 0) {
            val fragment = currentFragment
            // A Checkable fragment reporting checked consumes the back press itself.
            if (fragment is Checkable && fragment.isChecked()) {
                return
            }
            binding.flContainer.setVisibility(View.GONE)
            fragmentManager?.popBackStack()
            // Closing the music editor refreshes the music tab and re-applies the audio sources to
            // the preview.
            if (currentFragment is EditMusicFragment) {
                val findFragmentByTag =
                    pagerAdapter!!.fragmentMap["music"] as BottomSelectMusicFragment
                findFragmentByTag.updateAudioUi(getDraftViewModel().getDraftSettings().value)
                binding.mediaPreview.setAudioSources(
                    getDraftViewModel().getDraftSettings().value.resolvedAudios,
                    getDraftViewModel().getCurrentClips()
                )
            }
            if (binding.mediaPreview.getVisibility() == View.INVISIBLE) {
                binding.mediaPreview.setVisibility(View.VISIBLE)
            }
            if (handoffStarted) {
                AdLogger.reset()
                handler!!.sendEmptyMessageDelayed(msgWhatA, 200L)
                handoffStarted = false
            }
            return
        }
        // While export is delegated, back presses are ignored.
        if (exportDelegated) {
            return
        }
        val pop = exportPop
        if (pop != null && pop.isVisible()) {
            // A visible export popup always consumes back; the fast-click check stops prepare from
            // repeating on quick presses.
            if (!AndroidUtil2.isFastClick()) {
                pop.prepare()
            }
            return
        }
        val root: View? = binding.popExport?.root
        if (root != null && root.getVisibility() == View.GONE) {
            // When this holds, back returns to SelectClipActivity with preview disabled instead of
            // leaving the app.
            if (getDraftViewModel().isProjectLoaded() || (getDraftViewModel().isProjectDirty() && getDraftViewModel().isAudioMuted())) {
                getDraftViewModel().setPreviewEnabled(false)
                val intent = Intent(this, SelectClipActivity::class.java)
                intent.putExtra("draft_edit_to_clip", true)
                intent.setFlags(67108864)
                startActivity(intent)
                finish()
                return
            }
            // An explicit exit request turns ads off before the default back handling.
            if (exitRequested) {
                AdsHelper.setAdsEnabled(false)
            }
            super.onBackPressed()
            return
        }
        // Reached when the export panel root is missing or not GONE.
        toggleExportRatioPanel()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.hidden_press || id == R.id.ll_menu_ratio) {
            toggleExportRatioPanel()
        } else if (id == R.id.preview_play) {
            // Tapping play while playing does nothing.
            if (!binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.togglePlayPause()
                binding.llPlayedit.setVisibility(View.INVISIBLE)
            }
        } else if (id == R.id.iv_seek_back) {
            // Steps back 3 s, clamped at 0; from 1500 ms this lands on 0.
            val targetMs = Math.max(binding.mediaPreview.getCurPosition() - 3000, 0)
            binding.mediaPreview.requestSeek(targetMs)
            // After a seek the preview is refreshed so the new frame is drawn.
            lifecycleScope.launch {
                binding.mediaPreview.refreshPreviewAwait()
            }
        } else if (id == R.id.iv_seek_forward) {
            // Steps forward 3 s, clamped at the total; from total minus 1000 ms this lands on the
            // total.
            val targetMs = Math.min(
                binding.mediaPreview.getCurPosition() + 3000,
                binding.mediaPreview.getTotalTime()
            )
            binding.mediaPreview.requestSeek(targetMs)
            lifecycleScope.launch {
                binding.mediaPreview.refreshPreviewAwait()
            }
        } else if (id == R.id.rl_exprot) {
            // The debounce and exportStarted together stop a second merge from starting.
            if (!AndroidUtil2.isFastClick() && !exportStarted) {
                binding.llPlayedit.setVisibility(View.VISIBLE)
                prepareMerge()
            }
        } else if (id == R.id.preview_screen) {
            val intent = Intent(this, FullScreenActivity::class.java)
            intent.putExtra("media_config", binding.mediaPreview.getMediaConfig())
            // This runs before handoffStarted is read, so the extra carries whatever state it
            // leaves.
            prepareFullScreenResume()
            intent.putExtra("extra_resume_playback", handoffStarted)
            intent.putExtra("extra_resume_position", binding.mediaPreview.currentPlaybackTime())
            startActivity(intent)
            currentStep++
        } else if (id == R.id.media_preview) {
            // Tapping the preview only pauses; resuming goes through preview_play.
            if (binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.pausePlayback()
                binding.llPlayedit.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logInfo(getSimpleClassName(this), "onConfigurationChanged----" + newConfig.orientation)
    }
}
