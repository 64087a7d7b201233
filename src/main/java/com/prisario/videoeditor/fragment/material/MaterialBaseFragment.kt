/*
 * An abstract fragment showing one RecyclerView inside a SwipeRefreshLayout, with the layout
 * manager, adapter and items supplied by a subclass. onViewReady wires the list, registers a
 * one-shot pendingAction for the next resume, loads the items and creates the download dialog. On
 * each resume the items get a "state" payload and a showing dialog is dismissed.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.videoeditor.adapter.material.MaterialBaseAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ViewpagerInsideRecyclerBinding
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import photo.music.video.maker.slideshow.R

abstract class MaterialBaseFragment<E, A : MaterialBaseAdapter<E, *>>() :
    ViewBindingFragment<ViewpagerInsideRecyclerBinding>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onViewReady; onResume reads it, so it relies on onViewReady having run first.
     */
    lateinit var adapter: MaterialBaseAdapter<E, *>
    /**
     * Run once at the next resume of the view and then cleared; setting it again queues another
     * run.
     */
    var pendingAction: Runnable? = null
    abstract fun createLayoutManager(): RecyclerView.LayoutManager?
    abstract fun createAdapter(): MaterialBaseAdapter<E, *>
    abstract fun getItems(): List<E>
    lateinit var dialog: DownloadADDialog

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, inflater, savedInstanceState)
        binding.root.setColorSchemeResources(R.color.activity_theme)
        binding.root.setOnRefreshListener(this)
        // The refresh listener is set but the swipe stays disabled, so the gesture does not start
        // onRefresh.
        binding.root.setEnabled(false)
        binding.recycler.setHasFixedSize(true)
        val createLayoutManager = createLayoutManager()
        binding.recycler.setLayoutManager(createLayoutManager)
        adapter = createAdapter().also { binding.recycler.setAdapter(it) }
        // Keeps up to 8 off-screen item views ready without rebinding.
        binding.recycler.setItemViewCacheSize(8)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && pendingAction != null) {
                pendingAction!!.run()
                pendingAction = null
            }
        })
        // Items are loaded once here; later changes need another setItems call.
        adapter.setItems(getItems())

        dialog = DownloadADDialog(baseActivity, "")
    }

    override fun onResume() {
        super.onResume()
        // Sends the "state" payload so visible items refresh their state without a full rebind.
        adapter.apply {
            notifyItemRangeChanged(0, itemCount, "state")
        }
        // Dismisses the download dialog on return so it is not left open over the list.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewpagerInsideRecyclerBinding {
        // Inflates with the fragment's own inflater and no parent, ignoring the inflater passed
        // in.
        return ViewpagerInsideRecyclerBinding.inflate(
            getLayoutInflater(),
        )
    }

}
