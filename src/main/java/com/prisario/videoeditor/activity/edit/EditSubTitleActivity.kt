/*
 * Hosts one EditSubTitleFragment and builds its arguments from the launching intent or, when no
 * media config was passed, from stored preferences and the current draft. Back presses, window
 * focus gains, launcher access and data reloads after a restore are passed on to that fragment. A
 * coroutine started in bindView collects the shared editor view model's preview flow and marks the
 * activity as edited when a true value arrives. finish then reports RESULT_OK, which
 * EditSubtitleContract turns into true for the caller.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import photo.music.video.maker.slideshow.R

class EditSubTitleActivity : SingleFragmentActivity() {

    val viewModel: EditorViewModel by viewModels()
    /**
     * Read by finish: when true the result is RESULT_OK, otherwise the result stays at Android's
     * default RESULT_CANCELED.
     */
    private var edited = false

    companion object {
    }

    fun setEdited(value: Boolean) {
        edited = value
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun restoreProjectData(savedInstanceState: Bundle?) {
        // The loop yields on the main thread, so the fragment transaction can run between checks
        // instead of being blocked.
        lifecycleScope.launch {
            // Wait until the fragment has been attached or the activity is gone
            while (!isDestroyed && !hasFragment()) {
                yield()
            }
            // The second check tells a fragment that has appeared apart from a loop that ended
            // because the activity was destroyed.
            if (isDestroyed || !hasFragment()) return@launch
            val fragment = fragment as? EditSubTitleFragment ?: return@launch
            // reloadData waits until the fragment is RESUMED; withStateAtLeast suspends until then
            // and runs the block immediately if that state is already reached.
            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                fragment.reloadData()
            } else {
                fragment.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                    fragment.reloadData()
                }
            }
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        super<SingleFragmentActivity>.bindView(view, savedInstanceState)
        (binding as SingleFragmentBinding).root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
        // The collector runs in lifecycleScope, so collection stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.previewFlow.collect(SubtitleFlowCollector(this@EditSubTitleActivity))
        }
    }

    override fun finish() {
        if (edited) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onBackPressed() {
        if (hasFragment()) {
            // The fragment handles the press fully, because super is not called, so it decides
            // whether the activity finishes.
            val fragment = fragment as EditSubTitleFragment
            fragment.handleBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && hasFragment()) {
            val fragment = fragment as EditSubTitleFragment
            fragment.onWindowFocusGained()
        }
    }

    override fun shouldObserveDrafts(): Boolean {
        return true
    }

    override fun createFragment(): EditSubTitleFragment {
        val fragment = EditSubTitleFragment()
        val bundle = Bundle()
        // A mediaConfig extra, such as the one EditSubtitleContract puts in, is forwarded
        // unchanged; the fallback config is built only when the extra is missing.
        var mediaConfig: Parcelable? = intent.getParcelableExtra("mediaConfig")
        if (mediaConfig == null) {
            val music = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
            val ratio = DraftRepository.getThemeConfig().ratio
            val builder = MediaConfig.Builder()
            builder.setFadeMusic(music)
            builder.setRatio(ratio)
            val config = builder.build()
            mediaConfig = config
            val draft = DraftRepository.getCurrentDraft()
            if (draft != null) {
                val projectAttachment = draft.project
                // The adapter size is copied only when both sides are positive, so a project of
                // 1080 by 0 keeps the builder's default.
                if (projectAttachment != null && projectAttachment.adapterW > 0 && projectAttachment.adapterH > 0) {
                    config.setAdapterSize(
                        projectAttachment.adapterW,
                        projectAttachment.adapterH
                    )
                }
            }
        }
        bundle.putParcelable("mediaConfig", mediaConfig)
        bundle.putString("fontEntity", intent.getStringExtra("fontEntity"))
        // Falls back to clip index 0 when the caller gives no index.
        bundle.putInt("edit_clip_index", intent.getIntExtra("edit_clip_index", 0))
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Launches this activity with a MediaConfig and reports whether the subtitle edit changed
     * anything.
     */
    class EditSubtitleContract : ActivityResultContract<MediaConfig, Boolean>() {
        override fun createIntent(context: Context, input: MediaConfig): Intent {
            val intent = Intent(context, EditSubTitleActivity::class.java)
            intent.putExtra("mediaConfig", input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any other code, including the default RESULT_CANCELED after a plain exit, becomes
            // false.
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Returns null until the fragment is attached.
     */
    fun getLauncher(): ActivityResultLauncher<*>? {
        if (hasFragment()) {
            val fragment = fragment as EditSubTitleFragment
            return fragment.getResultLauncher()
        }
        return null
    }

    /**
     * The call is dropped if the fragment is not attached yet.
     */
    fun setResultCallback(callback: ActivityResultCallback<*>) {
        if (hasFragment()) {
            val fragment = fragment as EditSubTitleFragment
            fragment.setLauncherCallback(callback)
        }
    }


    private class SubtitleFlowCollector(private val activity: EditSubTitleActivity) :
        FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // The equality check passes only for a Boolean true, so false or a value of another
            // type leaves the edited flag as it is.
            handleSubtitle(value == true)
        }

        private suspend fun handleSubtitle(subtitle: Boolean) {
            // Only true is ever passed on, so a later false emission does not undo an earlier
            // edit.
            if (subtitle) {
                activity.setEdited(true)
            }
        }
    }
}
