/*
 * Base class for the app's fragments. It inflates the layout, registers with the event bus while a
 * view exists, and offers several ways to run loadData off the main thread and deliver the result
 * to onDataLoaded on it. onCreateView inflates the layout, handles arguments and calls
 * onViewReady. It then calls onLoadOnce at once if the page is visible, or leaves it for
 * setUserVisibleHint, so it runs at most once per created view. runDelayed runs a task in the
 * background and shows a loading indicator only for slow ones.
 */
package com.prisario.videoeditor.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.util2.AdLogger
import com.prisario.videoeditor.Event.AppBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.util2.Logger

abstract class BaseFragment :  Fragment(), Runnable {

    /** The hosting activity; subclasses read it as baseActivity or mActivity. */
    lateinit var baseActivity: BaseActivity
    /**
     * Alias of baseActivity. Reading it before onAttach has set the lateinit field throws.
     */
    protected var mActivity: BaseActivity
        get() = baseActivity
        set(value) {
            baseActivity = value
        }

    var rootView: View? = null

    protected abstract fun getLayoutId(): Int

    protected open fun createRootView(inflater: LayoutInflater): View {
        // No parent is passed, so layout params on the XML root are not applied.
        return inflater.inflate(getLayoutId(), null)
    }

    protected fun runWhenReady() {
        // run executes loadData on an IO thread and posts the result to onDataLoaded on the UI
        // thread.
        lifecycleScope.launch(Dispatchers.IO) { run() }
    }

    protected open fun loadData(): Any? {
        return null
    }

    protected open fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {}
    protected open fun handleArguments(arguments: Bundle?) {}
    protected open fun onDataLoaded(data: Any?) {}
    open fun onIndexChanged(index: Int) {}
    open fun onPageHidden() {}
    /** Paged hosts tell the page it became current, paused or stopped. */
    open fun onPageStart() {}
    open fun onPagePause() {}
    open fun onPageStop() {}
    open fun onBackPressed() {
        mActivity.onBackPressed()
    }

    fun loadDataAsync() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher. The result, which may be null, is delivered on Main.
            val data = loadData()
            withContext(Dispatchers.Main) {
                onDataLoaded(data)
            }
        }
    }

    // Runs the task in the background; shows a loading indicator if it takes longer than a second.
    fun runDelayed(runnable: () -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            // async inherits the IO dispatcher, so the task runs while the one-second timer
            // counts.
            val task = async { runnable.invoke() }
            // The timeout cancels only this await, not the task. For example, with a 3-second
            // task, finished is null after 1000 ms, loading shows, and the second await waits the
            // remaining time. A task finishing in time yields Unit, which is non-null.
            val finished = withTimeoutOrNull(1000) {
                task.await()
            }
            if (finished == null) {
                withContext(Dispatchers.Main) { (activity as BaseActivity).showLoading("") }
                task.await()
                withContext(Dispatchers.Main) { (activity as BaseActivity).dismissLoading() }
            }
        }
    }

    override fun onAttach(context: Activity) {
        // The host is stored before super. A host that is not a BaseActivity throws
        // ClassCastException here.
        this.mActivity = context as BaseActivity
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(javaClass.simpleName, "onCreate")
        super.onCreate(savedInstanceState)
        if (mActivity == null) {
            this.mActivity = getActivity() as BaseActivity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mActivity == null) {
            this.mActivity = getActivity() as BaseActivity
        }
        Logger.d(javaClass.simpleName, "mRootView:$rootView")
        rootView = createRootView(inflater)
        // Reset so that viewDestroyed describes the view just created.
        viewDestroyed = false
        handleArguments(arguments)
        onViewReady(rootView, inflater, savedInstanceState)
        // Marks the one-shot load as pending. It is cleared here if the page is already visible,
        // or else by setUserVisibleHint.
        pendingVisible = true
        if (userVisibleHint) {
            onLoadOnce()
            pendingVisible = false
        }
        // Registered for each created view and unregistered in onDestroyView, so the calls stay
        // paired when the view is recreated.
        AppBus.getInstance().register(this)
        return rootView
    }

    override fun onDestroyView() {
        viewDestroyed = true
        AppBus.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        Logger.d(javaClass.simpleName, "onDetach")
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        AdLogger.Instance.log()
    }

    /**
     * loadData runs on the calling thread, which is an IO thread when reached through
     * runWhenReady.
     */
    override fun run() {
        val result = loadData()
        mActivity.runOnUiThread { onDataLoaded(result) }
    }

    protected open fun onLoadOnce() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fires only after onCreateView has set pendingVisible and before the pending load has
        // run.
        if (pendingVisible && isVisibleToUser) {
            onLoadOnce()
            pendingVisible = false
        }
    }

    companion object

    /**
     * True from onDestroyView until the next onCreateView.
     */
    var viewDestroyed = false
        private set

    private var pendingVisible = false

    private var createTime = System.currentTimeMillis()
}
