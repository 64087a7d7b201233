package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/**
 * Animation built from a builder. Given an orientation and no translate, it moves the layer from
 * its place out to that side, the reverse of {@link EnterMoveAction}.
 */
public class MoveAnimation extends Action {
    public MoveAnimation(MoveActionBuilder builder) {
        super(builder);
        if (!builder.hasTranslate() && builder.getOrientation() != null) {
            setTranslate(0f, 0f, builder.getOrientation().dx * 2f, builder.getOrientation().dy * 2f);
        }
    }
}
