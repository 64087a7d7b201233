package com.prisario.videoeditor.activity

import android.os.Handler
import android.os.Message
import android.view.View
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.CustomPopWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {
    private var mediaConfig: MediaConfig? = null

    private var handler: EditorHandler? = null
    private var overlayView: CustomPopWindow? = null
    private var isLoading = false
    private var isBound = false
    private var exitRequested = false
    private var destroyNativeOnExit = false

    private lateinit var pagerAdapter: FunctionsPagerAdapter
    private var defaultItems: List<*>? = null
    private var clipList: List<MediaItem>? = null
    private var ratioType: RatioType? = null

    class EditorHandler(editorActivity: EditorActivity) : Handler() {
        private val activityRef: WeakReference<EditorActivity> = WeakReference(editorActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages that arrive after the activity is collected are dropped.
            activityRef.get()?.let { activity ->
                when (msg.what) {
                    MSG_NONE -> {
                    }

                    MSG_PROGRESS -> {
                        // MSG_PROGRESS must carry an Int in obj, or the cast throws.
                        activity.updateProgress(msg.obj as Int)
                    }

                    MSG_REFRESH -> {
                        activity.refreshPreview()
                    }
                }
            }
        }
    }


    private suspend fun loadMediaData(logLoad: (String) -> Unit) {
        // The flag is consumed before the first suspension, so it is read once per load.
        val isDefaultMusic = consumePreviewStartFlag()

        logLoad("setDefaultMusic")
        withContext(Dispatchers.IO) { draftViewModel.refreshDraft() }
        checkEditorAlive()

        logLoad("pausePreview")
        withContext(Dispatchers.Main.immediate) {
            binding.mediaPreview.nativePreviewReset(isDefaultMusic, this@EditorActivity)
        }

        val flowPair = draftViewModel.clipTrackPairs.value
        val currentList = flowPair.first
        // Copied so that later changes to the flow's list do not alter the clips used here.
        clipList = ArrayList(currentList)
        val items = draftViewModel.projectFlow.value
        defaultItems = items
        val ratioThemeUi = draftViewModel.ratioThemeState.value
        val backgroundUi = draftViewModel.backgroundFlow.value

        ratioType = draftViewModel.resolveRatio()

        val tagMusicFade = SharedPreferencesUtil.getBoolean(
            "tag_music_fade",
            false
        )

        val builder = MediaConfig.Builder()
            .setMusicFade(tagMusicFade)
            .setRatioType(ratioType)

        val config = builder.build()
        config.setResolutionType(draftViewModel.themeTriple.value.first)

        DraftRepository.trimVideoDuration()
        val adapterSize = DraftRepository.getAdapterSizeOrComputed()
        val w = adapterSize.first
        val h = adapterSize.second
        // A zero width or height leaves the config's adapter size unset.
        if (w != 0 && h != 0) config.setAdapterSize(w, h)

        config.setInnerBorder(ratioThemeUi.innerBorder)
        config.setParticles(ratioThemeUi.particles)
        config.setAutoPlay(false)

        val backgroundInfo = config.getBgInfo()
        backgroundInfo.zoomScale = backgroundUi.zoomScale
        backgroundInfo.imageScaleMode = backgroundUi.imageScaleMode
        // The edited background info is written back through setBgInfo.
        config.setBgInfo(backgroundInfo)

        val safeClipList = clipList ?: arrayListOf()

        //获取剪辑最小时长
        val minDurationRef = Ref.LongRef().apply { element = 3000L }
        // Shortest positive clip duration, capped at 3000 ms. For durations 5000, 1200 and 0 the
        // result is 1200; zero and negative durations are skipped, and if no clip is under 3000
        // the value stays 3000.
        for (mediaItem in safeClipList) {
            if (mediaItem.duration in 1L..<minDurationRef.element) {
                minDurationRef.element = mediaItem.duration
            }
        }

        // Passed as a Ref rather than a plain value, so the callee gets the holder itself instead
        // of a copied long.
        val nativePtrAdopted = withContext(Dispatchers.Main.immediate) {
            binding.mediaPreview.nativeSessionStarter(logLoad, this@EditorActivity, minDurationRef)
        }
        // Each return from another dispatcher is followed by checkEditorAlive before binding is
        // used again.
        checkEditorAlive()

        val draftDataReady = withContext(Dispatchers.IO) {
            DraftRepository.draftHandoffSync(logLoad)
        }
        checkEditorAlive()

        logPreviewLife(
            "loadMediaData.setEditorNativePtr",
            "ptr=${binding.mediaPreview.nativePtr}, adopted=$nativePtrAdopted"
        )

        // The loop session is requested only when the draft handoff succeeded, the preview-start
        // flag was set and a theme other than NONE is active.
        val shouldLoopSession = draftDataReady && isDefaultMusic && ratioThemeUi.theme != ThemeEnum.NONE
        val totalTimeMs = withContext(Dispatchers.Main.immediate) {
            binding.mediaPreview.previewDataSourceLoader(logLoad, this@EditorActivity, safeClipList, config, shouldLoopSession)
        }
        checkEditorAlive()

        val loopSessionRecovered = withContext(Dispatchers.IO) {
            binding.mediaPreview.previewRestoreSync(logLoad, this@EditorActivity, shouldLoopSession, ratioThemeUi)
        }
        checkEditorAlive()

        withContext(Dispatchers.Main.immediate) {
            binding.mediaPreview.themeRefreshCoroutine(loopSessionRecovered, logLoad, this@EditorActivity, isDefaultMusic)
        }

        // Reached only if every step above completed.
        isBound = true
        logPreviewLife(
            "loadMediaData.done",
            "items=${clipList?.size ?: 0}, totalTime=${binding.mediaPreview.totalTime}"
        )
    }

    companion object {
        val REQUEST_CODE_MEDIA: Int
        val REQUEST_CODE_MUSIC: Int
        val EXTRA_KEY: String
        val REQUEST_CODE_TEXT: Int
        val REQUEST_CODE_STICKER: Int
        val REQUEST_CODE_FILTER: Int
        val REQUEST_CODE_EFFECT: Int

        private val MSG_NONE: Int
        private val MSG_PROGRESS: Int
        private val MSG_REFRESH: Int
    }

}
