package com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel20;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class Travel20TextAction2 extends BaseAction {
    public Travel20TextAction2() {
        super(0, 0, 0);
    }
}
