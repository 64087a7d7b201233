package com.prisario.mediasdk.module.opengl.theme.themecontent.sport.sport1;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class Sport1Action extends BaseAction {
    public Sport1Action() {
        super(0, 0, 0);
    }
}
