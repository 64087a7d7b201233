package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** How an animation blurs its layer: by the ratio of the move, or along the direction of the move. */
public enum ActionBlurType {
    RATIO_BLUR, MOVE_BLUR
}
