/*
 * A no-argument function object that tells the activity's media fragment to cancel.
 */
package com.prisario.videoeditor.activity

class CancelMediaFragmentAction(private val activity: SelectClipActivity) : () -> Unit {
    override fun invoke() {
        SelectClipActivity.getMediaFragment(activity)!!.onCancel()
    }
}
