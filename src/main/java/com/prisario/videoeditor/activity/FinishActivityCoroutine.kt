/*
 * Closes the selection activity when run, doing no other work.
 */
package com.prisario.videoeditor.activity

internal class FinishActivityCoroutine(private val activity: SelectClipActivity) {
    fun run() {
        activity.finish()
    }
}
