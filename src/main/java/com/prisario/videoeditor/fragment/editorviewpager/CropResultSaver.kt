/*
 * Copies the cropped image named by the intent's "key_crop_path" extra into the configured crop
 * directory, then points the selected clip at the copy. The destination name keeps the source name
 * part, and its extension comes from the crop format setting. The draft clip gets the new path
 * with no rectangle, and the in-memory MediaItem gets the same cropPath. Only after both are set
 * is the adapter notified, on the main thread.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Intent
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.SettingsManager
import java.io.File

internal class CropResultSaver(
    private val data: Intent?,
    private val fragment: EditPhotoFragment,
) {

    suspend fun save() {
        val path = data?.getStringExtra("key_crop_path")
        val dir = SettingsManager.getInstance().cropDirectory
        val cropDir = File(dir)
        // Creates the directory and any missing parents before the copy, so the destination folder
        // exists.
        if (!cropDir.exists()) {
            cropDir.mkdirs()
        }
        // Name of the copied file is derived from the crop path; a missing path yields "null"
        val fileName =
            path?.split(
                *charArrayOf()
            )?.lastOrNull()
        val namePart =
            fileName?.split(
                *charArrayOf()
            )
                ?.first()
        val format = SettingsManager.getInstance().cropFormat
        // A format of 1 gives ".png" and any other value gives ".jpg"; e.g. dir "/crops", name
        // part "img", format 1 gives "/crops/img.png".
        val ext =
            if (format == 1) ".png" else ".jpg"

        val destPath = "$dir/$namePart$ext"
        FileUtil.copyFile(path, destPath)
        // The adapter's getLayoutResId value selects both the draft clip and the MediaItem, so
        // both updates hit the same index; passing null clears the rectangle.
        fragment.editorActivity.draftViewModel.updateClipRect(
            (fragment.adapter as MediaItemSelectAdapter).getLayoutResId(),
            destPath,
            null
        )
        (fragment.mediaItems[(fragment.adapter as MediaItemSelectAdapter)
            .getLayoutResId()] as MediaItem).cropPath = destPath
        // The UI refresh switches to Dispatchers.Main because adapter and view updates belong on
        // the main thread.
        withContext(Dispatchers.Main) { fragment.notifySelectedItemChanged() }
    }
}
