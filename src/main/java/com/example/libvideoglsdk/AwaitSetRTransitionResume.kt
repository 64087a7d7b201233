/*
 * Callback that resumes the stored coroutine continuation with Unit each time it is invoked.
 */
package com.example.libvideoglsdk

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AwaitSetRTransitionResume(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        cont.resume(Unit)
    }
}
