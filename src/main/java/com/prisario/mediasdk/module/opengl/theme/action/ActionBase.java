package com.prisario.mediasdk.module.opengl.theme.action;

/**
 * A clip action that adds its own drawing to the clip (in {@link #drawWiget()}); its timing is
 * set later by {@link #createThemeExample(int, int, int, int)}.
 */
public class ActionBase extends ThemeAction2 {
    public ActionBase() {
        super(0, 0, 0, 0);
    }
}
