/*
 * Builds a slide whose first widget bitmap scales in and then wobbles. After the enter phase,
 * drawLast shifts the widget's eight vertex values by a fixed per-frame step, forward and back
 * over six windows, and hands them to the ActionFrame. init must run first: it replaces the
 * vertices with those from adjustScaling and derives the step from them, and until then both
 * arrays are zeros.
 */
package app.theme.effects6;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class WiggleAction extends ThemeAction2 {
    private ActionFrame action;
    private float[] vertices;
    private float[] step;
    /**
     * These are the frames in half a second, in integer math: 30 fps gives 15, and 25 fps gives
     * 12500/1000, which truncates to 12. It must be non-zero for the division in computeStep.
     */
    private int halfCycleFrames = AppConfig.fps * 500 / 1000;

    public WiggleAction(int num, boolean noZaxis, int screenWidth, int screenHeight) {
        super(num, 1200, 3000, 1200);
        vertices = new float[8];
        step = new float[8];
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        isNoZaxis = noZaxis;
        setZView(0);
        action = new ActionFrame(num, 1200, 3000, 1200, true);
        action.setEnterAnimation(new MoveActionBuilder(1200).
                setScale(0.01f, 1f).setOffsetStart(0).setOffsetEnd(0.85f).setCenter(true).build());
    }

    /**
     * Moves every vertex value one step toward its target; retreatVertices undoes exactly one such
     * move.
     */
    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += step[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= step[i];
        }
    }

    // Per-frame vertex delta that skews the quad's corners by a fixed offset over half a cycle.
    private float[] computeStep(float[] vertices) {
        float[] step = new float[8];
        float magnitude = 0.02f;
        float[] targetVertices = new float[8];
        targetVertices[0] = vertices[0] - magnitude;
        targetVertices[1] = vertices[1] + magnitude;
        targetVertices[2] = vertices[2] - magnitude;
        targetVertices[3] = vertices[3] - magnitude;
        targetVertices[4] = vertices[4] + magnitude;
        targetVertices[5] = vertices[5] + magnitude;
        targetVertices[6] = vertices[6] + magnitude;
        targetVertices[7] = vertices[7] - magnitude;
        for (int i = 0; i < 8; i++) {
            // Each target is 0.02 away, so each step is ±0.02 / halfCycleFrames. At 15 frames, a
            // value shifts about 0.00133 per frame and reaches its target after one window.
            step[i] = (targetVertices[i] - vertices[i]) / halfCycleFrames;
        }

        return step;
    }

    @Override
    public void drawLast() {
        // After the enter phase, wiggle the widget back and forth three times.
        if (getStatus() != ActionStatus.ENTER) {
            // Windows are counted from stayCount, each halfCycleFrames long. Three advance windows
            // and three retreat windows of equal length bring the vertices back to their start;
            // past the sixth window they no longer change.
            if (frameIndex < stayCount + halfCycleFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + halfCycleFrames * 2) {
                retreatVertices();
            } else if (frameIndex < stayCount + halfCycleFrames * 3) {
                advanceVertices();
            } else if (frameIndex < stayCount + halfCycleFrames * 4) {
                retreatVertices();
            } else if (frameIndex < stayCount + halfCycleFrames * 5) {
                advanceVertices();
            } else if (frameIndex < stayCount + halfCycleFrames * 6) {
                retreatVertices();
            }
            action.setVertex(vertices);
        }
        action.drawFrame();
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backgroundBitmap, List widgetBitmaps, int screenWidth, int screenHeight) {
        super.init(frontBitmap, backgroundBitmap, widgetBitmaps, screenWidth, screenHeight);
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        float scale = screenWidth < screenHeight ? 3.0f : 3;
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        // The returned vertices become the wiggle's starting point and the step is computed from
        // them, so the two must be refreshed together.
        vertices = action.adjustScaling(screenWidth, screenHeight, ((Bitmap) widgetBitmaps.get(0)).getWidth(), ((Bitmap) widgetBitmaps.get(0)).getHeight(), 0.0f, 0.85f, scale, scale);
        step = computeStep(vertices);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }
}
