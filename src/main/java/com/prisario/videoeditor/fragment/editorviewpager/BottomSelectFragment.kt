/*
 * Hosts a horizontal RecyclerView backed by a subclass-supplied adapter, and holds back adapter
 * refreshes until the view is resumed. onViewReady builds the list, loads a copy of items into the
 * adapter and then calls the onAdapterBound hook. The three WhenResumed methods either update the
 * adapter at once or store one Runnable in pendingAction, which a view-lifecycle observer runs on
 * the next ON_RESUME.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.bottomselect.BottomSelectAdapter
import photo.music.video.maker.slideshow.R

abstract class BottomSelectFragment<B : androidx.viewbinding.ViewBinding, T, H : BottomSelectAdapter.BottomSelectHolder<T>, A : BottomSelectAdapter<T, H>> : EditorBaseFragment<B>() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: A

    // Deferred adapter update, run on the next ON_RESUME when the fragment was not visible.
    var pendingAction: Runnable? = null

    abstract val items: List<T>
    abstract fun createAdapter(): A
    open fun onAdapterBound() {}

    /**
     * Runs now only when the fragment is at least STARTED and visible. Otherwise the refresh
     * replaces whatever pendingAction already held, so only the latest deferred call survives.
     */
    fun refreshWhenResumed() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isVisible) {
            adapter.refreshCheckState()
        } else {
            pendingAction = Runnable { adapter.refreshCheckState() }
        }
    }

    fun clearSelectionWhenResumed() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isVisible) {
            adapter.refreshState()
        } else {
            pendingAction = Runnable { adapter.refreshState() }
        }
    }

    /**
     * With updateItems true the adapter gets a fresh mutable copy of items; with false only the
     * check states are refreshed. The same split applies whether the action runs now or later.
     */
    fun updateSelectionWhenResumed(updateItems: Boolean) {
        val action = Runnable {
            if (updateItems) {
                adapter.updateItems(items.toMutableList())
            } else {
                adapter.refreshCheckState()
            }
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isVisible) {
            action.run()
        } else {
            pendingAction = action
        }
    }

    /**
     * Lets callers avoid reading the lateinit adapter before onViewReady has created it.
     */
    fun hasAdapter(): Boolean = this::adapter.isInitialized

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        recyclerView = view!!.findViewById(R.id.bottom_recyclerview)
        recyclerView!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView!!.layoutManager = linearLayoutManager
        adapter = createAdapter()
        recyclerView!!.adapter = adapter
        // The observer is tied to the view lifecycle, so it is removed along with the view. It
        // clears pendingAction after running it, so each deferred action runs only once.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    pendingAction?.run()
                    pendingAction = null
                }
            }
        })
        adapter!!.updateItems(items.toMutableList())
        (recyclerView!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapter!!.getLayoutResId(), 200)
        onAdapterBound()
    }
}
