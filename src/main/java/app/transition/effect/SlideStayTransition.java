/*
 * Builds a five-layer transition on ThemeAction2. The first bitmap is laid on the inherited pos
 * vertices, and four more picture layers are sized by the surface aspect ratio. The constructor
 * and initWidget create the layers, init loads and scales them, drawWiget renders them every frame
 * in a fixed order, and onDestroy releases them. During the stay phase, the second layer's quad is
 * pushed out by 0.02 per coordinate and back again, three times, through the vertices and stepV
 * arrays that init fills and drawWiget mutates.
 */
package app.transition.effect;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

/***
 * 平铺 堆叠 动画
 */
public class SlideStayTransition extends ThemeAction2 {
    /**
     * Background layer, given the inherited pos vertices in init and drawn before every other
     * layer.
     */
    private ActionFrame firstLayer;

    private ActionFrame secondLayer;


    /**
     * Current quad of secondLayer. init replaces it with the array returned by adjustScaling, then
     * every stay frame changes it in place and pushes it with setVertex. The loops and
     * getMiddleFactor assume eight entries.
     */
    private float vertices[] = new float[8];

    /**
     * Frame count of one half-second wobble leg. Integer arithmetic truncates: a FRAME_RATE of 30
     * gives 30 * 500 / 1000 = 15, and 25 gives 12.
     */
    private int steps = AppConfig.FRAME_RATE * 500 / 1000;
    /**
     * Per-frame delta for each vertex entry, filled in init. Adding it on steps consecutive frames
     * moves each entry by 0.02 in total.
     */
    private float[] stepV = new float[8];


    public SlideStayTransition(int totalFrames, boolean isNoZaxis, int surfaceWidth, int surfaceHeight) {
        // 1200 matches the length of enterAnimation below and 2500 matches the StayAction length.
        // The last argument is 0, so no out phase length is given here.
        super(totalFrames, 1200, 2500, 0);
        stayAction = new StayAction(2500, false, 1.0F, 0.1F, 1.1F);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1F, 1.1F).setEnabled(true).build();

        this.isNoZaxis = isNoZaxis;
        setZView(0);

        // size repeats the x2 that init passes to thirdLayer.adjustScaling (0.7 portrait, 0.75
        // square, 0.8 landscape), so the pivot of the enter scaling uses the same horizontal value
        // as the layer's placement.
        float size = 0.8f;
        if (surfaceWidth < surfaceHeight) {
            size = 0.7f;
        } else if (surfaceWidth == surfaceHeight) {
            size = 0.75f;
        }

