/*
 * Builds one pager page that shows particle systems in a two-column grid backed by a
 * MaterialParticleSystemAdapter. collectParticles ties the page to
 * ThemeDownloadManager.particleFlow inside the activity's lifecycle scope, so the list is refilled
 * on every emission until that scope ends or the job is replaced.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.material.MaterialParticleSystemAdapter
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.launch

open class ParticlePageHolder(itemView: View, mActivity: BaseActivity, sharedViewPool: RecyclerView.RecycledViewPool) :
    MaterialBasePageHolder<GlobalParticles, MaterialParticleSystemAdapter>(itemView, mActivity, sharedViewPool) {

    override fun createAdapter(): MaterialParticleSystemAdapter {
        return MaterialParticleSystemAdapter(activity)
    }

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    open fun collectParticles() {
        // Cancelling the earlier job keeps one collector per page, so repeated calls do not stack
        // list reloads.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            ThemeDownloadManager.particleFlow.collect(ParticleListCollector(this@ParticlePageHolder))
        }
    }
}
