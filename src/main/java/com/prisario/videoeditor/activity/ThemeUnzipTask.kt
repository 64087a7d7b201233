package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.ZipUtils
import download.DownloadManager

class ThemeUnzipTask(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend operator fun invoke() {
        try {
            // A null theme or a failed extraction is printed and swallowed, so invoke always
            // returns normally.
            ZipUtils.unzip(DownloadManager.resolveLocalPath(holder.theme!!.zipPath), holder.theme!!.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
