/*
 * Draws the inherited image with two overlay panels, where the second panel's four corner points
 * pulse outward and back by editing its vertex array each frame. init sizes the second panel from
 * its bitmap and the canvas, keeps the resulting vertices in vertexBuffer and derives waveStep
 * from them; drawWiget then adds or subtracts waveStep per frame outside the ENTER status and
 * pushes the buffer to the panel. init must run before drawWiget.
 */
package app.theme.wipe2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class VertexWaveAction extends ThemeAction2 {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private float[] vertexBuffer;
    private int waveFrames;
    /**
     * Per-frame change for each of the eight coordinates; all zeros until init replaces it, so the
     * buffer does not move before then.
     */
    private float[] waveStep = new float[8];

    public VertexWaveAction(int totalTime, boolean isNoZaxis, int canvasWidth, int canvasHeight) {
        super(totalTime, 1200, 2500, 1200);
        vertexBuffer = new float[8];
        // Frames in 500 ms with integer division; e.g. a FRAME_RATE of 30 gives 15. FRAME_RATE
        // must be at least 2, or waveFrames is 0 and the steps divide by zero.
        waveFrames = AppConfig.FRAME_RATE * 500 / 1000;
        stayAction = new StayAction(2500, true, 1f, 0.2f, 1f);
        outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).smooth(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        firstPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200).alpha(0f, 1f).smooth(true).build());
        secondPanel = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        float initScaleY;
        // Square canvases fall into the else branch and get 0.8.
        if (canvasWidth < canvasHeight) {
            // 高视频
            initScaleY = 0.7f;
        } else {
            // 宽视频
            initScaleY = 0.8f;
        }
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1.0f)
                .offsetY(0.5f).scaleY(initScaleY).smooth(true).build());
    }

    /**
     * advanceWave and retreatWave are exact inverses, so an equal number of each returns the
     * buffer to its start.
     */
    private void advanceWave() {
        for (int i = 0; i < vertexBuffer.length; i++) {
            vertexBuffer[i] += waveStep[i];
        }
    }

    private void retreatWave() {
        for (int i = 0; i < vertexBuffer.length; i++) {
            vertexBuffer[i] -= waveStep[i];
        }
    }

    private float[] computeWaveStep(float[] vertex) {
        float[] step = new float[8];
        // Moves x of points 0 and 1 down and of points 2 and 3 up, y of points 0 and 2 up and of
        // points 1 and 3 down, each by 0.02.
        float[] grownVertex = new float[]{
                vertex[0] - 0.02f, vertex[1] + 0.02f,
                vertex[2] - 0.02f, vertex[3] - 0.02f,
                vertex[4] + 0.02f, vertex[5] + 0.02f,
                vertex[6] + 0.02f, vertex[7] - 0.02f
        };
        for (int i = 0; i < step.length; i++) {
            // Each step is ±0.02 / waveFrames; with 15 frames that is about ±0.00133, so one full
            // window moves a coordinate by 0.02.
            step[i] = (grownVertex[i] - vertex[i]) / waveFrames;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        if (getStatus() != ActionStatus.ENTER) {
            // Six waveFrames-long windows after stayCount alternate advance and retreat, three
            // grow-shrink cycles in all; e.g. stayCount 36 and waveFrames 15 advance below 51,
            // retreat through 65, and stop changing from 126. The first window has no lower bound,
            // so any non-ENTER frame below stayCount + waveFrames also advances.
            if (frameIndex < stayCount + waveFrames) {
                advanceWave();
            } else if (frameIndex < stayCount + waveFrames * 2) {
                retreatWave();
            } else if (frameIndex < stayCount + waveFrames * 3) {
                advanceWave();
            } else if (frameIndex < stayCount + waveFrames * 4) {
                retreatWave();
            } else if (frameIndex < stayCount + waveFrames * 5) {
                advanceWave();
            } else if (frameIndex < stayCount + waveFrames * 6) {
                retreatWave();
            }
            secondPanel.setVertex(vertexBuffer);
        }
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int canvasWidth, int canvasHeight) {
        super.init(bitmap, next, bitmaps, canvasWidth, canvasHeight);
        firstPanel.init((Bitmap) bitmaps.get(0), canvasWidth, canvasHeight);
        firstPanel.setVertex(pos);

        float centerX = 0.5f;
        float centerY;
        float scale;

        // Both branches use scale 2; only centerY differs, 0.7 for tall and 0.8 otherwise.
        if (canvasWidth < canvasHeight) {
            // 高视频
            scale = 2f;
            centerY = 0.7f;
        } else {
            // 宽视频
            scale = 2f;
            centerY = 0.8f;
        }

        secondPanel.init((Bitmap) bitmaps.get(1), canvasWidth, canvasHeight);
        // vertexBuffer becomes the array returned here, and the wave steps then edit that array in
        // place.
        vertexBuffer = secondPanel.adjustScaling(canvasWidth, canvasHeight, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(),
                centerX, centerY, scale, scale);
        waveStep = computeWaveStep(vertexBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
