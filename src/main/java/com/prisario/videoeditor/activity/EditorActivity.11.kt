package com.prisario.videoeditor.activity

import android.os.Handler
import android.os.Message
import android.view.View
import app.util2.AdLogger
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewLayoutCallback {

    var slideshowEntity: SlideshowEntity? = null

    private var pagerAdapter: FunctionsPagerAdapter? = null
    private val handler: Handler by lazy {
        EditorHandler(this)
    }

    private var isLoading = false
    private var isBound = false

    /**
     * 加载媒体数据
     */
    suspend fun loadMediaData() {

        // A second call while one is running returns at once instead of showing a second loading
        // dialog.
        if (isLoading) {
            logPreviewLife("loadMediaData.skip", "already loading")
            return
        }
        if (isBound) {
            logPreviewLife("loadMediaData.skip", "already bound")
            return
        }

        isLoading = true
        logPreviewLife("loadMediaData.begin")

        isBound = false
        withContext(Dispatchers.Main.immediate) {
            showLoading("")
        }
        var currentStage = "init"
        try {
            withTimeout(60_000)
            {
                AdLogger.Instance.logState()
                // 1️⃣ 等待第一次 layers 有效
                awaitLayers {
                    // The stage label is recorded on each callback so a timeout reports the last
                    // step reached rather than "init".
                    currentStage = it
                }

                AdLogger.Instance.logState()
            }
        } catch (e: TimeoutCancellationException) {
            showErrorAfterTimeout(
                "loadMediaData",
                currentStage,
                e
            )
            return
        } finally {

            // Reset in finally so a timed-out, failed or cancelled load does not make every later
            // call skip.
            isLoading = false
            // 即使协程已被取消也要关闭加载框
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                dismissLoading()
            }
        }

    }

    class EditorHandler(editorActivity: EditorActivity) : Handler() {
        /**
         * A weak reference lets queued messages arrive after the activity is gone without keeping
         * it alive; such messages are then ignored.
         */
        private val activityRef = WeakReference(editorActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()?.apply {
                when (msg.what) {
                    MSG_WHAT_A -> {}
                    // The sender must put an Int in obj, or this cast throws.
                    PROGRESS_MSG_WHAT -> updateProgressBar(msg.obj as Int)
                    HIDE_PANEL_MESSAGE -> hidePreview()
                    else -> {}
                }
            }
        }
    }


}
