/*
 * Hosts a single fragment in the container of a view-binding layout and reuses the fragment the
 * fragment manager already holds instead of adding a duplicate. bindView either attaches at once
 * or, when a subclass opts in, waits until the draft repository reports a Ready state with a draft
 * id. attachFragment returns early once the fragment is set, so later draft ids never add a second
 * fragment.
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
abstract class SingleFragmentActivity : ViewBindingActivity<SingleFragmentBinding>() {

    /**
     * Set only by attachFragment; reading it earlier throws UninitializedPropertyAccessException,
     * and hasFragment reports whether it is set.
     */
    lateinit var fragment: Fragment

    /**
     * Returning true delays attaching until a Ready draft with a non-null id is emitted.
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
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            DraftRepository.draftStateFlow
                .mapNotNull { (it as? DraftState.Ready)?.draft?.draftId }
                .distinctUntilChanged()
                .collect {
                    // Throwing cancellation ends the collection rather than touching the fragment
                    // manager of a destroyed activity.
                    if (isDestroyed) {
                        throw CancellationException()
                    }
                    attachFragment()
                }
        }
    }

    private fun attachFragment() {
        if (hasFragment()) {
            return
        }
        // Reuses a fragment already in the container, for example after recreation.
        // commitAllowingStateLoss lets the add go through even when a draft emission arrives after
        // the state is saved.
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
