package com.prisario.mediasdk.module.opengl.theme.themecontent.newyear.newyear2;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class NewYear2Action extends BaseAction {
    public NewYear2Action() {
        super(0, 0, 0);
    }
}
