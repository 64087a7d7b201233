/*
 * Suspends until a preload deferred completes and reports the outcome as a boolean instead of
 * throwing.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive

/**
 * 等待 [deferred] 完成。
 *
 * @return 是否成功。
 */
private suspend fun awaitPendingPreloadsCompleted(
    deferred: CompletableDeferred<*>,
    nativeIndex: Int,
    waitAt: Long
): Boolean {
    return try {
        DraftDataRepository.run {
            deferred.await()
            true
        }
    } catch (e: CancellationException) {
        // Rethrows if the calling coroutine itself was cancelled, so only a cancelled deferred
        // yields false.
        coroutineContext.ensureActive()
        // 预加载被取消
        AdLogger.isEnabled()
        false
    } catch (e: Exception) {
        // Any other failure of the deferred also yields false.
        AdLogger.isEnabled()
        false
    }
}
