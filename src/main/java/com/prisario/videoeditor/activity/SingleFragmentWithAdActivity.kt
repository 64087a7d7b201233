/*
 * Puts one fragment into the container of a view-binding layout and reuses a fragment the manager
 * already has. bindView attaches it at once, or, when shouldObserveDrafts is true, on the first
 * Ready draft with an id from the draft repository. Since attachFragment is guarded by
 * hasFragment, at most one fragment is created per activity instance.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * 保存fragment实例，避免重复生成fragment
 */
abstract class SingleFragmentWithAdActivity : ViewBindingActivity<SingleFragmentBinding>() {

    /**
     * Assigned only in attachFragment; check hasFragment before reading it, or it throws.
     */
    lateinit var fragment: Fragment

    /**
     * Override to return true so the fragment waits for a ready draft.
     */
    protected open fun shouldObserveDrafts(): Boolean = false

    override fun createBinding(): SingleFragmentBinding =
        SingleFragmentBinding.inflate(layoutInflater)

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        super.bindView(view, savedInstanceState)
        if (!shouldObserveDrafts()) {
            attachFragment()
            return
        }
        // lifecycleScope cancels this collector when the activity is destroyed.
        lifecycleScope.launch {
            DraftRepository.draftStateFlow
                .mapNotNull { (it as? DraftState.Ready)?.draft?.draftId }
                .distinctUntilChanged()
                .collect {
                    // Cancelling here avoids a fragment transaction on a destroyed activity.
                    if (isDestroyed) {
                        throw CancellationException()
                    }
                    attachFragment()
                }
        }
    }

    private fun attachFragment() {
        // Later distinct draft ids reach this point and return without creating another fragment.
        if (hasFragment()) {
            return
        }
        // A fragment found in the container is adopted as is. Otherwise the new one is added with
        // commitAllowingStateLoss, which tolerates a save-state that has already happened.
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer, it)
                    .commitAllowingStateLoss()
            }
    }

    fun hasFragment(): Boolean {
        return this::fragment.isInitialized
    }

    /**
     * 创建fragment
     */
    abstract fun createFragment(): Fragment
}
