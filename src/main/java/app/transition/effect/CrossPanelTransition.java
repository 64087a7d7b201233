/*
 * Renders a slide made of four bitmap panels. The first panel uses the inherited pos vertex. The
 * second is placed by adjustScaling and then pulses during STAY. The third and fourth enter and
 * leave with mirrored translate values. The constructor builds all four ActionFrames and init
 * loads their bitmaps and seeds the second panel's vertex and step. drawWiget moves that vertex
 * and draws the panels, and onDestroy releases them, so init must come before drawWiget.
 */
package app.transition.effect;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class CrossPanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;

    // Number of frames in 500 ms.
    private int segmentFrames = (AppConfig.FRAME_RATE * 500) / 1000;

    /**
     * Per-frame change of each of the second panel's eight vertex coordinates, replaced by
     * computeStep in init.
     */
    private float[] vertexStep = new float[8];

    /**
     * The second panel's vertex as last pushed; init sets it from adjustScaling and drawWiget
     * moves it one step per STAY frame.
     */
    private float[] currentVertex = new float[8];

    public CrossPanelTransition(int totalFrames, boolean firstItem) {
        super(totalFrames, 1200, 2500, 1200);

        stayAction = new StayAction(2500, false, 1.0f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).noZAxis(true).build();
        isNoZaxis = firstItem;
        setZView(0.0f);

        // The first two panels share the parent's timing. The third and fourth pass 0 as the third
        // argument. Each 1200 matches the MoveActionBuilder duration of the animations set on
        // these frames.
        firstPanel = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        firstPanel.setZView(0.0f);

        secondPanel = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        secondPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).noZAxis(true).zView(0.0f).orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0.0f, 1.0f, 0.0f, 0.0f)));
        secondPanel.setZView(0.0f);

        thirdPanel = new ActionFrame(totalFrames, 1200, 0, 1200, true);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(-1.0f, 0.0f, 0.0f, 0.0f).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0.0f, 0.0f, -1.0f, 0.0f).build());
        thirdPanel.setZView(0.0f);

        fourthPanel = new ActionFrame(totalFrames, 1200, 0, 1200, true);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(1.0f, 0.0f, 0.0f, 0.0f).build());
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).noZAxis(true).translate(0.0f, 0.0f, 1.0f, 0.0f).build());
        fourthPanel.setZView(0.0f);
    }

    private void stepForward() {
        // Called once per frame, so segmentFrames calls apply the whole 0.02 change, and
        // stepBackward removes exactly the same amount.
        for (int i = 0; i < this.currentVertex.length; i++) {
            this.currentVertex[i] = this.currentVertex[i] + this.vertexStep[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < this.currentVertex.length; i++) {
            this.currentVertex[i] = this.currentVertex[i] - this.vertexStep[i];
        }
    }

    // Per-frame vertex change that grows the quad by 0.02 over one segment.
    private float[] computeStep(float[] startVertex) {
        float[] step = new float[8];
        // Coordinates 0 and 2 move by -0.02 and 4 and 6 by +0.02, while 1 and 5 gain 0.02 and 3
        // and 7 lose it; with segmentFrames 15 each step is about 0.00133.
        float[] endVertex = {startVertex[0] - 0.02f, startVertex[1] + 0.02f,
                startVertex[2] - 0.02f, startVertex[3] - 0.02f,
                startVertex[4] + 0.02f, startVertex[5] + 0.02f,
                startVertex[6] + 0.02f, startVertex[7] - 0.02f};

        for (int i = 0; i < 8; i++) {
            step[i] = (endVertex[i] - startVertex[i]) / segmentFrames;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        // Each branch lasts segmentFrames frames counted from stayCount. Three grow and three
        // shrink segments cancel, so the vertex returns to its start, and frames after the sixth
        // segment leave it unchanged.
        if (getStatus() == ActionStatus.STAY) {
            // Pulse the second panel: grow and shrink in alternating segments.
            if (this.frameIndex < this.stayCount + segmentFrames) {
                stepForward();
            } else if (this.frameIndex < this.stayCount + segmentFrames * 2) {
                stepBackward();
            } else if (this.frameIndex < this.stayCount + segmentFrames * 3) {
                stepForward();
            } else if (this.frameIndex < this.stayCount + segmentFrames * 4) {
                stepBackward();
            } else if (this.frameIndex < this.stayCount + segmentFrames * 5) {
                stepForward();
            } else if (this.frameIndex < this.stayCount + segmentFrames * 6) {
                stepBackward();
            }
            this.secondPanel.setVertex(this.currentVertex);
        }
        this.firstPanel.drawFrame();
        this.secondPanel.drawFrame();
        this.thirdPanel.drawFrame();
        this.fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap backBitmap, Bitmap frontBitmap, List list, int width, int height) {
        super.init(backBitmap, frontBitmap, list, width, height);
        // list must hold at least three bitmaps; index 0 goes to the first panel with the parent's
        // pos vertex.
        this.firstPanel.init((Bitmap) list.get(0), width, height);
        this.firstPanel.setVertex(this.pos);
        this.secondPanel.init((Bitmap) list.get(1), width, height);
        // These values choose among the cases width < height, width == height and width > height.
        float secondCenterX = width < height ? -0.7f : width == height ? -0.7f : -0.75f;
        float secondCenterY = width < height ? 0.85f : 0.7f;
        float secondScale = width < height ? 3.0f : 3;
        // For a 1080x1920 view this uses center -0.7, 0.85 and scale 3. The returned vertex seeds
        // the pulse, so computeStep must run after this call.
        this.currentVertex = this.secondPanel.adjustScaling(width, height, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), secondCenterX, secondCenterY, secondScale, secondScale);
        this.vertexStep = computeStep(this.currentVertex);
        float thirdCenterY = width < height ? -0.85f : width == height ? -0.8f : -0.75f;
        // 4, 6 or 8 for portrait, square and landscape views, also applied to the fourth panel
        // below.
        float thirdScale = width < height ? 4.0f : width == height ? 6 : 8;
        this.thirdPanel.init((Bitmap) list.get(2), width, height);
        this.thirdPanel.adjustScaling(width, height, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), -0.7f, thirdCenterY, thirdScale, thirdScale);

        float fourthCenterX = width <= height ? 0.6f : 0.7f;
        float fourthCenterY = width < height ? -0.65f : width == height ? -0.6f : -0.55f;
        this.fourthPanel.init((Bitmap) list.get(2), width, height);
        this.fourthPanel.adjustScaling(width, height, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), fourthCenterX, fourthCenterY, thirdScale, thirdScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstPanel.onDestroy();
        this.secondPanel.onDestroy();
        this.thirdPanel.onDestroy();
        this.fourthPanel.onDestroy();
    }
}
