package com.prisario.mediasdk.module.opengl.theme.action;

/** Clip action of a theme's action list (created from its class) that shows the clip with no motion of its own; the theme draws its blurred background and widgets. */
public class EmptyBlurAction extends BaseAction {
    public EmptyBlurAction() {
        super(0, 0, 0);
    }
}
