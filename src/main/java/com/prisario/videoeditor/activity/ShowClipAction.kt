/*
 * Removes the clip at index through the activity; nothing else happens.
 */
package com.prisario.videoeditor.activity

internal suspend fun showClipAction(activity: SelectClipActivity, index: Int) {
    activity.removeClip(index)
}
