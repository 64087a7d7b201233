package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ZipUtils
import download.DownloadManager
import java.io.File

/**
 * PAG 本地缓存检测协程，供 PagDownloadStartCoroutine 使用：
 * - 本地文件不可用或不是有效的 ZIP → 返回 true
 * - 本地文件可用 → 返回 false
 */
internal class PagFileExistsCheck(
    private val url: String,
) {
    suspend operator fun invoke(): Boolean {
        val downloadPath = DownloadManager.getDownloadPath(url)
        // True means the cached file cannot be used: it is unavailable, or it fails the ZIP check.
        return !FileUtil.isAvailable(downloadPath) || !ZipUtils.isZipFile(File(downloadPath))
    }
}
