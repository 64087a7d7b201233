/*
 * Shows a top and bottom strip sliding in from the edges, a backdrop fading to 0.8 alpha, and a
 * scaled piece that fades in and pulses outward and back three times during the stay phase. The
 * constructor only sets timing and the stay motion, and initWidget builds the four pieces.
 * initWidget must therefore run before init, drawWiget or onDestroy, which dereference them. init
 * then loads the bitmaps, places the vertices and derives the pulse step that drawWiget applies.
 */
package app.theme.sway;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class SlideStripWidget extends ThemeAction2 {
    private ActionFrame upperPiece;
    private ActionFrame lowerPiece;
    private float[] vertices = new float[8];
    private float[] vertexStep;
    private ActionFrame backPiece;
    private ActionFrame stayPiece;
    private int stepFrames;

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexStep[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexStep[i];
        }
    }

    // per-frame step that moves every corner 0.02 outward over stepFrames frames
    private float[] computeStep(float[] vertexs) {
        float[] ret = new float[8];
        float[] target = new float[8];
        float OFFSET = 0.02f;
        target[0] = vertexs[0] - OFFSET;
        target[1] = vertexs[1] + OFFSET;
        target[2] = vertexs[2] - OFFSET;
        target[3] = vertexs[3] - OFFSET;
        target[4] = vertexs[4] + OFFSET;
        target[5] = vertexs[5] + OFFSET;
        target[6] = vertexs[6] + OFFSET;
        target[7] = vertexs[7] - OFFSET;
        for (int i = 0; i < 8; i++) {
            // Each target differs from its start by exactly 0.02, so every step is ±0.02 /
            // stepFrames (about 0.0013 at 15 frames) whatever the placement. The signs follow the
            // x,y corner order top-left, bottom-left, top-right, bottom-right used by the strips
            // in init.
            ret[i] = (target[i] - vertexs[i]) / stepFrames;
        }
        return ret;
    }

    public SlideStripWidget(int totalTime, boolean isNoZaxis) {
        // The stay time is totalTime minus two 1200 ms phases, e.g. 5000 gives 2600.
        super(totalTime, 1200, totalTime - 2400, 1200);
        // This is half a second of frames, e.g. 15 at a rate of 30. Multiplying before dividing
        // keeps the integer result from truncating.
        stepFrames = 500 * AppConfig.FRAME_RATE / 1000;
        vertexStep = new float[8];
        stayAction = new StayAction(stayTime, false, 1.0f, 0.1f, 1.1f);
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // pulse the stay piece outward and back three times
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
            stayPiece.setVertex(vertices);
        }
        // draw
        upperPiece.drawFrame();
        lowerPiece.drawFrame();
        backPiece.drawFrame();
        stayPiece.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> bmplist, int sw, int sh) {
        super.init(first, second, bmplist, sw, sh);

        // upper and lower
        upperPiece.init(bmplist.get(0), sw, sh);
        pos = new float[]{-1f, 1f, -1, 0.8f, 1f, 1f, 1f, 0.8f};
        upperPiece.setVertex(pos);
        lowerPiece.init(bmplist.get(0), sw, sh);
        pos = new float[]{-1f, -0.8f, -1, -1f, 1f, -0.8f, 1f, -1f};
        lowerPiece.setVertex(pos);
        // back
        backPiece.init(bmplist.get(1), sw, sh);
        backPiece.setVertex(new float[]{-1f, 1f, -1, -1f, 1f, 1f, 1f, -1f});
        // stay
        float scale = sw < sh ? 2.0f : 3;
        float offset = sw < sh ? 0.0f : (sw != sh ? 0.3f : 0.0f);
        float offy = sw < sh ? 0.85f : (sw != sh ? 0.8f : 0.83f);
        stayPiece.init(bmplist.get(2), sw, sh);
        vertices = stayPiece.adjustScaling(sw, sh, bmplist.get(2).getWidth(), bmplist.get(2).getHeight(), offset, offy, scale, scale);
        vertexStep = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        // All four pieces use the same 1200 ms enter and exit times around stayTime, so they enter
        // together. Only the two strips get exit motions.
        backPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        backPiece.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 0.8f).smooth(true).keepRatio(true).build());
        backPiece.setZView(0.0f);
        stayPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        stayPiece.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 1f).smooth(true).keepRatio(true).build());
        stayPiece.setZView(0.0f);
        upperPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        upperPiece.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).smooth(true).keepRatio(true).build());
        upperPiece.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).smooth(true).keepRatio(true).build());
        upperPiece.setZView(0f);
        lowerPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        lowerPiece.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1, 0, 0).smooth(true).keepRatio(true).build());
        lowerPiece.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).smooth(true).keepRatio(true).build());
        lowerPiece.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backPiece.onDestroy();
        stayPiece.onDestroy();
        upperPiece.onDestroy();
        lowerPiece.onDestroy();
    }

}
