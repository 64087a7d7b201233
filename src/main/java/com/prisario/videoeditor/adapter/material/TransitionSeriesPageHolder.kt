/*
 * Shows one transition group's items in a two-column grid and reloads them whenever the download
 * manager's transition flow emits. observeTransitions collects that flow in the activity's
 * lifecycle scope through TransitionSeriesCollector, which calls onTransitionsLoaded. That method
 * fetches the transitions for category, passes them to the adapter and then scrolls the list back
 * to the top.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imagecache.ImageLoader
import app.util2.AdLogger
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.material.MaterialTransitionSeriesAdapter
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.launch

class TransitionSeriesPageHolder(itemView: View, mActivity: BaseActivity, sharedViewPool: RecyclerView.RecycledViewPool) :
    MaterialBasePageHolder<TransitionGroup, MaterialTransitionSeriesAdapter>(itemView, mActivity, sharedViewPool) {

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    fun observeTransitions() {
        // Cancelling the previous job first keeps a single collector, so repeated calls do not
        // reload once per earlier subscription.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            ThemeDownloadManager.transitionFlow.collect(TransitionSeriesCollector(this@TransitionSeriesPageHolder))
        }
    }

    /**
     * The emitted value is ignored, so any emission triggers a full reload of the group.
     */
    suspend fun onTransitionsLoaded(version: Int) {
        val transitions = DefaultTransitionManager.getGroupTransitions(category)
        AdLogger.Instance.log()
        adapter.setItems(transitions)
        // Posting queues the scroll on the view's message queue, so it runs after the new items
        // have been handed to the adapter.
        binding.root.post { scrollToTop(this@TransitionSeriesPageHolder) }
    }

    private fun scrollToTop(holder: TransitionSeriesPageHolder) {
        holder.binding.root.scrollToPosition(0)
    }

    override fun createAdapter(): MaterialTransitionSeriesAdapter {
        return MaterialTransitionSeriesAdapter(activity)
    }
}
