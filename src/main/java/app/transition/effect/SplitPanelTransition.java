/*
 * Renders a slide made of four bitmap panels. The third panel is created in the constructor and
 * the other three in initWidget. init loads bitmaps 0 to 3 and sizes panels two to four by view
 * shape. drawWiget pulses the second panel's vertex during STAY and then draws every panel. init,
 * drawWiget and onDestroy use panels that only initWidget creates, so initWidget must run before
 * any of them.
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

public class SplitPanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;

    // Number of frames in 500 ms.
    private int segmentFrames = (AppConfig.FRAME_RATE * 500) / 1000;

    private float[] vertexStep = new float[8];

    private float[] currentVertex = new float[8];

    public SplitPanelTransition(int totalTime, boolean isNoZaxis, int viewWidth, int viewHeight) {
        // The last timing argument is 0 here, while the panels pass 1200 in that place.
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction(2500, false, 1.0f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).noZAxis(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        thirdPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        thirdPanel.setZView(0.0f);
        // Enter scale goes between 0.01 and 1.0 on the first axis only. setPivot is applied to the
        // object that getEnterAnimation returns after build.
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).noZAxis(true).zView(0.0f).scale(0.01f, 1.0f).build());
        thirdPanel.getEnterAnimation().setPivot(true, -1.0f, 1.0f);
    }

    private void stepForward() {
        // One call per frame; segmentFrames calls add the full 0.02 change that stepBackward later
        // takes away.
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
        // and 7 lose it; at segmentFrames 15 each step is about 0.00133.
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
        // Each branch spans segmentFrames frames after stayCount. Grow and shrink segments
        // alternate three times each and cancel, and later frames keep the vertex unchanged.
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
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        // list must hold at least four bitmaps, indices 0 to 3, one per panel.
        this.firstPanel.init((Bitmap) list.get(0), viewWidth, viewHeight);
        this.firstPanel.setVertex(this.pos);

        this.secondPanel.init((Bitmap) list.get(1), viewWidth, viewHeight);
        // Each of these values picks one of three cases: viewWidth < viewHeight,
        // viewWidth == viewHeight or viewWidth > viewHeight.
        float secondXOffset = viewWidth < viewHeight ? 0.7f : viewWidth == viewHeight ? 0.6f : 0.8f;
        float secondScale = viewWidth < viewHeight ? 4.0f : viewWidth == viewHeight ? 5 : 4;
        // The returned vertex seeds the pulse, so computeStep must follow. secondScale is 4 for
        // both portrait and landscape views and 5 only for square ones.
        this.currentVertex = this.secondPanel.adjustScaling(viewWidth, viewHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), secondXOffset, -0.7f, secondScale, secondScale);
        this.vertexStep = computeStep(this.currentVertex);

        // For a 1920x1080 view: third panel scale 2 at -0.8, 0.7, and fourth panel scale 10 at y
        // -0.65.
        float thirdScale = viewWidth < viewHeight ? 3.0f : viewWidth == viewHeight ? 3 : 2;
        float thirdXOffset = viewWidth < viewHeight ? -0.7f : viewWidth == viewHeight ? -0.75f : -0.8f;
        float thirdYOffset = viewWidth < viewHeight ? 0.85f : viewWidth == viewHeight ? 0.8f : 0.7f;
        this.thirdPanel.init((Bitmap) list.get(2), viewWidth, viewHeight);
        this.thirdPanel.adjustScaling(viewWidth, viewHeight, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), thirdXOffset, thirdYOffset, thirdScale, thirdScale);

        float fourthYOffset = viewWidth < viewHeight ? -0.75f : viewWidth == viewHeight ? -0.7f : -0.65f;
        float fourthScale = viewWidth < viewHeight ? 6.0f : viewWidth == viewHeight ? 8 : 10;
        this.fourthPanel.init((Bitmap) list.get(3), viewWidth, viewHeight);
        this.fourthPanel.adjustScaling(viewWidth, viewHeight, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), -0.7f, fourthYOffset, fourthScale, fourthScale);
    }

    @Override
    public void initWidget() {
        // Reads the inherited totalTime field, not a constructor argument.
        this.firstPanel = new ActionFrame(this.totalTime, 1200, 2500, 1200, true);
        this.firstPanel.setZView(0.0f);

        this.secondPanel = new ActionFrame(this.totalTime, 1200, 2500, 1200, true);
        this.secondPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).noZAxis(true).zView(0.0f).orientation(AnimateInfo.ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f)));
        this.secondPanel.setZView(0.0f);

        // Enter runs 3000, matching the second timing argument, and the third argument is 0.
        this.fourthPanel = new ActionFrame(this.totalTime, 3000, 0, 1200, true);
        this.fourthPanel.setEnterAnimation(new MoveActionBuilder(3000).zView(0.0f).noZAxis(true).translate(-0.2f, 0.0f, 0.0f, 0.0f).build());
        this.fourthPanel.setZView(0.0f);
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
