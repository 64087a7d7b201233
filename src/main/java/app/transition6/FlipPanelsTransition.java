/*
 * Draws two sub-frames built from the first two bitmaps, each with its own enter and exit motion,
 * inside this frame's own enter, stay and exit actions. initWidget must run first, because it
 * creates the panels that init, drawWiget and onDestroy use. init lays out each panel's eight
 * vertex values and precomputes a per-draw step for each. While the status is STAY, drawWiget
 * nudges both arrays back and forth in six timed windows and pushes them into the panels before
 * drawing.
 */
package app.transition6;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 两幅图片在停留阶段来回微动的转场效果
 */
public class FlipPanelsTransition extends ActionFrame {
    private ActionFrame leftPanel, rightPanel;
    /**
     * Replaced in init by the computed layout, then changed in place by advance and retreat, so
     * they hold the current vertices rather than the initial ones.
     */
    private float[] leftVertices = new float[8];
    private float[] rightVertices = new float[8];
    /**
     * Window length of the stay wiggle, compared against currentTime. Multiplying before the
     * integer division keeps it nonzero for FRAME_RATE of 2 or more; for example, 30 gives
     * 500*30/1000 = 15.
     */
    private int stepDuration = 500 * AppConfig.FRAME_RATE / 1000;
    // 每次偏移动画步点
    private float[] leftStep = new float[8];
    private float[] rightStep = new float[8];

    /**
     * space and params reach only the stay and enter actions; the exit action is built without
     * them.
     */
    public FlipPanelsTransition(int duration, int space, int params) {
        super(duration, 1200, 1800, 1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, space, params);

        enterAction = new MoveActionBuilder(1200)
                .translate(-2, 2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .withParams(space, params)
                .build();

        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, 2, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90)
                .build();
    }

    /**
     * retreat subtracts the same steps, so one call of each returns both arrays to where they
     * were, up to float rounding.
     */
    private void advance() {
        for (int index = 0; index < leftVertices.length; index++) {
            leftVertices[index] += leftStep[index];
        }
        for (int index = 0; index < rightVertices.length; index++) {
            rightVertices[index] += rightStep[index];
        }
    }

    private void retreat() {
        for (int index = 0; index < leftVertices.length; index++) {
            leftVertices[index] -= leftStep[index];
        }
        for (int index = 0; index < rightVertices.length; index++) {
            rightVertices[index] -= rightStep[index];
        }
    }

    /**
     * Per-call increments that move each of the eight values by 0.02, in a fixed sign pattern,
     * over stepDuration calls. For example, with stepDuration 15, index 0 gets -0.02/15 ≈
     * -0.00133. The input needs at least eight values, and stepDuration must be nonzero.
     */
    private float[] computeStep(float[] vertices) {
        float[] steps = new float[8];
        float[] toValues = new float[]{
                vertices[0] - 0.02f, vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f,
        };
        for (int index = 0; index < steps.length; index++) {
            steps[index] = (toValues[index] - vertices[index]) / stepDuration;
        }
        return steps;
    }

    @Override
    public void drawWiget() {
        // 停留阶段交替放大、缩小顶点，共六步
        if (getStatus() == ActionStatus.STAY) {
            // One step is applied per draw call. Three advance windows and three retreat windows
            // balance, so if each window gets equal draws the vertices end where init put them.
            // After the sixth window nothing moves, though the arrays are still set on the panels.
            if (currentTime < stayStartTime + stepDuration) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 2) {
                retreat();
            } else if (currentTime < stayStartTime + stepDuration * 3) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 4) {
                retreat();
            } else if (currentTime < stayStartTime + stepDuration * 5) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 6) {
                retreat();
            }
            leftPanel.setVertex(leftVertices);
            rightPanel.setVertex(rightVertices);
        }
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap srcBitmap, Bitmap dstBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(srcBitmap, dstBitmap, bitmaps, viewWidth, viewHeight);
        // 2.0 for landscape, 3.0 for portrait or square. It is passed to computeVertex with BOTTOM
        // orientation and offset -0.7 for the left panel, 0.7 for the right.
        float stayTime1 = 2.0f;
        if (viewWidth <= viewHeight) {
            stayTime1 = 3.0f;
        }
        leftPanel.init(bitmaps.get(0), viewWidth, viewHeight);
        leftVertices = leftPanel.computeVertex(viewWidth, viewHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM, -0.7f, stayTime1);
        // Must follow computeVertex, since the step is derived from the vertices it returns; the
        // list must hold at least two bitmaps.
        leftStep = computeStep(leftVertices);
        rightPanel.init(bitmaps.get(1), viewWidth, viewHeight);
        rightVertices = rightPanel.computeVertex(viewWidth, viewHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM, 0.7f, stayTime1);
        rightStep = computeStep(rightVertices);
    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(duration, 1200, 3000, 1200, true);
        leftPanel.setZView(0f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .withFlag(true).zView(0)
                .translate(0, 1, 0, 0)
                .build()
        );
        leftPanel.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 1)
                .withFlag(true).zView(0)
                .build()
        );
        rightPanel = new ActionFrame(duration, 1200, 3000, 1200, true);
        rightPanel.setZView(0f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .withFlag(true).zView(0)
                .translate(0, 1, 0, 0)
                .build()
        );
        rightPanel.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 1)
                .withFlag(true).zView(0)
                .build()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
