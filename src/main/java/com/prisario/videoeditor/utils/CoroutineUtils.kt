package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext

/** Coroutine launching tied to lifecycles and scopes, for Java and Kotlin callers. */
object CoroutineUtils {

    @JvmField
    val instance: CoroutineUtils = this

    /** The dispatchers the app runs its work on. */
    object DispatcherHolder {
        @JvmField
        val instance: DispatcherHolder = this

        @JvmStatic
        fun getMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

        @get:JvmName("mainImmediate")
        val mainImmediateDispatcher: CoroutineDispatcher
            get() = Dispatchers.Main.immediate

        @JvmStatic
        fun getMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

        /** The background dispatcher for file and network work. */
        @JvmStatic
        fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO
    }

    object Contexts {
        @JvmStatic
        fun background(): CoroutineContext = Dispatchers.IO
    }

    /** True when the context's activity is finishing or destroyed, so UI work should stop. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        return c is Activity && (c.isFinishing || c.isDestroyed)
    }

    @JvmStatic
    fun getActivityScope(activity: ComponentActivity): LifecycleCoroutineScope = activity.lifecycleScope

    @JvmStatic
    fun getFragmentScope(fragment: Fragment): LifecycleCoroutineScope = fragment.lifecycleScope

    /** The lifecycle owner the view lives under (its fragment's view or its activity), else its context's. */
    @JvmStatic
    fun getViewLifecycleOwner(view: View): LifecycleOwner =
        view.findViewTreeLifecycleOwner() ?: view.context as LifecycleOwner

    /** Collects the flow while the owner is at least started; values go to the observer. */
    @JvmStatic
    fun <T> observeFlow(owner: LifecycleOwner, flow: Flow<T>, observer: Observer<T>): Job {
        return owner.lifecycleScope.launchWhenStarted {
            flow.collect { observer.onChanged(it) }
        }
    }

    @JvmStatic
    fun runWhenResumed(owner: LifecycleOwner, block: Runnable): Job {
        return owner.lifecycleScope.launchWhenResumed { block.run() }
    }

    @JvmStatic
    fun launch(owner: LifecycleOwner, dispatcher: CoroutineDispatcher, runnable: Runnable): Job {
        return launchRunnableInLifecycle(owner, dispatcher, runnable)
    }

    fun launch(scope: CoroutineScope, dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(dispatcher, block = block)
    }

    @JvmStatic
    fun launchInScope(scope: CoroutineScope, dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(dispatcher, block = block)
    }

    @JvmStatic
    fun launchTask(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(context, block = block)
    }

    @JvmStatic
    fun launchRunnableInScope(scope: CoroutineScope, dispatcher: CoroutineDispatcher, runnable: Runnable): Job {
        return scope.launch(dispatcher) { runnable.run() }
    }

    /** Runs the runnable in the owner's scope, so it is cancelled when the owner is destroyed. */
    @JvmStatic
    fun launchRunnableInLifecycle(owner: LifecycleOwner, dispatcher: CoroutineDispatcher, runnable: Runnable): Job {
        return owner.lifecycleScope.launch(dispatcher) { runnable.run() }
    }

    /** Runs the callable in the owner's scope and hands its result to the consumer on the main thread. */
    @JvmStatic
    fun <T> launchCallable(
        owner: LifecycleOwner,
        dispatcher: CoroutineDispatcher,
        callable: Callable<T>,
        consumer: androidx.core.util.Consumer<T>,
    ): Job {
        return owner.lifecycleScope.launch(dispatcher) {
            val result = callable.call()
            withContext(Dispatchers.Main) { consumer.accept(result) }
        }
    }

    /** Runs the block off the main thread for the activity and returns its result. */
    suspend fun <T> runWithDelay(activity: Activity, block: suspend () -> T): T {
        return withContext(Dispatchers.IO) { block() }
    }
}
