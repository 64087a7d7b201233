/*
 * Singleton Runnable whose run method does nothing when it executes.
 */
package com.example.libvideoglsdk

internal object AwaitNativeQueueIdleRunnable : Runnable {
    override fun run() {
    }
}
