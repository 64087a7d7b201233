/*
 * Callback that resumes the waiting coroutine with Unit, only if its continuation is still active.
 */
package com.example.libvideoglsdk

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SeekToAwaitResume(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        if (cont.isActive) cont.resume(Unit)
    }
}
