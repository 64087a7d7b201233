/*
 * Builds a two-page fold transition. The constructor sets the base class's enter move, stay-phase
 * X-rotation spring and out move. initWidget creates two child frames: a front page at depth 0 and
 * a back page at depth -2.5. init sizes both pages from the first two bitmaps in the list
 * according to the surface's aspect, then derives a per-step vertex delta from the scaled front
 * corners. During the stay phase, drawWiget nudges those corners out and back three times and
 * pushes them to the front view, then draws the front page before the back page.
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

public class FoldFlip extends ActionFrame {

    /**
     * Front page corners as x,y pairs for four corners. init replaces this array with
     * adjustScaling's result, and the wave steps then change it in place.
     */
    private float[] frontVertices = new float[2 * 4];
    /**
     * Steps per half-wave, from fps scaled to half a second in integer math: at 30 fps, 30 * 500 /
     * 1000 = 15, and at 25 fps, 12500 / 1000 = 12. Multiplying first matters, because 500 / 1000
     * alone would be 0.
     */
    private int stepSize = AppConfig.fps * 500 / 1000;
    /**
     * Amount each frontVertices entry moves per wave step. It is all zeros until init calls
     * computeDelta.
     */
    private float[] stepDelta = new float[2 * 4];
    private ActionFrame frontView, backView;

    public FoldFlip(int totalDuration, int width, int height) {
        // The 1200, 1800 and 1200 passed here match the lengths of the enter move, the spring and
        // the out move built below.
        super(totalDuration, 1200, 1800, 1200);

        enterMove = new MoveActionBuilder(1200).translate(2, -2, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE,
                0, 360).build();
        spring = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        outMove = new MoveActionBuilder(1200).translate(0, 0, 0, 2).rotate(AnimateInfo.ROTATION.X_ANXIS_RE,
                0, 180).build();
    }

    /**
     * One forward step; stepSize calls in a row shift every coordinate by its full 0.02 offset.
     */
    private void advanceWave() {
        for (int i = 0; i < frontVertices.length; i++) {
            frontVertices[i] += stepDelta[i];
        }
    }

    /**
     * Exact inverse of advanceWave, so equal numbers of forward and reverse steps return the
     * corners to their start, apart from float rounding.
     */
    private void reverseWave() {
        for (int i = 0; i < frontVertices.length; i++) {
            frontVertices[i] -= stepDelta[i];
        }
    }

    // Per-frame vertex step that moves each corner 0.02 outwards over stepSize frames
    private float[] computeDelta(float[] vertices) {
        // Each clone entry is its vertex plus or minus 0.02, so the delta depends only on that
        // sign pattern: with stepSize 15, every entry is ±0.02 / 15 ≈ ±0.00133, whatever the
        // vertex values.
        float[] delta = new float[2 * 4];
        float[] clone = new float[]{vertices[0] - 0.02f, vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f};
        for (int i = 0; i < delta.length; i++) {
            delta[i] = (clone[i] - vertices[i]) / stepSize;
        }
        return delta;
    }

    @Override
    public void drawWiget() {
        // Corners are changed and re-sent only in the stay phase; in the enter and exit phases the
        // front view is drawn without a new setVertex call.
        if (getStatus() == ActionStatus.STAY) {
            // Grow and shrink the front page three times while staying
            if (currentTime < startTime + stepSize) {
                // First of six stepSize-long windows after startTime, alternating advance and
                // reverse. Once currentTime reaches startTime + 6 * stepSize, no branch runs, and
                // the corners stay where the last reverse left them.
                advanceWave();
            } else if (currentTime < startTime + 2 * stepSize) {
                reverseWave();
            } else if (currentTime < startTime + 3 * stepSize) {
                advanceWave();
            } else if (currentTime < startTime + 4 * stepSize) {
                reverseWave();
            } else if (currentTime < startTime + 5 * stepSize) {
                advanceWave();
            } else if (currentTime < startTime + 6 * stepSize) {
                reverseWave();
            }
            // Sent on every stay-phase call, including after the sixth window, so the last
            // computed corners keep being applied.
            frontView.setVertex(frontVertices);
        }
        frontView.drawFrame();
        backView.drawFrame();
    }

    @Override
    public void init(Bitmap faceTexture, Bitmap maskTexture, List<Bitmap> backTexture, int width, int height) {
        super.init(faceTexture, maskTexture, backTexture, width, height);

        float scale = 4;
        float topOffset = -0.75f, bottomOffset= 0.8f;
        // Portrait and square surfaces use scale 4 and top offset -0.75, and landscape uses 3 and
        // -0.7; the starting values above are always overwritten.
        if (width <= height) {
            scale = 4f;
            topOffset = -0.75f;
        } else {
            scale = 3f;
            topOffset = -0.7f;
        }
        // Bottom offset is 0.8 for portrait, 0.75 for square and 0.7 for landscape. For example, a
        // 1080x1920 surface ends with scale 4, top -0.75 and bottom 0.8.
        if (width < height)
            bottomOffset = 0.8f;
        else if (width == height)
            bottomOffset = 0.75f;
        else
            bottomOffset = 0.7f;

        // The list needs at least two bitmaps: index 0 feeds the front page and index 1 the back
        // page. Both views must already exist from initWidget, and each is initialised before
        // adjustScaling runs on it.
        frontView.init(backTexture.get(0), width, height);
        // The returned corners become the starting point of the wave.
        frontVertices = frontView.adjustScaling(width, height, backTexture.get(0).getWidth(), backTexture.get(0).getHeight(),
                topOffset, bottomOffset, scale, scale);

        // Back page offsets depend on aspect: 0.65 and -0.8 for portrait, 0.8 and -0.65 for square
        // and landscape, at a fixed scale of 4.
        topOffset = width < height ? 0.65f : 0.8f;
        bottomOffset = width < height ? -0.8f : -0.65f;
        backView.init(backTexture.get(1), width, height);

        backView.adjustScaling(width, height, backTexture.get(1).getWidth(), backTexture.get(1).getHeight(),
                topOffset, bottomOffset, 4, 4);

        // Must come after the front adjustScaling call, since the delta is derived from the scaled
        // front corners.
        stepDelta = computeDelta(frontVertices);

    }

    @Override
    public void initWidget() {
        // Front page stays 2500, slides in and fades out, and both moves keep their end state and
        // stay at depth 0.
        frontView = new ActionFrame(duration, 1200, 2500, 1200, true);
        frontView.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setZ(0)
                .translate(0, 1, 0, 0).build());
        frontView.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setZ(0)
                .fade(1.0f, 0).build());
        frontView.setZView(0);

        // Back page stays 3000 and sits at depth -2.5 behind the front page; it fades in while
        // sliding, then fades out.
        backView = new ActionFrame(duration, 1200, 3000, 1200);
        backView.setZView(-2.5f);
        backView.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f)
                .translate(-1, 0, 0, 0).fade(0, 1.0f).build());
        backView.setOutAnimation(new MoveActionBuilder(1200).fade(1, 0).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // The child frames are created in initWidget, so they are released here together with the
        // base frame.
        super.onDestroy();
        frontView.onDestroy();
        backView.onDestroy();
    }
}
