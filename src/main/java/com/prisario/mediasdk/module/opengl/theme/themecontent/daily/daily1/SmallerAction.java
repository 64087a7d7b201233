package com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * Clip action of the theme's action list (created from its class): the clip zooms out while it stays.
 */
public class SmallerAction extends BaseAction {
    public SmallerAction() {
        super(0, 0, 0);
    }

    @Override
    protected Action initStayAction() {
        return new MoveActionBuilder(stayTime).scale(1.2f, 1.0f).smooth(true).build();
    }
}
