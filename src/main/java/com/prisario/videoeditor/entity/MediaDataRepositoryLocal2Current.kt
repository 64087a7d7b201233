/*
 * Waits at most five seconds for the first combined theme value and returns null if none arrives.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

// 5 秒超时内读取主题数据流
internal suspend fun local2Current() = withTimeoutOrNull(5000L) {
    ThemeDownloadManager.getCombinedFlow().first()
}
