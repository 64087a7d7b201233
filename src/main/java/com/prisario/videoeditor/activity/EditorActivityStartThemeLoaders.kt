/*
 * Starts the theme download loaders as one suspending step.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.theme.manager.ThemeDownloadManager

internal class EditorActivityStartThemeLoaders {
    suspend operator fun invoke() {
        ThemeDownloadManager.startLoaders(-1)
    }
}
