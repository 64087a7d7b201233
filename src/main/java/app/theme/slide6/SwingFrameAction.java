/*
 * Builds a three-panel slide whose third panel wobbles while the slide stays on screen. init binds
 * bitmaps 0 to 2, places the second and third panels by screen shape, and keeps the third panel's
 * eight vertex values along with a per-frame step for them. During the STAY status, drawWiget
 * moves those vertices out and back by the step in six equal phases, then hands them to the third
 * panel before drawing all three panels. For that reason init must run before the first STAY
 * frame.
 */
package app.theme.slide6;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

public class SwingFrameAction extends ThemeAction2 {
    /**
     * Holds the eight vertex values of the third panel. init replaces them with the result of
     * adjustScaling, and the swing shifts them in place.
     */
    private float[] vertices = new float[8];
    private ActionFrame mainPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    /**
     * Frames per swing phase: half a second at AppConfig.FPS, truncated by integer division. At an
     * FPS of 30 this is 15.
     */
    private int swingFrames = ((AppConfig.FPS * 500) / 1000);
    private float[] vertexStep = new float[8];


    /**
     * Adds vertexStep to every vertex value once, and each retreatVertices call undoes exactly one
     * such call.
     */
    private void advanceVertices() { // is advancing vertices
        int i = 0;
        while (true) {
            float[] values = this.vertices;
            if (i < values.length) {
                values[i] = values[i] + this.vertexStep[i];
                i++;
            } else {
                return;
            }
        }
    }

    private void retreatVertices() {// is retreating vertices
        int i = 0;
        while (true) {
            float[] values = this.vertices;
            if (i < values.length) {
                values[i] = values[i] - this.vertexStep[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Each value gets a fixed sign: indices 0, 2, 3 and 7 move by -0.02, and indices 1, 4, 5 and 6
     * by +0.02. Dividing by swingFrames spreads that offset over one phase, so with 15 frames each
     * step is about 0.00133.
     */
    private float[] computeVertexStep(float[] values) {//calculation distance of each step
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
        int i = 0;
        while (true) {
            if (i < steps.length) {
                steps[i] = (target[i] - values[i]) / this.swingFrames;
                i++;
            } else {
                return steps;
            }
        }
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // swing the third panel back and forth over six phases of the stay
            int frameNumber = this.frameIndex;
            int stayStart = this.stayCount;
            int phaseFrames = this.swingFrames;
            // Advance and retreat phases alternate, three of each, so after 6 * swingFrames frames
            // the vertices are back at their start apart from float rounding. Past that no branch
            // runs, and the same vertices are passed again. With 15-frame phases, stayCount to
            // stayCount+14 advance and +15 to +29 retreat, and so on.
            if (frameNumber < stayStart + phaseFrames) {
                advanceVertices();
            } else if (frameNumber < phaseFrames * 2 + stayStart) {
                retreatVertices();
            } else if (frameNumber < phaseFrames * 3 + stayStart) {
                advanceVertices();
            } else if (frameNumber < phaseFrames * 4 + stayStart) {
                retreatVertices();
            } else if (frameNumber < phaseFrames * 5 + stayStart) {
                advanceVertices();
            } else if (frameNumber < stayStart + (phaseFrames * 6)) {
                retreatVertices();
            }
            this.thirdPanel.setVertex(this.vertices);
        }
        this.mainPanel.drawFrame();
        this.secondPanel.drawFrame();
        this.thirdPanel.drawFrame();
    }
    //region 构造函数
    public SwingFrameAction(int duration, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 3.0f, 0.1f, 1.1f);
        // The action and the main panel both enter with a y translate of -2 and TOP orientation,
        // and both exit with LEFT orientation. Only the action's entry adds a 1.1 scale.
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, -2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP).scale(1.1f, 1.1f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.0f, 0.0f).orientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        this.mainPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainPanel.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, -2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP)));
        this.mainPanel.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.0f, 0.0f).orientation(ORIENTATION.LEFT)));
        this.mainPanel.setZView(0.0f);
        // The second panel's 1700 equals its 1200 move plus the 500 delay, while the third panel,
        // which has no delay, passes 1200. Both are 1200 shorter than the slide.
        this.secondPanel = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.secondPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0.0f, 1.0f, 0.0f, 0.0f).delay(500).smooth(true).build());
        this.secondPanel.setZView(0.0f);
        this.thirdPanel = new ActionFrame(duration - 1200, 1200, 0, 1200, true);
        this.thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0.0f, -1.0f, 0.0f, 0.0f).smooth(true).build());
        this.thirdPanel.setZView(0.0f);
    }
    //endregion

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List drawBitmaps, int screenWidth, int screenHeight) {
        super.init(bitmap, bitmap2, drawBitmaps, screenWidth, screenHeight);
        this.mainPanel.init((Bitmap) drawBitmaps.get(0), screenWidth, screenHeight);
        this.mainPanel.setVertex(pos);
        // secondScaleY starts at the landscape value and is overwritten for square and portrait
        // screens.
        float secondScaleY = 2.5f;
        // secondScaleX and secondScaleY are equal: 2.0 for square, 1.5 for portrait, 2.5 for
        // landscape. secondCenterY is 0.8 for landscape, else 0.9.
        float secondScaleX = screenWidth == screenHeight ? 2.0f : screenWidth < screenHeight ? 1.5f : 2.5f;
        if (screenWidth == screenHeight) {
            secondScaleY = 2.0f;
        } else if (screenWidth < screenHeight) {
            secondScaleY = 1.5f;
        }
        float secondCenterY = (screenWidth == screenHeight || screenWidth < screenHeight) ? 0.9f : 0.8f;
        this.secondPanel.init((Bitmap) drawBitmaps.get(1), screenWidth, screenHeight);
        this.secondPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(1)).getWidth(), ((Bitmap) drawBitmaps.get(1)).getHeight(), 0.0f, secondCenterY, secondScaleX, secondScaleY);
        // Worked case, 1080 by 1080 square: the second panel is 2.0 by 2.0 about (0, 0.9), and the
        // third is 4 by 4 about (-0.7, -0.8).
        float thirdCenterY = -0.7f;
        // thirdCenterX is -0.75 for landscape, else -0.7. thirdCenterY is -0.8 for square, -0.85
        // for portrait, -0.7 for landscape.
        float thirdCenterX = (screenWidth == screenHeight || screenWidth < screenHeight) ? -0.7f : -0.75f;
        if (screenWidth == screenHeight) {
            thirdCenterY = -0.8f;
        } else if (screenWidth < screenHeight) {
            thirdCenterY = -0.85f;
        }
        this.thirdPanel.init((Bitmap) drawBitmaps.get(2), screenWidth, screenHeight);
        // The third panel is scaled 4 by 4 on every screen shape. Its returned vertices seed the
        // swing, so the step must be computed from these same values after they are stored.
        this.vertices = this.thirdPanel.adjustScaling(screenWidth, screenHeight, ((Bitmap) drawBitmaps.get(2)).getWidth(), ((Bitmap) drawBitmaps.get(2)).getHeight(), thirdCenterX, thirdCenterY, 4.0f, 4.0f);
        this.vertexStep = computeVertexStep(this.vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.secondPanel.onDestroy();
        this.thirdPanel.onDestroy();
        this.mainPanel.onDestroy();
    }
}
