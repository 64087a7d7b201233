/*
 * Coroutine dispatcher built on an Android Handler. Dispatch posts blocks to the handler's queue.
 * Delays and timeouts become postDelayed calls, which are removed on cancellation or disposal. The
 * immediate variant skips posting when the caller is already on the handler's looper.
 */
package app.main.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the thread of handler. With invokeImmediately, a coroutine already on that
 * thread is resumed in place instead of being posted.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal class HandlerContext(
    private val handler: Handler,
    private val invokeImmediately: Boolean = false
) : MainDispatcherBase() {

    /**
     * The immediate instance returns itself as immediate, so at most one extra instance is
     * created.
     */
    override val immediate: HandlerContext =
        if (invokeImmediately) this else HandlerContext(handler, true)

    /**
     * Dispatch is skipped only when invokeImmediately is set and the current looper is the
     * handler's. A thread without a looper gets null, which never matches.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // The Runnable already runs on the handler thread, so the continuation is resumed there
        // without another dispatch.
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))
        // Removing the callback stops a cancelled delay from resuming the continuation later.
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))
        // Disposing the handle drops the block if it has not run yet.
        return DisposableHandle { handler.removeCallbacks(block) }
    }

    override fun toString(): String = if (invokeImmediately) "$handler.immediate" else handler.toString()

    private companion object {
        // Handler.postDelayed adds the delay to uptimeMillis, so very long delays are capped.
        const val MAX_DELAY = Long.MAX_VALUE / 2
    }
}
