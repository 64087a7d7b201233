/*
 * Builds a slide transition from four image layers: a main image that enters from the top and
 * leaves to the right, a back image that fades in and out, an overlay and a front image that each
 * enter with short moves. All four layers are built in the constructor, and init sizes them from
 * extraBitmaps, replaces pos with a full-view quad and computes the pulse step. drawWiget edits
 * the front image's corners in place on each STAY frame, then draws the layers in a fixed order.
 */
package app.theme.slide;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SlideStayTop extends ThemeAction2 {
    private ActionFrame overlayAction;
    private ActionFrame frontAction;
    private ActionFrame mainAction;
    /**
     * Corners of the front image; replaced in init by adjustScalingByOrientation's result and
     * edited on each STAY frame.
     */
    private float[] vertices = new float[8];
    private float[] vertexStep;
    private int stepFrames;
    private ActionFrame backAction;

    public SlideStayTop(int totalTime, boolean noZaxis) {
        super(totalTime, 1200, 2500, 1200);
        vertexStep = new float[8];
        // Frames per pulse half-cycle, one sixth of the 2500 ms stay, using integer division. For
        // example, FPS 30 gives 12. FPS below 3 gives 0.
        stepFrames = AppConfig.FPS * 2500 / 1000 / 6;
        // Same as SlideStayLeft's StayAction except the third argument, 3f instead of 2f.
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        // Enters from the top over range (0, -2) to (0, 0) but leaves toward the right, the same
        // exit SlideStayLeft uses.
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setRange(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setRange(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        isNoZaxis = noZaxis;
        mainAction = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        mainAction.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setRange(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP)));
        mainAction.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setRange(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        mainAction.setZView(0f);
        backAction = new ActionFrame(totalTime, 1200, 0, 1200, true);
        backAction.setEnterAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(0, 1).build());
        backAction.setZView(0f);
        backAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(1, 0).build());

        // Unlike SlideStayLeft, the overlay and front layers are created here, so init can run
        // straight after construction.
        overlayAction = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        overlayAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setRange(0, -1, 0, 0).setDuration(500).setFillAfter(true)));
        overlayAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(1, 0).build());
        overlayAction.setZView(-0f);
        // Zero stay; enters over range (-1, 0) to (0, 0) and leaves over (0, 0) to (-1, 0), with
        // no alpha change.
        frontAction = new ActionFrame(totalTime, 1200, 0, 1200, true);
        frontAction.setEnterAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setRange(-1, 0, 0, 0).build());
        frontAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setRange(0, 0, -1, 0).build());
        frontAction.setZView(0f);
    }

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; ++i) {
            vertices[i] += vertexStep[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; ++i) {
            vertices[i] -= vertexStep[i];
        }
    }

    // Per-frame offset that grows the quad by 0.02 on each side over stepFrames frames
    private float[] computeStep(float[] vertices) {
        float[] step = new float[8];
        float[] endVert = new float[]{vertices[0] - 0.02f, vertices[1] + 0.02f, vertices[2] - 0.02f, vertices[3] - 0.02f, vertices[4] + 0.02f, vertices[5] + 0.02f, vertices[6] + 0.02f, vertices[7] - 0.02f};

        for (int i = 0; i < step.length; ++i) {
            step[i] = (endVert[i] - vertices[i]) / stepFrames;
        }

        return step;
    }

    @Override
    public void drawFrame() {
        // Adds nothing to the inherited drawFrame.
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        // During the stay phase the front image pulses out and back three times
        if (getStatus() == ActionStatus.STAY) {
            // Same six-band pulse as SlideStayLeft; at 25 FPS stepFrames is 10, so the bands end
            // at stayCount + 10, + 20 up to + 60.
            if (frameIndex < stayCount + stepFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + stepFrames * 2) {
                retreatVertices();
            } else if (frameIndex < stayCount + stepFrames * 3) {
                advanceVertices();
            } else if (frameIndex < stayCount + stepFrames * 4) {
                retreatVertices();
            } else if (frameIndex < stayCount + stepFrames * 5) {
                advanceVertices();
            } else if (frameIndex < stayCount + stepFrames * 6) {
                retreatVertices();
            }
            // Here the pulse drives frontAction (extraBitmaps index 2), not a separate frame
            // layer.
            frontAction.setVertex(vertices);
        }

        // Draw order main, back, overlay, front, so the pulsing front image is drawn last.
        mainAction.drawFrame();
        backAction.drawFrame();
        overlayAction.drawFrame();
        frontAction.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List<Bitmap> extraBitmaps, int viewWidth, int viewHeight) {
        super.init(currentBitmap, nextBitmap, extraBitmaps, viewWidth, viewHeight);

        // Negative zView values, unlike SlideStayLeft; scale is 2 for portrait or square views and
        // 4 for landscape.
        float zView = viewWidth < viewHeight ? -0.805f : -0.855f;
        float scale = viewWidth <= viewHeight ? 2f : 4f;
        overlayAction.init(extraBitmaps.get(1), viewWidth, viewHeight);
        overlayAction.adjustScaling(viewWidth, viewHeight, extraBitmaps.get(1).getWidth(), extraBitmaps.get(1).getHeight(), 0, zView, scale, scale);

        // Only portrait views get 3.5; square and landscape both get 3.
        zView = (float) ((viewWidth < viewHeight) ? 3.5 : (viewWidth == viewHeight) ? 3 : 3);
        frontAction.init(extraBitmaps.get(2), viewWidth, viewHeight);
        // The returned corners become vertices, which computeStep reads below.
        vertices = frontAction.adjustScalingByOrientation(viewWidth, viewHeight, extraBitmaps.get(2).getWidth(), extraBitmaps.get(2).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, -0.7f, zView);

        mainAction.init(extraBitmaps.get(0), viewWidth, viewHeight);
        // Overrides whatever super.init left in pos with a full-view quad ordered top-left,
        // bottom-left, top-right, bottom-right, the order computeStep's signs expect.
        pos = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        mainAction.setVertex(pos);
        backAction.init(extraBitmaps.get(3), viewWidth, viewHeight);
        backAction.setVertex(pos);

        // Must follow the adjustScalingByOrientation call, since it derives the step from those
        // corners.
        vertexStep = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlayAction.onDestroy();
        frontAction.onDestroy();
        backAction.onDestroy();
        mainAction.onDestroy();
    }
}
