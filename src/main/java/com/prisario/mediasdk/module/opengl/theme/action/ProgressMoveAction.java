/*
 * Moves a MoveEffect's progress from 0 toward 1 once per drawn frame, in equal steps or from
 * interpolated samples, then draws it.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import app.util2.Logger;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveEffect;

public class ProgressMoveAction extends ExtraRenderAction {

    float progress;
    float progressStep;
    float[] progressValues;
    private MoveEffect moveAction = null;
    int moveIndex = 0;

    public ProgressMoveAction(MoveActionBuilder builder) {
        super(builder);
        // With no interpolator the step is 1/totalFrames, e.g. 30 frames give about 0.0333 per
        // frame and reach 1 after 30 draws; with one, sampleCount values from 0 to 1 are computed
        // once.
        if (interpolator == null) {
            progress = 0f;
            progressStep = 1f / totalFrames;
        } else {
            progressValues = interpolator.interpolate(sampleCount, 0f, 1f);
        }
    }

    public void drawProgress(int textureId) {
        // setMoveAction must be called first, and on the sampled path frameIndex must stay below
        // sampleCount.
        prepareFrame();
        moveAction.setFrame(frame);
        if (progressValues == null) {
            Logger.debug(moveAction.getClass().getSimpleName(), "progress:" + progress);
            moveAction.setProgress(progress);
            progress += progressStep;
        } else {
            moveAction.setProgress(progressValues[frameIndex]);
        }

        moveAction.draw(textureId);
        frameIndex++;
    }

    public MoveEffect getMoveAction() {
        return moveAction;
    }

    public void setMoveAction(MoveEffect moveAction) {
        this.moveAction = moveAction;
    }

    @Override
    public void reset() {
        super.reset();
        // Only the linear progress is cleared here, because the sampled path reads frameIndex
        // instead.
        progress = 0;
    }
}
