/*
 * Hosts an EditStickerFragment next to an ad download dialog and reports a Boolean result back to
 * its caller. When the intent carries no MediaConfig, createFragment builds one from the saved
 * music fade setting, the theme ratio and the current draft's adapter size. restoreProjectData
 * waits for the fragment to exist and then has it reload once it is resumed. A private flag, set
 * through setResultOk, decides at finish whether RESULT_OK is sent. Back presses and window focus
 * gains are forwarded to the fragment only when one is attached.
 */
package com.prisario.videoeditor.activity.edit

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.SingleFragmentWithAdActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.DownloadADDialog

import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import photo.music.video.maker.slideshow.R

class EditStickerActivity : SingleFragmentWithAdActivity() {

    companion object

    private var resultOk = false
    /**
     * Built lazily on first access, and the override returns this same instance every time.
     */
    val adDialog: DownloadADDialog by lazy { DownloadADDialog(this, null) }

    override val downloadAdDialog: DownloadADDialog
        get() = adDialog

    override fun restoreProjectData(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Wait until the fragment has been attached
            while (!this@EditStickerActivity.isDestroyed && !hasFragment()) yield()
            // Checked again because the loop also ends on destruction, when no reload should run.
            if (this@EditStickerActivity.isDestroyed || !hasFragment()) return@launch
            (fragment as? EditStickerFragment)?.let { fragment ->
                when {
                    // Already resumed means reload now; otherwise withResumed suspends until the
                    // fragment reaches RESUMED and then reloads.
                    fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> fragment.reloadData()
                    else -> fragment.lifecycle.withResumed { fragment.reloadData() }
                }
            }
        }
    }

    override fun bindView(rootView: View, savedInstanceState: Bundle?) {
        super.bindView(rootView, savedInstanceState)
        (binding as SingleFragmentBinding).root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
    }

    override fun finish() {
        if (resultOk) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    override fun onBackPressed() {
        // With no fragment attached, the default back handling runs.
        if (hasFragment()) {
            (fragment as EditStickerFragment).handleBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun shouldObserveDrafts(): Boolean {
        return true
    }

    override fun createFragment(): EditStickerFragment {
        val bundle = Bundle()
        var mediaConfig = intent.getParcelableExtra<Parcelable>("mediaConfig")
        // Fallback config: music fade comes from "tag_music_fade" (false when unset) and the ratio
        // from the draft theme.
        if (mediaConfig == null) {
            val builder = MediaConfig.Builder()
            val fadeToOut: Boolean = SharedPreferencesUtil.getBoolean("tag_music_fade",false)
            val appearance = DraftRepository.getThemeConfig()
            builder.setMusicFade(fadeToOut)
            builder.setRatio(appearance.ratio)
            val config = builder.build()
            mediaConfig = config
            DraftRepository.getCurrentDraft()?.project?.let {
                // Both dimensions must be positive; otherwise the config keeps its own adapter
                // size.
                if (it.adapterW > 0 && it.adapterH > 0) {
                    config.setAdapterSize(it.adapterW, it.adapterH)
                }
            }
        }

        bundle.putParcelable("mediaConfig", mediaConfig)
        // The group stays null when the extra is absent.
        bundle.putString("group", intent.getStringExtra("group"))
        val fragment = EditStickerFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only a focus gain is forwarded, and a focus loss is ignored.
        if (hasFocus && hasFragment()) {
            (fragment as EditStickerFragment).onWindowFocusGained()
        }
    }

    /**
     * Java callers see this setter as markResultOk.
     */
    @JvmName("markResultOk")
    fun setResultOk(resultOk: Boolean) {
        this.resultOk = resultOk
    }

}
