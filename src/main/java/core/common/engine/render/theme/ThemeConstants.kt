package core.common.engine.render.theme

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.draft.DraftRepository

/** Theme values the theme lists compare against. */
object ThemeConstants {

    /** The theme of the draft being edited; null when the draft has no theme. */
    @JvmStatic
    val CURRENT_THEME: ThemeEnum?
        get() = DraftRepository.getThemeInfo().takeIf { it != ThemeEnum.NONE }
}
