/*
 * Callback that resumes the waiting coroutine with Unit, only while its continuation is still
 * active.
 */
package com.example.libvideoglsdk

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UdpateFilterResume(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        if(cont.isActive){
            cont.resume(Unit)
        }
    }
}
