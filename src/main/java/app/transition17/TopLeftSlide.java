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

/**
 * The foreground moves in from the top and out to the left along with the action. The background
 * fades in and out, and its corners are pulsed by hand during the stay phase.
 */
public class TopLeftSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;
    /**
     * Frames in 500 ms, multiplied before dividing so integer math keeps them: at 30 fps, 500 * 30
     * / 1000 = 15.
     */
    private int framecount = 500 * AppConfig.FRAME_RATE / 1000;
    private float[] vertices = new float[8];
    private float[] stepPerFrame = new float[8];

    public TopLeftSlide(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.TOP;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, -2.0f, 0.0f, 0.0f).setOrientation(orientation));
        ORIENTATION orientation2 = ORIENTATION.LEFT;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(orientation2));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, -2.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(orientation2)));
        this.foregroundWidget.setZView(0.0f);

        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.backgroundWidget.setEnterAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(0.0f, 1.0f).build());
        this.backgroundWidget.setZView(0.0f);
        this.backgroundWidget.setOutAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
    }

    /**
     * Pairs with retreatVertices: equal runs of each leave the corners where they began.
     */
    private void advanceVertices() {
        int i = 0;
        while (true) {
            float[] fArr = this.vertices;
            if (i < fArr.length) {
                fArr[i] = fArr[i] + this.stepPerFrame[i];
                i++;
            } else {
                return;
            }
        }
    }

    private void retreatVertices() {
        int i = 0;
        while (true) {
            float[] fArr = this.vertices;
            if (i < fArr.length) {
                fArr[i] = fArr[i] - this.stepPerFrame[i];
                i++;
            } else {
                return;
            }
        }
    }

    // Per-frame step that moves each corner 0.02 outward over framecount frames.
    private float[] computeStep(float[] fArr) {
        float[] fArr2 = new float[8];
        // Each target is exactly 0.02 from its corner, so the step ignores the corner values: at
        // 15 frames, 0.02 / 15 ≈ 0.00133 per frame.
        float[] fArr3 = {fArr[0] - 0.02f, fArr[1] + 0.02f, fArr[2] - 0.02f, fArr[3] - 0.02f, fArr[4] + 0.02f, fArr[5] + 0.02f, fArr[6] + 0.02f, fArr[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            fArr2[i] = (fArr3[i] - fArr[i]) / ((float) this.framecount);
        }
        return fArr2;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // While staying, pulse the background quad out and back three times.
            int i = this.frameIndex;
            int i2 = this.stayCount;
            int i3 = this.framecount;
            if (i < i2 + i3) {
                advanceVertices();
            } else if (i < i2 + (i3 * 2)) {
                retreatVertices();
            } else if (i < i2 + (i3 * 3)) {
                advanceVertices();
            } else if (i < i2 + (i3 * 4)) {
                retreatVertices();
            } else if (i < i2 + (i3 * 5)) {
                advanceVertices();
            } else if (i < i2 + (i3 * 6)) {
                retreatVertices();
            }
            // Set before drawFrame so this frame uses the moved corners.
            this.backgroundWidget.setVertex(this.vertices);
        }
        this.foregroundWidget.drawFrame();
        this.backgroundWidget.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        // list needs at least two bitmaps: 0 is the foreground, 1 the background.
        this.foregroundWidget.init((Bitmap) list.get(0), i, i2);
        this.foregroundWidget.setVertex(this.pos);
        // f and f2 are 1.5 when i <= i2, else 2.5; f3 is 0.85 only when i < i2.
        float f = i == i2 || i < i2 ? 1.5f : 2.5f;
        float f2 = i == i2 || i < i2 ? 1.5f : 2.5f;
        float f3 = i != i2 && i < i2 ? 0.85f : 0.8f;
        this.backgroundWidget.init((Bitmap) list.get(1), i, i2);
        float[] adjustScaling = this.backgroundWidget.adjustScaling(i, i2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, f3, f, f2);
        this.vertices = adjustScaling;
        this.stepPerFrame = computeStep(adjustScaling);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backgroundWidget.onDestroy();
        this.foregroundWidget.onDestroy();
    }
}
