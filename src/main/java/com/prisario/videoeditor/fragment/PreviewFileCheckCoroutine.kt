/*
 * Asks the download manager whether one URL has already been downloaded.
 */
package com.prisario.videoeditor.fragment

import download.DownloadManager

class PreviewFileCheckCoroutine(
    private val url: String
) {

    fun check(): Boolean {
        return DownloadManager.isDownloaded(url)
    }
}
