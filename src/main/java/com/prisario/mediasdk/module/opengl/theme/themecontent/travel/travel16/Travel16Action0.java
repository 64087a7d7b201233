package com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class Travel16Action0 extends BaseAction {
    public Travel16Action0() {
        super(0, 0, 0);
    }
}
