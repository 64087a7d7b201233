/*
 * Builds a four-layer picture animation on ThemeAction2 with no per-frame vertex changes. The
 * constructor sets each ActionFrame's timing and entry motion: the main layer fades in, the top
 * and right layers move in after a delay, and the side layer fades and scales from a set center.
 * init binds child bitmaps 0 to 3 to the layers and places each by a center and scale picked from
 * the picture's aspect. drawWiget only draws the four layers, and onDestroy releases the base and
 * every layer.
 */
package app.theme.effects3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

public class SlideEnterTheme extends ThemeAction2 {
    /**
     * childBitmapList index 0 feeds main, 1 top, 2 side and 3 right.
     */
    private ActionFrame mainLayer, topLayer, sideLayer, rightLayer;

    public SlideEnterTheme(int maxFrames, boolean isNoZaxis, int bitmapWidth, int bitmapHeight) {
        super(maxFrames, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.f, 0.2f,
                1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        mainLayer = new ActionFrame(maxFrames, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setEnabled(true)
                        .setStartAlpha(0).build()
        );
        mainLayer.setZView(0);

        // 1700 is the 1200 entry duration plus the 500 delay. The right layer below uses the same
        // timing.
        topLayer = new ActionFrame(maxFrames - 1200, 1700, 0, 1200, true);
        topLayer.setEnterAnimation(
                new EnterMoveAction(
                        new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP)
                                .setTranslate(0, -1f, 0, 0).setDelay(500)
                                .setEnabled(true))
        );
        topLayer.setZView(0);

        // Despite their names, these are negative coordinates passed to setScaleCenter, and the X
        // values equal layer3CenterX in init for each aspect.
        float borderScaleX = bitmapWidth == bitmapHeight ? -0.9f : bitmapWidth < bitmapHeight ? -0.83f : -0.9f;
        float borderScaleY = bitmapWidth == bitmapHeight ? -0.6f : bitmapWidth < bitmapHeight ? -0.4f : -0.5f;

        // The side layer runs on the full 1200, 2500, 1200 timing, like the main layer.
        sideLayer = new ActionFrame(maxFrames, 1200, 2500, 1200, true);
        sideLayer.setZView(0);
        sideLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setEnabled(true)
                        .setStartAlpha(0).setScale(0.01f, 1).build()
        );
        sideLayer.getEnterAnimation().setScaleCenter(true,
                borderScaleX, borderScaleY);

        rightLayer = new ActionFrame(maxFrames - 1200, 1700, 0, 1200, true);
        rightLayer.setEnterAnimation(
                new MoveActionBuilder(1200).setTranslate(1, 0, 0, 0).setDelay(500).setEnabled(true).build());
        rightLayer.setZView(0);
    }

    @Override
    public void drawWiget() {
        // All four layers are drawn on every call in this fixed order.
        mainLayer.drawFrame();
        topLayer.drawFrame();
        sideLayer.drawFrame();
        rightLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapMain, Bitmap bitmapBorder, List<Bitmap> childBitmapList, int bitmapWidth, int bitmapHeight) {
        super.init(bitmapMain, bitmapBorder, childBitmapList, bitmapWidth, bitmapHeight);

        // The list must hold at least four bitmaps, or get throws IndexOutOfBoundsException.
        mainLayer.init(childBitmapList.get(0), bitmapWidth, bitmapHeight);
        mainLayer.setVertex(pos);

        // Portrait uses 1.5 and the other aspects 3. The centers change sign per aspect, e.g.
        // landscape gets (-0.6, 0.6).
        float layer2BorderScaleX = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 1.5f : 3;
        float layer2BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 1.5f : 3;
        float layer2CenterX = bitmapWidth == bitmapHeight ? -0.58f : bitmapWidth < bitmapHeight ? 0.0f : -0.6f;
        float layer2CenterY = bitmapWidth == bitmapHeight ? 0.7f : bitmapWidth < bitmapHeight ? 0.85f : 0.6f;

        topLayer.init(childBitmapList.get(1), bitmapWidth, bitmapHeight);
        topLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(1).getWidth(),
                childBitmapList.get(1).getHeight(), layer2CenterX, layer2CenterY, layer2BorderScaleX, layer2BorderScaleY);

        float layer3BorderScaleX = bitmapWidth == bitmapHeight ? 3
                : bitmapWidth < bitmapHeight ? 4 : 3;
        float layer3BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 4 : 3;
        // Portrait X is -0.83, and portrait shares Y -0.6 with square.
        float layer3CenterX = bitmapWidth == bitmapHeight ? -0.9f : bitmapWidth < bitmapHeight ? -0.83f : -0.9f;
        float layer3CenterY = bitmapWidth == bitmapHeight ? -0.6f : bitmapWidth < bitmapHeight ? -0.6f : -0.5f;

        sideLayer.init(childBitmapList.get(2), bitmapWidth, bitmapHeight);
        sideLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(2).getWidth(),
                childBitmapList.get(2).getHeight(), layer3CenterX, layer3CenterY, layer3BorderScaleX, layer3BorderScaleY);


        // Square and portrait share center X 0.8 and landscape uses 0.85. Only portrait changes Y
        // to 0.4 and the scale to 4.
        float layer4CenterX = bitmapWidth == bitmapHeight ? 0.8f : bitmapWidth < bitmapHeight ? 0.8f : 0.85f;
        float layer4CenterY = bitmapWidth == bitmapHeight ? 0.7f : bitmapWidth < bitmapHeight ? 0.4f : 0.7f;

        float layer4BorderScaleX = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 4 : 3;
        float layer4BorderScaleY = bitmapWidth == bitmapHeight ? 3 : bitmapWidth < bitmapHeight ? 4 : 3;

        rightLayer.init(childBitmapList.get(3), bitmapWidth, bitmapHeight);
        // The adjustScaling result is not kept here, so the right layer's vertices are never
        // changed after this call.
        rightLayer.adjustScaling(bitmapWidth, bitmapHeight, childBitmapList.get(3).getWidth(),
                childBitmapList.get(3).getHeight(), layer4CenterX, layer4CenterY, layer4BorderScaleX, layer4BorderScaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        topLayer.onDestroy();
        sideLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
