/*
 * Delegates importing the image at the given URI to the media file utilities.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.utils.MediaFileUtils

suspend fun SelectClipActivity.importSelectedImage(uri: Uri) = MediaFileUtils.importImage(this, uri)
