/*
 * Base screen for picking one image or video through the system content picker and handing the
 * result to a subclass as a MediaEntity. bindView registers the picker launcher and a receiver for
 * system-dialog-closing broadcasts. launchPickFromFolder opens the picker with the view model's
 * media type. The chosen Uri is loaded on the IO dispatcher and passed back on the main thread
 * through onMediaEntityPicked. Separately, the receiver reloads the media list when the user
 * leaves through home, recents or assist, and onSelectionRefresh drops draft clips whose files are
 * gone.
 */
package com.prisario.videoeditor.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.ScreenUtils
import app.util2.FileUtils
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R

abstract class MediaSelectActivity<B : ViewBinding> : ViewModelActivity<LoadMediaViewModel, B>() {

    /**
     * Assigned only by registerPickLauncher; while it is null, every launch call is skipped by the
     * safe call.
     */
    var mediaPickLauncher: ActivityResultLauncher<Int>? = null
        private set

    private var homeReceiver: HomeBroadCast? = null

    override fun bindView(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        super.bindView(rootView, savedInstanceState)
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // step has to stay in the early binding path.
        registerPickLauncher()
        registerHomeReceiver()
        if (shouldCleanDrafts()) {
            DraftSessionManager.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from bindView; if bindView never ran, homeReceiver is null and
        // nothing is unregistered.
        homeReceiver?.let { unregisterReceiver(it) }
    }

    protected open fun shouldCleanDrafts(): Boolean = false

    private fun registerHomeReceiver() {
        // Reuses an existing receiver instance instead of creating a second one.
        val receiver = this.homeReceiver ?: HomeBroadCast().also { this.homeReceiver = it }
        // The overload taking export flags exists only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    fun registerPickLauncher() {
        mediaPickLauncher = registerForActivityResult(PickMediaContract()) { uri ->
            handlePickedUri(this, uri)
        }
    }

    fun launchPickFromFolder() {
        // When not resumed, the launch is deferred until the lifecycle resumes; if the activity is
        // destroyed first, the coroutine is cancelled and no picker opens.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            mediaPickLauncher?.launch(viewModel.mediaType)
        } else {
            lifecycleScope.launch {
                lifecycle.withResumed {
                    mediaPickLauncher?.launch(viewModel.mediaType)
                }
            }
        }
    }

    protected open fun onClipsRemoved() = Unit

    // Removes clips whose files no longer exist from the current draft
    open fun onSelectionRefresh() {
        if (!shouldCleanDrafts()) return
        DraftRepository.getCurrentDraft() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // For clips [a, b, c, d] where b and d are missing, this yields [1, 3].
            val invalidIndexes = DraftRepository.getClips().mapIndexedNotNull { index, media ->
                if (FileUtils.exists(media.path)) null else index
            }
            // Removing from the highest index first keeps the remaining indexes valid. With [1,
            // 3], removing 3 then 1 leaves a and c, whereas removing 1 first would shift d down to
            // index 2.
            invalidIndexes.reversed().forEach { index ->
                DraftDataRepository.removeClipAwait(index)
                DraftRepository.removeClipAndResetAdapter(index)
            }
            // Runs even when no clip was removed.
            withContext(Dispatchers.Main) {
                onClipsRemoved()
            }
        }
    }

    abstract fun onMediaEntityPicked(entity: MediaEntity?)

    inner class HomeBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, a missing extra, or any other reason is ignored.
            when (intent?.getStringExtra("reason")) {
                "homekey", "recentapps", "assist" -> lifecycleScope.launch(Dispatchers.Default) {
                    viewModel.resetMediaList()
                    viewModel.reloadMedia()
                }
            }
        }
    }

    open class PickMediaContract : ActivityResultContract<Int, Uri?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            // Input 0 allows images and videos, 1 allows images only, and any other value allows
            // videos.
            return when (input) {
                0 -> Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                }
                1 -> Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                }
                else -> Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "video/*"
                }
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // A cancelled pick or a missing result intent gives null, which handlePickedUri drops
            // without notifying the subclass.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null
            }
            return intent.data
        }
    }

    companion object {
        private fun <B : ViewBinding> handlePickedUri(activity: MediaSelectActivity<B>, uri: Uri?) {
            // Waits until the activity is resumed; a null Uri returns without calling
            // onMediaEntityPicked.
            activity.lifecycleScope.launchWhenResumed {
                if (uri == null) return@launchWhenResumed
                withContext(Dispatchers.IO) {
                    val entity = CoroutineUtils.runWithDelay(activity) {
                        MediaFileUtils.loadMediaEntity(activity, uri)
                    }?.let { fileEntity ->
                        if (fileEntity.size == "0") {
                            withContext(Dispatchers.Main) {
                                ToastUtils.show(activity, R.string.file_not_exist)
                            }
                            null
                        } else {
                            fileEntity
                        }
                    }
                    // Half of the screen size
                    val size = intArrayOf(
                        ScreenUtils.getScreenWidth(activity) / 2,
                        ScreenUtils.getScreenHeight(activity) / 2
                    )
                    withContext(Dispatchers.Main) {
                        // The entity may be null here, because loading failed or the file had zero
                        // size, so implementations must handle null.
                        activity.onMediaEntityPicked(entity)
                    }
                }
            }
        }
    }
}
