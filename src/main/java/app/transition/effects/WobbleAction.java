/*
 * Draws a base layer and a second layer whose four corners pulse during the stay phase. init asks
 * adjustScaling for the second layer's vertices. computeStep then derives a per-frame delta that
 * moves each coordinate by 0.02 over frameCount frames. drawWiget splits the frames from stayCount
 * onward into six windows of frameCount frames that alternate advance and retreat, then hands the
 * changed vertices to the layer. With one call per frame index, the corners end where they
 * started.
 */
package app.transition.effects;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class WobbleAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    // Number of frames in half a second.
    private int frameCount = ((AppConfig.FRAME_RATE * 500) / 1000);
    /**
     * Both arrays start as eight zeros and are replaced in init. Before that, drawWiget would push
     * zeros.
     */
    private float[] stepDelta = new float[8];
    private float[] vertices = new float[8];
    private ActionFrame wobbleLayer;

    public WobbleAction(int totalTime, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        this.baseLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        this.baseLayer.setZView(0.0f);
        // This layer's timing is totalTime minus 1200 with timings 1200, 0 and 1200.
        this.wobbleLayer = new ActionFrame(totalTime - 1200, 1200, 0, 1200, true);
        this.wobbleLayer.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setFillAfter(true).build());
        this.wobbleLayer.setZView(0.0f);
        this.wobbleLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    /**
     * Adds the per-frame delta to each of the eight coordinates in place. It changes the array
     * returned by adjustScaling.
     */
    private void advance() {
        int i = 0;
        while (true) {
            float[] points = this.vertices;
            if (i < points.length) {
                points[i] = points[i] + this.stepDelta[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Subtracts the same delta. An equal number of advance and retreat calls returns the vertices
     * to their start, apart from float rounding.
     */
    private void retreat() {
        int i = 0;
        while (true) {
            float[] points = this.vertices;
            if (i < points.length) {
                points[i] = points[i] - this.stepDelta[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * The target shifts the x of the first two points by -0.02 and of the last two by +0.02. It
     * shifts y by +0.02 for points 0 and 2 and by -0.02 for points 1 and 3. Example: with
     * frameCount 15, each step is 0.02 / 15, about 0.00133.
     */
    private float[] computeStep(float[] startVertex) {
        float[] endVertex = {startVertex[0] - 0.02f, startVertex[1] + 0.02f, startVertex[2] - 0.02f, startVertex[3] - 0.02f, startVertex[4] + 0.02f, startVertex[5] + 0.02f, startVertex[6] + 0.02f, startVertex[7] - 0.02f};
        float[] step = new float[8];
        for (int i = 0; i < 8; i++) {
            step[i] = (endVertex[i] - startVertex[i]) / this.frameCount;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        // Outside STAY the vertices are not pushed, so the layer keeps its last shape.
        if (getStatus() == ActionStatus.STAY) {
            // Grow and shrink the layer three times at the start of the stay phase.
            int frameNumber = this.frameIndex;
            int stayStart = this.stayCount;
            int windowFrames = this.frameCount;
            // Frames below stayCount also fall in this first window. Example: stayCount 100 and
            // frameCount 15 give advance on frames 100 to 114, retreat on 115 to 129, and so on up
            // to 189. Later frames change nothing.
            if (frameNumber < stayStart + windowFrames) {
                advance();
            } else if (frameNumber < (windowFrames * 2) + stayStart) {
                retreat();
            } else if (frameNumber < (windowFrames * 3) + stayStart) {
                advance();
            } else if (frameNumber < (windowFrames * 4) + stayStart) {
                retreat();
            } else if (frameNumber < (windowFrames * 5) + stayStart) {
                advance();
            } else if (frameNumber < stayStart + (windowFrames * 6)) {
                retreat();
            }
            this.wobbleLayer.setVertex(this.vertices);
        }
        this.baseLayer.drawFrame();
        this.wobbleLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.baseLayer.init(list.get(0), viewWidth, viewHeight);
        this.baseLayer.setVertex(this.pos);
        // scaleX and scaleY come out as 4 in every case.
        float scaleX = viewWidth == viewHeight ? 4.0f : 4;
        float scaleY = viewWidth == viewHeight ? 4 : 4.0f;
        float centerY = viewWidth == viewHeight ? 0.77f : viewWidth < viewHeight ? 0.88f : 0.73f;
        this.wobbleLayer.init(list.get(1), viewWidth, viewHeight);
        // The array returned here becomes the one advance and retreat modify. It needs at least
        // eight entries because computeStep reads indexes 0 to 7.
        this.vertices = this.wobbleLayer.adjustScaling(viewWidth, viewHeight, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, centerY, scaleX, scaleY);
        // The step must be computed from the starting vertices, before any advance. This is why
        // init must precede drawWiget.
        this.stepDelta = computeStep(this.vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.wobbleLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}
