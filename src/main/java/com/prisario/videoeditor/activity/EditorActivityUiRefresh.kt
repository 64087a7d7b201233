/*
 * Resets the editor after a draft change by rebuilding the preview, rewinding it to the start and
 * playing it. It then brings the theme, ratio and music pages and the seek bar in line with the
 * new draft. Each page is looked up in the pager by key and cast safely, so missing or unexpected
 * pages are skipped.
 */
package com.prisario.videoeditor.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment

internal class EditorActivityUiRefresh(private val activity: EditorActivity) {
    suspend operator fun invoke() {
        activity.binding.mediaPreview.requestPreviewRefresh()
        activity.binding.mediaPreview.seekTo(0)
        // The play icon is hidden because start() below begins playback.
        activity.binding.previewPlay.visibility = View.INVISIBLE
        activity.dismissLoading()
        activity.binding.mediaPreview.start()
        val themeFragment = activity.pagerAdapter?.fragmentMap?.get("theme") as? ThemeTabFragment
        themeFragment?.refreshWhenResumed()
        val ratioFragment = activity.pagerAdapter?.fragmentMap?.get("canvas") as? SetRatioFragment
        ratioFragment?.setupRatioAdapter()
        activity.binding.mySeekbar.setTotalTime(activity.binding.mediaPreview.totalTime.toLong())
        val musicFragment = activity.pagerAdapter?.fragmentMap?.get("music") as? BottomSelectMusicFragment
        // Only push the audio state once the music fragment has been created
        if (musicFragment != null && musicFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            musicFragment.updateAudioUi(activity.draftViewModel.getAudioUiState().value)
        }
    }
}
