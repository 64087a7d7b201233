package com.prisario.mediasdk.module.opengl.theme.action;

import java.util.List;

/** Preset action sequences for a clip. */
public final class ActionPresets {

    private ActionPresets() {
    }

    /** Moves in along x from direction with a move blur over 1200 ms, then holds for the rest of total. */
    public static List<Action> create(float direction, long total, int width, int height) {
        return ActionFactory2.directionalMove(direction, 1200, total, width, height);
    }
}
