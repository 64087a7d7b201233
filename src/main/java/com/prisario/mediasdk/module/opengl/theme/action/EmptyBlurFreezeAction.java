package com.prisario.mediasdk.module.opengl.theme.action;

/** Clip action of a theme's action list (created from its class) that holds the clip still (frozen) for its whole length; the theme draws its blurred background. */
public class EmptyBlurFreezeAction extends BaseAction {
    public EmptyBlurFreezeAction() {
        super(0, 0, 0);
    }
}
