/*
 * Draws a static full-surface base from the first bitmap with a smaller second image that pulses
 * after the enter phase. The pulse follows the same six-window grow and shrink cycle driven by a
 * per-frame corner step. initWidget builds both widgets, and init then binds the bitmaps, sizes
 * the pulse image and computes the step. The pulse image's vertical position flips with the
 * surface orientation.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;

import java.util.List;

public class PulseTransition extends ThemeAction2 {
    private ActionFrame baseWidget, pulseWidget;
    private float[] currentVertices = new float[8];
    /**
     * With integer math, 24 fps gives 24*500/1000 = 12 frames per half-pulse.
     */
    private int pulseFrames = AppConfig.fps * 500 / 1000; // 脉动帧数
    private float[] vertexStep = new float[8]; // 顶点逐帧变化量

    public PulseTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        enterAnimation = new MoveActionBuilder(1200).setNoZaxis(isNoZaxis).build();
        this.isNoZaxis = isNoZaxis;
    }

    private void advanceVertices() {
        for (int i = 0; i < currentVertices.length; i++) {
            currentVertices[i] += vertexStep[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < currentVertices.length; i++) {
            currentVertices[i] -= vertexStep[i];
        }
    }

    /**
     * The target moves each corner 0.02 further out from its start. Each step component is that
     * offset divided by pulseFrames, so 12 frames give about 0.00167 per frame.
     */
    private float[] computeStep(float[] current) {
        float[] step = new float[8];
        float[] target = new float[]{current[0] - 0.02f, current[1] + 0.02f,
                current[2] - 0.02f, current[3] - 0.02f,
                current[4] + 0.02f, current[5] + 0.02f,
                current[6] + 0.02f, current[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            step[i] = (target[i] - current[i]) / pulseFrames;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        // Outside the enter phase, the six windows of pulseFrames each alternate advance and
        // retreat, giving three full pulses. Each advance/retreat pair undoes itself, and frames
        // after the sixth window leave the corners unchanged.
        if (getStatus() != ActionStatus.ENTER) {
            if (frameIndex < stayCount + pulseFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + pulseFrames * 2) {
                retreatVertices();
            } else if (frameIndex < stayCount + pulseFrames * 3) {
                advanceVertices();
            } else if (frameIndex < stayCount + pulseFrames * 4) {
                retreatVertices();
            } else if (frameIndex < stayCount + pulseFrames * 5) {
                advanceVertices();
            } else if (frameIndex < stayCount + pulseFrames * 6) {
                retreatVertices();
            }
            // currentVertices is changed in place, so it is handed to the widget again on every
            // non-enter frame.
            pulseWidget.setVertex(currentVertices);
        }
        baseWidget.drawFrame();
        pulseWidget.drawFrame();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        // Needs at least two bitmaps; index 0 becomes the static base.
        baseWidget.init(bitmaps.get(0), surfaceWidth, surfaceHeight);
        float[] fullVertices = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        // Portrait or square surfaces place the pulse image at y 0.7, and landscape surfaces at
        // -0.7.
        float yffset = surfaceWidth <= surfaceHeight ? 0.7f : -0.7f;
        baseWidget.setVertex(fullVertices);
        pulseWidget.init(bitmaps.get(1), surfaceWidth, surfaceHeight);
        // The box is half width and a quarter height, so 1920x1080 gives 960x270.
        float[] initialVertices = pulseWidget.adjustScaling(
                (int) (surfaceWidth / 2.0f), surfaceHeight / 4,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                0.7f, yffset, 5, 10);
        currentVertices = initialVertices;
        vertexStep = computeStep(currentVertices);
    }

    @Override
    public void initWidget() {
        baseWidget = buildNoneAnimationWidget();
        // Fades in over the enter move and out over the exit move, with z fixed at 0.
        pulseWidget = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        pulseWidget.setZView(0);
        pulseWidget.setEnterAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(0f, 1f).build());
        pulseWidget.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1f, 0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseWidget.onDestroy();
        pulseWidget.onDestroy();
    }
}
