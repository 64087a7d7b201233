/*
 * Builds a two-layer action whose background quad also pulses while the action is in its STAY
 * status. The action and the foreground enter with ORIENTATION.TOP and exit with ORIENTATION.LEFT,
 * and the background, built from the second bitmap, fades in and out by alpha. init stores the
 * eight corner values that adjustScaling returns and derives a per-frame step from them. During
 * STAY, drawWiget adds or subtracts that step each frame and passes the result to the background
 * with setVertex. vertices and stepPerFrame are the state shared between init and drawWiget, so
 * init must run first.
 */
package app.transition17;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class TopLeftSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;
    /**
     * Frame count of one pulse phase, in int arithmetic with the multiply first so the division
     * truncates only once. A rate of 30 gives 15000 / 1000 = 15.
     */
    private int framecount = 500 * AppConfig.FRAME_RATE / 1000;
    /**
     * Both arrays hold eight zeros until init replaces them with the adjustScaling result and its
     * steps.
     */
    private float[] vertices = new float[8];
    private float[] stepPerFrame = new float[8];

    public TopLeftSlide(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.TOP;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, -2.0f, 0.0f, 0.0f).setOrientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.LEFT;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(outOrientation));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, -2.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(outOrientation)));
        this.foregroundWidget.setZView(0.0f);

        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.backgroundWidget.setEnterAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(0.0f, 1.0f).build());
        this.backgroundWidget.setZView(0.0f);
        this.backgroundWidget.setOutAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
    }

    /**
     * Adds one step to each of the eight values in place. framecount calls move every value by its
     * full 0.02 offset, up to float rounding.
     */
    private void advanceVertices() {
        int i = 0;
        while (true) {
            float[] values = this.vertices;
            if (i < values.length) {
                values[i] = values[i] + this.stepPerFrame[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Undoes one advanceVertices call, so an equal number of each returns the vertices to where
     * they began.
     */
    private void retreatVertices() {
        int i = 0;
        while (true) {
            float[] values = this.vertices;
            if (i < values.length) {
                values[i] = values[i] - this.stepPerFrame[i];
                i++;
            } else {
                return;
            }
        }
    }

    // Per-frame step that moves each corner 0.02 outward over framecount frames.
    private float[] computeStep(float[] corners) {
        // Each step is the 0.02 offset divided by framecount, for example 0.02 / 15 ≈ 0.00133.
        // Values at indexes 0, 2, 3 and 7 go down and those at 1, 4, 5 and 6 go up.
        float[] step = new float[8];
        float[] target = {corners[0] - 0.02f, corners[1] + 0.02f, corners[2] - 0.02f, corners[3] - 0.02f, corners[4] + 0.02f, corners[5] + 0.02f, corners[6] + 0.02f, corners[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            step[i] = (target[i] - corners[i]) / this.framecount;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // While staying, pulse the background quad out and back three times.
            int frame = this.frameIndex;
            int stayStart = this.stayCount;
            int phaseFrames = this.framecount;
            if (frame < stayStart + phaseFrames) {
                advanceVertices();
            } else if (frame < stayStart + (phaseFrames * 2)) {
                retreatVertices();
            } else if (frame < stayStart + (phaseFrames * 3)) {
                advanceVertices();
            } else if (frame < stayStart + (phaseFrames * 4)) {
                retreatVertices();
            } else if (frame < stayStart + (phaseFrames * 5)) {
                advanceVertices();
            } else if (frame < stayStart + (phaseFrames * 6)) {
                retreatVertices();
            }
            // This runs on every STAY frame, even after the six phases end. Outside STAY the
            // background keeps the last vertices it was given.
            this.backgroundWidget.setVertex(this.vertices);
        }
        this.foregroundWidget.drawFrame();
        this.backgroundWidget.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        super.init(bitmap, next, list, w, h);
        this.foregroundWidget.init((Bitmap) list.get(0), w, h);
        this.foregroundWidget.setVertex(this.pos);
        // scaleX and scaleY are 1.5 when w <= h, else 2.5; centerY is 0.85 only when w < h.
        float scaleX = w == h || w < h ? 1.5f : 2.5f;
        float scaleY = w == h || w < h ? 1.5f : 2.5f;
        float centerY = w != h && w < h ? 0.85f : 0.8f;
        this.backgroundWidget.init((Bitmap) list.get(1), w, h);
        // The returned corners become the starting vertices that the stay pulse moves, and the
        // steps are computed from those same values.
        float[] corners = this.backgroundWidget.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, centerY, scaleX, scaleY);
        this.vertices = corners;
        this.stepPerFrame = computeStep(corners);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backgroundWidget.onDestroy();
        this.foregroundWidget.onDestroy();
    }
}
