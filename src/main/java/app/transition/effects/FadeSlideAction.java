package app.transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * Base layer from list.get(0), plus a layer from list.get(1) that moves in and later fades from
 * alpha 1 to 0.
 */
public class FadeSlideAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame fadeLayer;

    public FadeSlideAction(int i, boolean z, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.isNoZaxis = z;
        ActionFrame actionFrame = new ActionFrame(i, 1200, 2500, 1200, true);
        this.baseLayer = actionFrame;
        actionFrame.setZView(0.0f);
        // Same values as baseLayer except the third, which is 3000 instead of 2500.
        ActionFrame actionFrame2 = new ActionFrame(i, 1200, 3000, 1200, true);
        this.fadeLayer = actionFrame2;
        actionFrame2.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setFillAfter(true).build());
        this.fadeLayer.setZView(0.0f);
        this.fadeLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.fadeLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        this.baseLayer.init(list.get(0), i, i2);
        this.baseLayer.setVertex(this.pos);
        // f2 and f3 are always 4. Only f4 and f5 depend on how i compares to i2.
        float f = 4;
        float f2 = i == i2 ? 4.0f : f;
        float f3 = i != i2 ? f : 4.0f;
        float f4 = i == i2 ? 0.82f : i < i2 ? 0.75f : 0.9f;
        float f5 = i == i2 ? 0.72f : i < i2 ? 0.75f : 0.73f;
        // list must hold at least two bitmaps.
        this.fadeLayer.init(list.get(1), i, i2);
        this.fadeLayer.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), f4, f5, f2, f3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.fadeLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}
