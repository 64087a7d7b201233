package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.Easing;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready-made action sequences for one clip of total ms in a width x height view: a moving stage
 * of stage ms, then the clip holds still for the rest of its time.
 */
public final class ActionFactory2 {

    private ActionFactory2() {
    }

    private static MoveActionBuilder builder(long duration, int width, int height) {
        return new MoveActionBuilder((int) duration, width, height, true);
    }

    /** The stage, then a still hold for the rest of total (none when the stage fills it). */
    private static List<Action> withHold(Action stage, int stageMs, long total, int width, int height) {
        List<Action> actions = new ArrayList<>();
        actions.add(stage);
        if (total > stageMs) actions.add(builder(total - stageMs, width, height).build());
        return actions;
    }

    /** The clip stays still for all of total. */
    public static List<Action> createStill(int stage, long total, int width, int height) {
        List<Action> actions = new ArrayList<>();
        actions.add(builder(total, width, height).build());
        return actions;
    }

    /** Slides in from the right, easing out. */
    public static List<Action> createSlide(int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).translate(2f, 0f, 0f, 0f)
                .interpolator(Easing::easeOut).build();
        return withHold(move, stage, total, width, height);
    }

    /** Moves in along x from direction (GL units), blurred along the move. */
    public static List<Action> directionalMove(float direction, int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).translate(direction, 0f, 0f, 0f)
                .blur(ActionBlurType.MOVE_BLUR, 5f, 0f).smooth(true).build();
        return withHold(move, stage, total, width, height);
    }

    public static List<Action> createSlideMoves(float direction, int stage, long total, int width, int height) {
        return directionalMove(direction, stage, total, width, height);
    }

    /** Slides in from the right with a move blur. */
    public static List<Action> slideX(int stage, long total, int width, int height) {
        return directionalMove(2f, stage, total, width, height);
    }

    /** Slides in from the top with a move blur. */
    public static List<Action> slideY(int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).translate(0f, 2f, 0f, 0f)
                .blur(ActionBlurType.MOVE_BLUR, 5f, 0f).smooth(true).build();
        return withHold(move, stage, total, width, height);
    }

    /** Zooms down from 1.2 while shaking. */
    public static List<Action> shockWave(int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).scale(1.2f, 1f)
                .interpolator(new ShakeAction(5, false, true, false)).build();
        return withHold(move, stage, total, width, height);
    }

    /** Opens like a shutter: fades in quickly while settling from 1.1. */
    public static List<Action> shutter(long total, int width, int height) {
        int stage = (int) Math.min(300, total);
        Action open = builder(stage, width, height).alpha(0f, 1f).scale(1.1f, 1f).build();
        return withHold(open, stage, total, width, height);
    }

    /** Fades in over up to 600 ms. */
    public static List<Action> createShowActions(long total, int width, int height) {
        int stage = (int) Math.min(600, total);
        Action show = builder(stage, width, height).alpha(0f, 1f).smooth(true).build();
        return withHold(show, stage, total, width, height);
    }

    /** Pushed in from the right, easing out. */
    public static List<Action> createPushActions(int stage, long total, int width, int height) {
        return createSlide(stage, total, width, height);
    }

    /** Slides up from the bottom. */
    public static List<Action> createSlideActions(int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0f, -2f, 0f, 0f).smooth(true).build();
        return withHold(move, stage, total, width, height);
    }

    /** Zooms down from 1.5. */
    public static List<Action> createScaleActions(int stage, long total, int width, int height) {
        Action move = builder(stage, width, height).scale(1.5f, 1f).smooth(true).build();
        return withHold(move, stage, total, width, height);
    }

    /** One turn about the screen axis over up to 600 ms. */
    public static List<Action> createSpinActions(long total, int width, int height) {
        int stage = (int) Math.min(600, total);
        Action spin = builder(stage, width, height).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f)
                .smooth(true).build();
        return withHold(spin, stage, total, width, height);
    }

    /** A quick flash: dims to 0.2 and comes back within 300 ms. */
    public static List<Action> createFlashActions(long total, int width, int height) {
        List<Action> actions = new ArrayList<>();
        int half = (int) Math.min(150, total / 2);
        actions.add(builder(half, width, height).alpha(1f, 0.2f).build());
        actions.add(builder(half, width, height).alpha(0.2f, 1f).build());
        if (total > 2L * half) actions.add(builder(total - 2L * half, width, height).build());
        return actions;
    }
}
