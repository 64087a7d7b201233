package com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * Clip action of the theme's action list (created from its class): the clip drifts to the left while it stays.
 */
public class MoveLeftAction extends BaseAction {
    public MoveLeftAction() {
        super(0, 0, 0);
    }

    @Override
    protected Action initStayAction() {
        return new MoveActionBuilder(stayTime).scale(1.2f, 1.2f).translate(0.1f, 0f, -0.1f, 0f).build();
    }
}
