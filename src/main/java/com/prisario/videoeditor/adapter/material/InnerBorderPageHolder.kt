/*
 * Builds one pager page that shows inner borders in a two-column grid backed by a
 * MaterialInnerBorderAdapter. collectBorders ties the page to ThemeDownloadManager.innerborderFlow
 * inside the activity's lifecycle scope, so the list is refilled on every emission until that
 * scope ends or the job is replaced.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.material.MaterialInnerBorderAdapter
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.launch

open class InnerBorderPageHolder(itemView: View, mActivity: BaseActivity, sharedViewPool: RecyclerView.RecycledViewPool) :
    MaterialBasePageHolder<InnerBorder, MaterialInnerBorderAdapter>(itemView, mActivity, sharedViewPool) {

    override fun createAdapter(): MaterialInnerBorderAdapter {
        return MaterialInnerBorderAdapter(activity)
    }

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    open fun collectBorders() {
        // Cancelling the earlier job keeps one collector per page, so repeated calls do not stack
        // list reloads.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            ThemeDownloadManager.innerborderFlow.collect(InnerBorderListCollector(this@InnerBorderPageHolder))
        }
    }
}
