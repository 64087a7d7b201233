/*
 * Lets the user pick one of ten fixed clip durations, from 2 to 9 seconds, through radio buttons,
 * then passes it to the shared draft view model and saves the draft. While the view is STARTED it
 * collects the clip list, caches it as (duration, media type) pairs and checks the button matching
 * the duration shared by every non-video clip. It also hides the editor's tabs and banner while
 * the keyboard shows, and below API 30 sets the pager's bottom margin from the IME inset. The
 * radio buttons are built in onViewReady, and updateEntries does nothing until they exist.
 */
package com.prisario.videoeditor.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentDurationBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.utils.DimenUtil
import com.prisario.videoeditor.utils.DurationUtils
import com.prisario.videoeditor.utils.KeyboardVisibilityObserver2
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

class DurationFragment : ViewBindingFragment<FragmentDurationBinding>() {
    /**
     * Seconds; 0f means the non-video clips have no single shared duration.
     */
    private var selectedDuration = 0f

    private val viewModel: EditorDraftViewModel by activityViewModels()
    /**
     * The IME inset must exceed this value, the nav bar height plus one, to count as an open
     * keyboard.
     */
    val navBarHeight by lazy { DimenUtil.navBarHeight(baseActivity) + 1 }
    /**
     * Index i here belongs to button i of the ratios list built in onViewReady, so both lists must
     * keep the same order.
     */
    private val durations = listOf(
        2f, 2.5f, 3f, 3.5f, 4f, 5f, 6f, 7f, 8f, 9f
    )
    /**
     * Last collected pairs, replayed in ON_RESUME.
     */
    private var entries: List<Pair<Number, MediaType>> = emptyList()
    lateinit var ratios: List<RadioButton>

    override fun createBinding(inflater: LayoutInflater) = FragmentDurationBinding.inflate(inflater)

    private fun onDurationClicked(index: Int) {
        selectedDuration = durations[index]
        applyDuration()
    }

    private fun onKeyboardVisibilityChanged(showing: Boolean) {
        if (showing) {
            (baseActivity as EditorActivity).binding.functionTabs.isGone = true
            (baseActivity as EditorActivity).binding.mainAdvBannerLayout.isGone = true
        } else {
            (baseActivity as EditorActivity).binding.functionTabs.isVisible = true
            (baseActivity as EditorActivity).binding.mainAdvBannerLayout.isVisible = true
        }
        // Before API 30 the IME inset has to be applied to the pager by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            view?.rootWindowInsets?.let { windowInsets ->
                val insets =
                    WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                        .getInsets(WindowInsetsCompat.Type.ime())
                (baseActivity as EditorActivity).binding.functionsViewPager.apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Example: with navBarHeight 49, an inset of 800 gives a margin of 800,
                        // while an inset of 48 gives 0.
                        bottomMargin = if (insets.bottom > navBarHeight) insets.bottom else 0
                        // Reassigning layoutParams makes the view pick up the changed margin.
                        layoutParams = this
                    }
                }
            }
        }
    }

    fun updateEntries(entries: List<Pair<Number, MediaType>>) {
        // Both the collector and ON_RESUME can call this before the buttons or the binding exist,
        // so it returns early.
        if (!::ratios.isInitialized || !hasBinding()) {
            return
        }
        // Every type except VIDEO counts as an image here; the durations are divided by 1000
        // below, so they are taken as milliseconds.
        val images = entries.filterNot { it.second == MediaType.VIDEO }.map { it.first.toInt() }
        if (images.isEmpty()) {
            ToastUtils.show(baseActivity, getString(R.string.video_not_support_duration))
            binding.radioGroup.clearCheck()
            return
        }

        val value = images.first()
        // With mixed durations no single button fits, so the group is cleared.
        if (images.any { it != value }) {
            binding.radioGroup.clearCheck()
            selectedDuration = 0f
            return
        }
        // The result must equal an entry of durations exactly, such as 2.5f, for a button to be
        // checked; otherwise the previous check stays.
        selectedDuration = DurationUtils.divide(value.toLong(), 1000L)
        if (durations.contains(selectedDuration)) {
            binding.radioGroup.check(ratios[durations.indexOf(selectedDuration)].id)
        }
    }

    private fun applyDuration() {
        // Reads the current value at once rather than collecting.
        val clips = viewModel.getClipsWithCounts().value.first
        // Example: 2.5f becomes 2500.
        val dur = (selectedDuration * 1000).toLong()
        clips.forEach {
            if (it.mediaType != MediaType.VIDEO) {
                val transitionFilter = it.transitionFilter
                // This return leaves applyDuration entirely, so nothing is set or saved.
                if (transitionFilter != null && transitionFilter.existTransition() && selectedDuration < 1.8) {
                    ToastUtils.show(baseActivity, getString(R.string.min_transition_duration))
                    return
                }
            }
        }
        // setClipDuration runs before saveDraft, so the saved draft holds the new duration.
        viewModel.launchInViewModel {
            viewModel.setClipDuration(dur)
            DraftRepository.saveDraft()
        }
    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        binding.apply {
            ratios = listOf(
                radio2,
                radio25,
                radio3,
                radio35,
                radio4,
                radio5,
                radio6,
                radio7,
                radio8,
                radio9
            ).apply {
                for ((index, radio) in this.withIndex()) {
                    // Label is the float followed by the seconds string, e.g. "3.5 " plus that
                    // string.
                    radio.text = "${durations[index]} ${getString(R.string.seconds)}"
                    radio.setOnClickListener {
                        onDurationClicked(index)
                    }
                }
            }
        }
        // Released on the view's ON_DESTROY, so each new view gets its own observer.
        val keyboardObserver = KeyboardVisibilityObserver2(baseActivity)
        keyboardObserver.observe { onKeyboardVisibilityChanged(it) }
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) keyboardObserver.release()
        })
        // Replays the cached pairs when the fragment resumes, so the checked button matches the
        // clips again.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (entries.isNotEmpty()) {
                    updateEntries(entries)
                }
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission is turned into (duration, media type) pairs, stored for ON_RESUME
                // and applied at once.
                viewModel.getClipsWithCounts().map { p -> p.first.map { it.duration to it.mediaType } }.collect { entries ->
                    this@DurationFragment.entries = entries
                    updateEntries(entries)
                }
            }
        }
    }

    companion object {}
}
