/*
 * Hosts PvMusicCenterFragment as a music picker started for a result, with the project duration in
 * milliseconds passed in the intent. It binds the app session manager to this lifecycle and sets
 * an ad loading listener, which onDestroy clears. While started, it collects cut music from
 * MusicDataViewModel, saves it into the draft with the duration, clears it and finishes with
 * RESULT_OK. MusicActivityContract builds the launch intent and maps the result code to a Boolean.
 */
package com.prisario.videoeditor.activity.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dimen.AdLoadingListener
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.draft.SingleMusicDraftViewModel
import com.prisario.videoeditor.fragment.MusicDataViewModel
import com.prisario.videoeditor.fragment.PvMusicCenterFragment
import com.prisario.videoeditor.utils.KeyboardUtil
import session.AppSessionManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import systembar.StatusBarUtils

class SingleMusicActivity : SingleFragmentActivity() {

    private val draftViewModel: SingleMusicDraftViewModel by viewModels()
    private val musicViewModel: MusicDataViewModel by viewModels()

    override fun bindView(root: View, savedInstanceState: Bundle?) {
        super.bindView(root, savedInstanceState)
        AppSessionManager.getInstance().bind(lifecycle, applicationContext)
        AppSessionManager.getInstance().setListener(AdLoadingListener(this))
        binding.root.fitsSystemWindows = false
        StatusBarUtils.setupStatusBar(window, true)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))

        // Once a cut music item arrives, save it into the draft and close with a result
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again when
            // it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicViewModel.cutMusicFlow.filterNotNull().collect {
                    draftViewModel.saveCutMusic(it, projectDurationMs)
                    // Clearing the value keeps the same item from being saved a second time if
                    // collection restarts before finish takes effect.
                    musicViewModel.clearCutMusic()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun createFragment(): Fragment = PvMusicCenterFragment()

    override fun onBackPressed() {
        // Enabled dispatcher callbacks handle back first; only when none are enabled does the
        // activity finish with RESULT_CANCELED, which the contract turns into false.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        // The listener is cleared before teardown so the session manager drops its reference to
        // this activity.
        AppSessionManager.getInstance().setListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtil.hideKeyboard(this)
    }

    override fun isLightStatusBar(): Boolean = false

    /**
     * Read from the intent on each access; it is 0 when the extra is missing.
     */
    private val projectDurationMs
        get() = intent.getIntExtra(EXTRA_PROJECT_DURATION_MS, 0)

    class MusicActivityContract : ActivityResultContract<Int,Boolean>() {
        override fun createIntent(
            context: Context,
            input : Int
        ): Intent = buildIntent(context, input)
        // Also callable directly to start the activity; the duration goes into the extra that
        // projectDurationMs reads.
        fun buildIntent(context: Context, projectDurationMs: Int): Intent {
            return Intent(context, SingleMusicActivity::class.java).apply {
                putExtra(EXTRA_PROJECT_DURATION_MS, projectDurationMs)
            }
        }

        // Only RESULT_OK gives true; RESULT_CANCELED or any other code gives false.
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Boolean =  resultCode == RESULT_OK
    }

    companion object {
        private const val EXTRA_PROJECT_DURATION_MS = "extra_project_duration_ms"
    }
}
