/*
 * Animates four picture pieces: two thin strips slide in at the top and bottom edges, a
 * full-screen backdrop fades in to 0.8 alpha, and a scaled piece fades in and then pulses outward
 * and back during the stay phase. The constructor builds all pieces with the same enter, stay and
 * exit times. init loads the bitmaps and vertex positions and derives the pulse step. drawWiget
 * advances the pulse before drawing, so init must run before any stay-phase frame.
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

public class FlipStripWidget extends ThemeAction2 {

    private ActionFrame backPiece;
    private ActionFrame stayPiece;
    private ActionFrame upperPiece;
    private ActionFrame lowerPiece;

    private float[] vertices = new float[8];
    private int stepFrames;
    private float[] vertexStep;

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
        // The signs follow the x,y corner order top-left, bottom-left, top-right, bottom-right
        // seen in init's strip positions, so each x moves away from the centre horizontally and
        // each y vertically. With stepFrames 15, each step entry is ±0.02/15, about 0.0013.
        target[0] = vertexs[0] - OFFSET;
        target[1] = vertexs[1] + OFFSET;
        target[2] = vertexs[2] - OFFSET;
        target[3] = vertexs[3] - OFFSET;
        target[4] = vertexs[4] + OFFSET;
        target[5] = vertexs[5] + OFFSET;
        target[6] = vertexs[6] + OFFSET;
        target[7] = vertexs[7] - OFFSET;
        for (int i = 0; i < 8; i++) {
            ret[i] = (target[i] - vertexs[i]) / stepFrames;
        }
        return ret;
    }

    public FlipStripWidget(int totalTime, boolean isNoZaxis) {
        // The stay phase is what is left after the 1200 ms enter and exit phases, e.g. totalTime
        // 6000 gives 3600.
        super(totalTime, 1200, totalTime - 2400, 1200);
        // This is the number of frames in half a second. Multiplying before the integer division
        // keeps precision, e.g. a rate of 30 gives 15000 / 1000 = 15.
        stepFrames = 500 * AppConfig.FRAME_RATE / 1000;
        vertexStep = new float[8];
        stayAction = new StayAction(stayTime, true, 3.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        backPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        backPiece.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 0.8f).smooth(true).keepRatio(true).build());
        backPiece.setZView(0);
        stayPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        stayPiece.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 1f).smooth(true).keepRatio(true).build());
        stayPiece.setZView(0.0f);
        upperPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        upperPiece.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).smooth(true).keepRatio(true).build());
        upperPiece.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).smooth(true).keepRatio(true).build());
        upperPiece.setZView(0.0f);
        lowerPiece = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        lowerPiece.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1, 0, 0).smooth(true).keepRatio(true).build());
        lowerPiece.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).smooth(true).keepRatio(true).build());
        lowerPiece.setZView(0.0f);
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
        upperPiece.init(bmplist.get(1), sw, sh);
        // Each strip is a full-width band 0.2 high at one edge: y 0.8 to 1 for the upper and -1 to
        // -0.8 for the lower. bmplist needs at least four bitmaps, indices 0 to 3.
        pos = new float[]{-1f, 1f, -1, 0.8f, 1f, 1f, 1f, 0.8f};
        upperPiece.setVertex(pos);
        lowerPiece.init(bmplist.get(0), sw, sh);
        pos = new float[]{-1f, -0.8f, -1, -1f, 1f, -0.8f, 1f, -1f};
        lowerPiece.setVertex(pos);
        // back
        backPiece.init(bmplist.get(2), sw, sh);
        backPiece.setVertex(new float[]{-1f, 1f, -1, -1f, 1f, 1f, 1f, -1f});
        // stay
        float scale = sw < sh ? 5.0f : 5;
        float offset = sw < sh ? 0.1f : 0.7f;
        float offy = -0.8f;
        stayPiece.init(bmplist.get(3), sw, sh);
        vertices = stayPiece.adjustScaling(sw, sh, bmplist.get(3).getWidth(), bmplist.get(3).getHeight(), offset, offy, scale, scale);
        // vertices now holds the placed corners that the pulse starts from and returns to.
        vertexStep = computeStep(vertices);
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
