package com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * Clip action of the theme's action list (created from its class): the clip zooms in while it stays.
 */
public class LargerAction extends BaseAction {
    public LargerAction() {
        super(0, 0, 0);
    }

    @Override
    protected Action initStayAction() {
        return new MoveActionBuilder(stayTime).scale(1.0f, 1.2f).smooth(true).build();
    }
}
