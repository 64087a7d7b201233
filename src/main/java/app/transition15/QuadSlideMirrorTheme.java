/*
 * Draws four bitmaps as four child ActionFrame panels on top of this frame's background.
 * initWidget creates the panels and their enter and exit animations, init scales and places them
 * for the output size, and drawWiget draws all four on every call. Once the status leaves ENTER,
 * the bottom panel's vertices are rocked back and forth from enterEndFrame on, using increments
 * that computeStep derives from the vertices adjustScaling returned. initWidget must run before
 * init and drawWiget, since both dereference the panels.
 */
package app.transition15;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class QuadSlideMirrorTheme extends ActionFrame {
    private ActionFrame topPanel;
    private ActionFrame bottomPanel;
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;
    /**
     * Replaced in init by the array the bottom panel's adjustScaling returns, then changed in
     * place by the step methods; until init runs it and step are all zeros, so the rocking moves
     * nothing.
     */
    private float vertices[] = new float[8];
    /**
     * Frames in half a second, with integer division: frameRate 30 gives 15, 25 gives 12.
     */
    private int stepDuration = AppConfig.frameRate * 500 / 1000;
    private float[] step = new float[8];

    public QuadSlideMirrorTheme(int time) {
        super(time, 500, 3000, 1200);
        moveAction = new MoveActionBuilder(500).setOffset(0.0f).build();
    }


    /**
     * One increment per call, so stepDuration calls in a row shift each value by 0.02 in total.
     */
    private void stepForward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += step[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= step[i];
        }
    }

    /**
     * Targets each value 0.02 away from its start (indices 0, 2, 3 and 7 down; 1, 4, 5 and 6 up)
     * and splits the gap over stepDuration frames. With 15 frames, step[0] = -0.02 / 15 ≈
     * -0.00133. It returns a new array and leaves data unchanged.
     */
    private float[] computeStep(float data[]) {
        float step[] = new float[8];
        float dataTo[] = {data[0] - 0.02f, data[1] + 0.02f, data[2] - 0.02f, data[3] - 0.02f, data[4] + 0.02f, data[5] + 0.02f, data[6] + 0.02f, data[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            step[i] = (dataTo[i] - data[i]) / stepDuration;
        }
        return step;
    }

    @Override
    public void drawWiget() {

        // Under ENTER the vertices are neither changed nor pushed. Later, each call adds or
        // removes one increment, so the three forward and three backward windows cancel out and
        // end at the init values, up to float rounding. After the sixth window the unchanged
        // vertices are still pushed on every call.
        if (getStatus() != ActionStatus.ENTER) {
            // wobble the bottom panel back and forth for six steps
            if (currentFrame < enterEndFrame + stepDuration) {
                stepForward();
            } else if (currentFrame < enterEndFrame + 2 * stepDuration) {
                stepBackward();
            } else if (currentFrame < enterEndFrame + 3 * stepDuration) {
                stepForward();
            } else if (currentFrame < enterEndFrame + 4 * stepDuration) {
                stepBackward();
            } else if (currentFrame < enterEndFrame + 5 * stepDuration) {
                stepForward();
            } else if (currentFrame < enterEndFrame + 6 * stepDuration) {
                stepBackward();
            }
            bottomPanel.setVertex(vertices);
        }

        topPanel.drawFrame();
        rightPanel.drawFrame();
        leftPanel.drawFrame();
        bottomPanel.drawFrame();

    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }


    @Override
    public void init(Bitmap bgBitmap, Bitmap maskBitmap, List<Bitmap> bitmaps, int outWidth, int outHeight) {
        // Initialises this frame with the background through the three-argument init. bitmaps
        // needs at least four entries: 0 goes to the top panel, 1 to the right, 2 to the left and
        // 3 to the bottom.
        init(bgBitmap, outWidth, outHeight);
        topPanel.init(bitmaps.get(0), outWidth, outHeight);
        // Portrait output (width < height) scales panels against half the height; any other output
        // scales them against half the width, with adx and ady swapped. For example, 1080x1920
        // gives 1080x960.
        float adx = outWidth < outHeight ? 2.0f : 4.0f;
        float ady = outWidth < outHeight ? 4.0f : 2.0f;
        int tx = outWidth < outHeight ? 1 : 2;
        int ty = outWidth < outHeight ? 2 : 1;
        topPanel.adjustScaling(outWidth / tx, outHeight / ty, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0f, 0.9f, adx, ady);
        rightPanel.init(bitmaps.get(1), outWidth, outHeight);
        boolean isXY = outWidth < outHeight;
        adx = isXY ? 8.0f : 16.0f;
        ady = isXY ? 16.0f : 8.0f;
        rightPanel.adjustScaling(outWidth / tx, outHeight / ty, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.8f, -0.6f, adx, ady);

        leftPanel.init(bitmaps.get(2), outWidth, outHeight);
        leftPanel.adjustScaling(outWidth / tx, outHeight / ty, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), -0.8f, 0.9f, adx, ady);

        bottomPanel.init(bitmaps.get(3), outWidth, outHeight);
        float tx1;
        float ty1;

        // Only the bottom panel's placement depends on the ratio: (-0.5, 0.6) for 16:9 and (0,
        // -0.7) for any other ratio.
        if (AppConfig.ratioType == RatioType._16_9) {
            tx1 = -0.5f;
            ty1 = 0.6f;
        } else {
            tx1 = 0f;
            ty1 = -0.7f;
        }

        adx = outWidth < outHeight ? 4.0f : 8.0f;
        ady = outWidth < outHeight ? 8.0f : 4.0f;
        // step must be computed after this assignment so the increments match the new vertices.
        vertices = bottomPanel.adjustScaling(outWidth / tx, outHeight / ty, bitmaps.get(3).getWidth(), bitmaps.get(3).getHeight(), tx1, ty1, adx, ady);
        step = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        // Every panel reuses this frame's duration and timing values. Top, right and left put
        // their move value in the first pair for enter and the second pair for exit; the bottom
        // panel uses fade instead.
        topPanel = new ActionFrame(duration, 500, 3000, 1200, true);
        topPanel.setEnterAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(0.0f, 1.5f, 0.0f, 0.0f).build());
        topPanel.setOutAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(0.0f, 0.0f, 0.0f, 1.5f).build());
        topPanel.setZView(0.0f);

        rightPanel = new ActionFrame(duration, 500, 3000, 1200, true);
        rightPanel.setEnterAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(1.0f, 0.0f, 0.0f, 0.0f).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(0.0f, 0.0f, 1.0f, 0.0f).build());
        rightPanel.setZView(0.0f);

        leftPanel = new ActionFrame(duration, 500, 3000, 1200, true);
        leftPanel.setEnterAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(-1.0f, 0.0f, 0.0f, 0.0f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).move(0.0f, 0.0f, -1.0f, 0.0f).build());
        leftPanel.setZView(0.0f);

        bottomPanel = new ActionFrame(duration, 500, 3000, 1200, true);
        bottomPanel.setEnterAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).fade(0.0f, 1.0f).build());
        bottomPanel.setOutAnimation(new MoveActionBuilder(500).setOffset(0.0f).setEnabled(true).fade(1.0f, 0.0f).build());
        bottomPanel.setZView(0.0f);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();

        topPanel.onDestroy();
        rightPanel.onDestroy();
        leftPanel.onDestroy();
        bottomPanel.onDestroy();

    }
}
