/*
 * Base for a pager page with its own RecyclerView: the constructor wires the subclass's layout
 * manager and adapter into the page's list and can share one view pool across pages. job and
 * category are left for subclasses to drive, with category empty until a caller sets it.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MaterialPagerHolderRecyclerBinding
import kotlinx.coroutines.Job

open abstract class MaterialBasePageHolder<E, A : MaterialBaseAdapter<E, *>>(
    itemView: View,
    mActivity: BaseActivity,
    sharedViewPool: RecyclerView.RecycledViewPool
) : RecyclerView.ViewHolder(itemView) {

    val activity: BaseActivity = mActivity
    private val sharedViewPool: RecyclerView.RecycledViewPool = sharedViewPool
    val adapter: MaterialBaseAdapter<E, *>
    val binding = MaterialPagerHolderRecyclerBinding.bind(itemView)
    var job: Job? = null
    var category = ""

    init {
        binding.root.setHasFixedSize(true)
        sharedViewPool?.let {
            binding.root.setRecycledViewPool(it)
        }
        binding.root.layoutManager = createLayoutManager()
        // Called from the constructor, so an override may use only base fields assigned above,
        // such as activity.
        adapter = createAdapter()
        binding.root.adapter = adapter
        binding.root.setItemViewCacheSize(8)
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    abstract fun createAdapter(): MaterialBaseAdapter<E, *>

}
