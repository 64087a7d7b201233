package com.prisario.videoeditor.activity

/** Keys of the editor's saved instance state (written in EditorActivity.onSaveInstanceState). */
object PlayConstants {
    const val STATUS_THEME = "isTheme"
    const val REPLACE_POSITION = "replacePosition"
}
