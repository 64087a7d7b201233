package com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel18;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class Travel18Action extends BaseAction {
    public Travel18Action() {
        super(0, 0, 0);
    }
}
