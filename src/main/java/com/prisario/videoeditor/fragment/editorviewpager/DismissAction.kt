/*
 * Wraps an ImageDurationPop as a no-argument function that dismisses it when invoked.
 */
package com.prisario.videoeditor.fragment.editorviewpager

internal class DismissAction(
    private val receiver: EditPhotoFragment.ImageDurationPop,
) : () -> Unit {
    override fun invoke() {
        receiver.dismiss()
    }
}
