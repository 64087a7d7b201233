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

/**
 * Base layer from list.get(0), plus two layers from list.get(1) and list.get(2) that share timing
 * and the same alpha fade out.
 */
public class ThreeLayerSlideAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame bottomLayer;
    private ActionFrame topLayer;

    public ThreeLayerSlideAction(int i, boolean z, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.isNoZaxis = z;
        ActionFrame actionFrame = new ActionFrame(i, 1200, 2500, 1200, true);
        this.baseLayer = actionFrame;
        actionFrame.setZView(0.0f);
        // topLayer and bottomLayer are built with identical timing values.
        ActionFrame actionFrame2 = new ActionFrame(i - 1200, 1700, 0, 1200, true);
        this.topLayer = actionFrame2;
        // topLayer wraps the unbuilt builder in EnterMoveAction with TOP orientation. bottomLayer
        // instead uses a built builder with setMove(0, 1, 0, 0).
        actionFrame2.setEnterAnimation(new EnterMoveAction(
                new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setMove(0.0f, -1.0f, 0.0f, 0.0f)
                        .setDuration(500).setFillAfter(true)));
        this.topLayer.setZView(0.0f);
        this.topLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true)
                .setAlpha(1.0f, 0.0f).build());
        ActionFrame actionFrame3 = new ActionFrame(i - 1200, 1700, 0, 1200, true);
        this.bottomLayer = actionFrame3;
        actionFrame3.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDuration(500).setFillAfter(true).build());
        this.bottomLayer.setZView(0.0f);
        this.bottomLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.topLayer.drawFrame();
        this.bottomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        this.baseLayer.init(list.get(0), i, i2);
        this.baseLayer.setVertex(this.pos);
        // f2 and f3 are always equal. The bottom layer's values sit slightly above these: 2.3 vs
        // 2.1 and 0.77 vs 0.75 when i == i2, and 4.5 vs 4 and 0.81 vs 0.8 when i > i2.
        float f2 = i == i2 ? 2.1f : i < i2 ? 2 : 4;
        float f3 = i == i2 ? 2.1f : i < i2 ? 2 : 4;
        float f4 = i == i2 ? 0.75f : i < i2 ? 0.85f : 0.8f;
        this.topLayer.init(list.get(1), i, i2);
        this.topLayer.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, f4, f2, f3);
        float f5 = i == i2 ? 2.3f : i < i2 ? 2.2f : 4.5f;
        float f6 = i == i2 ? 2.3f : i < i2 ? 2.2f : 4.5f;
        float f7 = i == i2 ? 0.77f : i < i2 ? 0.86f : 0.81f;
        // list must hold at least three bitmaps.
        this.bottomLayer.init(list.get(2), i, i2);
        this.bottomLayer.adjustScaling(i, i2, list.get(2).getWidth(), list.get(2).getHeight(), 0.0f, f7, f5, f6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}
