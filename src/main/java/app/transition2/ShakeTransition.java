/*
 * Builds a transition whose base action and front layer enter with orientation TOP and exit with
 * orientation LEFT; the base exit also scales by 1.1. A back layer, created in initWidget, enters
 * with scale 0.01 to 1.0 and exits with alpha 1.0 to 0, and it shakes its four corners during the
 * stay phase. init uses backLayer, so it must follow initWidget; it binds bitmapList entries 0 and
 * 1, scales the back layer, and derives per-frame shake steps from the returned vertices.
 * drawWiget updates the back vertices while the status is STAY, then draws front and back.
 */
package app.transition2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

public class ShakeTransition extends ThemeAction2 {
    private ActionFrame frontLayer, backLayer; //过渡上层
    private float[] vertices = new float[8];

    public ShakeTransition(int totalTime, boolean isNoZAxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);

        //大图进入和移出动画
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(0, 2.0f, 0, 0)
                .setOrientation(ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(0, 0, -2.0f, 0)
                .setOrientation(ORIENTATION.LEFT)
                .setScale(1.1f, 1.1f));
        this.isNoZaxis = isNoZAxis;
        frontLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(
                new MoveAnimation(new MoveActionBuilder(1200)
                        .setPosition(0, 2.0f, 0, 0)
                        .setOrientation(ORIENTATION.TOP))
        );
        frontLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(0, 0, -2.0f, 0)
                .setOrientation(ORIENTATION.LEFT)
        ));
    }

    //小图
    @Override
    public void initWidget() {
        // This frame's middle value is 3000, while the front layer's is 2500.
        backLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setZ(0.0f).setEnabled(true).setScale(0.01f, 1.0f).setScaleFactor(0.75f).setOffset(0).build());
        backLayer.setOutAnimation(new MoveActionBuilder(1200)
                .setZ(0.0f).setEnabled(true).setAlpha(1.0f, 0).build());
    }

    private float[] shakeStep = new float[8];//振幅
    /**
     * This is the length of one shake phase in frames, and the division truncates. For example, an
     * FPS of 25 gives 25 × 500 / 1000 = 12 frames.
     */
    private int shakeDuration = AppConfig.FPS * 500 / 1000;//抖动时间

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // Six phases of shakeDuration frames each, counted from stayCount, alternate advance
            // and retreat, so the corners travel to their offset positions and back three times.
            // After the sixth phase the vertices stay where the last retreat left them.
            if (frameIndex < (stayCount + shakeDuration)) {
                advanceOffsets();
            } else if (frameIndex < (stayCount + shakeDuration * 2)) {
                retreatOffsets();
            } else if (frameIndex < (stayCount + shakeDuration * 3)) {
                advanceOffsets();
            } else if (frameIndex < (stayCount + shakeDuration * 4)) {
                retreatOffsets();
            } else if (frameIndex < (stayCount + shakeDuration * 5)) {
                advanceOffsets();
            } else if (frameIndex < (stayCount + shakeDuration * 6)) {
                retreatOffsets();
            }
            // This is set on every STAY frame, including frames after the six phases have ended.
            backLayer.setVertex(vertices);
        }
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    private void advanceOffsets() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += shakeStep[i];
        }
    }

    private void retreatOffsets() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= shakeStep[i];
        }
    }

    @Override
    public void init(Bitmap bitmapResult, Bitmap nextBitmap, List bitmapList, int width, int height) {
        super.init(bitmapResult, nextBitmap, bitmapList, width, height);
        frontLayer.init((Bitmap) bitmapList.get(0), width, height);
        frontLayer.setVertex(pos);

        float scale = width < height ? 0.75f : 0.6f;
        backLayer.init((Bitmap) bitmapList.get(1), width, height);
        // The eight floats returned by adjustScaling replace the vertices array and become the
        // starting point for the shake offsets.
        vertices = backLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0, scale, 1.5f, 1.5f);
        //计算位移量
        shakeStep = computeShakeStep(vertices);//振幅
    }

    private float[] computeShakeStep(float[] vertices) {
        // Each corner's target lies 0.02 away on both axes. Corners 0 and 1 move toward -x and
        // corners 2 and 3 toward +x, while corners 0 and 2 move toward +y and corners 1 and 3
        // toward -y.
        float stepX = 0.02f;
        float stepY = 0.02f;
        float[] astepvertices = new float[8];
        float[] bstepvertices = {vertices[0] - stepX, vertices[1] + stepY, vertices[2] - stepX, vertices[3] - stepY,
                vertices[4] + stepX, vertices[5] + stepY, vertices[6] + stepX, vertices[7] - stepY,
        };
        for (int i = 0; i < 8; i++) {
            // Each step is ±0.02 / shakeDuration, so one full advance phase lands on the target.
            // With shakeDuration 12, a step is about 0.00167.
            astepvertices[i] = (bstepvertices[i] - vertices[i]) / shakeDuration;
        }
        return astepvertices;//计算出每一步的长度
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
