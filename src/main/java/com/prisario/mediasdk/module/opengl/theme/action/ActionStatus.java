package com.prisario.mediasdk.module.opengl.theme.action;

/**
 * Stage of a frame: entering, staying, the stage after the stay (the next action), leaving, or
 * always in transition.
 */
public enum ActionStatus {
    ENTER, STAY, STAT_NEXT, OUT, AlWAY_TRAN
}
