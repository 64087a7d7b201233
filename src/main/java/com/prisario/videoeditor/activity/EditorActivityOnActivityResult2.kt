package com.prisario.videoeditor.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment

/**
 * Pushes the current audio UI state to the music fragment once it starts, then unregisters itself.
 */
class EditorActivityOnActivityResult2(
    private val fragment: BottomSelectMusicFragment,
    private val activity: EditorActivity,
) : LifecycleObserver {
    /**
     * Removing the observer on the first start means later restarts do not push the state again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        fragment.updateAudioUi(activity.draftViewModel.getAudioUiState().value)
        fragment.lifecycle.removeObserver(this)
    }
}
