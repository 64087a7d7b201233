package com.prisario.videoeditor.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(),
    View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback {

    init {
        setFeatureFlag(true)
    }

    private var defaultItems: List<Any>? = null
    private var ratioType: RatioType = RatioType.NONE
    private var bitrate = 1
    private var isBound = false
    private var canvasTabIndex = 0
    private val draftViewModel: EditorDraftViewModel by viewModels()

    private var isLoading = false
    /**
     * Read once when the activity is constructed; later changes in DraftRepository are not picked
     * up by this field.
     */
    private var isDraftEnabled = DraftRepository.isThemeTabNone()
    private var tabIndexes = intArrayOf(-1, -1, -1, -1)
    private var lastTabIndex = -1
    private var slideshowEntity: SlideshowEntity? = null
    private var saveJob: Job? = null
    private var exportLauncher: ActivityResultLauncher<*>? = null

    private var isDraftSaved = false
    private var ratioCallback: SetRatioFragment.RatioSelectListener =
        SetRatioFragment.RatioSelectListener { item, onRatioChanged ->

            setRatioType(this@EditorActivity, item)
            // A selected theme tab never keeps RatioType.NONE; it falls back to 9:16 right after
            // the user's choice is applied.
            if (getRatioType3() == RatioType.NONE && DraftRepository.isThemeTabSelected()) {
                setRatioType(this@EditorActivity, RatioType._9_16)
            }
            // Runs in lifecycleScope so the ratio-change work is posted after this callback
            // returns and is cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                onRatioChanged()
            }
        }
    private var particlesLauncher: ActivityResultLauncher<*>? = null

    private var previewJob: Job? = null


    private var pickImageLauncher: ActivityResultLauncher<*>? = null

    private var clipJob: Job? = null
    private var editLauncher: ActivityResultLauncher<*>? = null
    private val isSingleMode: Boolean = true
    private var pickMusicLauncher: ActivityResultLauncher<*>? = null
    private var pendingRestore = false

    private var currentStep = 0
    private var flagV = false
    private var replacePosition = -1
    private var mediaConfig: MediaConfig? = null
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null

    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null
    private var activityResult: Boolean = false
    private var isFullscreen: Boolean = false
    private var pagerPosition: Int = 0
    private var previewHeight: Int = 0

    private var pagerAdapter: FunctionsPagerAdapter? = null
    private var clipList: List<Any>? = null
    private var loadingDialog2: AlertDialog? = null
    private var handoffStarted = false
    private var exportPop: BaseExportPop? = null
    private var handoffActive: Boolean = false
    private var isSeekPending: Boolean = false
    private var isPlayWhenReady: Boolean = false
    /**
     * Registered during construction because the Activity Result API requires launchers to be
     * registered before the activity reaches STARTED.
     */
    private val mediaPickerLauncher: ActivityResultLauncher<*> =
        registerForActivityResult(SelectSingleItemActivity.PickSingleMediaEntityContact()) { entity ->
            handleEditPhoto(this, entity)
        }
    /**
     * Registered at construction for the same reason as mediaPickerLauncher.
     */
    private val stickerPickerLauncher: ActivityResultLauncher<*> =
        registerForActivityResult(SelectSingleItemActivity.PickStickerContact()) { s1 ->
            handleIncomingPath(this, s1)
        }
    private var isDraftLoaded = false
    private var isAdShown = false
    private var lastBackupTime = 0L
    private var exitRequested = false
    private var fragmentManager: FragmentManager? = null
    private var handler: EditorHandler? = null
    private var fragmentTransaction: FragmentTransaction? = null

    private var overlayView: CustomPopWindow? = null
    private var currentFragment: Fragment? = null
    private var exportStarted = false
    private var viewModel: EditorViewModel? = null
    private var draftSlideshow: SlideshowEntity = SlideshowEntity()
    private var exportDelegated = false

    private var adDialog: DownloadADDialog? = null
    private var destroyNativeOnExit = false
    private var initialized3 = false

    // Forwards progress and hide-panel messages to the activity while it is still alive.
    class EditorHandler(editorActivity: EditorActivity) :
        Handler() {
        /**
         * Held weakly so queued messages do not keep a finished activity in memory.
         */
        private val activityRef: WeakReference<EditorActivity> = WeakReference(editorActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                val what = msg.what
                // Messages whose what equals getMsgWhatA() are ignored here.
                if (what != getMsgWhatA()) {
                    if (what == getMsgWhatProgress()) {
                        // Progress messages must carry an Int in obj, or this cast throws.
                        activity.updateProgressBar(msg.obj as Int)
                    } else if (what == getHidePanelMessage()) {
                        activity.hidePreview()
                    }
                }
            }
        }
    }

    companion object ConstantsAccessor {
        private val MSG_DEFAULT = 0
        private val TAG = "EditorActivity"
        private val SEQUENCE = AtomicInteger(0)
        private val REQUEST_CODE_A = 10
        private val REQUEST_CODE_B = 11
        private val REQUEST_CODE_C = 12
        private val REQUEST_CODE_D = 13
        private val EXTRA_PATH = "photovideomaker_extra_path"
        private val MSG_PROGRESS = 2
        private val MSG_HIDE_PANEL = 3
        private val RESULT_CODE_A = 1
        private val RESULT_CODE_B = 2
        private val RESULT_CODE_C = 3
        private val RESULT_CODE_D = 4

        fun getRequestCodeBValue(): Int {
            return getRequestCodeB()
        }

        fun getRequestCodeAValue(): Int {
            return getRequestCodeA()
        }

        fun getExtraPathText(): String {
            return getExtraPath()
        }

        fun getResultCodeCValue(): Int {
            return getResultCodeC()
        }

        fun getResultCodeAValue(): Int {
            return getResultCodeA()
        }

        fun getResultCodeBValue(): Int {
            return getResultCodeB()
        }

        fun getRequestCodeCValue(): Int {
            return getRequestCodeC()
        }
    }

    /**
     * Recomputes the preview's total duration, pushes it to the seekbar, then moves the progress
     * bar to i3 within that range.
     */
    private fun syncTimelineProgress(i3: Int) {
        val l2 = binding.mediaPreview.recomputeTotalDuration()
        binding.mySeekbar.setTotalTime(l2)
        // The seekbar gets the new total even when the position update is skipped for an empty
        // timeline or a negative position.
        if (l2 <= 0L || i3 < 0) return
        // Clamps the position to the recomputed duration, e.g. total 5000 and i3 7000 moves the
        // bar to 5000.
        updateProgressBar(i3.coerceAtMost(l2.toInt()))
    }

}
