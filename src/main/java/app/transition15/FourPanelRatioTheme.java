/*
 * Lays out four image panels from the bitmaps passed to init, and one of them pulses by stepping
 * its corner coordinates outward and back after the enter phase. The pulse panel's position
 * depends on the configured aspect ratio. Timing comes from AbstractTimedAction, with its own set
 * of values. initWidget creates the children, and init loads the bitmaps and seeds vertices and
 * vertexSteps from the pulse layout. drawWiget changes those arrays in place and draws the
 * children in a fixed order, so initWidget must run before init, drawWiget or onDestroy.
 */
package app.transition15;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.particle6.AbstractTimedAction;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FourPanelRatioTheme extends AbstractTimedAction {
    private ActionFrame firstFrame;
    private ActionFrame secondFrame;
    private ActionFrame thirdFrame;
    private ActionFrame pulseFrame;
    /**
     * Pulse-panel coordinates, eight floats, replaced in init by the array that
     * pulseFrame.adjustScaling returns.
     */
    private float[] vertices = new float[8];
    // number of frames in 500 ms
    private int stepFrames = AppConfig.frameRate * 500 / 1000;
    /**
     * Per-call change for each coordinate, computed once in init. At 60 fps stepFrames is 30, so
     * each block of the pulse lasts 30 calls.
     */
    private float[] vertexSteps = new float[8];

    /**
     * Passes four timing values to AbstractTimedAction. It sets transitionDuration to 500, the
     * same length every child animation uses.
     */
    public FourPanelRatioTheme(int themeId) {
        super(themeId, 500, 2000, 1000, 1200);
        this.transitionDuration = 500;
        defaultAnimation = new MoveActionBuilder(500).setStartOffset(0).build();
    }

    /**
     * Moves each coordinate by one step; stepFrames calls add the whole 0.02 offset.
     */
    private void stepForward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexSteps[i];
        }
    }

    /**
     * Each call cancels one stepForward, so equal counts restore the start values up to float
     * rounding.
     */
    private void stepBack() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexSteps[i];
        }
    }

    /**
     * Divides a fixed 0.02 offset, with per-coordinate signs, by stepFrames. At stepFrames 30 each
     * step is about 0.000667. stepFrames must be positive for the steps to be finite.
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
        // The vertices stay put while the status is ENTER. Otherwise, with stepFrames 30 and
        // enterFrameCount E, calls before E+30 step forward and E+30 to E+59 step back, and the
        // pattern ends at E+179. Later calls leave the vertices fixed but still pass them to
        // pulseFrame.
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
        // The four children are drawn on every call in this order, whatever the status.
        firstFrame.drawFrame();
        secondFrame.drawFrame();
        thirdFrame.drawFrame();
        pulseFrame.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List list, int width, int height) {
        // The second bitmap is not read. list needs Bitmap entries at indices 0 to 3 for the gets
        // and casts below.
        init(first, width, height);
        firstFrame.init((Bitmap) list.get(0), width, height);
        // Whichever of width and height is larger gets halved. For example, 720 and
        // 1280 pass 720 and 640 with scales 2 and 4. Integer division drops an odd remainder.
        float scaleX = width < height ? 2 : 4;
        float scaleY = width < height ? 4 : 2;
        // 1080 by 1080 is not width < height, so it takes the landscape values and passes 540 by
        // 1080 with scales 4 and 2.
        int widthDivisor = width < height ? 1 : 2;
        int heightDivisor = width < height ? 2 : 1;
        firstFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0f, 0.9f, scaleX, scaleY);
        secondFrame.init((Bitmap) list.get(1), width, height);
        scaleX = width < height ? 8 : 16;
        scaleY = width < height ? 16 : 8;
        secondFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.8f, -0.8f, scaleX, scaleY);
        thirdFrame.init((Bitmap) list.get(2), width, height);
        thirdFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), -0.8f, 0.9f, scaleX, scaleY);
        pulseFrame.init((Bitmap) list.get(3), width, height);
        scaleX = width < height ? 4 : 8;
        scaleY = width < height ? 8 : 4;
        // On a 16:9 project the pulse panel gets 0.7 in the first offset and 0 in the second. Any
        // other ratio gets 0 and 0.7. The ratio is read only here, so a change takes effect only
        // when init runs again.
        float offsetX = AppConfig.ratioType == RatioType._16_9 ? 0.7f : 0f;
        float offsetY = AppConfig.ratioType == RatioType._16_9 ? 0f : 0.7f;
        vertices = pulseFrame.adjustScaling(width / widthDivisor, height / heightDivisor, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), offsetX, offsetY, scaleX, scaleY);
        // The steps derive from the layout just returned, which fixes the pulse amplitude to it.
        vertexSteps = computeVertexSteps(vertices);
    }

    @Override
    public void initWidget() {
        // Children take the inherited duration field as their first argument, where the two
        // ActionFrame themes in this package pass themeId. Each child's enter and out animations
        // last 500.
        firstFrame = new ActionFrame(duration, 500, 3000, 1200, true);
        firstFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 1.5f, 0, 0).build());
        firstFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, 0, 1.5f).build());
        firstFrame.setZView(0);

        secondFrame = new ActionFrame(duration, 500, 3000, 1200, true);
        secondFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(1, 0, 0, 0).build());
        secondFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, 1, 0).build());
        secondFrame.setZView(0);

        thirdFrame = new ActionFrame(duration, 500, 3000, 1200, true);
        thirdFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(-1, 0, 0, 0).build());
        thirdFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setTranslate(0, 0, -1, 0).build());
        thirdFrame.setZView(0);

        // Fades only, from alpha 0 to 1 on enter and from 1 to 0 on out; its size change comes
        // from drawWiget.
        pulseFrame = new ActionFrame(duration, 500, 3000, 1200, true);
        pulseFrame.setEnterAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setAlpha(0, 1).build());
        pulseFrame.setOutAnimation(new MoveActionBuilder(500).setStartOffset(0).setEnabled(true).setAlpha(1, 0).build());
        pulseFrame.setZView(0);
    }

    @Override
    public void onDestroy() {
        // The parent is released before the children, which must already exist from initWidget.
        super.onDestroy();
        firstFrame.onDestroy();
        secondFrame.onDestroy();
        thirdFrame.onDestroy();
        pulseFrame.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
