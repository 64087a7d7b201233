package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** An easing given as a function of progress. */
@FunctionalInterface
public interface EasingAction extends MoveInterpolator {
}
