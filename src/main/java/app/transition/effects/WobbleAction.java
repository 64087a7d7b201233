package app.transition.effects;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * Base layer from list.get(0), plus a layer from list.get(1) whose vertices are stepped back and
 * forth during the stay phase.
 */
public class WobbleAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    // Number of frames in half a second.
    private int frameCount = ((AppConfig.FRAME_RATE * 500) / 1000);
    private float[] stepDelta = new float[8];
    private float[] vertices = new float[8];
    private ActionFrame wobbleLayer;

    public WobbleAction(int i, boolean z, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0f, 0.1f, 1.0f);
        this.isNoZaxis = z;
        ActionFrame actionFrame = new ActionFrame(i, 1200, 2500, 1200, true);
        this.baseLayer = actionFrame;
        actionFrame.setZView(0.0f);
        ActionFrame actionFrame2 = new ActionFrame(i - 1200, 1200, 0, 1200, true);
        this.wobbleLayer = actionFrame2;
        actionFrame2.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setFillAfter(true).build());
        this.wobbleLayer.setZView(0.0f);
        this.wobbleLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    /**
     * Adds one step to every entry. retreat subtracts the same step, so an advance and a retreat
     * cancel apart from float rounding.
     */
    private void advance() {
        int i = 0;
        while (true) {
            float[] fArr = this.vertices;
            if (i < fArr.length) {
                fArr[i] = fArr[i] + this.stepDelta[i];
                i++;
            } else {
                return;
            }
        }
    }

    private void retreat() {
        int i = 0;
        while (true) {
            float[] fArr = this.vertices;
            if (i < fArr.length) {
                fArr[i] = fArr[i] - this.stepDelta[i];
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * The target lowers entries 0, 2, 3 and 7 by 0.02 and raises 1, 4, 5 and 6 by 0.02. The step
     * spreads that offset over frameCount frames: at FRAME_RATE 30, frameCount is 15 and each step
     * is about 0.00133. frameCount must be positive.
     */
    private float[] computeStep(float[] fArr) {
        float[] fArr2 = {fArr[0] - 0.02f, fArr[1] + 0.02f, fArr[2] - 0.02f, fArr[3] - 0.02f, fArr[4] + 0.02f, fArr[5] + 0.02f, fArr[6] + 0.02f, fArr[7] - 0.02f};
        float[] fArr3 = new float[8];
        for (int i = 0; i < 8; i++) {
            fArr3[i] = (fArr2[i] - fArr[i]) / ((float) this.frameCount);
        }
        return fArr3;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // Grow and shrink the layer three times at the start of the stay phase.
            int i = this.frameIndex;
            int i2 = this.stayCount;
            int i3 = this.frameCount;
            // Each window is frameCount frames long, counted from stayCount. After the sixth
            // window the vertices stop changing.
            if (i < i2 + i3) {
                advance();
            } else if (i < (i3 * 2) + i2) {
                retreat();
            } else if (i < (i3 * 3) + i2) {
                advance();
            } else if (i < (i3 * 4) + i2) {
                retreat();
            } else if (i < (i3 * 5) + i2) {
                advance();
            } else if (i < i2 + (i3 * 6)) {
                retreat();
            }
            this.wobbleLayer.setVertex(this.vertices);
        }
        this.baseLayer.drawFrame();
        this.wobbleLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        this.baseLayer.init(list.get(0), i, i2);
        this.baseLayer.setVertex(this.pos);
        // f and f2 come out as 4 in every case.
        float f = i == i2 ? 4.0f : 4;
        float f2 = i == i2 ? 4 : 4.0f;
        float f3 = i == i2 ? 0.77f : i < i2 ? 0.88f : 0.73f;
        this.wobbleLayer.init(list.get(1), i, i2);
        // computeStep must run after this, since the step is derived from these starting vertices.
        this.vertices = this.wobbleLayer.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, f3, f, f2);
        this.stepDelta = computeStep(this.vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.wobbleLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}
