/*
 * Clears the preview's theme-changing flag; the body makes no suspending call.
 */
package com.prisario.videoeditor.activity

// 结束预览的主题切换状态
suspend fun clearThemeChanging(activity: EditorActivity) {
    activity.binding.mediaPreview.isThemeChanging = false
}
