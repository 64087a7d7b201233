package themestate

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum

/** The theme the renderer is playing now ([ThemeEnum.NONE] when none is chosen). */
object ThemeState {
    @JvmStatic
    @Volatile
    var themeType: ThemeEnum = ThemeEnum.NONE
}
