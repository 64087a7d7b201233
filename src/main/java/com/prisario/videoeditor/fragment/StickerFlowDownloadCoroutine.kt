/*
 * Downloads all given URLs against a base URL in one call, with a listener for the group name, and
 * returns the manager's Boolean result.
 */
package com.prisario.videoeditor.fragment

import download.DownloadManager
import resource.StickerDownloadListener

class StickerFlowDownloadCoroutine(
    private val baseUrl: String,
    private val urls: List<String>,
    private val groupName: String
) {

    suspend fun download(): Boolean {
        return DownloadManager.downloadAll(baseUrl, urls, StickerDownloadListener(groupName))
    }
}
