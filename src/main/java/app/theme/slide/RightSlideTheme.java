/*
 * Builds a four-layer slide theme on ThemeAction2 whose edge layer pulses while the theme is in
 * its STAY status. The constructor creates mainView and fadeView, and initWidget creates sideView
 * and edgeView from totalTime. init binds the bitmaps, places the side and edge layers, and keeps
 * the edge quad from adjustScaling in vertices along with per-frame steps from computeStep.
 * initWidget must run before init, drawWiget and onDestroy, because these use sideView and
 * edgeView and only initWidget assigns them.
 */
package app.theme.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class RightSlideTheme extends ThemeAction2 {
    private ActionFrame sideView;
    private ActionFrame edgeView;
    /**
     * Current edge corners as four x, y pairs. init replaces this array with the one adjustScaling
     * returns, and drawWiget shifts it in place.
     */
    private float[] vertices = new float[8];
    // number of frames in half a second
    private int stepFrames = ((AppConfig.FRAME_RATE * 500) / 1000);
    /**
     * Per-frame change for each vertices entry; applying it stepFrames times moves that coordinate
     * by 0.02.
     */
    private float[] vertexStep = new float[8];
    private ActionFrame mainView;
    private ActionFrame fadeView;

    /**
     * Only mainView and fadeView are built here. sideView and edgeView depend on totalTime and are
     * built in initWidget.
     */
    public RightSlideTheme(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainView = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainView.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        this.mainView.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.mainView.setZView(0.0f);
        this.fadeView = new ActionFrame(duration, 1200, 0, 1200, true);
        this.fadeView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(0.0f, 1.0f).build());
        this.fadeView.setZView(0.0f);
        this.fadeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    private void advanceVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            this.vertices[i] = this.vertices[i] + this.vertexStep[i];
        }
    }

    /**
     * Undoes one advanceVertices call, so equal numbers of both calls bring the quad back to its
     * start, up to float rounding.
     */
    private void retreatVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            this.vertices[i] = this.vertices[i] - this.vertexStep[i];
        }
    }

    /**
     * Each target is the value plus or minus 0.02, so each step is 0.02 divided by stepFrames with
     * a fixed sign per entry, whatever the input values. At a FRAME_RATE of 30, stepFrames is 15
     * and each step is about 0.00133. With the corner order of pos (top-left, bottom-left,
     * top-right, bottom-right), every corner moves outward. stepFrames must be positive, or the
     * float division gives infinite steps.
     */
    private float[] computeStep(float[] values) {
        float[] steps = new float[8];
        float[] target = new float[8];
        target[0] = values[0] - 0.02f;
        target[1] = values[1] + 0.02f;
        target[2] = values[2] - 0.02f;
        target[3] = values[3] - 0.02f;
        target[4] = values[4] + 0.02f;
        target[5] = values[5] + 0.02f;
        target[6] = values[6] + 0.02f;
        target[7] = values[7] - 0.02f;
        for (int i = 0; i < 8; i++) {
            steps[i] = (target[i] - values[i]) / this.stepFrames;
        }
        return steps;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // Frames after stayCount fall into six windows of stepFrames each, alternating advance
            // and retreat, so the quad grows and shrinks three times and then rests where init
            // left it. With stepFrames 15, frames stayCount to stayCount+14 advance, the next 15
            // retreat, and so on up to stayCount+89. Later frames change nothing.
            if (this.frameIndex < this.stayCount + this.stepFrames) {
                advanceVertices();
            } else if (this.frameIndex < (this.stepFrames * 2) + this.stayCount) {
                retreatVertices();
            } else if (this.frameIndex < (this.stepFrames * 3) + this.stayCount) {
                advanceVertices();
            } else if (this.frameIndex < (this.stepFrames * 4) + this.stayCount) {
                retreatVertices();
            } else if (this.frameIndex < (this.stepFrames * 5) + this.stayCount) {
                advanceVertices();
            } else if (this.frameIndex < this.stayCount + (this.stepFrames * 6)) {
                retreatVertices();
            }
            // Outside STAY, vertices is neither changed nor passed again.
            this.edgeView.setVertex(this.vertices);
        }
        this.mainView.drawFrame();
        this.fadeView.drawFrame();
        this.sideView.drawFrame();
        this.edgeView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int width, int height) {
        // Bitmap indices are 0 for mainView, 3 for fadeView, 1 for sideView and 2 for edgeView, so
        // the list needs at least four entries.
        super.init(bitmap, bitmap2, list, width, height);
        this.mainView.init(list.get(0), width, height);
        this.mainView.setVertex(this.pos);
        this.fadeView.init(list.get(3), width, height);
        this.fadeView.setVertex(this.pos);
        // sideScale switches on width <= height (2.8 to 1.4) and sideCenterY switches on width <
        // height (0.855 to 0.805), so a square size gets 0.855 with 1.4.
        float sideScale = 2.8f;
        float sideCenterY = 0.855f;
        if (width < height) {
            sideCenterY = 0.805f;
        }
        if (width <= height) {
            sideScale = 1.4f;
        }
        this.sideView.init(list.get(1), width, height);
        this.sideView.adjustScaling(width, height, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, sideCenterY, sideScale, sideScale);
        // edgeCenterX is 0.8 unless width > height, and edgeCenterY is -0.85 only when width <
        // height. For example, 1080 by 1920 gives 0.8 and -0.85, and 1920 by 1080 gives 0.85 and
        // -0.75.
        float edgeCenterX = width <= height ? 0.8f : 0.85f;
        float edgeCenterY = width < height ? -0.85f : -0.75f;
        this.edgeView.init(list.get(2), width, height);
        // vertices now holds the array adjustScaling returns, which is the resting quad that
        // drawWiget pulses around.
        this.vertices = this.edgeView.adjustScaling(width, height, list.get(2).getWidth(), list.get(2).getHeight(), edgeCenterX, edgeCenterY, 4.0f, 4.0f);
        this.vertexStep = computeStep(this.vertices);
    }

    @Override
    public void initWidget() {
        // Timings come from the inherited totalTime. sideView starts 1200 earlier and enters over
        // 1700, which covers its 500 delay plus its 1200 move.
        this.sideView = new ActionFrame(this.totalTime - 1200, 1700, 2500, 1200, true);
        this.sideView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true)));
        this.sideView.setZView(0.0f);
        this.sideView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        // edgeView has no stay time. It moves by +1 on the first axis after a 500 delay and fades
        // out by alpha.
        this.edgeView = new ActionFrame(this.totalTime, 1700, 0, 1200, true);
        this.edgeView.setEnterAnimation(new MoveActionBuilder(1200).setMove(1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true).build());
        this.edgeView.setZView(0.0f);
        this.edgeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.sideView.onDestroy();
        this.edgeView.onDestroy();
        this.mainView.onDestroy();
        this.fadeView.onDestroy();
    }
}
