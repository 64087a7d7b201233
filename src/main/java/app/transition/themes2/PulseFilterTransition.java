/*
 * Draws a static full-surface base image with a smaller second image on top that pulses after the
 * enter phase. Its four corners move outward and back three times, and each half-pulse lasts
 * pulseFrames frames. init takes the starting corners from adjustScaling and works out a fixed
 * per-frame step, which drawWiget adds or subtracts before every draw. initGif can add a GlFilter
 * that plays the first GIF frame list after both layers are drawn. That filter is null-checked in
 * drawing, destroy and resize.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;

import java.util.List;

public class PulseFilterTransition extends ThemeAction2 {
    private ActionFrame baseWidget, pulseWidget;
    /**
     * Holds the pulse widget's corners as four x,y pairs. init replaces it with the array
     * adjustScaling returns, and each pulsing frame changes it in place.
     */
    private float[] currentVertices = new float[8];
    /**
     * This is integer math: at 30 fps it gives 30*500/1000 = 15 frames, half a second per
     * half-pulse.
     */
    private int pulseFrames = AppConfig.fps * 500 / 1000; // 脉动帧数
    private float[] vertexStep = new float[8]; // 顶点逐帧变化量
    /**
     * Stays null unless initGif receives a non-empty first frame list.
     */
    GlFilter gifFilter = null;
    public PulseFilterTransition(int totalTime, boolean isNoZaxis) {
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
     * The target moves each corner 0.02 further out in both x and y, following the corner order of
     * the full-surface arrays used here: top-left, bottom-left, top-right, bottom-right. Dividing
     * by pulseFrames spreads that over one half-pulse, so 15 frames give about 0.00133 per frame.
     */
    private float[] computeStep(float[] current) {
        float[] step = new float[8];
        float[] target = new float[]{
                current[0] - 0.02f, current[1] + 0.02f,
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
        // The corners stay put during the enter animation. After it, the cascading thresholds
        // split frames into six windows that alternately grow and shrink, so each pair returns to
        // the start. A branch is reached only past the previous threshold, so the first branch
        // also covers earlier non-enter frames. Frames beyond the sixth window keep the last
        // shape.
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
            // Pushes the updated corners to the widget before it draws this frame.
            pulseWidget.setVertex(currentVertices);
        }
        baseWidget.drawFrame();
        pulseWidget.drawFrame();
        if(gifFilter!=null) gifFilter.draw();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        baseWidget.init(bitmaps.get(0), surfaceWidth, surfaceHeight);
        // pos is an inherited field. These four pairs are the full-surface corners.
        pos = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        baseWidget.setVertex(pos);
        pulseWidget.init(bitmaps.get(1), surfaceWidth, surfaceHeight);
        // The pulse image is fitted into a half-width, quarter-height box, so 1080x1920 gives
        // 540x480. The returned corners become the pulse's starting shape.
        float[] initialVertices = pulseWidget.adjustScaling(
                (int) (surfaceWidth / 2.0f), surfaceHeight / 4,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                -0.8f, -0.75f, 5, 10);
        currentVertices = initialVertices;
        // The step is computed once from the starting corners, so every pulse grows by the same
        // amount.
        vertexStep = computeStep(currentVertices);
    }

    @Override
    public void initGif(List<List<Bitmap>> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.initGif(bitmaps, surfaceWidth, surfaceHeight);
        // Only the first frame list is used, so the outer list must not be empty. An empty first
        // list leaves gifFilter null.
        if (!bitmaps.get(0).isEmpty()){
            gifFilter = new GlFilter();
            gifFilter.onCreate();
            gifFilter.setBitmaps(bitmaps.get(0));
            gifFilter.adjustScaling((int) (surfaceWidth / 2.0f), surfaceHeight / 4,
                    0.7f, 0.8f, 4, 8);
        }
    }
    /**
     * Both widgets must exist before init runs, because init calls into each of them.
     */
    @Override
    public void initWidget() {
        int screenWidth = AppConfig.screenWidth;
        RatioType type = RatioType.NONE;
        baseWidget = buildNoneAnimationWidget();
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
        if(gifFilter!=null) gifFilter.onDestroy();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Only the GIF filter gets the new size here; the two widgets are not resized.
        if (gifFilter != null) gifFilter.onSizeChanged(width, height);
    }
}
