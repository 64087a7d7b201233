/*
 * Suspends until the wrapped deferred completes and returns its result.
 */
package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Deferred

private class AwaitDeferredTask(private val deferred: Deferred<Any?>) {
    suspend fun run(): Any? = deferred.await()
}
