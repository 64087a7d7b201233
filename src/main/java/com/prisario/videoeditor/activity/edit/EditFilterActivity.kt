/*
 * Hosts an EditFilterFragment built from the launch extras and tells the caller whether to treat
 * the edit as accepted. The nested contract packs a MediaConfig, a tab type and a clip index into
 * the intent, and createFragment copies them into the fragment's arguments. A private flag is fed
 * by each trimFlow emission and by the public setters, and finish reads it to decide on RESULT_OK.
 * Back presses go to the fragment instead of the default handling.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel

import app.util2.AdLogger

import kotlinx.coroutines.launch

import photo.music.video.maker.slideshow.R

class EditFilterActivity : SingleFragmentActivity() {

    /**
     * Input is nullable: null launches with a default MediaConfig, tab 0 and clip 0, and the
     * result is a plain Boolean with the returned intent ignored.
     */
    class EditFilterActivityContract : ActivityResultContract<Triple<MediaConfig, Int, Int>?, Boolean>() {
        override fun createIntent(
            context: Context, input: Triple<MediaConfig, Int, Int>?
        ): Intent {
            return Intent(context, EditFilterActivity::class.java).apply {
                // For example, Triple(config, 2, 5) opens tab 2 on clip 5, while null gives
                // (default config, 0, 0).
                val (mediaConfig, typeSelect, editClipSelect) = input ?: Triple(
                    MediaConfig.Builder().build(), 0, 0
                )
                // These three keys must match the ones createFragment reads, or the fragment gets
                // nulls and zeros.
                putExtra("mediaConfig", mediaConfig)
                putExtra("tab_type", typeSelect)
                putExtra("edit_clip_index", editClipSelect)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any other code, including RESULT_CANCELED when finish runs with the flag unset,
            // yields false.
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Read only in finish, and the last writer wins between trimFlow and the setters.
     */
    private var resultOk = false

    override fun restoreProjectData(savedInstanceState: Bundle?) {
        AdLogger.log()
        val fragment = createFragment()
        // A new fragment is built from the intent each time, and replace leaves it as the
        // container's only fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        this.fragment = fragment
    }

    override fun bindView(rootView: View, savedInstanceState: Bundle?) {
        super.bindView(rootView, savedInstanceState)
        (binding as SingleFragmentBinding).root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
        // Collection is cancelled with lifecycleScope when the activity is destroyed, and each
        // emission overwrites the flag, so null or false clears an earlier markResultOk.
        lifecycleScope.launch {
            getEditorViewModel().trimFlow.collect {
                resultOk = it == true
            }
        }
    }

    /**
     * The view model is scoped to this activity and outlives configuration changes.
     */
    private val viewModel: EditorViewModel by viewModels()

    override fun finish() {
        // setResult must run before super.finish so the result is delivered to the caller.
        if (resultOk) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    /**
     * super is not called, so the fragment alone decides whether the screen closes.
     */
    override fun onBackPressed() {
        (fragment as EditFilterFragment).handleBack()
    }

    override fun createFragment(): EditFilterFragment {
        val bundle = Bundle()
        // A missing extra stores null and the int keys fall back to 0.
        bundle.putParcelable("mediaConfig", intent.getParcelableExtra("mediaConfig"))
        bundle.putInt("tab_type", intent.getIntExtra("tab_type", 0))
        bundle.putInt("edit_clip_index", intent.getIntExtra("edit_clip_index", 0))
        val fragment = EditFilterFragment()
        fragment.arguments = bundle
        return fragment
    }

    fun getEditorViewModel(): EditorViewModel {
        return viewModel
    }

    fun markResultOk() {
        resultOk = true
    }

    fun setResultOk(resultOk: Boolean) {
        this.resultOk = resultOk
    }
}
