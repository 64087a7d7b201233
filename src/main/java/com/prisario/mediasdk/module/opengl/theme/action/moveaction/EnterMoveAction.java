package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/**
 * Enter animation built from a builder: the layer comes in from the builder's orientation side
 * (when no translate is given) and ends at its place.
 */
public class EnterMoveAction extends Action {
    public EnterMoveAction(MoveActionBuilder builder) {
        super(builder);
    }
}
