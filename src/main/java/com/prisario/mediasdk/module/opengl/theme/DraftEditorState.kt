package com.prisario.mediasdk.module.opengl.theme

import com.prisario.videoeditor.draft.ThemeDurationManager

/** What the draft's theme allows the clip editors to change. */
object DraftEditorState {

    /** True when [theme] times its clips itself, so a photo's duration cannot be set by hand. */
    @JvmStatic
    fun isFixedDurationTheme(theme: ThemeEnum?): Boolean =
        theme != null && theme != ThemeEnum.NONE && ThemeDurationManager.supportsTheme(theme)
}
