/*
 * Builds a four-layer slide theme on ThemeAction2 in which the layer held in fadeView pulses
 * during the stay. The constructor creates mainView and backView, and initWidget creates sideView
 * and fadeView from totalTime. init binds the bitmaps, scales sideView, places fadeView by
 * orientation and keeps its quad in vertices, with per-frame steps from computeStep. During STAY,
 * drawWiget grows and shrinks that quad across six windows that together span the 2500 ms stay,
 * and then draws the layers. initWidget must run before init, because init uses sideView and
 * fadeView.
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

public class TopSlideTheme extends ThemeAction2 {
    private ActionFrame sideView;
    private ActionFrame fadeView;
    private float[] vertices = new float[8];
    // number of frames in one sixth of the 2500 ms stay
    private int stepFrames = ((AppConfig.FRAME_RATE * 2500) / 1000 / 6);
    /**
     * Per-frame change for each vertices entry; applying it stepFrames times moves that coordinate
     * by 0.02.
     */
    private float[] vertexStep = new float[8];
    private ActionFrame mainView;
    private ActionFrame backView;

    public TopSlideTheme(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.TOP));
        // The theme's out animation scales to 1.1, while mainView's out below uses the same move
        // with no scale.
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.mainView = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainView.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.TOP)));
        this.mainView.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.mainView.setZView(0.0f);
        // backView is the alpha layer: it fades in from 0 to 1 and out from 1 to 0, with no stay
        // time.
        this.backView = new ActionFrame(duration, 1200, 0, 1200, true);
        this.backView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(0.0f, 1.0f).build());
        this.backView.setZView(0.0f);
        this.backView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    private void advanceVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            this.vertices[i] = this.vertices[i] + this.vertexStep[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            this.vertices[i] = this.vertices[i] - this.vertexStep[i];
        }
    }

    /**
     * Each step is 0.02 divided by stepFrames, with a fixed sign per entry, so the input values do
     * not change the result. For the corner order of pos, every corner moves outward. stepFrames
     * must be positive, or the float division gives infinite steps.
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
            // Six windows of stepFrames frames follow stayCount and alternate between advance and
            // retreat. At a FRAME_RATE of 30, stepFrames is 30*2500/1000/6 = 12 by integer
            // division, so the pulse covers 72 of the 75 stay frames and ends on the quad init
            // produced.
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
            // fadeView is drawn last below, so its pulsing quad is drawn after the other three
            // layers.
            this.fadeView.setVertex(this.vertices);
        }
        this.mainView.drawFrame();
        this.backView.drawFrame();
        this.sideView.drawFrame();
        this.fadeView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int width, int height) {
        super.init(bitmap, bitmap2, list, width, height);
        // sideCenterY is -0.805 only when width < height, while sideScale drops to 2 when width <=
        // height. A square size therefore gets -0.855 with 2, and 1920 by 1080 gets -0.855 with 4.
        float sideCenterY = width < height ? -0.805f : -0.855f;
        float sideScale = 4.0f;
        if (width <= height) {
            sideScale = 2.0f;
        }
        this.sideView.init(list.get(1), width, height);
        this.sideView.adjustScaling(width, height, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, sideCenterY, sideScale, sideScale);
        // fadeScale is 3.5 only when width < height; a square or landscape size gets 3.0.
        float fadeScale = width < height ? 3.5f : 3.0f;
        this.fadeView.init(list.get(2), width, height);
        // fadeView is placed by orientation rather than by center, and the quad this returns is
        // the resting position that drawWiget pulses around.
        this.vertices = this.fadeView.adjustScalingByOrientation(width, height, list.get(2).getWidth(), list.get(2).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.7f, fadeScale);
        this.mainView.init(list.get(0), width, height);
        // pos is replaced with the quad spanning -1 to 1 on both axes before mainView and backView
        // use it, so those two layers ignore what super.init left there.
        this.pos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
        this.mainView.setVertex(this.pos);
        this.backView.init(list.get(3), width, height);
        this.backView.setVertex(this.pos);
        this.vertexStep = computeStep(this.vertices);
    }

    @Override
    public void initWidget() {
        // sideView enters by -1 on the second axis after a 500 delay, the opposite sign from the
        // other two themes, and fades out by alpha.
        this.sideView = new ActionFrame(this.totalTime - 1200, 1700, 2500, 1200, true);
        this.sideView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setMove(0.0f, -1.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true)));
        this.sideView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        this.sideView.setZView(-0.0f);
        // This fadeView moves instead of fading. Enter moves it by +1 on the first argument, out
        // moves it by +1 on the third, and it has no stay time.
        this.fadeView = new ActionFrame(this.totalTime, 1200, 0, 1200, true);
        this.fadeView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setMove(1.0f, 0.0f, 0.0f, 0.0f).build());
        this.fadeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setMove(0.0f, 0.0f, 1.0f, 0.0f).build());
        this.fadeView.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        // The theme is released first, then each of the four layers.
        super.onDestroy();
        this.sideView.onDestroy();
        this.fadeView.onDestroy();
        this.mainView.onDestroy();
        this.backView.onDestroy();
    }
}
