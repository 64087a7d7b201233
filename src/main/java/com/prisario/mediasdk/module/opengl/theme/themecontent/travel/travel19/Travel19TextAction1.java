package com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel19;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class Travel19TextAction1 extends BaseAction {
    public Travel19TextAction1() {
        super(0, 0, 0);
    }
}
