/*
 * Helpers that tie coroutines to Android lifecycles. They launch work on a chosen dispatcher in a
 * plain scope or in an owner's lifecycleScope, hold work until the owner is resumed, and hand
 * background results back on the main dispatcher. launchDraftTimeout and awaitActivityResult
 * follow the same path: run a load off the main thread, race it against a timeout, then switch to
 * the main dispatcher for the UI callbacks. DispatcherHolder supplies the dispatchers for
 * launchDraftTimeout and the default dispatcher for awaitActivityResult.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftSessionViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.Callable

object LifecycleChecks {

    // 1. 计数谓词
    @JvmStatic
    fun countMatching(list: List<Any>, filter: (Any) -> Boolean): Int {
        // Counts the elements for which filter returns true, so an empty list gives 0; for
        // example, [1, 2, 3] with an odd-number test gives 2.
        var result = 0
        for (element in list) {
            if (filter(element)) {
                result += 1
            }
        }
        return result
    }

    // 2. Flow 观察
    fun observeFlow(lifecycleOwner: LifecycleOwner, flow: Flow<Any>, observer: Observer<Any>) {
        // Collection starts only once the owner reaches the resumed state, and the observer is
        // called on the lifecycleScope's dispatcher for each emitted value.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            flow.collect { value ->
                observer.onChanged(value)
            }
        }
    }

    // 3. ViewTree owner 获取
    fun getViewLifecycleOwner(v: View): LifecycleOwner? {
        // Returns null when neither the view nor any of its ancestors has a lifecycle owner set.
        return v.findViewTreeLifecycleOwner()
    }

    // 4. 生命周期 scope
    fun getActivityScope(activity: ComponentActivity): LifecycleCoroutineScope {
        return activity.lifecycleScope
    }

    fun getFragmentScope(fragment: Fragment): LifecycleCoroutineScope {
        return fragment.lifecycleScope
    }

    // 5. Activity destroyed
    fun isDestroyed(context: Context): Boolean {
        return isActivityDestroyed(context)
    }

    // 6. IO 协程
    fun launchInScope(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        // The returned Job is a child of scope, so cancelling scope also cancels block.
        return scope.launch(dispatcher, block = block)
    }

    // 7. Runnable 协程
    fun launchRunnableInScope(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        runnable: Runnable,
    ): Job {
        return scope.launch(dispatcher) {
            runnable.run()
        }
    }

    // 8. Callable + 主线程回调
    fun launchCallable(
        lifecycleOwner: LifecycleOwner,
        dispatcher: CoroutineDispatcher,
        callable: Callable<Any>,
        consumer: (Any) -> Unit,
    ): Job {
        // The callable runs on dispatcher inside the owner's lifecycleScope, and consumer is
        // skipped if that scope is cancelled before the switch to Main.
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            val result = callable.call()
            withContext(Dispatchers.Main) {
                consumer(result)
            }
        }
    }

    // 9. Draft Timeout
    fun launchDraftTimeout(
        scope: CoroutineScope,
        job: Job?,
        viewModel: DraftSessionViewModel,
        projectId: String,
        forEdit: Boolean,
        timeoutMillis: Long,
        onTimeout: Runnable,
        onResult: BooleanCallback,
    ): Job {
        // Exactly one callback runs when the work finishes or times out: onTimeout or onResult,
        // and both run on the main dispatcher.
        return scope.launch(DispatcherHolder.getIoDispatcher()) {
            val loaded = try {
                // The timeout covers both waiting for job and opening the draft; with 3000 ms, a
                // job taking 2500 ms leaves 500 ms for the open call.
                withTimeout(timeoutMillis) {
                    // A null job means there is nothing to wait for, so the draft opens at once.
                    job?.join()
                    if (!forEdit) {
                        viewModel.openDraftForShare(projectId)
                    } else {
                        viewModel.openDraftForEditor(projectId)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                withContext(DispatcherHolder.getMainDispatcher()) {
                    onTimeout.run()
                }
                // Leaving here keeps onResult from running after onTimeout.
                return@launch
            }
            withContext(DispatcherHolder.getMainDispatcher()) {
                onResult.onResult(loaded)
            }
        }
    }

    // 10. Resumed 状态执行
    fun runWhenResumed(lifecycleOwner: LifecycleOwner, block: Runnable) {
        // The block runs once, the first time the owner reaches the resumed state.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            block.run()
        }
    }

    // 11. 生命周期协程
    fun launchInLifecycle(
        lifecycleOwner: LifecycleOwner,
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        return lifecycleOwner.lifecycleScope.launch(dispatcher, block = block)
    }

    // 12. Runnable 生命周期协程
    fun launchRunnableInLifecycle(
        lifecycleOwner: LifecycleOwner,
        dispatcher: CoroutineDispatcher,
        runnable: Runnable,
    ): Job {
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            runnable.run()
        }
    }

    // 超时内未完成时显示加载框，直到结果返回后再关闭
    suspend fun awaitActivityResult(
        activity: BaseActivity,
        timeoutMillis: Long = 1000L,
        dispatcher: CoroutineDispatcher = DispatcherHolder.getIoDispatcher(),
        operation: suspend () -> Any,
    ): Any {
        // The scope carries the caller's Job, so the async below is the caller's child and is
        // cancelled along with the caller.
        val scope = CoroutineScope(currentCoroutineContext())
        val deferred = scope.async(dispatcher) {
            operation()
        }
        lateinit var result: Any
        // The block returns Unit when the operation finishes in time and null on timeout. A
        // timeout stops only this wait, not deferred; with the 1000 ms default, a 300 ms operation
        // shows no loading, and a 2 s operation shows it after 1 s.
        val fastResult = withTimeoutOrNull(timeoutMillis) {
            result = deferred.await()
        }
        if (fastResult != null) {
            return result
        }

        withContext(Dispatchers.Main) {
            activity.showLoading("")
        }
        try {
            result = deferred.await()
        } finally {
            // NonCancellable lets the dismiss run even when the caller is cancelled during the
            // await, so the loading dialog does not stay on screen.
            withContext(NonCancellable + Dispatchers.Main) {
                activity.dismissLoading()
            }
        }
        return result
    }

    private val printCollector = object : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            println(value)
        }
    }

    /**
     * Getters for the standard Default, IO and Main dispatchers, used in place of direct
     * references to Dispatchers.
     */
    object DispatcherHolder {

        fun getDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

        fun getIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

        fun getMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
    }
}