        // thirdLayer is created here rather than in initWidget, but like the other four it must
        // exist before init, drawWiget and onDestroy use it.
        thirdLayer = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setOffset(0).scale(0.01f, 1.0f).build());
        thirdLayer.getEnterAnimation().setPivot(true, size, 1.0f);
    }

    private ActionFrame thirdLayer;

    private ActionFrame fourthLayer;

    private ActionFrame fifthLayer;

    /**
     * Adds one stepV increment. retreatVertices subtracts the same values, so each retreat leg
     * undoes the advance leg before it.
     */
    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += stepV[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= stepV[i];
        }
    }

    // Per-frame delta that moves each vertex by mAdjustScale over one step period
    private float[] getMiddleFactor(float[] factors) {
        // Each entry of factors is offset by exactly 0.02: subtracted at indices 0, 2, 3 and 7,
        // added at 1, 4, 5 and 6. The loop divides that offset by steps, so every result is ±0.02
        // / steps whatever the input values, e.g. about ±0.00133 when steps is 15. The input array
        // is left unchanged.
        float middleFactor[] = new float[8];
        float mAdjustScale = 0.02f;
        float[] newVertices = new float[8];
        newVertices[0] = factors[0] - mAdjustScale;
        newVertices[1] = factors[1] + mAdjustScale;
        newVertices[2] = factors[2] - mAdjustScale;
        newVertices[3] = factors[3] - mAdjustScale;
        newVertices[4] = factors[4] + mAdjustScale;
        newVertices[5] = factors[5] + mAdjustScale;
        newVertices[6] = factors[6] + mAdjustScale;
        newVertices[7] = factors[7] - mAdjustScale;

        for (int i = 0; i < newVertices.length; i++) {
            middleFactor[i] = (newVertices[i] - factors[i]) / steps;
        }
        return middleFactor;
    }


    @Override
    public void drawWiget() {

        // The wobble runs only in STAY. In other phases secondLayer keeps whatever vertices it
        // last received.
        if (getStatus() == ActionStatus.STAY) {


            // Six consecutive windows of steps frames after stayCount alternate advance and
            // retreat, so the quad grows and returns three times. With steps at 15, frames
            // stayCount to stayCount + 14 grow, +15 to +29 shrink, and so on up to +89. After that
            // nothing changes, and the quad rests at its start values up to float rounding.
            if (frameIndex < stayCount + steps) {
                advanceVertices();
            } else if (frameIndex < stayCount + 2 * steps) {
                retreatVertices();
            } else if (frameIndex < stayCount + 3 * steps) {
                advanceVertices();
            } else if (frameIndex < stayCount + 4 * steps) {
                retreatVertices();
            } else if (frameIndex < stayCount + 5 * steps) {
                advanceVertices();
            } else if (frameIndex < stayCount + 6 * steps) {
                retreatVertices();
            }
            // setVertex runs on every stay frame, including after the six windows.
            secondLayer.setVertex(vertices);
        }


        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
        fifthLayer.drawFrame();
    }


    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> mList, int surfaceWidth, int surfaceHeight) {
        // mList must hold at least four bitmaps, since indices 0 to 3 are read. A shorter list
        // makes List.get throw.
        super.init(src, dst, mList, surfaceWidth, surfaceHeight);
        firstLayer.init(mList.get(0), surfaceWidth, surfaceHeight);
        firstLayer.setVertex(pos);
        secondLayer.init(mList.get(1), surfaceWidth, surfaceHeight);


        // secondLayer placement: landscape uses -0.8 with times 4, portrait -0.7 with 4, square
        // -0.6 with 5. cy is -0.7 in every case.
        float start = -0.8f;
        float times = 4;
        float cy = -0.7F;
        if (surfaceWidth < surfaceHeight) {
            start = -0.7f;
            times = 4;
        } else if (surfaceWidth == surfaceHeight) {
            start = -0.6f;
            times = 5;
        }
        vertices = secondLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(1).getWidth(), mList.get(1).getHeight(), start, cy, times, times);
        // The deltas depend only on steps, not on the coordinate values. The array returned by
        // adjustScaling must still have at least eight entries.
        stepV = getMiddleFactor(vertices);

        // Both branch blocks assign times, and the y2 block runs last. thirdLayer therefore gets 3
        // for portrait and square surfaces and 2 for landscape.
        times = 2;
        float x2 = 0.8f;
        if (surfaceWidth < surfaceHeight) {
            x2 = 0.7f;
            times = 3;
        } else if (surfaceWidth == surfaceHeight) {
            x2 = 0.75f;
            times = 3;
        } else {
            x2 = 0.8f;
        }

        float y2 = 0.7f;
        if (surfaceWidth < surfaceHeight) {
            y2 = 0.85f;
            times = 3;
        } else if (surfaceWidth == surfaceHeight) {
            y2 = 0.8f;
            times = 3;
        } else {
            y2 = 0.7f;
            times = 2;
        }

        thirdLayer.init(mList.get(2), surfaceWidth, surfaceHeight);
        thirdLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(2).getWidth(), mList.get(2).getHeight(), x2, y2, times, times);


        // fourthLayer gets times 6 / 8 / 10 and cy -0.75 / -0.7 / -0.65 for portrait / square /
        // landscape, with a fixed first offset of -0.7.
        times = 8;


        if (surfaceWidth < surfaceHeight) {
            times = 6;
            cy = -0.75f;
        } else if (surfaceWidth == surfaceHeight) {
            cy = -0.7F;
        } else {
            times = 10;
            cy = -0.65F;
        }
        fourthLayer.init(mList.get(3), surfaceWidth, surfaceHeight);
        fourthLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(3).getWidth(), mList.get(3).getHeight(), -0.7f, cy, times, times);


        times = 8;
        float scale = 0.7f;
        if (surfaceWidth < surfaceHeight) {
            times = 4;

        } else if (surfaceWidth == surfaceHeight) {
            times = 6;
        } else {
            times = 8;
        }

        // scale is 0.6 whenever width does not exceed height, so a square surface shares the
        // portrait value.
        if (surfaceWidth <= surfaceHeight) {
            scale = 0.6f;
        } else {
            scale = 0.7f;
        }
        // fifthLayer is loaded from mList.get(3), the same bitmap as fourthLayer, with scale and
        // -0.4 as its offsets.
        fifthLayer.init(mList.get(3), surfaceWidth, surfaceHeight);
        fifthLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(3).getWidth(), mList.get(3).getHeight(), scale, -0.4f, times, times);
    }

    @Override
    public void initWidget() {

        // The first and second layers share the 1200 / 2500 / 1200 timing, and 1200 matches the
        // length of secondLayer's enter animation.
        firstLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        firstLayer.setZView(0);

        secondLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setEnabled(true).setOffset(0).setOrientation(AnimateInfo.ORIENTATION.TOP).translate(0.0f, -1.0f, 0, 0)));
        secondLayer.setZView(0);

        // The fourth and fifth layers pass 3000 and 0 where the others pass 1200 and 2500,
        // matching their 3000-long translate enter animations.
        fourthLayer = new ActionFrame(totalTime, 3000, 0, 1200, true);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(3000).setOffset(0).setEnabled(true).translate(-0.2f, 0.0f, 0, 0).build());
        fourthLayer.setZView(0);

        fifthLayer = new ActionFrame(totalTime, 3000, 0, 1200, true);
        fifthLayer.setEnterAnimation(new MoveActionBuilder(3000).setOffset(0).setEnabled(true).translate(-0.2f, 0.0f, 0, 0).build());
        fifthLayer.setZView(0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of the five layers is released after the base class, including thirdLayer, which
        // was built in the constructor.
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
        fifthLayer.onDestroy();
    }
}
