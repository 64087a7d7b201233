package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.ZipUtils
import download.DownloadManager

class ThemeUnzipTask(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend operator fun invoke() {
        try {
            // A null theme or a failed extraction is printed and swallowed; a failed extraction
            // also deletes the zip, so the caller's state refresh shows the theme as not
            // downloaded, as after a failed download.
            ZipUtils.unzip(DownloadManager.resolveLocalPath(holder.theme!!.zipPath), holder.theme!!.path)
        } catch (e: Exception) {
            e.printStackTrace()
            holder.theme?.let { java.io.File(DownloadManager.resolveLocalPath(it.zipPath)).delete() }
        }
    }
}
