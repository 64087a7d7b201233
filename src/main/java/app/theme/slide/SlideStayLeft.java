/*
 * Builds a slide transition from four image layers drawn over the inherited theme action: a front
 * image that slides in from the left and out to the right, a back image that fades in and out, an
 * overlay that rises from the bottom, and a frame image whose quad pulses during the stay phase.
 * initWidget creates the overlay and frame actions, so it has to run before init and drawWiget,
 * which both use them. init sizes each layer from extraBitmaps and computes the per-frame vertex
 * step, and drawWiget then edits the frame quad in place on each STAY frame before drawing the
 * layers.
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

public class SlideStayLeft extends ThemeAction2 {
    /**
     * Created in initWidget rather than the constructor, and drawn with extraBitmaps index 1.
     */
    private ActionFrame overlayAction;
    /**
     * Frame layer from extraBitmaps index 2; its corners are the vertices array, which drawWiget
     * edits in place.
     */
    private ActionFrame frameAction;
    /**
     * Four x,y corner pairs; init replaces this placeholder with the array that adjustScaling
     * returns.
     */
    private float[] vertices = new float[8];
    /**
     * Amount added to or subtracted from each vertex on every pulse frame, filled by computeStep
     * in init.
     */
    private float[] vertexStep;
    private int stepFrames;
    private ActionFrame frontAction;
    private ActionFrame backAction;

    public SlideStayLeft(int totalTime, boolean noZaxis) {
        // frontAction below gets the same 1200, 2500, 1200 values, so the inherited action and the
        // front layer share one timing.
        super(totalTime, 1200, 2500, 1200);
        vertexStep = new float[8];
        // Frames per pulse half-cycle, one sixth of the 2500 ms stay, using integer division. For
        // example, FPS 30 gives 12 and FPS 25 gives 10. FPS below 3 gives 0.
        stepFrames = AppConfig.FPS * 2500 / 1000 / 6;
        stayAction = new StayAction(2500, true, 2f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setRange(-2, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setRange(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        isNoZaxis = noZaxis;
        frontAction = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        frontAction.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setRange(-2, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        frontAction.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setRange(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        frontAction.setZView(0f);
        // Zero stay and alpha-only animations: the back layer fades from 0 to 1 on entry and from
        // 1 to 0 on exit without moving.
        backAction = new ActionFrame(totalTime, 1200, 0, 1200, true);
        backAction.setEnterAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(0, 1).build());
        backAction.setZView(0f);
        backAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(1, 0).build());
    }

    /**
     * advanceVertices and retreatVertices undo each other, so equal numbers of calls return
     * vertices to their start, up to float rounding.
     */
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
        // The signs move each corner outward when corners are ordered top-left, bottom-left,
        // top-right, bottom-right.
        float[] endVert = new float[]{vertices[0] - 0.02f, vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f};

        for (int i = 0; i < step.length; ++i) {
            // Example: with stepFrames 12, vertex 0 changes by -0.02 / 12, about -0.00167 per
            // frame, so twelve frames add up to the full -0.02.
            step[i] = (endVert[i] - vertices[i]) / stepFrames;
        }

        return step;
    }

    @Override
    public void drawWiget() {
        // During the stay phase the frame pulses out and back three times
        if (getStatus() == ActionStatus.STAY) {
            // Six bands of stepFrames frames each, counted from stayCount, alternate growing and
            // shrinking; at 30 FPS the bands end at stayCount + 12, + 24 up to + 72, and later
            // stay frames leave the quad at rest at its start size.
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
            // Called on every STAY frame, including after the last band, always with the same
            // array.
            frameAction.setVertex(vertices);
        }

        // Layers are drawn in the order front, back, overlay, frame, so the frame comes last.
        frontAction.drawFrame();
        backAction.drawFrame();
        overlayAction.drawFrame();
        frameAction.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List<Bitmap> extraBitmaps, int viewWidth, int viewHeight) {
        super.init(currentBitmap, nextBitmap, extraBitmaps, viewWidth, viewHeight);
        // extraBitmaps needs at least four entries: index 0 front, 1 overlay, 2 frame, 3 back. pos
        // is the inherited vertex array as left by super.init.
        frontAction.init(extraBitmaps.get(0), viewWidth, viewHeight);
        frontAction.setVertex(pos);
        backAction.init(extraBitmaps.get(3), viewWidth, viewHeight);
        backAction.setVertex(pos);

        // The two tests differ: a square view gets zView 0.855 (test is <) but scale 1.4 (test is
        // <=); a 720 by 1280 view gets 0.805 and 1.4.
        float zView = viewWidth < viewHeight ? 0.805f : 0.855f;
        float scale = viewWidth <= viewHeight ? 1.4f : 2.8f;
        overlayAction.init(extraBitmaps.get(1), viewWidth, viewHeight);
        overlayAction.adjustScaling(viewWidth, viewHeight, extraBitmaps.get(1).getWidth(), extraBitmaps.get(1).getHeight(), 0, zView, scale, scale);

        zView = viewWidth <= viewHeight ? 0.75f : 0.85f;
        frameAction.init(extraBitmaps.get(2), viewWidth, viewHeight);
        // vertices is replaced here, so computeStep must come after this line to use the scaled
        // corners.
        vertices = frameAction.adjustScaling(viewWidth, viewHeight, extraBitmaps.get(2).getWidth(), extraBitmaps.get(2).getHeight(), zView, -0.75f, 4.0f, 4.0f);
        vertexStep = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        // The overlay enters upward from range (0, 1) over 500 ms, then fades out.
        overlayAction = new ActionFrame(totalTime - 1200, 1700, 2500, 1200, true);
        overlayAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setRange(0, 1, 0, 0).setDuration(500).setFillAfter(true)));
        overlayAction.setZView(0f);
        overlayAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(1, 0).build());
        // Zero stay; the frame enters from x offset 1 over 500 ms and fades out.
        frameAction = new ActionFrame(totalTime, 1700, 0, 1200, true);
        frameAction.setEnterAnimation(new MoveActionBuilder(1200).setRange(1, 0, 0, 0).setDuration(500).setFillAfter(true).build());
        frameAction.setZView(0f);
        frameAction.setOutAnimation(new MoveActionBuilder(1200).setDelay(0).setFillAfter(true).setAlphaRange(1, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlayAction.onDestroy();
        frameAction.onDestroy();
        backAction.onDestroy();
        frontAction.onDestroy();
    }
}
