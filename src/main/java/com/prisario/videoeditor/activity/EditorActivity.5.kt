package com.prisario.videoeditor.activity

import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.edit.EditStickerActivityContract
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.utils.DialogUtils2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.seekbar.DialSeekbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import app.util2.AdLogger
import photo.music.video.maker.slideshow.R
import java.lang.ref.WeakReference
import systembar.StatusBarUtils
import toast.ToastUtils

/**
 * Editor screen that hosts the media preview, the function tabs and the export popup, and receives
 * results from the picker and edit screens.
 */
class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(),
    MediaPreviewView.MediaPreviewLayoutCallback, View.OnClickListener {
    private var slideshowEntity: SlideshowEntity? = null
    private var previewFlag = false
    private var mediaConfig: MediaConfig? = null
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null
    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null
    private var pagerAdapter: FunctionsPagerAdapter? = null
    /**
     * Pager positions of the tabs: index 0 is the transition tab, 1 the inner border tab and 2 the
     * particles tab, as the result callbacks below use them.
     */
    private lateinit var tabIndexes: IntArray
    private var resumeFlag = false
    private var isSeekPending = false
    private var ratioType: RatioType? = null
    private var handler: EditorHandler? = null

    private lateinit var draftSlideshow: SlideshowEntity

    /**
     * Index into the bitrate seek bar titles: 0 low, 1 recommended, 2 high. It starts at 1 so the
     * recommended choice is selected by default.
     */
    private var bitrate = 1
    companion object {
        fun requestCodeB(): Int {
            return getRequestCodeB()
        }

        fun requestCodeA(): Int {
            return getRequestCodeA()
        }

        fun extraPath(): String {
            return getExtraPath()
        }

        fun resultCodeC(): Int {
            return getResultCodeC()
        }

        fun resultCodeA(): Int {
            return getResultCodeA()
        }

        fun resultCodeB(): Int {
            return getResultCodeB()
        }

        fun requestCodeC(): Int {
            return getRequestCodeC()
        }
    }

    private fun updateBitrateTip() {
        binding.popExport?.tvBitrateTip?.let {
            it.setText(
                when (bitrate) {
                    0 -> R.string.export_bitrate_tip1
                    2 -> R.string.export_bitrate_tip3
                    else -> R.string.export_bitrate_tip2
                }
            )
        }
    }

    private fun setupExportPopup() {
        binding.popExport?.ivQuestion?.setOnClickListener {
            showQuestionDialog()
        }

        updateExportSizeText()
        // resolutionType and frameType must already be set before this popup is built, or these
        // non-null assertions throw.
        binding.popExport?.resolutionSeekbar?.setSelectedIndex(resolutionType!!.index)
        binding.popExport?.tvResolutionTip?.let { setResolutionTipText(it) }

        binding.popExport?.resolutionSeekbar?.setTitles(resources.getStringArray(R.array.export_ratio))
        binding.popExport?.resolutionSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                // The resolution has to be updated first, because every following step reads it
                // back through selectedResolutionType().
                updateResolution(ResolutionType.getResolution(progress))
                binding.popExport?.tvResolutionTip?.let { setResolutionTipText(it) }
                // The resolution is stored by enum name, so renaming a ResolutionType constant
                // loses the saved choice.
                SharedPreferencesUtil.putStringAsync(
                    "sp_resolution",
                    selectedResolutionType()!!.name
                )
                binding.tvMenuRatio.text = selectedResolutionType()!!.getName()
                updateExportSizeText()
                binding.mediaPreview.setResolutionType(selectedResolutionType())
            }
        })

        binding.popExport?.frameSeekbar?.setTitles(resources.getStringArray(R.array.export_frame))
        binding.popExport?.frameSeekbar?.setSelectedIndex(frameType!!.id)
        binding.popExport?.frameSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                frameType = FrameType.getFameType(progress)
                SharedPreferencesUtil.putStringAsync(
                    "sp_frame_type",
                    frameType!!.name
                )
                updateExportSizeText()
            }
        })
        slideInAnimation = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_in_top
        )?.apply {
            // With fillAfter off, the view does not keep the final frame of the slide once the
            // animation ends.
            fillAfter = false
        }
        slideOutAnimation = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_out_top
        )?.apply {
            fillAfter = false
        }

        binding.popExport?.bitrateSeekbar?.setTitles(
            arrayOf(
                getString(R.string.low),
                getString(R.string.recommend),
                getString(R.string.hight)
            )
        )
        binding.popExport?.bitrateSeekbar?.setSelectedIndex(bitrate)
        binding.popExport?.bitrateSeekbar?.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onValueSelected(seekBar: SeekBar, progress: Int) {
                bitrate = progress
                SharedPreferencesUtil.putIntAsync("sp_bitrate_type", progress)
                updateExportSizeText()
                updateBitrateTip()
            }
        })

        updateBitrateTip()
    }

    private fun showQuestionDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_question, null)
        val dialog = DialogUtils2.createViewDialog(this, dialogView)

        dialogView.findViewById<View>(R.id.ok).setOnClickListener {
            dialog.dismiss()
        }

        // The dialog is made non-focusable while it appears so that showing it does not undo the
        // fullscreen state applied on the next line. Focus is given back once it is shown, so the
        // OK button and other input still work.
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        StatusBarUtils.setFullScreen(dialog.window!!, isFullScreen())
        dialog.show()

        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // The dialog uses a custom layout that may have no system message view, so the lookup can
        // return null.
        val messageView =
            dialog.window!!.decorView.findViewById<TextView>(android.R.id.message)
        if (messageView != null) {
            messageView.setTextColor(resources.getColor(R.color.white_alpha_50))
        }
        DialogUtils2.applyDarkDialogWindow(this, dialog)
    }

    class EditorHandler(activity: EditorActivity) : Handler() {
        private val activityRef: WeakReference<EditorActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The handler holds the activity only weakly, so messages that arrive after the
            // activity has been collected are dropped.
            val activity = activityRef.get() ?: return

            // MsgWhatA is consumed without any action.
            if (msg.what == EditorActivity.getMsgWhatA()) {

                return
            } else {
                if (msg.what == EditorActivity.getMsgWhatProgress()) {
                    activity.updateProgressBar(msg.obj as Int)
                    return
                } else if (msg.what == EditorActivity.getHidePanelMessage()) {
                    activity.hidePreview()
                    return
                } else {
                    return
                }
            }
        }
    }
    private suspend fun showErrorAfterTimeout(timeoutTaskKey: String, timeoutTaskId: String, e: TimeoutCancellationException?) {
        AdLogger.Instance.record()

        // Main.immediate runs the block at once when the caller is already on the main thread, and
        // dispatches to it otherwise.
        withContext(Dispatchers.Main.immediate) {
            dismissLoading()
            ToastUtils.show(
                this@EditorActivity,
                getString(R.string.app_error)
            )
        }
    }

    private var innerBorderLauncher: ActivityResultLauncher<*>? = null
    private var particlesLauncher: ActivityResultLauncher<*>? = null
    private var transitionLauncher: ActivityResultLauncher<*>? = null
    private var stickerLauncher: ActivityResultLauncher<*>? = null
    private var subtitleLauncher: ActivityResultLauncher<*>? = null

    private var handoffStarted = false
    private var exportDelegated = false
    private var destroyNativeOnExit = false

    private fun registerActivityLaunchers() {
        innerBorderLauncher = registerForActivityResult(InnerBorderSelectContract()) { innerBorder ->
            if (innerBorder != null) {
                // The handoff flag is read and then cleared, so it applies to this one result only
                // and a later result cannot see a stale value.
                val arrange = handoffStarted
                handoffStarted = false
                val fragment = pagerAdapter!!
                    .fragments2!!
                    .get(tabIndexes[1])
                (fragment as InnerBorderTabFragment).selectInnerBorder(innerBorder, arrange)
            } else {
                // A null result means nothing was picked. The preview is released, and the tab
                // refreshes once its fragment is resumed again.
                releasePreview()
                val fragment = pagerAdapter!!
                    .fragments2!!
                    .get(tabIndexes[1])
                (fragment as InnerBorderTabFragment).lifecycleScope.launchWhenResumed(InnerBorderRefreshCoroutine(fragment))
            }
        }
        particlesLauncher =
            registerForActivityResult(ParticleSelectContract()) { globalParticles ->
                if (globalParticles != null) {
                    val arrange = handoffStarted
                    handoffStarted = false
                    val fragment = pagerAdapter!!
                        .fragments2!!
                        .get(tabIndexes[2])
                    (fragment as ParticlesTabFragment).applyParticles(
                        globalParticles,
                        arrange
                    )
                } else {
                    releasePreview()
                    val fragment = pagerAdapter!!
                        .fragments2!!
                        .get(tabIndexes[2])
                    (fragment as ParticlesTabFragment).lifecycleScope.launchWhenResumed(ParticlesRefreshCoroutine(fragment))
                }
            }
        transitionLauncher =
            registerForActivityResult(TransitionSelectContract()) { transitionGroup ->
                val fragment = pagerAdapter!!
                    .fragments2!!
                    .get(tabIndexes[0])
                if (transitionGroup != null) {
                    val arrange = handoffStarted
                    handoffStarted = false
                    if (fragment is TransitionSeriesFragment) {
                        fragment.selectTransitionSeries(transitionGroup, arrange)
                    }
                } else {
                    releasePreview()
                    if (fragment is TransitionSeriesFragment) {
                        fragment.lifecycleScope.launchWhenResumed(TransitionRefreshCoroutine(fragment))
                    }
                }
            }
        // Sticker and subtitle results are not read. The preview resumes whatever the sub-page
        // returned.
        stickerLauncher =
            registerForActivityResult(EditStickerActivityContract()) {
                resumeAfterSubpage()
            }
        subtitleLauncher =
            registerForActivityResult(EditSubTitleActivity.EditSubtitleContract()) {
                resumeAfterSubpage()
            }
    }

    private fun saveInnerBorder(innerBorder: InnerBorder?, ratioType: RatioType?) {
        val json: String? =
            if (innerBorder == null || innerBorder == InnerBorder.none()) {
                null
            } else {
                InnerBorderAdapter.getBorderPath(innerBorder, this, ratioType)
            }
        DraftDataRepository.setInnerBorder(json)
    }

    private fun setResolutionTipText(textView: TextView) {
        textView.setText(
            when (resolutionType!!.index) {
                0 -> R.string.export_resolution_tip1
                1 -> R.string.export_resolution_tip2
                2 -> R.string.export_resolution_tip3
                3 -> R.string.export_resolution_tip4
                else -> R.string.export_resolution_tip1
            }
        )
    }

    // Hands the native preview over to the clip picker unless the preview is torn down on exit
    // or the export took it over; the outcome is logged either way.
    private fun handoffToSelectClip(source: String) {
        if (!destroyNativeOnExit && !exportDelegated) {
            val success = binding.mediaPreview.detachForHandoff()
            logPreviewLife(
                "handoffToSelectClip.$source",
                "success=$success, caller=${callingActivity?.className}"
            )
            // The early return keeps the skipped entry from also being logged.
            return
        }
        logPreviewLife(
            "handoffToSelectClip.$source",
            "skipped destroyNativeOnExit=$destroyNativeOnExit exportDelegated=$exportDelegated"
        )
    }

}
