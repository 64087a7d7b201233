/*
 * Runs a transition in which a back layer grows in from near the bottom-left and then pulses,
 * drawn after a front layer that fades in at the bottom edge. init takes the back layer's quad
 * from adjustScaling and precomputes a per-frame step. While the action is in STAY, drawLast moves
 * the quad outward and back three times and hands it to the back layer every frame. Both layers
 * come from the first two overlay bitmaps and are released in onDestroy.
 */
package app.theme.transition2;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SwayAction extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame backLayer;

    /**
     * The back layer quad as four x,y pairs; init replaces it, and it is then changed in place
     * while swaying.
     */
    private float[] vertices = new float[8];

    /**
     * The number of frames in half a second at the configured frame rate, so 30 fps gives 15.
     */
    private int stepFrames = AppConfig.frameRate * 500 / 1000;
    private float[] stepDelta = new float[8];

    public SwayAction(int voiceLength, boolean noZaxis, int w, int h) {
        super(voiceLength, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2, 0.2f, 1);
        this.isNoZaxis = noZaxis;

        frontLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 1).interpolate(true).build());

        backLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1)
                .centerX(-0.4f).centerY(-0.7f).interpolate(true).build());

    }

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += stepDelta[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= stepDelta[i];
        }
    }


    /**
     * vertices 0：x, 1:y ...
     */
    private float[] computeStep(float[] vertices) {
        // The target pushes each corner 0.02 outward. Pairs 0-1 and 2-3 are the left corners and
        // 4-5 and 6-7 the right; top corners rise and bottom ones fall. Because dest minus vertex
        // is always ±0.02, each step is ±0.02 / stepFrames, about 0.00133 at 15 frames, whatever
        // the quad.
        float error = 0.02f;
        float[] res = new float[8];
        float[] dest = new float[]{
                vertices[0] - error,
                vertices[1] + error,

                vertices[2] - error,
                vertices[3] - error,

                vertices[4] + error,
                vertices[5] + error,

                vertices[6] + error,
                vertices[7] - error
        };
        for (int i = 0; i < res.length; i++) {
            float delta = dest[i] - vertices[i];
            float frameDelta = delta / stepFrames;
            res[i] = frameDelta;
        }
        return res;
    }

    @Override
    public void drawLast() {
        if (getStatus() == ActionStatus.STAY) {
            // Six windows of stepFrames frames each, measured past stayCount, alternate between
            // growing and shrinking. The equal number of each brings the quad back to its start,
            // and later STAY frames leave it unchanged.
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
            backLayer.setVertex(vertices);
        }
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> allBitmap,
                     int screenW, int screenH) {
        super.init(first, second, allBitmap, screenW, screenH);
        // allBitmap must hold at least two bitmaps, or get throws IndexOutOfBoundsException.
        frontLayer.init(allBitmap.get(0), screenW, screenH);
        frontLayer.placeAtEdge(screenW, screenH,
                allBitmap.get(0).getWidth(), allBitmap.get(0).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM);

        backLayer.init(allBitmap.get(1), screenW, screenH);
        // The centre -0.4, -0.7 equals the back layer's enter scale centre, so the grow-in and the
        // sway share one anchor point.
        float[] v = backLayer.adjustScaling(screenW, screenH,
                allBitmap.get(1).getWidth(), allBitmap.get(1).getHeight(),
                -0.4f, -0.7f, 2, 2);
        this.vertices = v;
        // The step depends only on stepFrames, so it is computed once here and reused by every
        // sway frame.
        this.stepDelta = computeStep(vertices);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }


}
