/*
 * Builds a four-layer picture animation on top of ThemeAction2 and shakes the lowest layer during
 * the stay phase. The constructor sets each ActionFrame's timing and entry motion. init binds
 * child bitmaps 0 to 3 to the layers, places each one by a center and scale chosen from the
 * picture's aspect, and records the lower layer's vertices. drawWiget draws all four layers every
 * frame, and while the status is STAY it first moves that vertex array back and forth three times.
 * init must run before the first STAY frame, because the shake works on the arrays it fills.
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

public class ShakeEnterTheme extends ThemeAction2 {
    /**
     * Each layer draws one entry of childBitmapList: main uses index 0, top 1, side 2 and lower 3.
     */
    private ActionFrame mainLayer, topLayer, sideLayer, lowerLayer;

    public ShakeEnterTheme(int maxFrames, boolean isNoZaxis, int bitmapWidth, int bitmapHeight) {
        // The main and lower frames get this same 1200, 2500, 1200 triple, so those two layers
        // follow the theme's own timing.
        super(maxFrames, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder(1200)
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

        // Top and side frames get maxFrames - 1200 and a first value of 1700, which is the 1200 of
        // their entry motion plus its 500 delay, and a zero middle value.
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

        // Chosen by aspect: 0.7 for square, 0.6 when width is less than height, 0.8 otherwise.
        // These match layer4CenterX in init, and the 0.7 below matches the y center passed there,
        // so the scale center and the layer's placement use the same point.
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
        // Outside STAY, neither vertices nor the lower layer's vertex array is touched here.
        if (getStatus() == ActionStatus.STAY) {
            // Six windows of shakeFrames frames, counted from stayCount, alternate offset and
            // restore. If each window gets exactly shakeFrames calls, the net change after step 6
            // is zero. Frames below stayCount also fall into step 1, and from stayCount + 6 *
            // shakeFrames on nothing changes. Example with 15 frames: step 1 ends at stayCount +
            // 15 and step 6 at stayCount + 90.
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
            // The same array instance is passed on every STAY frame, including frames after step 6
            // when it no longer changes.
            lowerLayer.setVertex(vertices);
        }
        // All four layers are drawn every frame in this fixed order, whatever the status.
        mainLayer.drawFrame();
        topLayer.drawFrame();
        sideLayer.drawFrame();
        lowerLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapMain, Bitmap bitmapBorder, List<Bitmap> childBitmapList, int bitmapWidth, int bitmapHeight) {
        super.init(bitmapMain, bitmapBorder, childBitmapList, bitmapWidth, bitmapHeight);
        // childBitmapList must hold at least four bitmaps, since indices 0 to 3 are read. A
        // shorter list makes get throw IndexOutOfBoundsException.
        mainLayer.init(childBitmapList.get(0), bitmapWidth, bitmapHeight);
        // The main layer takes the inherited pos array rather than an adjustScaling result.
        mainLayer.setVertex(pos);

        // Portrait uses scale 2, while square and landscape both use 3. A 1080x1920 input, for
        // example, gets center (0.0, -0.85).
        float layer2BorderScaleX = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 2 : 3;
        float layer2BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 2 : 3;
        float layer2CenterX = bitmapWidth == bitmapHeight ? 0.58f : bitmapWidth < bitmapHeight ? 0.0f : 0.6f;
        float layer2CenterY = bitmapWidth == bitmapHeight ? -0.7f : bitmapWidth < bitmapHeight ? -0.85f : -0.6f;

        topLayer.init(childBitmapList.get(1), bitmapWidth, bitmapHeight);
        topLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(1).getWidth(),
                childBitmapList.get(1).getHeight(), layer2CenterX, layer2CenterY, layer2BorderScaleX, layer2BorderScaleY);

        // Here portrait gets the larger scale 4 and the other aspects 3.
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
        // The returned array becomes the shake's rest position. offsetVertices and restoreVertices
        // change it in place, and shakeStep is derived from it right after.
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
     * Zero-filled until init replaces it. computeStep reads indices 0 to 7, and the loops index
     * shakeStep's eight entries by vertices.length, so the array must hold exactly eight values.
     */
    private float[] vertices = new float[8];
    /**
     * Integer arithmetic: with F = 30, 500 * 30 / 1000 = 15 frames per window. Instance
     * initializers run before the constructor body, so the value is set before init, which divides
     * by it and needs it above zero.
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
        // Each coordinate moves a total of 0.02 per window, so every result entry is plus or minus
        // 0.02 / shakeFrames whatever the vertex values are (about 0.00133 for 15 frames). Indices
        // 0, 2, 3 and 7 decrease and 1, 4, 5 and 6 increase.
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
