/*
 * Loads a media entry for one URI through MediaFileUtils.loadVideoEntity, blocking the caller and
 * returning that call's entry or null; callers run it on the IO dispatcher.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaFileUtils

internal class ResolveUriCoroutine(
    private val activity: SelectClipActivity,
    private val uri: Uri
) {
    fun run(): MediaEntity? {
        return MediaFileUtils.loadVideoEntity(
            activity,
            uri
        )
    }
}
