package com.prisario.mediasdk.module.opengl.theme.action;

/** A clip action with no transition: the clip is drawn still for its whole length. */
public class EmptyAction extends ThemeAction2 {
    public EmptyAction(int duration) {
        super(duration, 0, duration, 0);
    }
}
