/*
 * Composes one slide from five image panels and animates a sixth effect on one of them. Four
 * panels come from the bitmaps passed to init, and a fifth reuses the third bitmap at the opposite
 * horizontal offset. The pulse panel's corner coordinates step outward and back three times after
 * the enter phase. initWidget creates the child frames and their enter and out animations, and
 * init loads the bitmaps and seeds vertices and vertexSteps from the pulse layout. drawWiget then
 * changes those arrays in place and draws every child on each call. initWidget must run before
 * init, drawWiget and onDestroy, since all three dereference the child frames.
 */
package app.transition15;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FivePanelSlideTheme extends ActionFrame {
    private ActionFrame firstFrame;
    private ActionFrame secondFrame;
    private ActionFrame thirdFrame;
    private ActionFrame pulseFrame;
    private ActionFrame mirroredThirdFrame;
    /**
     * Pulse-panel coordinates, eight floats. init replaces this array with the one
     * pulseFrame.adjustScaling returns, and drawWiget then moves it one step per call.
     */
    private float[] vertices = new float[8];
    // number of frames in 500 ms
    private int stepFrames = AppConfig.frameRate * 500 / 1000;
    /**
     * Per-call change for each coordinate, set once in init. stepFrames above is an integer
     * quotient: 30 fps gives 15, and 25 fps gives 12 because 12.5 is truncated.
     */
    private float[] vertexSteps = new float[8];

    /**
     * Uses the same 500, 3000 and 1200 values that initWidget gives every child frame. The default
     * animation is a 500 move with no translate or alpha set.
     */
    public FivePanelSlideTheme(int themeId) {
        super(themeId, 500, 3000, 1200);
        defaultAnimation = new MoveActionBuilder(500).setStartOffset(0).build();
    }

    /**
     * Adds one step to every coordinate; stepFrames consecutive calls add the full 0.02 offset
     * prepared by computeVertexSteps.
     */
    private void stepForward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexSteps[i];
        }
    }

    /**
     * Reverses one stepForward; an equal number of calls returns the vertices to their start,
     * apart from float rounding.
     */
    private void stepBack() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexSteps[i];
        }
    }

    /**
     * Spreads a fixed 0.02 offset per coordinate, with the signs shown in targetCoords, over
     * stepFrames calls. With stepFrames 15 each step is 0.02 / 15, about 0.00133, up or down.
     * coords needs at least eight values, and stepFrames must be positive for the steps to be
     * finite.
     */
    private float[] computeVertexSteps(float[] coords) {
        float[] steps = new float[8];
        float[] targetCoords = {coords[0] - 0.02f, coords[1] + 0.02f, coords[2] - 0.02f, coords[3] - 0.02f,
                coords[4] + 0.02f, coords[5] + 0.02f, coords[6] + 0.02f, coords[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            steps[i] = (targetCoords[i] - coords[i]) / stepFrames;
        }
        return steps;
    }

    @Override
    public void drawWiget() {
        // During ENTER the vertices keep their init values; in any other status the branch is
        // picked from frameIndex. With stepFrames 15 and enterFrameCount E, calls up to E+14 step
        // forward, E+15 to E+29 step back, and so on through E+89. From E+90 onward nothing moves,
        // but the settled array is still passed on. A frameIndex below E outside ENTER also takes
        // the first branch. Each block spans stepFrames calls only when frameIndex advances by one
        // per call.
        if (getStatus() != ActionStatus.ENTER) {
            // after entering, the pulse frame's vertices move out and back three times
            if (frameIndex < enterFrameCount + stepFrames) {
                stepForward();
            } else if (frameIndex < enterFrameCount + stepFrames * 2) {
                stepBack();
            } else if (frameIndex < enterFrameCount + stepFrames * 3) {
                stepForward();
            } else if (frameIndex < enterFrameCount + stepFrames * 4) {
                stepBack();
            } else if (frameIndex < enterFrameCount + stepFrames * 5) {
                stepForward();
            } else if (frameIndex < enterFrameCount + stepFrames * 6) {
                stepBack();
            }
            pulseFrame.setVertex(vertices);
        }
        // All five children are drawn on every call in this fixed order, including during the
        // enter phase.
        firstFrame.drawFrame();
        secondFrame.drawFrame();
        thirdFrame.drawFrame();
        pulseFrame.drawFrame();
        mirroredThirdFrame.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List list, int width, int height) {
        // Sets up this frame with the first bitmap before the children; the second bitmap is never
        // read. list must hold Bitmap objects at indices 0 to 3, or get or the casts throw.
        init(first, width, height);
        firstFrame.init((Bitmap) list.get(0), width, height);
        // Whichever of width and height is larger gets halved. For example, 720 and
        // 1280 pass 720 and 640 with scales 2 and 4. Integer division drops an odd remainder.
        float scaleX = width < height ? 2 : 4;
        float scaleY = width < height ? 4 : 2;
        int widthDivisor = width < height ? 1 : 2;
        int heightDivisor = width < height ? 2 : 1;
        firstFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0f, 0.9f, scaleX, scaleY);
        // The second and third panels share the larger scales, 8 and 16, swapped by orientation. A
        // square frame takes the landscape values because width < height is false.
        secondFrame.init((Bitmap) list.get(1), width, height);
        scaleX = width < height ? 8 : 16;
        scaleY = width < height ? 16 : 8;
        secondFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.7f, -0.8f, scaleX, scaleY);
        thirdFrame.init((Bitmap) list.get(2), width, height);
        thirdFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), -0.8f, 0.9f, scaleX, scaleY);
        // Same bitmap and scales as thirdFrame, but at 0.8 instead of -0.8 in the first offset
        // position.
        mirroredThirdFrame.init((Bitmap) list.get(2), width, height);
        mirroredThirdFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), 0.8f, 0.9f, scaleX, scaleY);
        pulseFrame.init((Bitmap) list.get(3), width, height);
        scaleX = width < height ? 4 : 8;
        scaleY = width < height ? 8 : 4;
        // The returned layout becomes the pulse state, and vertexSteps is derived from it only
        // here, so the pulse amplitude is tied to this layout.
        vertices = pulseFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), -0.7f, 0.5f, scaleX, scaleY);
        vertexSteps = computeVertexSteps(vertices);
    }

    @Override
    public void initWidget() {
        // Each child gets the parent's timing values plus true, and both of its animations last
        // 500. The out translate repeats the enter values in the last two positions instead of the
        // first two.
        firstFrame = new ActionFrame(themeId, 500, 3000, 1200, true);
        firstFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 1.5f, 0, 0).build());
        firstFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, 0, 1.5f).build());
        firstFrame.setZView(0);

        secondFrame = new ActionFrame(themeId, 500, 3000, 1200, true);
        secondFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, -1, 0, 0).build());
        secondFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, 0, -1).build());
        secondFrame.setZView(0);

        thirdFrame = new ActionFrame(themeId, 500, 3000, 1200, true);
        thirdFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(-1, 0, 0, 0).build());
        thirdFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, -1, 0).build());
        thirdFrame.setZView(0);

        mirroredThirdFrame = new ActionFrame(themeId, 500, 3000, 1200, true);
        mirroredThirdFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(1, 0, 0, 0).build());
        mirroredThirdFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, 1, 0).build());
        mirroredThirdFrame.setZView(0);

        // This panel only fades, from alpha 0 to 1 on enter and from 1 to 0 on out; its size
        // change comes from the vertex steps in drawWiget.
        pulseFrame = new ActionFrame(themeId, 500, 3000, 1200, true);
        pulseFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setAlpha(0, 1).build());
        pulseFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setAlpha(1, 0).build());
        pulseFrame.setZView(0);
    }

    @Override
    public void onDestroy() {
        // Releases this frame first, then each child. If initWidget has not run, the children are
        // null and these calls throw NullPointerException.
        super.onDestroy();
        firstFrame.onDestroy();
        secondFrame.onDestroy();
        thirdFrame.onDestroy();
        pulseFrame.onDestroy();
        mirroredThirdFrame.onDestroy();
    }
}
