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

/**
 * Like LeftSlideTheme, except that edgeView pulses during the stay: its corners move out and back
 * three times.
 */
public class RightSlideTheme extends ThemeAction2 {
    private ActionFrame sideView;
    private ActionFrame edgeView;
    private float[] vertices = new float[8];
    // number of frames in half a second
    private int stepFrames = ((AppConfig.FRAME_RATE * 500) / 1000);
    private float[] vertexStep = new float[8];
    private ActionFrame mainView;
    private ActionFrame fadeView;

    public RightSlideTheme(int i, boolean isNoZaxis) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainView = new ActionFrame(i, 1200, 2500, 1200, true);
        this.mainView.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        this.mainView.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.mainView.setZView(0.0f);
        this.fadeView = new ActionFrame(i, 1200, 0, 1200, true);
        this.fadeView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(0.0f, 1.0f).build());
        this.fadeView.setZView(0.0f);
        this.fadeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    private void advanceVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            float[] values = this.vertices;
            values[i] = values[i] + this.vertexStep[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < this.vertices.length; i++) {
            float[] values = this.vertices;
            values[i] = values[i] - this.vertexStep[i];
        }
    }

    /**
     * The target moves each coordinate by 0.02, and each frame adds 0.02 / stepFrames. stepFrames
     * is integer-divided, so FRAME_RATE 30 gives 15 (steps of about 0.00133) and 25 gives 12.
     * Below 2 it is 0, which makes every step infinite.
     */
    private float[] computeStep(float[] values) {
        float[] steps = new float[8];
        float[] pos = new float[8];
        pos[0] = values[0] - 0.02f;
        pos[1] = values[1] + 0.02f;
        pos[2] = values[2] - 0.02f;
        pos[3] = values[3] - 0.02f;
        pos[4] = values[4] + 0.02f;
        pos[5] = values[5] + 0.02f;
        pos[6] = values[6] + 0.02f;
        pos[7] = values[7] - 0.02f;
        for (int i = 0; i < 8; i++) {
            steps[i] = (pos[i] - values[i]) / ((float) this.stepFrames);
        }
        return steps;
    }

    @Override
    public void drawWiget() {
        // Six windows of stepFrames frames after stayCount alternate between advance and retreat.
        // The first branch has no lower bound, so every STAY frame before stayCount + stepFrames
        // advances. The quad returns to its start only if that window holds exactly stepFrames
        // frames. After stayCount + 6 * stepFrames, the vertices stop changing but are still set
        // on every STAY frame.
        if (getStatus() == ActionStatus.STAY) {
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
            this.edgeView.setVertex(this.vertices);
        }
        this.mainView.drawFrame();
        this.fadeView.drawFrame();
        this.sideView.drawFrame();
        this.edgeView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        // Indices 0 to 3 are all read, so the list needs at least four bitmaps.
        this.mainView.init(list.get(0), i, i2);
        this.mainView.setVertex(this.pos);
        this.fadeView.init(list.get(3), i, i2);
        this.fadeView.setVertex(this.pos);
        // f switches on i <= i2 (2.8 to 1.4) and f2 switches on i < i2 (0.855 to 0.805), so a
        // square size gets 0.855 with 1.4.
        float f = 2.8f;
        float f2 = 0.855f;
        if (i < i2) {
            f2 = 0.805f;
        }
        if (i <= i2) {
            f = 1.4f;
        }
        this.sideView.init(list.get(1), i, i2);
        this.sideView.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, f2, f, f);
        // f3 is 0.8 unless i > i2, and f4 is -0.85 only when i < i2. For example, 1080 by 1920
        // gives 0.8 and -0.85, and 1920 by 1080 gives 0.85 and -0.75.
        float f3 = i <= i2 ? 0.8f : 0.85f;
        float f4 = i < i2 ? -0.85f : -0.75f;
        this.edgeView.init(list.get(2), i, i2);
        // advanceVertices and retreatVertices change this array in place. vertexStep below must be
        // computed from it after this assignment.
        this.vertices = this.edgeView.adjustScaling(i, i2, list.get(2).getWidth(), list.get(2).getHeight(), f3, f4, 4.0f, 4.0f);
        this.vertexStep = computeStep(this.vertices);
    }

    /**
     * sideView and edgeView are built here from totalTime, and init, drawWiget and onDestroy all
     * dereference them, so this must run before any of those.
     */
    @Override
    public void initWidget() {
        // The length of 1700 matches the 500 delay plus the 1200 move of the enter animation.
        this.sideView = new ActionFrame(this.totalTime - 1200, 1700, 2500, 1200, true);
        this.sideView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true)));
        this.sideView.setZView(0.0f);
        this.sideView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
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
