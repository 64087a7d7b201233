package app.theme7;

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

/**
 * Shows one photo whose vertices move out and back three times during the stay phase, giving a
 * shake.
 */
public class ShakeAction extends ThemeAction2 {

    private ActionFrame imageAction;
    private float vertices[] = new float[8];
    /**
     * Frames in one sixth of the 2500 ms stay. Multiplying before dividing keeps integer
     * precision: 2500 * 30 / 6000 = 12, while 2500 / 6000 alone would already be 0.
     */
    private int moveFrameCount = 2500 * AppConfig.FRAME_RATE / 6000;
    private float vertexStep[] = new float[8];

    public ShakeAction(int time, boolean isNoZaxiz, int width, int height) {
        // These timings match the animations below: 1200 for enter and out, 2500 for the
        // StayAction.
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1.0F, 0.1F, 1.0F);
        enterAnimation = new MoveAnimation(
            new MoveActionBuilder(1200).translate(2.0F, 0.0F, 0.0F, 0.0F).orientation(AnimateInfo.ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(
            new MoveActionBuilder(1200).translate(0.0F, 0.0F, 0.0F, 2.0F).orientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxiz;
    }

    private void advance() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexStep[i];
        }
    }

    private void retreat() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexStep[i];
        }
    }

    /**
     * Each of the 8 coordinates gets a fixed ±0.02 offset, with a sign set per slot. The step
     * spreads that offset over moveFrameCount frames, e.g. 0.02 / 12 ≈ 0.0017 per frame, so one
     * advance phase reaches the full offset.
     */
    private float[] computeStep(float[] srcVey) {
        float[] val = new float[8];
        float src[] = new float[] { srcVey[0] - 0.02f, srcVey[1] + 0.02f, srcVey[2] - 0.02f, srcVey[3] - 0.02f,
            srcVey[4] + 0.02f, srcVey[5] + 0.02f, srcVey[6] + 0.02f, srcVey[7] - 0.02f };
        for (int i = 0; i < 8; i++) {
            val[i] = (src[i] - srcVey[i]) / moveFrameCount;
        }
        return val;
    }

    @Override
    public void drawWiget() {
        // 停留阶段顶点往复移动三次，产生抖动效果
        if (getStatus() == ActionStatus.STAY) {
            // There are six phases of moveFrameCount frames, counted from stayCount. Advance and
            // retreat alternate with the same step, so each pair brings the vertices back to their
            // start. That makes three shakes in 6 * 12 = 72 frames at the example rate, within the
            // 75-frame stay.
            if (frameIndex < stayCount + moveFrameCount) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 2) {// retreat
                retreat();
            } else if (frameIndex < stayCount + moveFrameCount * 3) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 4) {// retreat
                retreat();
            } else if (frameIndex < stayCount + moveFrameCount * 5) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 6) {// retreat
                retreat();
            }
            imageAction.setVertex(vertices);
        }
        imageAction.drawFrame();
    }

    @Override
    public void init(Bitmap waterMarkBp, Bitmap TitleWaterMarkBp, List<Bitmap> photoCJ, int textureWidth,
        int textureHeitht) {
        super.init(waterMarkBp, TitleWaterMarkBp, photoCJ, textureWidth, textureHeitht);
        float w = 2.5f;
        float h = 2.5f;
        // Scale is chosen by aspect: 2.8 square, 2.5 portrait, 3.5 landscape. The defaults above
        // are always overwritten.
        if (textureWidth == textureHeitht) {
            w = 2.8f;
            h = 2.8f;

        } else if (textureWidth < textureHeitht) {
            w = 2.5f;
            h = 2.5f;
        } else {
            w = 3.50f;
            h = 3.5f;
        }
        // imageAction.init comes first. vertexStep is derived from the vertices adjustScaling
        // returns, so these steps keep this order. photoCJ needs at least one bitmap.
        imageAction.init(photoCJ.get(0), textureWidth, textureHeitht);
        vertices = imageAction.adjustScaling(textureWidth, textureHeitht, photoCJ.get(0).getWidth(),
            photoCJ.get(0).getHeight(), 0, 0, w, h);
        vertexStep = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        // imageAction is created here, not in the constructor, so it is null until initWidget
        // runs. The enter length of 1700 is the 1200 move plus its 500 delay.
        imageAction = new ActionFrame(totalTime - 1200, 1700, 2500, 1200, true);
        imageAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
            .orientation(AnimateInfo.ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).enableAlpha(true)));
        imageAction.setZView(0);
        imageAction.setOutAnimation(new MoveActionBuilder(1200).zPosition(0).enableAlpha(true).alpha(1f, 0f).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageAction.onDestroy();
    }
}
