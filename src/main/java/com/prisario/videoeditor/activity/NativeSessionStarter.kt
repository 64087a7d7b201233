/*
 * Makes sure the preview has a native session for the long held in the shared ref, passing the
 * draft's maximum duration, and then registers the preview as the editor session.
 */
package com.prisario.videoeditor.activity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class NativeSessionStarter(
    private val log: (String) -> Unit,
    private val activity: EditorActivity,
    private val ref: Ref.LongRef
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        log("prepareNativeSession")
        val pv = activity.binding.mediaPreview
        val dv = activity.draftViewModel
        val isReady = pv.ensureNativeSession(ref.element, dv.getMaxDurationMs())
        // Registration runs whether or not ensureNativeSession reported ready, and the caller
        // still receives that flag.
        pv.registerAsEditorSession()
        return isReady
    }
}
