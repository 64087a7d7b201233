/*
 * Draws a full-frame base layer from the first bitmap and two extra layers from the second and
 * third bitmaps. Both extra layers are centred at x 0 and scaled by aspect ratio, and they use the
 * same shortened timing. The top layer enters through an EnterMoveAction oriented TOP. The bottom
 * layer enters with a plain move whose second coordinate starts at 1. Both extra layers fade from
 * alpha 1 to 0 on exit. init needs a list of at least three bitmaps and must run before drawWiget.
 */
package app.transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class ThreeLayerSlideAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame bottomLayer;
    private ActionFrame topLayer;

    public ThreeLayerSlideAction(int totalTime, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        this.baseLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        this.baseLayer.setZView(0.0f);
        // totalTime minus 1200 with timings 1700, 0 and 1200; both extra layers share these
        // values.
        this.topLayer = new ActionFrame(totalTime - 1200, 1700, 0, 1200, true);
        this.topLayer.setEnterAnimation(new EnterMoveAction(
                new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setMove(0.0f, -1.0f, 0.0f, 0.0f)
                        .setDuration(500).setFillAfter(true)));
        this.topLayer.setZView(0.0f);
        this.topLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true)
                .setAlpha(1.0f, 0.0f).build());
        // Same timing as the top layer, so the two extra layers enter and leave together.
        this.bottomLayer = new ActionFrame(totalTime - 1200, 1700, 0, 1200, true);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDuration(500).setFillAfter(true).build());
        this.bottomLayer.setZView(0.0f);
        this.bottomLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.topLayer.drawFrame();
        // Drawn last of the three.
        this.bottomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.baseLayer.init(list.get(0), viewWidth, viewHeight);
        this.baseLayer.setVertex(this.pos);
        // topScaleX and topScaleY are always equal. The bottom layer's values sit slightly above
        // these: 2.3 vs 2.1 and 0.77 vs 0.75 when viewWidth == viewHeight, and 4.5 vs 4 and 0.81 vs
        // 0.8 when viewWidth > viewHeight.
        float topScaleX = viewWidth == viewHeight ? 2.1f : viewWidth < viewHeight ? 2 : 4;
        float topScaleY = viewWidth == viewHeight ? 2.1f : viewWidth < viewHeight ? 2 : 4;
        float topCenterY = viewWidth == viewHeight ? 0.75f : viewWidth < viewHeight ? 0.85f : 0.8f;
        this.topLayer.init(list.get(1), viewWidth, viewHeight);
        // The centre X of 0 keeps the layer horizontally centred.
        this.topLayer.adjustScaling(viewWidth, viewHeight, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, topCenterY, topScaleX, topScaleY);
        float bottomScaleX = viewWidth == viewHeight ? 2.3f : viewWidth < viewHeight ? 2.2f : 4.5f;
        float bottomScaleY = viewWidth == viewHeight ? 2.3f : viewWidth < viewHeight ? 2.2f : 4.5f;
        float bottomCenterY = viewWidth == viewHeight ? 0.77f : viewWidth < viewHeight ? 0.86f : 0.81f;
        // list.get(2) throws IndexOutOfBoundsException if fewer than three bitmaps are supplied.
        this.bottomLayer.init(list.get(2), viewWidth, viewHeight);
        this.bottomLayer.adjustScaling(viewWidth, viewHeight, list.get(2).getWidth(), list.get(2).getHeight(), 0.0f, bottomCenterY, bottomScaleX, bottomScaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
        // The base layer is released last, after both extra layers.
        this.baseLayer.onDestroy();
    }
}
