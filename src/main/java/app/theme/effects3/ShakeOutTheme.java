/*
 * Builds a four-layer picture animation on ThemeAction2 that ends with a scaled exit motion and
 * shakes its lowest layer while the status is STAY. The constructor sets an outAnimation scaled by
 * 1.2 and gives each ActionFrame its timing and entry motion. init binds child bitmaps 0 to 3 to
 * the layers and places each by a center and scale picked from the picture's aspect. The lower
 * layer's resulting vertex array and its per-frame step are kept for drawWiget, which moves that
 * array back and forth in three swings before drawing every layer.
 */
package app.theme.effects3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class ShakeOutTheme extends ThemeAction2 {
    /**
     * Layer order in init: main takes child bitmap 0, top 1, side 2 and lower 3.
     */
    private ActionFrame mainLayer, topLayer, sideLayer, lowerLayer;

    public ShakeOutTheme(int maxFrames, boolean isNoZaxis, int bitmapWidth, int bitmapHeight) {
        // The main and lower frames reuse this 1200, 2500, 1200 triple.
        super(maxFrames, 1200, 2500, 1200);
        // Unlike the entry motions below, this StayAction gets true as its second argument and 1f
        // as its last.
        this.stayAction = new StayAction(2500, true, 1.0f, 0.2f, 1f);
        this.outAnimation = new MoveActionBuilder(1200)
                .setScale(1.2f, 1.2f)
                .setEnabled(true).build();

        this.isNoZaxis = isNoZaxis;
        setZView(0);
        mainLayer = new ActionFrame(maxFrames, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setEnabled(true)
                        .setStartAlpha(0).build()
        );
        mainLayer.setZView(0);

        // maxFrames - 1200 paired with 1700, which is the 1200 of the entry motion plus its 500
        // delay. The side layer below uses the same values.
        topLayer = new ActionFrame(maxFrames - 1200, 1700, 0, 1200, true);
        topLayer.setEnterAnimation(
                new EnterMoveAction(
                        new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP)
                                .setTranslate(0, -1f, 0, 0).setDelay(500)
                                .setEnabled(true))
        );
        topLayer.setZView(0);

        sideLayer = new ActionFrame(maxFrames - 1200, 1700, 0, 1200, true);
        sideLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setTranslate(-1, 0, 0, 0).setDelay(500).setEnabled(true).build());
        sideLayer.setZView(0);

        // 0.7 square, 0.6 portrait, 0.8 landscape: the same numbers as layer4CenterX in init, with
        // a y of 0.7 matching the y center used there.
        float borderScaleX = bitmapWidth == bitmapHeight ? 0.7f : bitmapWidth < bitmapHeight ? 0.6f : 0.8f;

        lowerLayer = new ActionFrame(maxFrames, 1200, 2500, 1200, true);
        lowerLayer.setZView(0);
        lowerLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setEnabled(true)
                        .setStartAlpha(0).setScale(0.01f, 1).build()
        );
        lowerLayer.getEnterAnimation().setScaleCenter(true,
                borderScaleX, 0.7f);
    }

    @Override
    public void drawWiget() {
        // The shake only runs during STAY; other states leave vertices unchanged.
        if (getStatus() == ActionStatus.STAY) {
            // Each of the six branches covers shakeFrames frames after stayCount, alternating add
            // and subtract, so the array returns to its start after step 6 when every window gets
            // its full count. Example with shakeFrames 15: frame stayCount + 20 falls in step 2
            // and subtracts.
            if (frameIndex < stayCount + shakeFrames) { // step 1
                offsetVertices();
            } else if (frameIndex < stayCount + shakeFrames * 2) {  // step 2
                restoreVertices();
            } else if (frameIndex < stayCount + shakeFrames * 3) {  // step 3
                offsetVertices();
            } else if (frameIndex < stayCount + shakeFrames * 4) {  // step 4
                restoreVertices();
            } else if (frameIndex < stayCount + shakeFrames * 5) {       // step 5
                offsetVertices();
            } else if (frameIndex < stayCount + shakeFrames * 6) {   // step 6
                restoreVertices();
            }
            // The lower layer gets the same array object on every STAY frame.
            lowerLayer.setVertex(vertices);
        }
        // Drawn on every call in this order, not only during STAY.
        mainLayer.drawFrame();
        topLayer.drawFrame();
        sideLayer.drawFrame();
        lowerLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapMain, Bitmap bitmapBorder, List<Bitmap> childBitmapList, int bitmapWidth, int bitmapHeight) {
        super.init(bitmapMain, bitmapBorder, childBitmapList, bitmapWidth, bitmapHeight);
        // Reads childBitmapList indices 0 to 3, so the list needs four or more entries or get
        // throws IndexOutOfBoundsException.
        mainLayer.init(childBitmapList.get(0), bitmapWidth, bitmapHeight);
        mainLayer.setVertex(pos);

        // For portrait this layer uses scale 1.5, while square and landscape use 3. A square
        // input, for example, gets center (0.58, -0.7).
        float layer2BorderScaleX = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 1.5f : 3;
        float layer2BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 1.5f : 3;
        float layer2CenterX = bitmapWidth == bitmapHeight ? 0.58f : bitmapWidth < bitmapHeight ? 0.0f : 0.6f;
        float layer2CenterY = bitmapWidth == bitmapHeight ? -0.7f : bitmapWidth < bitmapHeight ? -0.85f : -0.6f;

        topLayer.init(childBitmapList.get(1), bitmapWidth, bitmapHeight);
        topLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(1).getWidth(),
                childBitmapList.get(1).getHeight(), layer2CenterX, layer2CenterY, layer2BorderScaleX, layer2BorderScaleY);

        // Portrait takes 4 and the other aspects 3. The portrait center is (-0.83, -0.4).
        float layer3BorderScaleX = bitmapWidth == bitmapHeight ? 3
                : bitmapWidth < bitmapHeight ? 4 : 3;
        float layer3BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 4 : 3;
        float layer3CenterX = bitmapWidth == bitmapHeight ? -0.9f : bitmapWidth < bitmapHeight ? -0.83f : -0.9f;
        float layer3CenterY = bitmapWidth == bitmapHeight ? -0.6f : bitmapWidth < bitmapHeight ? -0.4f : -0.5f;

        sideLayer.init(childBitmapList.get(2), bitmapWidth, bitmapHeight);
        sideLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(2).getWidth(),
                childBitmapList.get(2).getHeight(), layer3CenterX, layer3CenterY, layer3BorderScaleX, layer3BorderScaleY);

        float layer4CenterX = bitmapWidth == bitmapHeight ? 0.7f : bitmapWidth < bitmapHeight ? 0.6f : 0.8f;
        lowerLayer.init(childBitmapList.get(3), bitmapWidth, bitmapHeight);
        // The array adjustScaling returns is kept as the shake's rest position and is changed in
        // place by the two loops below. Its step must be computed right after.
        vertices = lowerLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(3).getWidth(),
                childBitmapList.get(3).getHeight(), layer4CenterX, 0.7f, 3, 3);
        shakeStep = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        topLayer.onDestroy();
        sideLayer.onDestroy();
        lowerLayer.onDestroy();
    }

    /**
     * Eight zeros until init, and shakeStep is also zero until then, so a shake before init moves
     * nothing. adjustScaling must return exactly eight values, because computeStep reads indices 0
     * to 7 and the loops read shakeStep by vertices.length.
     */
    private float[] vertices = new float[8];
    /**
     * Integer math: with F = 60, 500 * 60 / 1000 = 30 frames per window. The value must be
     * positive, since computeStep divides by it.
     */
    private int shakeFrames = 500 * AppConfig.F / 1000; //phá phách bao lâu stayaction  ms
    private float[] shakeStep = new float[8];

    private void offsetVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += shakeStep[i];
        }
    }

    private void restoreVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= shakeStep[i];
        }
    }

    // Per-frame offset that moves each vertex by "step" over shakeFrames frames
    private float[] computeStep(float[] vertices) {
        // The end point differs from each vertex by exactly 0.02, so each step is 0.02 /
        // shakeFrames in magnitude (0.02 / 30 is about 0.000667). The signs are negative at
        // indices 0, 2, 3 and 7 and positive at 1, 4, 5 and 6.
        float step = 0.02f;
        float[] result = new float[8];
        float[] endVertices = new float[]{
                vertices[0] - step, vertices[1] + step, vertices[2] - step, vertices[3] - step
                , vertices[4] + step, vertices[5] + step, vertices[6] + step, vertices[7] - step
        };
        for (int i = 0; i < result.length; i++) {
            result[i] = (endVertices[i] - vertices[i]) / shakeFrames;
        }
        return result;
    }
}
