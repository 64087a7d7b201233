/*
 * Shows one labeled button in the editor pager that either opens the subtitle editing screen or
 * starts the sticker editor in the host activity. An integer type picks both the label and the
 * click action. It comes from the constructor or, after recreation, from the saved bundle. A
 * subtitle result marks the host as edited and, when editing finished, emits to the shared view
 * model's preview flow once the fragment is resumed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.databinding.LayoutSingleButtonFragmentBinding
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import tracing.Tracer

class SingleButtonFragment(private var type: Int = -1) :
    EditorBaseFragment<LayoutSingleButtonFragmentBinding>() {

    val viewModel by activityViewModels<EditorViewModel>()

    override fun onViewReady(
        view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, inflater, savedInstanceState)
        // Registered here, before the click listener is attached, because onButtonClicked uses
        // this lateinit launcher for type 1.
        subtitleLauncher =
            registerForActivityResult(EditSubTitleActivity.EditSubtitleContract()) {
                onSubtitleResult(it)
            }

        Tracer.mark()
        savedInstanceState?.run {
            val intType = getInt("type", -1)
            // The saved value only replaces the -1 default, so a type given to the constructor
            // wins; with constructor 2 and saved 1, type stays 2.
            if (intType != -1 && type == -1) {
                type = intType
            }
        }
        Tracer.mark()
        binding.buttonLabel.setText(
            when (type) {
                1 -> R.string.subTitle
                2 -> R.string.sticker
                else -> 0
            }
        )

        binding.singleButton.setOnClickListener {
            onButtonClicked(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Tracer.mark()
        // Saved so that a recreated fragment starting at -1 can restore its type in onViewReady.
        outState.putInt("type", type)
        Tracer.mark()
    }

    override fun createBinding(inflater: LayoutInflater): LayoutSingleButtonFragmentBinding {
        return LayoutSingleButtonFragmentBinding.inflate(inflater)
    }

    lateinit var subtitleLauncher: ActivityResultLauncher<MediaConfig>

    private fun onSubtitleResult(finishEditSubTitle: Boolean) {
        (baseActivity as? EditorActivity)?.setSubtitleEdited(true)
        if (finishEditSubTitle) {
            lifecycleScope.launch {
                withResumed {
                    // withResumed takes a non-suspending block, so the suspending emit needs its
                    // own launch.
                    lifecycleScope.launch {
                        viewModel.previewFlow.emit(finishEditSubTitle)
                    }
                }
            }
        }
    }


    private fun onButtonClicked(view: View) {
        when (type) {
            1 -> {
                editorActivity.prepareHandoffToSubpage()
                subtitleLauncher.launch(
                    editorActivity.mediaPreview.getMediaConfig()
                )
            }

            2 -> {
                editorActivity.launchEditor()
            }

            else -> throw IllegalArgumentException("type unsupported! type=$type")
        }
    }

    companion object {
        fun newInstance(type: Int): SingleButtonFragment {
            return SingleButtonFragment(type)
        }
    }
}
